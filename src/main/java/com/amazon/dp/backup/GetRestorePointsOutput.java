/*
 * Carries a nextToken string and a list of RestorePoint values as a Coral wrapper shape, using the
 * XML name and namespace in its annotations. Setters fill the fields, and hashCode, equals and
 * compareTo read them back through the getters. equals is compareTo returning 0, so the comparison
 * rules in compareTo, including the text tie-break for lists, define when two instances are equal,
 * and hashCode must agree with them.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.List;

@Documentation("Representation of information about a restore set.")
@Shape
@Wrapper
@XmlName("GetRestorePointsOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetRestorePointsOutput
        implements Comparable<GetRestorePointsOutput> {

    private String nextToken;

    /**
     * The caller's list is kept by reference, so editing it after setRestorePoints changes this
     * object's hash and ordering.
     */
    private List<RestorePoint> restorePoints;

    public String getNextToken() {
        return this.nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public List<RestorePoint> getRestorePoints() {
        return this.restorePoints;
    }

    public void setRestorePoints(List<RestorePoint> restorePoints) {
        this.restorePoints = restorePoints;
    }

    /**
     * Token hash + 1 plus the list hash, null as 0; a null token and a null list give 1.
     */
    public int hashCode() {
        int hashCode = (getNextToken() == null? 0 : getNextToken().hashCode()) + 1;
        return hashCode + (getRestorePoints() == null? 0 : getRestorePoints().hashCode());
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof GetRestorePointsOutput)) return false;
        return compareTo((GetRestorePointsOutput)obj) == 0;
    }

    /**
     * Orders by nextToken, then by restorePoints; a null argument returns -1, and a null field
     * sorts before a non-null one.
     */
    public int compareTo(GetRestorePointsOutput other) {
        int v;
        if (other == null) return -1;
        if (other == this) return 0;

        // nextToken
        String nextToken_this = this.getNextToken();
        String nextToken_other = other.getNextToken();
        if (nextToken_this != nextToken_other) {
            if (nextToken_this == null) return -1;
            if (nextToken_other == null) return 1;
            // Strings order lexicographically, so "a" against "b" returns -1 and stops the
            // comparison.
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

        // restorePoints
        List<RestorePoint> restorePoints_this = this.getRestorePoints();
        List<RestorePoint> restorePoints_other = other.getRestorePoints();
        if (restorePoints_this != restorePoints_other) {
            if (restorePoints_this == null) return -1;
            if (restorePoints_other == null) return 1;
            if (restorePoints_this instanceof Comparable) {
                v = ((Comparable)restorePoints_this).compareTo(restorePoints_other);
                if (v != 0) return v;
            } else
            if (!restorePoints_this.equals(restorePoints_other)) {
                // Lists are usually not Comparable, so unequal lists are ordered by their hash
                // codes, then by their text.
                int hc_this = restorePoints_this.hashCode();
                int hc_other = restorePoints_other.hashCode();
                if (hc_this < hc_other) return -1;
                if (hc_this > hc_other) return 1;
                v = restorePoints_this.toString().compareTo(restorePoints_other.toString());
                if (v != 0) return v;
            }
        }
        // Lists that differ under equals but match on both hash code and text also reach this
        // point and count as equal.
        return 0;
    }
}
