/*
 * Holds the values sent when creating a backup: a package name, a last backup token, a backup
 * source id, a size, a signature and a full-backup flag, each read and written through a plain
 * getter and setter. Instances are mutable and do no validation of their own. hashCode adds up the
 * field hashes. equals defers to compareTo, which orders two inputs field by field in declaration
 * order and stops at the first difference, so two inputs are equal only when every field compares
 * level.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Required;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

/**
 * Representation of input when creating a backup.
 */
@Documentation("Representation of input when creating a backup.")
@Shape
@Wrapper
@XmlName("CreateBackupInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class CreateBackupInput implements Comparable<CreateBackupInput> {
    /**
     * Of these fields, only packageName, backupSourceId and signature have getters marked
     * Required; the rest may stay unset, which leaves null, zero or false.
     */
    private String packageName;
    private String lastBackupToken;
    private String backupSourceId;
    /**
     * Held as a primitive, so an unset size reads as 0 and hashes and compares as 0.
     */
    private long size;
    private String signature;
    /**
     * Defaults to false, and compareTo places false before true.
     */
    private boolean isFullBackup;

    /**
     * Gets the value of the packageName field.
     */
    @Required
    public String getPackageName() {
        return packageName;
    }

    /**
     * Sets the value of the packageName field.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Gets the value of the lastBackupToken field.
     */
    public String getLastBackupToken() {
        return lastBackupToken;
    }

    /**
     * Sets the value of the lastBackupToken field.
     */
    public void setLastBackupToken(String lastBackupToken) {
        this.lastBackupToken = lastBackupToken;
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
     * Gets the value of the signature field.
     */
    @Required
    public String getSignature() {
        return signature;
    }

    /**
     * Sets the value of the signature field.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Gets the value of the isFullBackup field.
     */
    public boolean isIsFullBackup() {
        return isFullBackup;
    }

    /**
     * Sets the value of the isFullBackup field.
     */
    public void setIsFullBackup(boolean isFullBackup) {
        this.isFullBackup = isFullBackup;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and adds each field's share: a null string adds 0 and a true flag adds 1.
        // With only size 7 and the flag true set, the result is 1 + 7 + 1 = 9. Because it is a
        // plain sum, inputs whose field hashes add to the same total collide.
        int total = 1;
        total += (getPackageName() == null) ? 0 : getPackageName().hashCode();
        total += (getLastBackupToken() == null) ? 0 : getLastBackupToken().hashCode();
        total += (getBackupSourceId() == null) ? 0 : getBackupSourceId().hashCode();
        // Adding a long to an int with a compound assignment narrows the result back to int and
        // keeps only its low 32 bits, so a size of 4294967296 (2^32) leaves the total unchanged.
        total += getSize();
        total += (getSignature() == null) ? 0 : getSignature().hashCode();
        total += isIsFullBackup() ? 1 : 0;
        return total;
    }

    @Override
    public boolean equals(Object other) {
        // A same-reference check returns before any field is read.
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without reaching compareTo.
        if (!(other instanceof CreateBackupInput)) {
            return false;
        }
        CreateBackupInput o = (CreateBackupInput) other;
        // Because equality goes through compareTo, it follows the same per-field rules, including
        // the hash-code fallback for values that are not Comparable.
        return compareTo(o) == 0;
    }

    public int compareTo(CreateBackupInput other) {
        // A null argument returns -1 instead of throwing.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        CreateBackupInput o = other;
        //packageName
        {
            Object lv = getPackageName();
            Object rv = o.getPackageName();
            // Identical references, including both null, skip this field. Otherwise a null left
            // value sorts first and a null right value sorts last.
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
        //lastBackupToken
        {
            Object lv = getLastBackupToken();
            Object rv = o.getLastBackupToken();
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
        //backupSourceId
        {
            Object lv = getBackupSourceId();
            Object rv = o.getBackupSourceId();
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
        //signature
        {
            Object lv = getSignature();
            Object rv = o.getSignature();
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
        //isFullBackup
        {
            // false sorts before true; equal flags fall through to the final return.
            if (!isIsFullBackup() && o.isIsFullBackup()) {
                return -1;
            } else if (isIsFullBackup() && !o.isIsFullBackup()) {
                return 1;
            }
        }
        // Reached only when all six fields compared level, which is also the only case in which
        // equals returns true.
        return 0;
    }
}
