/*
 * Extends the restore point type with a creation time and a signature, and defines ordering,
 * equality and hashing over them. compareTo orders by creation time, then by signature with null
 * first, and passes to the parent's compareTo only when both of these tie. equals is true exactly
 * when compareTo returns 0, so these methods must change together.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

@Shape
@Wrapper
@XmlName("RestorePointInfo")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class RestorePointInfo extends RestorePoint {

    /**
     * Second ordering key after creationTime; a null signature sorts before any non-null one.
     */
    private String signature;

    /**
     * Primary ordering key; it stays 0 until setCreationTime is called.
     */
    private long creationTime;

    public RestorePointInfo() {
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long param) {
        this.creationTime = param;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String param) {
        this.signature = param;
    }

    /**
     * Adds one to the low 32 bits of creationTime (the cast truncates) and adds the signature
     * hash, then folds in the parent hash. For creationTime 5 and a null signature the first part
     * is 6, giving 6 * 31 + super.hashCode().
     */
    public int hashCode() {
        int num = (int) getCreationTime() + 1;
        num += getSignature() == null ? 0 : getSignature().hashCode();
        return num * 31 + super.hashCode();
    }

    public boolean equals(Object obj) {
        boolean flag = true;
        if (obj != this) {
            if (obj instanceof RestorePointInfo) {
                flag = compareTo((RestorePointInfo) obj) == 0;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * A null argument yields -1 rather than throwing. A RestorePoint that is not a
     * RestorePointInfo yields 1, so this subtype sorts after its parent type.
     */
    public int compareTo(RestorePoint restorepoint) {
        int num = -1;
        if (restorepoint == null) {
            num = -1;
        } else if (restorepoint == this) {
            num = 0;
        } else if (!(restorepoint instanceof RestorePointInfo)) {
            num = 1;
        } else {
            RestorePointInfo restorepointinfo = (RestorePointInfo) restorepoint;
            if (getCreationTime() < restorepointinfo.getCreationTime()) {
                num = -1;
            } else if (getCreationTime() > restorepointinfo.getCreationTime()) {
                num = 1;
            } else {
                String firstObj = getSignature();
                String secondObj = restorepointinfo.getSignature();
                if (firstObj == secondObj) {
                    num = 0;
                } else if (firstObj == null) {
                    num = -1;
                } else if (secondObj == null) {
                    num = 1;
                } else {
                    if (!(firstObj instanceof Comparable)) {
                        if (firstObj.equals(secondObj)) {
                            num = 0;
                        } else {
                            int firstHash = firstObj.hashCode();
                            int secondHash = secondObj.hashCode();
                            if (firstHash < secondHash) {
                                num = -1;
                            } else if (firstHash > secondHash) {
                                num = 1;
                            } else {
                                num = 0;
                            }
                        }
                    } else {
                        num = ((Comparable) firstObj).compareTo(secondObj);
                    }
                }
                // Both own fields tie, so the parent's fields decide. A nonzero signature result
                // is returned directly through num.
                if (num == 0) {
                    return super.compareTo(restorepoint);
                }
            }
        }
        return num;
    }
}
