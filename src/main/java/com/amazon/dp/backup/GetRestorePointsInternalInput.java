/*
 * Extends GetRestorePointsInput with a customerId string and folds it into the inherited hashCode,
 * equals and compareTo. compareTo orders by customerId first and then calls the parent's compareTo
 * for the inherited fields. equals depends on that combined result being 0.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Required;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

@Documentation("Representation of input about getting a restore set for AAA enable service")
@Shape
@Wrapper
@XmlName("GetRestorePointsInternalInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetRestorePointsInternalInput
        extends GetRestorePointsInput {

    private String customerId;

    @Required
    public String getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * 31 × (customerId hash + 1) plus the parent's hash; a null customerId gives 31 +
     * super.hashCode().
     */
    public int hashCode() {
        int hashCode = (getCustomerId() == null? 0 : getCustomerId().hashCode()) + 1;
        hashCode = 31 * hashCode + super.hashCode();
        return hashCode;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof GetRestorePointsInternalInput)) return false;
        return compareTo((GetRestorePointsInternalInput)obj) == 0;
    }

    /**
     * Overrides the parent's compareTo by taking the parent type, so this ordering applies
     * wherever the parent method is called on this class.
     */
    public int compareTo(GetRestorePointsInput other) {
        int v;
        if (other == null) return -1;
        if (other == this) return 0;
        // A non-internal GetRestorePointsInput always makes this return 1, with no fields
        // compared.
        if (!(other instanceof GetRestorePointsInternalInput)) return 1;
        final GetRestorePointsInternalInput that = (GetRestorePointsInternalInput)other;

        // customerId
        String customerId_this = this.getCustomerId();
        String customerId_other = that.getCustomerId();
        if (customerId_this != customerId_other) {
            if (customerId_this == null) return -1;
            if (customerId_other == null) return 1;
            if (customerId_this instanceof Comparable) {
                v = ((Comparable)customerId_this).compareTo(customerId_other);
                if (v != 0) return v;
            } else
            if (!customerId_this.equals(customerId_other)) {
                int hc_this = customerId_this.hashCode();
                int hc_other = customerId_other.hashCode();
                if (hc_this < hc_other) return -1;
                if (hc_this > hc_other) return 1;
            }
        }
        // The customerIds are equal here, so the parent's compareTo decides using the inherited
        // fields.
        return super.compareTo(that);
    }
}
