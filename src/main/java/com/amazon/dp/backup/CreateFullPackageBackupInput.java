/*
 * Holds the values sent when creating a full package backup: a package-info value, a manual flag,
 * a size and a backup source id, each behind a plain getter and setter. hashCode adds up the field
 * contributions from a base of 1. compareTo orders two inputs by packageInfo, then the manual
 * flag, then size, then backup source id, and returns at the first difference. equals reports true
 * exactly when compareTo returns 0, so a maintainer who changes one of these methods must keep it
 * in step with the others.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Required;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

/**
 * Representation of input when creating a Full Transport Backup (FTB).
 */
@Documentation("Representation of input when creating a Full Transport Backup (FTB).")
@Shape
@Wrapper
@XmlName("CreateFullPackageBackupInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class CreateFullPackageBackupInput implements Comparable<CreateFullPackageBackupInput> {
    /**
     * A nested type from this package. It is compared with its own compareTo when it is
     * Comparable, and otherwise through equals and then hash codes.
     */
    private PackageInfoWrapper packageInfo;
    /**
     * A primitive, so it is never null even though its getter is marked Required; an unset value
     * reads as false.
     */
    private boolean isManual;
    /**
     * An unset size reads as 0.
     */
    private long size;
    private String backupSourceId;

    /**
     * Gets the value of the packageInfo field.
     */
    @Required
    public PackageInfoWrapper getPackageInfo() {
        return packageInfo;
    }

    /**
     * Sets the value of the packageInfo field.
     */
    public void setPackageInfo(PackageInfoWrapper packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * Gets the value of the isManual field.
     */
    @Required
    public boolean isIsManual() {
        return isManual;
    }

    /**
     * Sets the value of the isManual field.
     */
    public void setIsManual(boolean isManual) {
        this.isManual = isManual;
    }

    /**
     * Gets the value of the size field.
     */
    public long getSize() {
        return size;
    }

    /**
     * Sets the value of the size field.
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Gets the value of the backupSourceId field.
     */
    @Required
    public String getBackupSourceId() {
        return backupSourceId;
    }

    /**
     * Sets the value of the backupSourceId field.
     */
    public void setBackupSourceId(String backupSourceId) {
        this.backupSourceId = backupSourceId;
    }

    @Override
    public int hashCode() {
        // With packageInfo and backupSourceId null, isManual true and size 10, the result is 1 + 1
        // + 10 = 12.
        int total = 1;
        total += (getPackageInfo() == null) ? 0 : getPackageInfo().hashCode();
        total += isIsManual() ? 1 : 0;
        // The compound assignment narrows the int-plus-long sum back to int and keeps its low 32
        // bits, so a size of 2^32 adds nothing.
        total += getSize();
        total += (getBackupSourceId() == null) ? 0 : getBackupSourceId().hashCode();
        return total;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Rejects null and other classes before compareTo is called.
        if (!(other instanceof CreateFullPackageBackupInput)) {
            return false;
        }
        CreateFullPackageBackupInput o = (CreateFullPackageBackupInput) other;
        return compareTo(o) == 0;
    }

    public int compareTo(CreateFullPackageBackupInput other) {
        if (other == null) {
            // A null argument returns -1 instead of throwing.
            return -1;
        } else if (other == this) {
            return 0;
        }
        CreateFullPackageBackupInput o = other;
        //packageInfo
        {
            Object lv = getPackageInfo();
            Object rv = o.getPackageInfo();
            // Identical references, including both null, skip this field; otherwise a null on the
            // left sorts first and a null on the right sorts last.
            if (lv != rv) {
                if (lv == null) {
                    return  -1;
                } else if (rv == null) {
                    return 1;
                } else if (lv instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")  // cast does not work with wildcard types
                    final int c = ((Comparable<Object>) lv).compareTo(rv);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lv.equals(rv)) {
                    final int lhc = lv.hashCode();
                    final int rhc = rv.hashCode();
                    if (lhc < rhc) {
                        return  -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        //isManual
        {
            // The flag is checked before size, so a non-manual input sorts before a manual one
            // whatever their sizes.
            if (!isIsManual() && o.isIsManual()) {
                return -1;
            } else if (isIsManual() && !o.isIsManual()) {
                return 1;
            }
        }
        //size
        {
            // Sizes are compared with < and > rather than by subtraction, so values near the ends
            // of the long range still order by their numeric value.
            if (getSize() < o.getSize()) {
                return -1;
            } else if (getSize() > o.getSize()) {
                return 1;
            }
        }
        //backupSourceId
        {
            Object lv = getBackupSourceId();
            Object rv = o.getBackupSourceId();
            // The last tiebreaker: same null-first rule, then lexicographic order for the source
            // id strings.
            if (lv != rv) {
                if (lv == null) {
                    return  -1;
                } else if (rv == null) {
                    return 1;
                } else if (lv instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")  // cast does not work with wildcard types
                    final int c = ((Comparable<Object>) lv).compareTo(rv);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lv.equals(rv)) {
                    final int lhc = lv.hashCode();
                    final int rhc = rv.hashCode();
                    if (lhc < rhc) {
                        return  -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all four fields compared level, which is also the only case in which
        // equals returns true.
        return 0;
    }
}
