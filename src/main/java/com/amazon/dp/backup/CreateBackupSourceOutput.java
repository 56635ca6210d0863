/*
 * Wraps a single backup source id string returned when creating a backup source, and derives
 * hashCode, equals and compareTo from that one field. equals returns true exactly when compareTo
 * reports 0.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

/**
 * Representation of information about a backup source.
 */
@Documentation("Representation of information about a backup source.")
@Shape
@Wrapper
@XmlName("CreateBackupSourceOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class CreateBackupSourceOutput implements Comparable<CreateBackupSourceOutput> {
    private String backupSourceId;

    /**
     * Gets the value of the backupSourceId field.
     */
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
        // A null id gives 1; an id of "a" gives 1 + 97 = 98.
        int total = 1;
        total += (getBackupSourceId() == null) ? 0 : getBackupSourceId().hashCode();
        return total;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Rejects null and other classes before compareTo is called.
        if (!(other instanceof CreateBackupSourceOutput)) {
            return false;
        }
        CreateBackupSourceOutput o = (CreateBackupSourceOutput) other;
        return compareTo(o) == 0;
    }

    public int compareTo(CreateBackupSourceOutput other) {
        // A null argument returns -1 instead of throwing.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        CreateBackupSourceOutput o = other;
        //backupSourceId
        {
            Object lv = getBackupSourceId();
            Object rv = o.getBackupSourceId();
            // The same reference or both null counts as equal; otherwise a null on the left sorts
            // first and a null on the right sorts last.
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
        // Reached only when the two ids compared level.
        return 0;
    }
}
