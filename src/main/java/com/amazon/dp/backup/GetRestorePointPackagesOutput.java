/*
 * Carries a list of Package values and a nextToken string as a Coral wrapper shape, using the XML
 * name and namespace in its annotations. Setters fill both fields, and the getters feed hashCode,
 * equals and compareTo. Because equals is compareTo returning 0, the field order and comparisons
 * in compareTo define equality, and hashCode has to cover the same fields.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.List;

@Documentation("Representation of output when completing a backup.")
@Shape
@Wrapper
@XmlName("GetRestorePointPackagesOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetRestorePointPackagesOutput
        implements Comparable<GetRestorePointPackagesOutput> {

    /**
     * The setter keeps this exact list object, so the caller's later edits to it alter this
     * object's hash and comparison result.
     */
    private List<Package> packages;

    private String nextToken;

    public List<Package> getPackages() {
        return this.packages;
    }

    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }

    public String getNextToken() {
        return this.nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    /**
     * (packages hash + 1) + token hash, null as 0; an empty list (hash 1) with a token "a" (hash
     * 97) gives 1 + 1 + 97 = 99.
     */
    public int hashCode() {
        int hashCode = (getPackages() == null? 0 : getPackages().hashCode()) + 1;
        return hashCode + (getNextToken() == null? 0 : getNextToken().hashCode());
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof GetRestorePointPackagesOutput)) return false;
        return compareTo((GetRestorePointPackagesOutput)obj) == 0;
    }

    /**
     * packages decides first, then nextToken; comparing with null gives -1, and a null field sorts
     * before a non-null one.
     */
    public int compareTo(GetRestorePointPackagesOutput other) {
        int v;
        if (other == null) return -1;
        if (other == this) return 0;

        // packages
        List<Package> packages_this = this.getPackages();
        List<Package> packages_other = other.getPackages();
        if (packages_this != packages_other) {
            if (packages_this == null) return -1;
            if (packages_other == null) return 1;
            if (packages_this instanceof Comparable) {
                v = ((Comparable)packages_this).compareTo(packages_other);
                if (v != 0) return v;
            } else
            if (!packages_this.equals(packages_other)) {
                int hc_this = packages_this.hashCode();
                int hc_other = packages_other.hashCode();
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
            // Tokens compare lexicographically; "b" against "a" returns 1.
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
        // No field differed under these comparisons, which is what equals counts as equal.
        return 0;
    }
}
