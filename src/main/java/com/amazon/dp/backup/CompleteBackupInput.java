/*
 * Carries the request data for completing a backup: the package and source it belongs to, the
 * backup id, a signature, a storage key, an optional transport context and device name, and two
 * digests. Five getters are marked Required and five carry HttpLabel bindings; storageKey is the
 * one required member without a label. Instances are filled through setters or through the nested
 * Builder, whose build() creates an empty object and copies every field across in populate. equals
 * and hashCode use all nine fields, and the deprecated compareTo orders by them in declaration
 * order, returning at the first field that differs.
 */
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
 * Representation of input when completing a backup.
 */
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@Shape
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
@XmlName("CompleteBackupInput")
@Documentation("Representation of input when completing a backup.")
public class CompleteBackupInput implements Comparable<CompleteBackupInput> {
    public static Builder builder() {
        return new Builder();
    }
    
    // Every field is a reference type and stays null until a setter or the builder assigns it.
    private Digest digest;
    
    private String packageName;
    
    private String backupSourceId;
    
    private String transportContext;
    
    private String signature;
    
    private String deviceName;
    
    private String storageKey;
    
    private Digest hmacDigest;
    
    private String backupId;
    
    public Digest getDigest() {
        return digest;
    }
    
    // Keeps the caller's Digest reference as is; no copy is made here.
    public void setDigest(final Digest digest) {
        this.digest = digest;
    }
    
    @HttpLabel("packageName")
    @Required
    public String getPackageName() {
        return packageName;
    }
    
    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }
    
    @HttpLabel("backupSourceId")
    @Required
    public String getBackupSourceId() {
        return backupSourceId;
    }
    
    public void setBackupSourceId(final String backupSourceId) {
        this.backupSourceId = backupSourceId;
    }
    
    // Has an HttpLabel but, unlike the other labelled members, no Required marker.
    @HttpLabel("transportContext")
    public String getTransportContext() {
        return transportContext;
    }
    
    public void setTransportContext(final String transportContext) {
        this.transportContext = transportContext;
    }
    
    @HttpLabel("signature")
    @Required
    public String getSignature() {
        return signature;
    }
    
    public void setSignature(final String signature) {
        this.signature = signature;
    }
    
    // Carries neither HttpLabel nor Required.
    public String getDeviceName() {
        return deviceName;
    }
    
    public void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }
    
    // The only Required member without an HttpLabel.
    @Required
    public String getStorageKey() {
        return storageKey;
    }
    
    public void setStorageKey(final String storageKey) {
        this.storageKey = storageKey;
    }
    
    // Neither labelled nor required, like digest and deviceName.
    public Digest getHmacDigest() {
        return hmacDigest;
    }
    
    public void setHmacDigest(final Digest hmacDigest) {
        this.hmacDigest = hmacDigest;
    }
    
    @HttpLabel("backupId")
    @Required
    public String getBackupId() {
        return backupId;
    }
    
    public void setBackupId(final String backupId) {
        this.backupId = backupId;
    }
    
    // Equals 31 plus the hash of the class name, fixed once when the class loads and mixed into
    // every hashCode.
    private static final int classNameHashCode = internalHashCodeCompute(CompleteBackupInput.class.getName());
    
    @Override
    public int hashCode() {
        // Arrays.hashCode folds the class term and all nine fields in order, with a null field
        // adding 0. The fields are the same ones equals checks, so equal inputs share a hash as
        // long as Digest's own hashCode agrees with its equals.
        return internalHashCodeCompute(classNameHashCode, getDigest(), getPackageName(), getBackupSourceId(),
                getTransportContext(), getSignature(), getDeviceName(), getStorageKey(), getHmacDigest(),
                getBackupId());
    }
    
    
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }
    
    @Override
    public boolean equals(final Object obj) {
        // instanceof rejects null and other types; there is no exact-class check, so a subclass
        // instance may compare equal.
        if (!(obj instanceof CompleteBackupInput)) {
            return false;
        }
        
        final CompleteBackupInput other = (CompleteBackupInput)obj;
        
        // Short-circuits at the first field that differs, checking digest first and backupId last;
        // the Digest fields are compared with Digest.equals.
        return
                internalEqualityCheck(this.getDigest(), other.getDigest()) &&
                internalEqualityCheck(this.getPackageName(), other.getPackageName()) &&
                internalEqualityCheck(this.getBackupSourceId(), other.getBackupSourceId()) &&
                internalEqualityCheck(this.getTransportContext(), other.getTransportContext()) &&
                internalEqualityCheck(this.getSignature(), other.getSignature()) &&
                internalEqualityCheck(this.getDeviceName(), other.getDeviceName()) &&
                internalEqualityCheck(this.getStorageKey(), other.getStorageKey()) &&
                internalEqualityCheck(this.getHmacDigest(), other.getHmacDigest()) &&
                internalEqualityCheck(this.getBackupId(), other.getBackupId());
    }
    
    @SuppressWarnings("SameReturnValue")
    private static boolean internalEqualityCheck(final Object a, final Object b) {
        // Two nulls or the same reference count as equal; otherwise a's equals decides, so a null
        // a against a non-null b is unequal.
        return a == b || (a != null && a.equals(b));
    }
    
    @Override
    @Deprecated
    public int compareTo(@Deprecated final CompleteBackupInput other) {
        // A null argument sorts after this instance: the method returns -1 rather than throwing.
        if (other == null) {
            return -1;
        }
        
        // The same instance equals itself without any field being read.
        if (other == this) {
            return 0;
        }
        
        {
            final Digest thisValue = getDigest();
            final Digest otherValue = other.getDigest();
            // Both null or the same Digest object skip this field; a null digest on this side
            // sorts first (-1) and on the other side last (1).
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                
                if (otherValue == null) {
                    return 1;
                }
                
                // The branch taken depends on whether Digest implements Comparable. If it does,
                // its compareTo decides and a 0 moves on to packageName; if not, unequal digests
                // are ordered by hashCode.
                if (thisValue instanceof Comparable) {
                    final int comparison = ((Comparable)thisValue).compareTo(otherValue);
                    
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    // At this point we know we're unable to order further and we just need to do something that's consistent
                    final int leftHash = thisValue.hashCode();
                    final int rightHash = otherValue.hashCode();
                    
                    // Two unequal digests with the same hashCode hit neither return, so they tie
                    // on this field and ordering passes to packageName.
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
            final String thisValue = getPackageName();
            final String otherValue = other.getPackageName();
            // Strings take the Comparable branch, so names are ordered by String.compareTo; with
            // "app.a" against "app.b" this returns a negative value and no later field is read.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                
                if (otherValue == null) {
                    return 1;
                }
                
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
            final String thisValue = getBackupSourceId();
            final String otherValue = other.getBackupSourceId();
            // Reached only when digest and packageName tie; a null source id sorts before any
            // non-null one.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                
                if (otherValue == null) {
                    return 1;
                }
                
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
            final String thisValue = getTransportContext();
            final String otherValue = other.getTransportContext();
            // A null transportContext sorts before any set value when all earlier fields tie.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                
                if (otherValue == null) {
                    return 1;
                }
                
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
            final String thisValue = getSignature();
            final String otherValue = other.getSignature();
            // Signatures are ordered by their text through String.compareTo, like the other string
            // fields.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                
                if (otherValue == null) {
                    return 1;
                }
                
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
            final String thisValue = getDeviceName();
            final String otherValue = other.getDeviceName();
            // Reached only when every field from digest to signature ties.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                
                if (otherValue == null) {
                    return 1;
                }
                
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
            final String thisValue = getStorageKey();
            final String otherValue = other.getStorageKey();
            // Required but, like the others, ordered here only by text.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                
                if (otherValue == null) {
                    return 1;
                }
                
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
            final Digest thisValue = getHmacDigest();
            final Digest otherValue = other.getHmacDigest();
            // Handled like digest: Comparable or hash ordering depending on Digest, and unequal
            // digests with equal hashes tie and pass on to backupId.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                
                if (otherValue == null) {
                    return 1;
                }
                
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
            final String thisValue = getBackupId();
            final String otherValue = other.getBackupId();
            // Last tie-breaker; if it also ties, the method returns 0.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                
                if (otherValue == null) {
                    return 1;
                }
                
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
        
        // Every field compared as tied; because of the hash fallback, two inputs with unequal
        // digests that share a hashCode can also reach this 0.
        return 0;
    }
    
    
    /**
     * Builder for CompleteBackupInput
     */
    public static class Builder {
        /**
         * Builder fields mirror the nine instance fields and start null, and build() passes any
         * unset one through as null.
         */
        protected Digest digest;
        
        protected String packageName;
        
        protected String backupSourceId;
        
        protected String transportContext;
        
        protected String signature;
        
        protected String deviceName;
        
        protected String storageKey;
        
        protected Digest hmacDigest;
        
        protected String backupId;
        
        public Builder withDigest(final Digest value) {
            this.digest = value;
            return this;
        }
        
        public Builder withPackageName(final String value) {
            this.packageName = value;
            return this;
        }
        
        public Builder withBackupSourceId(final String value) {
            this.backupSourceId = value;
            return this;
        }
        
        public Builder withTransportContext(final String value) {
            this.transportContext = value;
            return this;
        }
        
        public Builder withSignature(final String value) {
            this.signature = value;
            return this;
        }
        
        public Builder withDeviceName(final String value) {
            this.deviceName = value;
            return this;
        }
        
        public Builder withStorageKey(final String value) {
            this.storageKey = value;
            return this;
        }
        
        public Builder withHmacDigest(final Digest value) {
            this.hmacDigest = value;
            return this;
        }
        
        public Builder withBackupId(final String value) {
            this.backupId = value;
            return this;
        }
        
        /**
         * Copies all nine fields by reference through the setters, so a Digest given to withDigest
         * is the very object the built input holds.
         */
        protected void populate(final CompleteBackupInput struct) {
            struct.setDigest(digest);
            struct.setPackageName(packageName);
            struct.setBackupSourceId(backupSourceId);
            struct.setTransportContext(transportContext);
            struct.setSignature(signature);
            struct.setDeviceName(deviceName);
            struct.setStorageKey(storageKey);
            struct.setHmacDigest(hmacDigest);
            struct.setBackupId(backupId);
        }
        
        /**
         * Each call returns a new object, so a builder can be reused, and inputs built from it
         * share the same Digest references.
         */
        public CompleteBackupInput build() {
            final CompleteBackupInput result = new CompleteBackupInput();
            populate(result);
            return result;
        }
    }
}
