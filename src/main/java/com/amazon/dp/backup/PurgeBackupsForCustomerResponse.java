/*
 * Carries the result of a purge: a count of backup sources purged and a flag for whether all
 * purges succeeded, held as a mutable bean mapped to an XML element. equals is true exactly when
 * compareTo returns 0, and compareTo orders by the count and then by the flag.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

@Shape
@Wrapper
@XmlName("PurgeBackupsForCustomerResponse")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class PurgeBackupsForCustomerResponse implements Comparable<PurgeBackupsForCustomerResponse> {
    private long backupSourcesPurgedCount;
    private boolean successful;

    /**
     * @return The number of backup sources purged.
     */
    public long getBackupSourcesPurgedCount() {
        return this.backupSourcesPurgedCount;
    }

    /**
     * @param backupSourcesPurgedCount The number of backup sources purged.
     */
    public void setBackupSourcesPurgedCount(final long backupSourcesPurgedCount) {
        this.backupSourcesPurgedCount = backupSourcesPurgedCount;
    }

    /**
     * @return Flag indicating whether all purges were successful
     */
    public boolean isSuccessful() {
        return this.successful;
    }

    /**
     * @param successful Whether all purges were successful
     */
    public void setSuccessful(final boolean successful) {
        this.successful = successful;
    }

    @Override
    public int hashCode() {
        // Adds the count's low 32 bits and 1 for success to a base of 1. Count 3 with success
        // gives 5, and so does count 4 without success; this is allowed, because only equal
        // objects must share a hash.
        int hashCode = 1 + (int)(this.getBackupSourcesPurgedCount())
                + (this.isSuccessful() ? 1 : 0);
        return hashCode;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            isEqual = true;
        } else if (obj instanceof PurgeBackupsForCustomerResponse) {
            isEqual = (0 == this.compareTo((PurgeBackupsForCustomerResponse)obj));
        } else {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int compareTo(final PurgeBackupsForCustomerResponse obj) {
        // A null argument gives -1; the same instance gives 0 without reading any field.
        if (obj == null) {
            return -1;
        } else if (obj == this) {
            return 0;
        } else {
            final PurgeBackupsForCustomerResponse other = (PurgeBackupsForCustomerResponse)obj;
            final long _backupSourcesPurgedCount = this.getBackupSourcesPurgedCount();
            final long _otherBackupSourcesPurgedCount = other.getBackupSourcesPurgedCount();
            // Lower purge counts sort first, e.g. 2 before 7.
            if (_backupSourcesPurgedCount < _otherBackupSourcesPurgedCount) {
                return -1;
            } else if (_backupSourcesPurgedCount > _otherBackupSourcesPurgedCount) {
                return 1;
            } else {
                final boolean _successful = this.isSuccessful();
                final boolean _otherSuccessful = other.isSuccessful();
                // With equal counts, an unsuccessful result sorts before a successful one.
                if (!_successful && _otherSuccessful) {
                    return -1;
                } else if (_successful && !_otherSuccessful) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

}
