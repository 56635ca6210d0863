/*
 * Holds the parameters of a request for the backups available to a package, as a mutable bean with
 * value semantics. Callers either use the no-argument constructor with setters or fill a Builder,
 * whose build copies every staged field in through the same setters. hashCode, equals and
 * compareTo all read state through the getters and cover the same seven fields, so an instance
 * kept in a hash set or sorted collection must not be changed afterwards. The annotations mark
 * restorePointId, signature and packageName as required and give each field a label name, but
 * nothing in this class checks them.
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

@Documentation("Representation of input when getting backups available for a package.")
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("GetPackageBackupsInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetPackageBackupsInput
    implements Comparable<GetPackageBackupsInput>
{
    // Seeds hashCode with the type's name: Arrays.hashCode of a one-element array gives 31 plus
    // the name's String hash, so instances of different types holding equal field values still
    // tend to hash apart; equals does not look at this value.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.GetPackageBackupsInput");
    
    private String restorePointId;
    
    private String signature;
    
    // Kept as text rather than a number; nothing here parses it or checks its range, so an empty
    // or non-numeric string is stored exactly as given.
    private String maxCount;
    
    // Primitive, so it defaults to false and can never be null, unlike every String field.
    private boolean flagSystem;
    
    private String transportContext;
    
    private String packageName;
    
    private String nextToken;

    public static Builder builder() { return new Builder(); }



    // Required is only metadata on the getter; a null restorePointId is still accepted by the
    // setter and by Builder.build.
    @HttpLabel(("restorePointId"))
    @Required
    public String getRestorePointId() {
        return restorePointId;
    }

    public void setRestorePointId(String restorePointId)      {
        this.restorePointId = restorePointId;
    }

    @HttpLabel(("signature"))
    @Required
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature)      {
        this.signature = signature;
    }

    @HttpLabel(("maxCount"))
    public String getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(String maxCount)      {
        this.maxCount = maxCount;
    }

    @HttpLabel(("flagSystem"))
    public boolean isFlagSystem() {
        return flagSystem;
    }

    public void setFlagSystem(boolean flagSystem)      {
        this.flagSystem = flagSystem;
    }

    @HttpLabel(("transportContext"))
    public String getTransportContext() {
        return transportContext;
    }

    public void setTransportContext(String transportContext)      {
        this.transportContext = transportContext;
    }

    @HttpLabel(("packageName"))
    @Required
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName)      {
        this.packageName = packageName;
    }

    @HttpLabel(("nextToken"))
    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken)      {
        this.nextToken = nextToken;
    }


    // Must cover exactly the fields equals compares, or equal objects could hash differently and
    // break hash-based collections.
    @Override
    public int hashCode() {
        // Arrays.hashCode folds the elements in order as 31 times the running hash plus each
        // element's hash, with null counting as 0 and flagSystem boxed to Boolean (1231 for true,
        // 1237 for false), so reordering this argument list changes every hash value.
        return internalHashCodeCompute(classNameHashCode, getRestorePointId(), getSignature(), getMaxCount(), isFlagSystem(), getTransportContext(), getPackageName(), getNextToken());
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    // Compares the seven fields in declaration order and stops at the first mismatch; null or an
    // object of another type gives false because instanceof fails, while a subclass instance with
    // equal fields counts as equal.
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GetPackageBackupsInput)) {
            return false;
        }
        GetPackageBackupsInput other = (GetPackageBackupsInput) obj;
        return (internalEqualityCheck(getRestorePointId(), other.getRestorePointId()) && internalEqualityCheck(getSignature(), other.getSignature()) && internalEqualityCheck(getMaxCount(), other.getMaxCount()) && internalEqualityCheck(isFlagSystem(), other.isFlagSystem()) && internalEqualityCheck(getTransportContext(), other.getTransportContext()) && internalEqualityCheck(getPackageName(), other.getPackageName()) && internalEqualityCheck(getNextToken(), other.getNextToken()));
    }

    // Two nulls are equal and null against a value is not; the identity test also settles the case
    // where both sides are the same instance.
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||(lhs!= null && lhs.equals(rhs)));
    }

    // Orders by restorePointId, then signature, maxCount, flagSystem, transportContext,
    // packageName and nextToken, returning the first nonzero field result; since every String
    // field uses String.compareTo, zero comes back exactly when equals would be true for two
    // instances of this class.
    @Override
    @Deprecated
    public int compareTo(@Deprecated GetPackageBackupsInput other) {
        // A null argument makes this object sort before it instead of throwing.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        {
            String lhs = getRestorePointId();
            String rhs = other.getRestorePointId();
            // Reference inequality is tested first, so the same instance or two nulls skip to the
            // next field; otherwise a null field sorts before any non-null value.
            if (lhs!= rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // Always true for a String, so the hashCode fallback below is never reached for
                // these fields; for other types it would order unequal values by their hash codes.
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (lhs.equals(rhs)==false) {
                        int lhsValue = lhs.hashCode();
                        int rhsValue = rhs.hashCode();
                        if (lhsValue < rhsValue) {
                            return -1;
                        } else {
                            if (lhsValue > rhsValue) {
                                return  1;
                            }
                        }
                    }
                }
            }
        }
        {
            String lhs = getSignature();
            String rhs = other.getSignature();
            if (lhs!= rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (lhs.equals(rhs)==false) {
                        int lhsValue = lhs.hashCode();
                        int rhsValue = rhs.hashCode();
                        if (lhsValue < rhsValue) {
                            return -1;
                        } else {
                            if (lhsValue > rhsValue) {
                                return  1;
                            }
                        }
                    }
                }
            }
        }
        {
            String lhs = getMaxCount();
            String rhs = other.getMaxCount();
            if (lhs!= rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // maxCount compares as text, not as a number: "10" sorts before "9" because '1'
                // precedes '9' at the first character.
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (lhs.equals(rhs)==false) {
                        int lhsValue = lhs.hashCode();
                        int rhsValue = rhs.hashCode();
                        if (lhsValue < rhsValue) {
                            return -1;
                        } else {
                            if (lhsValue > rhsValue) {
                                return  1;
                            }
                        }
                    }
                }
            }
        }
        {
            // false sorts before true; equal flags fall through to transportContext.
            boolean lhs = isFlagSystem();
            boolean rhs = other.isFlagSystem();
            if (lhs == false && rhs == true) {
                return -1;
            }
            if (lhs == true && rhs == false) {
                return 1;
            }
        }
        {
            String lhs = getTransportContext();
            String rhs = other.getTransportContext();
            if (lhs!= rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (lhs.equals(rhs)==false) {
                        int lhsValue = lhs.hashCode();
                        int rhsValue = rhs.hashCode();
                        if (lhsValue < rhsValue) {
                            return -1;
                        } else {
                            if (lhsValue > rhsValue) {
                                return  1;
                            }
                        }
                    }
                }
            }
        }
        {
            String lhs = getPackageName();
            String rhs = other.getPackageName();
            if (lhs!= rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (lhs.equals(rhs)==false) {
                        int lhsValue = lhs.hashCode();
                        int rhsValue = rhs.hashCode();
                        if (lhsValue < rhsValue) {
                            return -1;
                        } else {
                            if (lhsValue > rhsValue) {
                                return  1;
                            }
                        }
                    }
                }
            }
        }
        {
            String lhs = getNextToken();
            String rhs = other.getNextToken();
            if (lhs!= rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (lhs.equals(rhs)==false) {
                        int lhsValue = lhs.hashCode();
                        int rhsValue = rhs.hashCode();
                        if (lhsValue < rhsValue) {
                            return -1;
                        } else {
                            if (lhsValue > rhsValue) {
                                return  1;
                            }
                        }
                    }
                }
            }
        }
        // Every field matched, so the two objects are equal under this ordering.
        return 0;
    }

    // Mutable staging area whose fields start as null and false; each with method stores one value
    // and returns the same builder so calls can be chained in any order.
    public static class Builder {
        protected String restorePointId;
        protected String signature;
        protected String maxCount;
        protected boolean flagSystem;
        protected String transportContext;
        protected String packageName;
        protected String nextToken;

        public Builder withRestorePointId(String restorePointId) {
            this.restorePointId = restorePointId;
            return this;
        }

        public Builder withSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder withMaxCount(String maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder withFlagSystem(boolean flagSystem) {
            this.flagSystem = flagSystem;
            return this;
        }

        public Builder withTransportContext(String transportContext) {
            this.transportContext = transportContext;
            return this;
        }

        public Builder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder withNextToken(String nextToken) {
            this.nextToken = nextToken;
            return this;
        }

        /**
         * Copies all seven values through the public setters, so a subclass that overrides a
         * setter sees these calls; a field never set is copied as null or false.
         */
        protected void populate(GetPackageBackupsInput obj) {
            obj.setRestorePointId(this.restorePointId);
            obj.setSignature(this.signature);
            obj.setMaxCount(this.maxCount);
            obj.setFlagSystem(this.flagSystem);
            obj.setTransportContext(this.transportContext);
            obj.setPackageName(this.packageName);
            obj.setNextToken(this.nextToken);
        }

        /**
         * Each call creates a new instance, so one builder can produce several independent
         * objects, and later with calls do not alter objects already built.
         */
        public GetPackageBackupsInput build() {
            GetPackageBackupsInput result = new GetPackageBackupsInput();
            populate(result);
            return result;
        }

    }

}
