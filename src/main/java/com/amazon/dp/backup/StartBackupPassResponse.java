/*
 * Holds the answer to a start-backup-pass call: which packages may be backed up, whether a manual
 * backup may start now, and a delay in milliseconds. compareTo orders by allowedBackupPackages
 * with null first, then allowNowIfManual, then allowBackupAfterMilliSeconds. equals is true
 * exactly when compareTo returns 0, and hashCode sums the same three fields, so all three methods
 * must be kept in step.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

@Documentation("Should the backup begin immediately (allowBackupAfterMilliSeconds ==\n    0) or after some time.")
@Shape
@Wrapper
@XmlName("StartBackupPassResponse")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class StartBackupPassResponse implements Comparable<StartBackupPassResponse> {

    /**
     * Kept by reference. The setter stores the caller's list and the getter returns it unchanged.
     */
    private java.util.List<PackageInfoWrapper> allowedBackupPackages;

    private boolean allowNowIfManual;

    private long allowBackupAfterMilliSeconds;

    public StartBackupPassResponse() {
    }

    public java.util.List<PackageInfoWrapper> getAllowedBackupPackages() {
        return allowedBackupPackages;
    }

    public void setAllowedBackupPackages(java.util.List<PackageInfoWrapper> param) {
        this.allowedBackupPackages = param;
    }

    public boolean isAllowNowIfManual() {
        return allowNowIfManual;
    }

    public void setAllowNowIfManual(boolean param) {
        this.allowNowIfManual = param;
    }

    public long getAllowBackupAfterMilliSeconds() {
        return allowBackupAfterMilliSeconds;
    }

    public void setAllowBackupAfterMilliSeconds(long param) {
        this.allowBackupAfterMilliSeconds = param;
    }

    /**
     * For a null package list, allowNowIfManual true and a delay of 1000, this returns 0 + 1 + 1 +
     * 1000 = 1002. The long delay is cast to int, so only its low 32 bits count.
     */
    public int hashCode() {
        int num = getAllowedBackupPackages() == null ? 0 : getAllowedBackupPackages().hashCode();
        num += 1;
        num += isAllowNowIfManual() ? 1 : 0;
        num += (int) getAllowBackupAfterMilliSeconds();
        return num;
    }

    public boolean equals(Object obj) {
        boolean flag = true;
        if (obj != this) {
            if (obj instanceof StartBackupPassResponse) {
                flag = compareTo((StartBackupPassResponse) obj) == 0;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public int compareTo(StartBackupPassResponse other) {
        int num = -1;
        if (other == null) {
            num = -1;
        } else if (other == this) {
            num = 0;
        } else {
            StartBackupPassResponse startbackuppassresponse = other;
            java.util.List<PackageInfoWrapper> firstObj = getAllowedBackupPackages();
            java.util.List<PackageInfoWrapper> secondObj = startbackuppassresponse.getAllowedBackupPackages();
            // The same reference, or both lists null, is a tie. A single null list sorts first.
            if (firstObj == secondObj) {
                num = 0;
            } else if (firstObj == null) {
                num = -1;
            } else if (secondObj == null) {
                num = 1;
            } else {
                // Non-Comparable lists are tested with equals. Unequal ones are ordered by
                // hashCode, and equal hash codes count as a tie.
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
            if (num == 0) {
                {
                    boolean flag = isAllowNowIfManual();
                    boolean flag1 = startbackuppassresponse.isAllowNowIfManual();
                    // false sorts before true, so when package lists tie, a response that denies a
                    // manual start comes first.
                    if (!flag && flag1) {
                        num = -1;
                    } else if (flag && !flag1) {
                        num = 1;
                    } else {
                        // This is the last key. The smaller delay sorts first, and a tie here
                        // makes the two responses equal.
                        long l = getAllowBackupAfterMilliSeconds();
                        long l1 = startbackuppassresponse.getAllowBackupAfterMilliSeconds();
                        if (l < l1) {
                            num = -1;
                        } else if (l > l1) {
                            num = 1;
                        } else {
                            num = 0;
                        }
                    }
                }
            }
        }
        return num;
    }
}
