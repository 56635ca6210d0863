/*
 * A value type pairing a package name with a signature, filled either through setters or through
 * the fluent Builder, whose build() copies its fields into a new instance. Equality and hashing
 * use the same two fields, so equal instances hash alike. compareTo orders by package name, then
 * by signature, and puts null fields first.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;

@Shape
@Wrapper({WrapperType.INPUT,WrapperType.OUTPUT})
@XmlName("Package")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
@SuppressWarnings("all")
public class Package implements Comparable<Package> {
    // Computed once from the fully qualified class name and used as the first element of every
    // hashCode.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.Package");



    private String packageName;

    private String signature;


    public static Builder builder() {
        return new Builder();
    }

    public Package() {

    }





    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }



    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }






    @Override
    public int hashCode() {
        // Arrays.hashCode runs over the class-name hash, the name and the signature in that order;
        // a null field contributes 0, so unset fields still hash without error.
        return internalHashCodeCompute(classNameHashCode,
           getPackageName(),getSignature());
    }

    private static int internalHashCodeCompute(Object ... elements) {
        return Arrays.hashCode(elements);
    }


    @Override
    public boolean equals(Object other) {
        // The instanceof test also returns false for a null argument.
        if (!(other instanceof Package)) {
            return false;
        }
        Package rhs = (Package)other;
        return
                internalEqualityCheck
                (getPackageName(),rhs.getPackageName()) &&
                internalEqualityCheck
                (getSignature(),rhs.getSignature())        ;
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe: two nulls count as equal, while a null and a non-null value do not.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    @Override
    @Deprecated
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int compareTo(@Deprecated Package rhs) {
        // A null argument sorts after this object.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) { return 0; }
        String  lhsPackageName = this.getPackageName();
        String  rhsPackageName = rhs.getPackageName();
        // The reference test is only a shortcut. Equal but distinct strings still reach compareTo,
        // which yields 0 and moves on to the signature. A null name sorts before any non-null one.
        if (lhsPackageName != rhsPackageName) {
            if (lhsPackageName == null) { return -1; }
            if (rhsPackageName == null) { return 1; }
            if ( lhsPackageName instanceof Comparable) {
                int cmp = ((Comparable<String>)lhsPackageName).compareTo(rhsPackageName);
                // A nonzero result decides the order, so "a" against "b" is negative without
                // looking at signatures.
                if (cmp != 0) { return cmp; }
            } else if (!lhsPackageName.equals(rhsPackageName)) {
                int lhsHashCode = lhsPackageName.hashCode();
                int rhsHashCode = rhsPackageName.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Signatures are compared only when the names are equal or both null.
        String  lhsSignature = this.getSignature();
        String  rhsSignature = rhs.getSignature();
        if (lhsSignature != rhsSignature) {
            if (lhsSignature == null) { return -1; }
            if (rhsSignature == null) { return 1; }
            if ( lhsSignature instanceof Comparable) {
                int cmp = ((Comparable<String>)lhsSignature).compareTo(rhsSignature);
                if (cmp != 0) { return cmp; }
            } else if (!lhsSignature.equals(rhsSignature)) {
                int lhsHashCode = lhsSignature.hashCode();
                int rhsHashCode = rhsSignature.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Both fields matched, or were null on both sides.
        return 0;
    }

    // Values set on a builder stay until overwritten, so one builder can produce several
    // instances.
    public static class Builder {


protected String packageName;
protected String signature;

public Builder withPackageName(String packageName) {
    this.packageName = packageName;
    return this;
}

public Builder withSignature(String signature) {
    this.signature = signature;
    return this;
}


        /**
         * Copies the builder's fields through the setters; build() creates an empty instance and
         * fills it here.
         */
        protected void populate(Package obj) {


obj.setPackageName(this.packageName);
obj.setSignature(this.signature);

        }

        public Package build() {
            Package result = new Package();
            populate(result);
            return result;
        }
    }





}
