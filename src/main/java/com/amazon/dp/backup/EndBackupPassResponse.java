/*
 * Wraps a single long, the last backup time, as the answer to ending a backup pass. It is set
 * through the setter or through Builder, and it is compared, hashed and tested for equality on
 * that one value. Because the field is primitive, it starts at 0 rather than null, and none of the
 * methods need null checks for it.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;

/**
 * The response to the end of a backup pass, carrying the last backup time.
 */
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("EndBackupPassResponse")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class EndBackupPassResponse implements Comparable<EndBackupPassResponse> {
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.EndBackupPassResponse");
    private long lastBackupTime;

    public static Builder builder() {
        return new Builder();
    }

    public long getLastBackupTime() {
        return lastBackupTime;
    }

    public void setLastBackupTime(long lastBackupTime) {
        this.lastBackupTime = lastBackupTime;
    }

    @Override
    public int hashCode() {
        // The long is boxed to Long, whose hash is value ^ (value >>> 32). For a time of 5 that
        // gives 5, which Arrays.hashCode folds in after classNameHashCode.
        return internalHashCodeCompute(classNameHashCode, getLastBackupTime());
    }

    private static int internalHashCodeCompute(Object... inputs) {
        return Arrays.hashCode(inputs);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EndBackupPassResponse)) {
            return false;
        }
        EndBackupPassResponse other = (EndBackupPassResponse) obj;
        // Both sides are boxed to Long, and Long.equals compares values, so equal times match even
        // though they are boxed into separate objects.
        return internalEqualityCheck(getLastBackupTime(), other.getLastBackupTime());
    }

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated EndBackupPassResponse o) {
        if (o == null) {
          return -1;
        }
        if (o == this) {
          return 0;
        }
        // Compares with < and > instead of subtracting, so times at opposite ends of the long
        // range still order correctly: Long.MIN_VALUE sorts before Long.MAX_VALUE.
        if (this.getLastBackupTime() < o.getLastBackupTime()) {
          return -1;
        } else if (this.getLastBackupTime() > o.getLastBackupTime()) {
          return 1;
        } else {
          return 0;
        }
    }

    /**
     * Fluent builder for EndBackupPassResponse.
     */
    public static class Builder {
        /**
         * Defaults to 0, so calling build without withLastBackupTime yields a response whose time
         * is 0.
         */
        protected long lastBackupTime;

        /**
         * Sets a primitive long type element.
         * @param lastBackupTime the lastBackupTime to set.
         * @return this builder.
         */
        public Builder withLastBackupTime(long lastBackupTime) {
            this.lastBackupTime = lastBackupTime;
            return this;
        }

        protected void populate(EndBackupPassResponse value) {
            value.setLastBackupTime(lastBackupTime);
        }

        public EndBackupPassResponse build() {
            EndBackupPassResponse result = new EndBackupPassResponse();
            populate(result);
            return result;
        }
    }
}
