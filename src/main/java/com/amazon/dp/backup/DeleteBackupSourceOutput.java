package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;

/**
 * Carries only the identifier of the deleted source; equals, hashCode and compareTo use that field
 * alone.
 */
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("DeleteBackupSourceOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class DeleteBackupSourceOutput implements Comparable<DeleteBackupSourceOutput> {
    // Folded into every hash so that this class and another shape holding the same identifier are
    // unlikely to collide.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.DeleteBackupSourceOutput");
    private String backupSourceId;

    public static DeleteBackupSourceOutput.Builder builder() {
        return new DeleteBackupSourceOutput.Builder();
    }

    public String getBackupSourceId() {
        return backupSourceId;
    }

    // Changing an instance already stored in a hash-based set or map changes its hash, and lookups
    // then cannot find it.
    public void setBackupSourceId(final String backupSourceId) {
        this.backupSourceId = backupSourceId;
    }

    /**
     * @see Object.hashCode()
     */
    @Override
    public int hashCode() {
        // A null identifier gives 31 * (31 + classNameHashCode), since Arrays.hashCode starts at 1
        // and maps null to 0.
        return internalHashCodeCompute(classNameHashCode, getBackupSourceId());
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * @see Object.equals()
     */
    @Override
    public boolean equals(final Object object) {
        // Null fails instanceof, so no separate null check is needed.
        if (!(object instanceof DeleteBackupSourceOutput)) {
            return false;
        }

        DeleteBackupSourceOutput other = (DeleteBackupSourceOutput) object;

        return internalEqualityCheck(getBackupSourceId(), other.getBackupSourceId());
    }

    /* utility method to evaluate equality */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Compares two DeleteBackupSourceOutput objects based purely on their publicly
     * accessible data members.
     * <p>
     * DeleteBackupSourceOutput implements the Comparable interface, and this method
     * is the comparison function. The fields of DeleteBackupSourceOutput are compared one at
     * a time, until two fields are encountered that do not match, at which point
     * the ordering of the fields is returned. If all fields match, a value of 0
     * is returned.
     *
     * @param object1
     *     DeleteBackupSourceOutput object to compare this one with
     * @return Returns a negative number if this object should be placed in front of
     * object1. Returns a positive number if this object should be placed behind
     * (or below) object1. Returns 0 if the DeleteBackupSourceOutput objects are equal.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final DeleteBackupSourceOutput object1) {
        // A null argument orders after this object, and no exception is thrown.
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
        if (member0 != member1) {
            // A null identifier orders before any non-null one.
            if (member0 == null) {
                return -1;
            } else if (member1 == null) {
                return 1;
            } else if (member0 instanceof Comparable) {
                // Identifiers are Strings, so this Comparable branch always applies to non-null
                // pairs and the hash branch is never used.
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
     * Builder for {@link DeleteBackupSourceOutput}.
     */
    public static class Builder {
        protected String backupSourceId;

        /**
         * @param backupSourceId
         *
         * @return the same builder instance.
         */
        public Builder withBackupSourceId(final String backupSourceId) {
            this.backupSourceId = backupSourceId;
            return this;
        }

        protected void populate(final DeleteBackupSourceOutput output) {
            output.setBackupSourceId(backupSourceId);
        }

        /**
         * Builds an instance of {@link DeleteBackupSourceOutput} with the values previously
         * set on the builder.
         *
         * Any further modification of the builder will not be reflected in the built object.
         */
        public DeleteBackupSourceOutput build() {
            // A fresh instance on every call; the builder can be reused without affecting earlier
            // results.
            DeleteBackupSourceOutput output = new DeleteBackupSourceOutput();
            populate(output);
            return output;
        }
    }
}
