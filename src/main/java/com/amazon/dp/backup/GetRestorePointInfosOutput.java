/*
 * Carries a nextToken string and a list of RestorePointInfo values as a Coral wrapper shape, using
 * the XML name and namespace in its annotations. Plain setters fill it, and the getters feed
 * hashCode, equals and compareTo. equals is compareTo returning 0, so any change to how fields are
 * compared also changes equality and must be matched in hashCode.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.List;

@Shape
@Wrapper
@XmlName("GetRestorePointInfosOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetRestorePointInfosOutput
        implements Comparable<GetRestorePointInfosOutput> {

    private String nextToken;

    /**
     * The list is stored by reference, so a caller that keeps and edits it changes this object's
     * hash and order too.
     */
    private List<RestorePointInfo> restorePointInfos;

    public String getNextToken() {
        return this.nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public List<RestorePointInfo> getRestorePointInfos() {
        return this.restorePointInfos;
    }

    public void setRestorePointInfos(List<RestorePointInfo> restorePointInfos) {
        this.restorePointInfos = restorePointInfos;
    }

    /**
     * Sums token hash + 1 with the list hash, with null as 0; a null token and an empty list (hash
     * 1) give 0 + 1 + 1 = 2, and int overflow wraps.
     */
    public int hashCode() {
        int hashCode = (getNextToken() == null? 0 : getNextToken().hashCode()) + 1;
        return hashCode + (getRestorePointInfos() == null? 0 : getRestorePointInfos().hashCode());
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof GetRestorePointInfosOutput)) return false;
        return compareTo((GetRestorePointInfosOutput)obj) == 0;
    }

    /**
     * nextToken decides first and restorePointInfos second; a null argument returns -1, and a null
     * field sorts before a set one.
     */
    public int compareTo(GetRestorePointInfosOutput other) {
        int v;
        if (other == null) return -1;
        if (other == this) return 0;

        // nextToken
        String nextToken_this = this.getNextToken();
        String nextToken_other = other.getNextToken();
        if (nextToken_this != nextToken_other) {
            if (nextToken_this == null) return -1;
            if (nextToken_other == null) return 1;
            // String order is lexicographic, so "a" against "ab" gives -1 because the shorter
            // prefix sorts first.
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

        // restorePointInfos
        List<RestorePointInfo> restorePointInfos_this = this.getRestorePointInfos();
        List<RestorePointInfo> restorePointInfos_other = other.getRestorePointInfos();
        if (restorePointInfos_this != restorePointInfos_other) {
            if (restorePointInfos_this == null) return -1;
            if (restorePointInfos_other == null) return 1;
            if (restorePointInfos_this instanceof Comparable) {
                v = ((Comparable)restorePointInfos_this).compareTo(restorePointInfos_other);
                if (v != 0) return v;
            } else
            if (!restorePointInfos_this.equals(restorePointInfos_other)) {
                int hc_this = restorePointInfos_this.hashCode();
                int hc_other = restorePointInfos_other.hashCode();
                if (hc_this < hc_other) return -1;
                if (hc_this > hc_other) return 1;
            }
        }
        // Every compared field matched, so equals treats the two objects as equal.
        return 0;
    }
}
