package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.HttpLabel;
import com.amazon.coral.annotation.Required;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;

/**
 * Input with a required identifier and an optional transport context. Both fields take part in
 * equality, hashing and ordering.
 */
@Documentation("Representation of input for deleting a restore set.")
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("DeleteBackupSourceInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class DeleteBackupSourceInput implements Comparable<DeleteBackupSourceInput> {
    // Folded into the hash so that shapes with equal field values but different classes are
    // unlikely to collide.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.DeleteBackupSourceInput");
    private String backupSourceId;
    private String transportContext;

    public static DeleteBackupSourceInput.Builder builder() {
        return new DeleteBackupSourceInput.Builder();
    }

    // Bound to the "backupSourceId" HTTP label. The getter is marked required, but neither the
    // setter nor the builder checks it, so a null value can still be built.
    @HttpLabel("backupSourceId")
    @Required
    public String getBackupSourceId() {
        return backupSourceId;
    }

    public void setBackupSourceId(final String backupSourceId) {
        this.backupSourceId = backupSourceId;
    }

    // Optional. Null is allowed, and two nulls count as equal in equals.
    @HttpLabel("transportContext")
    public String getTransportContext() {
        return transportContext;
    }

    public void setTransportContext(final String transportContext) {
        this.transportContext = transportContext;
    }

    /**
     * @see Object.hashCode()
     */
    @Override
    public int hashCode() {
        // Field order matters: swapping the two values gives a different hash. With both fields
        // null the result is 31 * (31 * (31 + classNameHashCode)).
        return internalHashCodeCompute(classNameHashCode, getBackupSourceId(), getTransportContext());
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * @see Object.equals()
     */
    @Override
    public boolean equals(final Object object) {
        // Also rejects null, so equals(null) is false.
        if (!(object instanceof DeleteBackupSourceInput)) {
            return false;
        }

        DeleteBackupSourceInput other = (DeleteBackupSourceInput) object;

        // && stops at the first unequal field, so transportContext is read only when the
        // identifiers match.
        return internalEqualityCheck(getBackupSourceId(), other.getBackupSourceId()) && internalEqualityCheck(getTransportContext(), other.getTransportContext());
    }

    /* utility method to evaluate equality */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Compares two DeleteBackupSourceInput objects based purely on their publicly
     * accessible data members.
     * <p>
     * DeleteBackupSourceInput implements the Comparable interface, and this method
     * is the comparison function. The fields of DeleteBackupSourceInput are compared one at
     * a time, until two fields are encountered that do not match, at which point
     * the ordering of the fields is returned. If all fields match, a value of 0
     * is returned.
     *
     * @param object1
     *     DeleteBackupSourceInput object to compare this one with
     * @return Returns a negative number if this object should be placed in front of
     * object1. Returns a positive number if this object should be placed behind
     * (or below) object1. Returns 0 if the DeleteBackupSourceInput objects are equal.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final DeleteBackupSourceInput object1) {
        // A null argument sorts after this object instead of throwing.
        if (object1 == null) {
            return -1;
        } else if (object1 == this) {
            return 0;
        }

        Object member0;
        Object member1;

        // Compare backupSourceId members
        member0 = getBackupSourceId();
        member1 = object1.getBackupSourceId();
        // Identical references, including both null, skip straight to the next field.
        if (member0 != member1) {
            // A null field sorts before any non-null value.
            if (member0 == null) {
                return -1;
            } else if (member1 == null) {
                return 1;
            } else if (member0 instanceof Comparable) {
                // String is Comparable, so this branch handles every non-null pair here and the
                // hash fallback is not reached.
                int ret = ((Comparable)member0).compareTo(member1);
                if (ret != 0) {
                    return ret;
                }
            } else if (!member0.equals(member1)) {
                int member0Hash = member0.hashCode();
                int member1Hash = member1.hashCode();
                if (member0Hash < member1Hash) {
                    return -1;
                } else if (member0Hash > member1Hash) {
                    return 1;
                }
            }
        }

        // Compare transportContext members
        member0 = getTransportContext();
        // Reached only when the identifiers tie. For example, ids "a" and "b" return -1 from the
        // first block whatever the contexts hold.
        member1 = object1.getTransportContext();
        if (member0 != member1) {
            if (member0 == null) {
                return -1;
            } else if (member1 == null) {
                return 1;
            } else if (member0 instanceof Comparable) {
                int ret = ((Comparable)member0).compareTo(member1);
                if (ret != 0) {
                    return ret;
                }
            } else if (!member0.equals(member1)) {
                int member0Hash = member0.hashCode();
                int member1Hash = member1.hashCode();
                if (member0Hash < member1Hash) {
                    return -1;
                } else if (member0Hash > member1Hash) {
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Builder for {@link DeleteBackupSourceInput}.
     */
    public static class Builder {
        protected String backupSourceId;
        protected String transportContext;

        /**
         * @param backupSourceId
         *
         * @return the same builder instance.
         */
        public Builder withBackupSourceId(final String backupSourceId) {
            this.backupSourceId = backupSourceId;
            return this;
        }

        /**
         * @param transportContext
         *
         * @return the same builder instance.
         */
        public Builder withTransportContext(final String transportContext) {
            this.transportContext = transportContext;
            return this;
        }

        protected void populate(final DeleteBackupSourceInput output) {
            output.setBackupSourceId(backupSourceId);
            output.setTransportContext(transportContext);
        }

        /**
         * Builds an instance of {@link DeleteBackupSourceInput} with the values previously
         * set on the builder.
         *
         * Any further modification of the builder will not be reflected in the built object.
         */
        public DeleteBackupSourceInput build() {
            // A new instance on every call. Both fields are immutable Strings, so later builder
            // calls leave earlier results unchanged.
            DeleteBackupSourceInput output = new DeleteBackupSourceInput();
            populate(output);
            return output;
        }
    }
}
