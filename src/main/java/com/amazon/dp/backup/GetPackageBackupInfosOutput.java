/*
 * Carries a list of PackageBackupInfo values and a nextToken string as a Coral wrapper shape,
 * using the XML name and namespace in its annotations. Callers fill it through the setters, and
 * hashCode, equals and compareTo read both fields through the getters. equals is defined as
 * compareTo returning 0, so a new field must be added to compareTo as well as hashCode, or two
 * equal objects could hash differently.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.List;

@Shape
@Wrapper
@XmlName("GetPackageBackupInfosOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetPackageBackupInfosOutput
        implements Comparable<GetPackageBackupInfosOutput> {

    /**
     * The setter stores the caller's list reference as it is, so later changes to that list change
     * this object's hashCode and ordering, which matters while it sits in a hash set or sorted
     * collection.
     */
    private List<PackageBackupInfo> packageBackupInfos;

    private String nextToken;

    public List<PackageBackupInfo> getPackageBackupInfos() {
        return this.packageBackupInfos;
    }

    public void setPackageBackupInfos(List<PackageBackupInfo> packageBackupInfos) {
        this.packageBackupInfos = packageBackupInfos;
    }

    public String getNextToken() {
        return this.nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    /**
     * Adds 1 to the list's hash and then adds the token's hash, with null counting as 0; an empty
     * list (hash 1) and a null token give 1 + 1 + 0 = 2, and the sum wraps on int overflow.
     */
    public int hashCode() {
        int hashCode = (getPackageBackupInfos() == null? 0 : getPackageBackupInfos().hashCode()) + 1;
        return hashCode + (getNextToken() == null? 0 : getNextToken().hashCode());
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof GetPackageBackupInfosOutput)) return false;
        return compareTo((GetPackageBackupInfosOutput)obj) == 0;
    }

    /**
     * Compares packageBackupInfos first, then nextToken, and returns at the first difference; a
     * null argument yields -1, and a null field sorts before a non-null one.
     */
    public int compareTo(GetPackageBackupInfosOutput other) {
        int v;
        if (other == null) return -1;
        if (other == this) return 0;

        // packageBackupInfos
        List<PackageBackupInfo> packageBackupInfos_this = this.getPackageBackupInfos();
        List<PackageBackupInfo> packageBackupInfos_other = other.getPackageBackupInfos();
        if (packageBackupInfos_this != packageBackupInfos_other) {
            if (packageBackupInfos_this == null) return -1;
            if (packageBackupInfos_other == null) return 1;
            if (packageBackupInfos_this instanceof Comparable) {
                v = ((Comparable)packageBackupInfos_this).compareTo(packageBackupInfos_other);
                if (v != 0) return v;
            } else
            if (!packageBackupInfos_this.equals(packageBackupInfos_other)) {
                int hc_this = packageBackupInfos_this.hashCode();
                int hc_other = packageBackupInfos_other.hashCode();
                if (hc_this < hc_other) return -1;
                if (hc_this > hc_other) return 1;
            }
        }

        // nextToken
        String nextToken_this = this.getNextToken();
        String nextToken_other = other.getNextToken();
        if (nextToken_this != nextToken_other) {
            if (nextToken_this == null) return -1;
            if (nextToken_other == null) return 1;
            // Strings compare lexicographically, so "a" against "b" returns -1 here.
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
        // No field comparison gave a nonzero result, and equals treats that as equality.
        return 0;
    }
}
