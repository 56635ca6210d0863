/*
 * Carries a nextToken string and a list of PackageBackup values as a Coral wrapper shape, using
 * the XML name and namespace in its annotations. The fields are set and read through plain
 * accessors. hashCode, equals and compareTo each read both fields through the getters, and equals
 * holds exactly when compareTo returns 0, so these three methods must change together.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.List;

@Documentation("Representation of output when getting backups available for a package.")
@Shape
@Wrapper
@XmlName("GetPackageBackupsOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetPackageBackupsOutput
        implements Comparable<GetPackageBackupsOutput> {

    private String nextToken;

    /**
     * The setter keeps the caller's list itself rather than a copy of it, so edits to that list
     * show through getBackups and shift hashCode.
     */
    private List<PackageBackup> backups;

    public String getNextToken() {
        return this.nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public List<PackageBackup> getBackups() {
        return this.backups;
    }

    public void setBackups(List<PackageBackup> backups) {
        this.backups = backups;
    }

    /**
     * The token's hash plus 1, plus the list's hash, with null as 0; a token "a" (hash 97) and
     * null backups give 97 + 1 + 0 = 98.
     */
    public int hashCode() {
        int hashCode = (getNextToken() == null? 0 : getNextToken().hashCode()) + 1;
        return hashCode + (getBackups() == null? 0 : getBackups().hashCode());
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof GetPackageBackupsOutput)) return false;
        return compareTo((GetPackageBackupsOutput)obj) == 0;
    }

    /**
     * Orders by nextToken, then by backups; comparing with null gives -1, and within each field a
     * null value sorts first.
     */
    public int compareTo(GetPackageBackupsOutput other) {
        int v;
        if (other == null) return -1;
        if (other == this) return 0;

        // nextToken
        String nextToken_this = this.getNextToken();
        String nextToken_other = other.getNextToken();
        if (nextToken_this != nextToken_other) {
            if (nextToken_this == null) return -1;
            if (nextToken_other == null) return 1;
            // For Strings this is the lexicographic order, e.g. "b" against "a" gives 1.
            if (nextToken_this instanceof Comparable) {
                v = ((Comparable)nextToken_this).compareTo(nextToken_other);
                if (v != 0) return v;
            } else
            if (!nextToken_this.equals(nextToken_other)) {
                int hc_this = nextToken_this.hashCode();
                int hc_other = nextToken_other.hashCode();
                if (hc_this < hc_other) return -1;
                if (hc_this > hc_other) return 1;
            }
        }

        // backups
        List<PackageBackup> backups_this = this.getBackups();
        List<PackageBackup> backups_other = other.getBackups();
        if (backups_this != backups_other) {
            if (backups_this == null) return -1;
            if (backups_other == null) return 1;
            if (backups_this instanceof Comparable) {
                v = ((Comparable)backups_this).compareTo(backups_other);
                if (v != 0) return v;
            } else
            if (!backups_this.equals(backups_other)) {
                int hc_this = backups_this.hashCode();
                int hc_other = backups_other.hashCode();
                if (hc_this < hc_other) return -1;
                if (hc_this > hc_other) return 1;
            }
        }
        // Both fields compared equal, so equals reports true for this pair.
        return 0;
    }
}
