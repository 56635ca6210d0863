/*
 * Wraps a single build-signature string given when creating a backup source, and derives hashCode,
 * equals and compareTo from that one field. equals returns true exactly when compareTo reports 0.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

/**
 * Representation of information about a backup source
 */
@Documentation("Representation of information about a backup source")
@Shape
@Wrapper
@XmlName("CreateBackupSourceInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class CreateBackupSourceInput implements Comparable<CreateBackupSourceInput> {
    private String buildSignature;

    /**
     * Gets the value of the buildSignature field.
     */
    public String getBuildSignature() {
        return buildSignature;
    }

    /**
     * Sets the value of the buildSignature field.
     */
    public void setBuildSignature(String buildSignature) {
        this.buildSignature = buildSignature;
    }

    @Override
    public int hashCode() {
        // A null signature gives 1; a signature of "a" gives 1 + 97 = 98.
        int total = 1;
        total += (getBuildSignature() == null) ? 0 : getBuildSignature().hashCode();
        return total;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Rejects null and other classes before compareTo is called.
        if (!(other instanceof CreateBackupSourceInput)) {
            return false;
        }
        CreateBackupSourceInput o = (CreateBackupSourceInput) other;
        return compareTo(o) == 0;
    }

    public int compareTo(CreateBackupSourceInput other) {
        // A null argument returns -1 instead of throwing.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        CreateBackupSourceInput o = other;
        //buildSignature
        {
            Object lv = getBuildSignature();
            Object rv = o.getBuildSignature();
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
        // Reached only when the two signatures compared level.
        return 0;
    }
}
