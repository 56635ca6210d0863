/*
 * A plain data holder for one installed package: a version code, a package name, a signature and
 * an app type string, with serialization annotations marking it as both input and output.
 * Instances are filled through setters or through the nested Builder, which copies its staged
 * values into a fresh object on build. Equality, hashing and ordering all read the same four
 * fields through their getters, so the three stay consistent with one another when a field
 * changes.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.EnumValues;
import com.amazon.coral.annotation.Required;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;

@Shape
@Wrapper({ WrapperType.INPUT, WrapperType.OUTPUT })
@XmlName("PackageInfoWrapper")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class PackageInfoWrapper implements Comparable<PackageInfoWrapper> {

    // A primitive, so it defaults to 0 rather than null when never set, and a Builder that skips
    // withVersionCode yields 0.
    private long versionCode;

    private String packageName;

    private String signature;

    // Stored as a free string; the listed enum values appear only in the getter's annotation and
    // are not checked by the setter.
    private String appType;

    public static Builder builder() {
        return new Builder();
    }

    @Required
    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    @Required
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Required
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Documentation("Types of applications, indicates if the app is system or third party")
    @EnumValues({ "SYSTEM", "THIRD_PARTY" })
    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    // Values are staged in the Builder and copied only when build is called, so later with calls
    // do not touch objects already built.
    public static class Builder  {

        protected long versionCode;

        protected String packageName;

        protected String signature;

        protected String appType;

        public Builder withVersionCode(long versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder withSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder withAppType(String appType) {
            this.appType = appType;
            return this;
        }

        /**
         * Copies all four staged values through the public setters, including unset ones, which
         * arrive as 0 or null.
         */
        protected void populate(PackageInfoWrapper instance) {
            instance.setVersionCode(versionCode);
            instance.setPackageName(packageName);
            instance.setSignature(signature);
            instance.setAppType(appType);
        }

        /**
         * Each call creates a new instance, so one Builder can produce several independent objects
         * with the same values.
         */
        public PackageInfoWrapper build() {
            PackageInfoWrapper local = new PackageInfoWrapper();
            populate(local);
            return local;
        }
    }

    // Arrays.hashCode of a one-element array gives 31 plus the string's hash; this is computed
    // once and mixed into every instance hash so it differs from a bare hash of the same field
    // values.
    private static final int classNameHashCode
            = internalHashCodeCompute("com." + "amazon" + "." + "dp" + "." + "backup" + ".PackageInfoWrapper");

    @Override
    public int hashCode() {
        // The long is boxed to Long and any null field hashes as 0, so an object with unset
        // strings still hashes without error.
        return internalHashCodeCompute(classNameHashCode, getVersionCode(), getPackageName(), getSignature(), getAppType());
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof PackageInfoWrapper)) {
            return false;
        }

        PackageInfoWrapper localRhs = ((PackageInfoWrapper) rhs);
        // Fields are compared by value through internalEqualityCheck; two objects whose strings
        // are all null and whose version codes match are equal.
        if (internalEqualityCheck(this.getVersionCode(), localRhs.getVersionCode())
                && internalEqualityCheck(this.getPackageName(), localRhs.getPackageName())
                    && internalEqualityCheck(this.getSignature(), localRhs.getSignature())
                    && internalEqualityCheck(this.getAppType(), localRhs.getAppType())) {
            return true;
        }

        return false;
    }

    // The reference test covers both-null; boxed Longs with equal values but different boxes fall
    // through to equals and still match.
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated PackageInfoWrapper rhs) {
        // A null argument returns -1, so a non-null object sorts ahead of null.
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        }

        // Version code decides first: with 3 against 5 the result is -1 whatever the names hold,
        // and only equal codes move on to the package name.
        if (this.getVersionCode() != rhs.getVersionCode()) {
            if (this.getVersionCode() < rhs.getVersionCode()) {
                return -1;
            } else if (this.getVersionCode() > rhs.getVersionCode()) {
                return 1;
            }
        }

        final Object lhsPackageName = this.getPackageName();
        final Object rhsPackageName = rhs.getPackageName();
        // Identical references, including both null, skip the field; otherwise a null value sorts
        // before a non-null one.
        if (lhsPackageName != rhsPackageName) {
            if (lhsPackageName == null) {
                return -1;
            } else if (rhsPackageName == null) {
                return 1;
            }
            
            // String values take this branch, so a nonzero natural order result decides, while 0
            // passes on to the next field.
            if (lhsPackageName instanceof Comparable) {
                int rc = ((Comparable) lhsPackageName).compareTo(rhsPackageName);
                if (rc != 0) return rc;
            } else if (!lhsPackageName.equals(rhsPackageName)) {
                // Only for non-Comparable values that are unequal; their hash codes order them,
                // and equal hashes fall through to the next field.
                int lhsCode = lhsPackageName.hashCode();
                int rhsCode = rhsPackageName.hashCode();
                if (lhsCode < rhsCode) {
                    return -1;
                } else if (lhsCode > rhsCode) {
                    return 1;
                }
            }
        }

        final Object lhsSignature = this.getSignature();
        final Object rhsSignature = rhs.getSignature();
        if (lhsSignature != rhsSignature) {
            if (lhsSignature == null) {
                return -1;
            } else if (rhsSignature == null) {
                return 1;
            }
            
            if (lhsSignature instanceof Comparable) {
                int rc = ((Comparable) lhsSignature).compareTo(rhsSignature);
                if (rc != 0) return rc;
            } else if (!lhsSignature.equals(rhsSignature)) {
                int lhsCode = lhsSignature.hashCode();
                int rhsCode = rhsSignature.hashCode();
                if (lhsCode < rhsCode) {
                    return -1;
                } else if (lhsCode > rhsCode) {
                    return 1;
                }
            }
        }

        final Object lhsAppType = this.getAppType();
        final Object rhsAppType = rhs.getAppType();
        if (lhsAppType != rhsAppType) {
            if (lhsAppType == null) {
                return -1;
            } else if (rhsAppType == null) {
                return 1;
            }
            
            if (lhsAppType instanceof Comparable) {
                int rc = ((Comparable) lhsAppType).compareTo(rhsAppType);
                if (rc != 0) return rc;
            } else if (!lhsAppType.equals(rhsAppType)) {
                int lhsCode = lhsAppType.hashCode();
                int rhsCode = rhsAppType.hashCode();
                if (lhsCode < rhsCode) {
                    return -1;
                } else if (lhsCode > rhsCode) {
                    return 1;
                }
            }
        }


        // Reached only when version code and all three strings compare as equal, matching the
        // fields equals inspects.
        return 0;
    }

}
