/*
 * Holds the limits a client applies when backing up one package: a size cap, a minimum gap in
 * hours between backups, a time cap in milliseconds, and whether full and key-value backups are
 * allowed. Values are set through plain setters or gathered by the nested Builder, whose build()
 * creates an empty instance and copies every field across with populate. equals and hashCode cover
 * all six fields. The deprecated compareTo orders by those same fields one after another and stops
 * at the first that differs.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;

/**
 * Backup policy for clients to use when backing up a package
 */
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@Shape
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
@XmlName("BackupPolicy")
@Documentation("Backup policy for clients to use when backing up a package")
public class BackupPolicy implements Comparable<BackupPolicy> {
    public static Builder builder() {
        return new Builder();
    }
    
    // Only field that can be null; the numeric and boolean fields default to 0 and false when
    // never set.
    private String packageName;
    
    private long maxSizeBytes;
    
    private boolean isFullBackupAllowed;
    
    private long minIntervalHours;
    
    private boolean isKeyValueBackupAllowed;
    
    private long maxBackupTimeMillis;
    
    public String getPackageName() {
        return packageName;
    }
    
    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }
    
    public long getMaxSizeBytes() {
        return maxSizeBytes;
    }
    
    public void setMaxSizeBytes(final long maxSizeBytes) {
        this.maxSizeBytes = maxSizeBytes;
    }
    
    public boolean isIsFullBackupAllowed() {
        return isFullBackupAllowed;
    }
    
    public void setIsFullBackupAllowed(final boolean isFullBackupAllowed) {
        this.isFullBackupAllowed = isFullBackupAllowed;
    }
    
    public long getMinIntervalHours() {
        return minIntervalHours;
    }
    
    public void setMinIntervalHours(final long minIntervalHours) {
        this.minIntervalHours = minIntervalHours;
    }
    
    public boolean isIsKeyValueBackupAllowed() {
        return isKeyValueBackupAllowed;
    }
    
    public void setIsKeyValueBackupAllowed(final boolean isKeyValueBackupAllowed) {
        this.isKeyValueBackupAllowed = isKeyValueBackupAllowed;
    }
    
    public long getMaxBackupTimeMillis() {
        return maxBackupTimeMillis;
    }
    
    public void setMaxBackupTimeMillis(final long maxBackupTimeMillis) {
        this.maxBackupTimeMillis = maxBackupTimeMillis;
    }
    
    // Computed once by passing the class name alone to internalHashCodeCompute, so it equals 31
    // plus the name's String hash and adds a fixed per-class term to every hashCode.
    private static final int classNameHashCode = internalHashCodeCompute(BackupPolicy.class.getName());
    
    @Override
    public int hashCode() {
        // The long and boolean values are boxed into the varargs array, and Arrays.hashCode folds
        // the elements left to right as 31 * result + element hash, so policies that are equal by
        // equals get the same hash.
        return internalHashCodeCompute(classNameHashCode, getPackageName(), getMaxSizeBytes(), isIsFullBackupAllowed(),
                getMinIntervalHours(), isIsKeyValueBackupAllowed(), getMaxBackupTimeMillis());
    }
    
    
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }
    
    @Override
    public boolean equals(final Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check; a subclass instance can still compare equal.
        if (!(obj instanceof BackupPolicy)) {
            return false;
        }
        
        final BackupPolicy other = (BackupPolicy)obj;
        
        // Each primitive is boxed before internalEqualityCheck; two boxed longs of 5000 may be
        // separate objects, so a == b can be false, and the check then falls through to
        // Long.equals, which compares values.
        return
                internalEqualityCheck(this.getPackageName(), other.getPackageName()) &&
                internalEqualityCheck(this.getMaxSizeBytes(), other.getMaxSizeBytes()) &&
                internalEqualityCheck(this.isIsFullBackupAllowed(), other.isIsFullBackupAllowed()) &&
                internalEqualityCheck(this.getMinIntervalHours(), other.getMinIntervalHours()) &&
                internalEqualityCheck(this.isIsKeyValueBackupAllowed(), other.isIsKeyValueBackupAllowed()) &&
                internalEqualityCheck(this.getMaxBackupTimeMillis(), other.getMaxBackupTimeMillis());
    }
    
    @SuppressWarnings("SameReturnValue")
    private static boolean internalEqualityCheck(final Object a, final Object b) {
        // Treats two nulls as equal and a null against a non-null as unequal, without ever calling
        // equals on null.
        return a == b || (a != null && a.equals(b));
    }
    
    @Override
    @Deprecated
    public int compareTo(@Deprecated final BackupPolicy other) {
        // A null argument makes this instance sort before it, returning -1 instead of throwing.
        if (other == null) {
            return -1;
        }
        
        if (other == this) {
            return 0;
        }
        
        {
            final String thisValue = getPackageName();
            final String otherValue = other.getPackageName();
            // The reference check lets two null names, or the same String object, skip to the next
            // field; otherwise a null name on this side sorts first (-1) and on the other side
            // last (1).
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                
                if (otherValue == null) {
                    return 1;
                }
                
                // String is Comparable, so names are ordered by String.compareTo, and equal text
                // falls through to maxSizeBytes.
                if (thisValue instanceof Comparable) {
                    final int comparison = ((Comparable)thisValue).compareTo(otherValue);
                    
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    // At this point we know we're unable to order further and we just need to do something that's consistent
                    final int leftHash = thisValue.hashCode();
                    final int rightHash = otherValue.hashCode();
                    
                    if (leftHash < rightHash) {
                        return -1;
                    }
                    
                    if (leftHash > rightHash) {
                        return 1;
                    }
                }
            }
        }
        
        {
            final long thisValue = getMaxSizeBytes();
            final long otherValue = other.getMaxSizeBytes();
            // Sizes are compared numerically; with 100 against 200 this returns -1 and no later
            // field is read.
            if (thisValue != otherValue) {
                if (thisValue < otherValue) {
                    return -1;
                }
                
                if (thisValue > otherValue) {
                    return 1;
                }
            }
        }
        
        {
            final boolean thisValue = isIsFullBackupAllowed();
            final boolean otherValue = other.isIsFullBackupAllowed();
            // false sorts before true: this false and other true returns -1, and the reverse
            // returns 1.
            if (thisValue != otherValue) {
                if (!thisValue) {
                    return -1;
                }
                
                return 1;
            }
        }
        
        {
            final long thisValue = getMinIntervalHours();
            final long otherValue = other.getMinIntervalHours();
            // Compared like maxSizeBytes, reached only when the name, the size and the full-backup
            // flag all tie.
            if (thisValue != otherValue) {
                if (thisValue < otherValue) {
                    return -1;
                }
                
                if (thisValue > otherValue) {
                    return 1;
                }
            }
        }
        
        {
            final boolean thisValue = isIsKeyValueBackupAllowed();
            final boolean otherValue = other.isIsKeyValueBackupAllowed();
            // Same false-before-true rule as the full-backup flag, reached only when everything
            // before it ties.
            if (thisValue != otherValue) {
                if (!thisValue) {
                    return -1;
                }
                
                return 1;
            }
        }
        
        {
            final long thisValue = getMaxBackupTimeMillis();
            final long otherValue = other.getMaxBackupTimeMillis();
            // Final tie-breaker; a smaller time cap sorts first.
            if (thisValue != otherValue) {
                if (thisValue < otherValue) {
                    return -1;
                }
                
                if (thisValue > otherValue) {
                    return 1;
                }
            }
        }
        
        // All six fields tied, which happens exactly when equals would return true.
        return 0;
    }
    
    
    /**
     * Builder for BackupPolicy
     */
    public static class Builder {
        /**
         * Builder fields start at null, 0 and false, and build() copies them unchanged, so
         * anything not set with a with method reaches the policy at those defaults.
         */
        protected String packageName;
        
        protected long maxSizeBytes;
        
        protected boolean isFullBackupAllowed;
        
        protected long minIntervalHours;
        
        protected boolean isKeyValueBackupAllowed;
        
        protected long maxBackupTimeMillis;
        
        public Builder withPackageName(final String value) {
            this.packageName = value;
            return this;
        }
        
        public Builder withMaxSizeBytes(final long value) {
            this.maxSizeBytes = value;
            return this;
        }
        
        public Builder withIsFullBackupAllowed(final boolean value) {
            this.isFullBackupAllowed = value;
            return this;
        }
        
        public Builder withMinIntervalHours(final long value) {
            this.minIntervalHours = value;
            return this;
        }
        
        public Builder withIsKeyValueBackupAllowed(final boolean value) {
            this.isKeyValueBackupAllowed = value;
            return this;
        }
        
        public Builder withMaxBackupTimeMillis(final long value) {
            this.maxBackupTimeMillis = value;
            return this;
        }
        
        /**
         * Copies all six builder fields into the given policy through its setters, overwriting
         * whatever it held.
         */
        protected void populate(final BackupPolicy struct) {
            struct.setPackageName(packageName);
            struct.setMaxSizeBytes(maxSizeBytes);
            struct.setIsFullBackupAllowed(isFullBackupAllowed);
            struct.setMinIntervalHours(minIntervalHours);
            struct.setIsKeyValueBackupAllowed(isKeyValueBackupAllowed);
            struct.setMaxBackupTimeMillis(maxBackupTimeMillis);
        }
        
        /**
         * Each call creates a fresh policy, so one builder can produce several independent
         * instances with the same values.
         */
        public BackupPolicy build() {
            final BackupPolicy result = new BackupPolicy();
            populate(result);
            return result;
        }
    }
}
