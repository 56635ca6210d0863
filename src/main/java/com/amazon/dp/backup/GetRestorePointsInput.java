/*
 * Holds the request parameters for listing restore points: a build signature, a next token, a max
 * count and a transport context, all optional strings. Callers fill it through the setters, or
 * through the nested Builder, whose build() creates a fresh instance and copies the four builder
 * fields into it via populate. equals and hashCode use the same four properties, so equal
 * instances hash alike. compareTo orders instances property by property in declaration order, with
 * null values placed before non-null ones.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.HttpLabel;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;

/**
 * Representation of information about a restore set.
 */
@Documentation("Representation of information about a restore set.")
@Shape
@Wrapper({ WrapperType.INPUT,
WrapperType.OUTPUT })
@XmlName("GetRestorePointsInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetRestorePointsInput implements Comparable<GetRestorePointsInput>
{
    // Each call hands out a separate, empty Builder.
    public static Builder builder()
    {
        return new Builder();
    }

    // All four fields start null and are only ever assigned by the setters or by the Builder's
    // populate; no field is validated or defaulted.
    private String buildSignature;

    private String nextToken;

    // Kept as a String; this class never parses it or checks its range.
    private String maxCount;

    private String transportContext;

    // Leaves every property null; the Builder calls this and then assigns each field through its
    // setter.
    public GetRestorePointsInput()
    {
    }

    // The HttpLabel name matches the property name; none of the four properties here is marked
    // Required.
    @HttpLabel("buildSignature")
    public String getBuildSignature()
    {
        return buildSignature;
    }

    public void setBuildSignature(String value)
    {
        buildSignature = value;
    }

    @HttpLabel("nextToken")
    public String getNextToken()
    {
        return nextToken;
    }

    public void setNextToken(String value)
    {
        nextToken = value;
    }

    @HttpLabel("maxCount")
    public String getMaxCount()
    {
        return maxCount;
    }

    public void setMaxCount(String value)
    {
        maxCount = value;
    }

    @HttpLabel("transportContext")
    public String getTransportContext()
    {
        return transportContext;
    }

    public void setTransportContext(String value)
    {
        transportContext = value;
    }

    // Computed once when the class loads as Arrays.hashCode of the class name alone, which is 31
    // plus that string's hash code, and used as the first element hashed in hashCode.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.GetRestorePointsInput");

    @Override
    public int hashCode()
    {
        // Arrays.hashCode combines the seed and the four properties in this order as 31 times the
        // running result plus each element's hash, with null counting as 0, so an instance with
        // every field null still gets a hash that depends on the seed.
        return internalHashCodeCompute(classNameHashCode
                                       , getBuildSignature()
                                       , getNextToken()
                                       , getMaxCount()
                                       , getTransportContext());
    }

    // Thin varargs wrapper over Arrays.hashCode, which handles null elements itself.
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }


    @Override
    public boolean equals(Object object)
    {
        // instanceof turns away null and other classes but lets a subclass with the same four
        // values compare equal.
        if (!(object instanceof GetRestorePointsInput)) {
            return false;
        }
        GetRestorePointsInput other = (GetRestorePointsInput) object;
        // Properties are checked in the order hashCode uses, and the first mismatch ends the
        // check.
        return internalEqualityCheck(getBuildSignature(), other.getBuildSignature())
                && internalEqualityCheck(getNextToken(), other.getNextToken())
                && internalEqualityCheck(getMaxCount(), other.getMaxCount())
                && internalEqualityCheck(getTransportContext(), other.getTransportContext());
    }

    // Null-safe equality: the same reference or both null gives true, a null first argument
    // otherwise gives false, and anything else uses the first value's equals.
    private static boolean internalEqualityCheck(Object object1, Object object2) {
        return (object1 == object2) || (object1 != null && object1.equals(object2));
    }

    // A null argument gives -1 and the same reference gives 0 before any property is read. After
    // that the four properties are compared in declaration order, and the first non-zero result
    // decides.
    @Override
    @Deprecated
    public int compareTo(@Deprecated GetRestorePointsInput other)
    {
        GetRestorePointsInput fromItem = GetRestorePointsInput.this;
        GetRestorePointsInput toItem = other;
        int cmp;

        if (toItem == null)
        {
            return -1;
        } else if (toItem == fromItem)
        {
            return 0;
        }

        /*
         * Compare String property buildSignature
         */
        {
            String fromValue = fromItem.getBuildSignature();
            String toValue = toItem.getBuildSignature();

            // When both values are the same reference, or both null, this property cannot decide
            // the order and the next one is tried.
            if (fromValue != toValue) // If either are null, then
                                      // not both references to the same
                                      // object
            {
                if (fromValue == null) // toValue != null with certainty
                {
                    // A null build signature sorts before any non-null one, whatever the remaining
                    // properties hold.
                    return -1;
                } else if (toValue == null) // fromValue != null with
                                            // certainty
                {
                    return 1;
                } else if (fromValue instanceof Comparable)
                {
                    /*
                     * compare this valueSet
                     */
                    cmp = ((Comparable<String>) fromValue).compareTo(toValue);
                    // A zero result means the signatures are equal strings, so the comparison
                    // continues with nextToken.
                    if (cmp != 0)
                        return cmp;
                } else if (!fromValue.equals(toValue))
                {
                    /*
                     * fall back to comparing hashCode
                     */
                    int fromHashCode = fromValue.hashCode();
                    int toHashCode = toValue.hashCode();

                    if (fromHashCode < toHashCode)
                    {
                        return -1;
                    } else if (fromHashCode > toHashCode)
                    {
                        return 1;
                    }
                }
            }
        }

        /*
         * Compare String property nextToken
         */
        {
            String fromValue = fromItem.getNextToken();
            String toValue = toItem.getNextToken();

            if (fromValue != toValue) // If either are null, then
                                      // not both references to the same
                                      // object
            {
                if (fromValue == null) // toValue != null with certainty
                {
                    return -1;
                } else if (toValue == null) // fromValue != null with
                                            // certainty
                {
                    return 1;
                } else if (fromValue instanceof Comparable)
                {
                    /*
                     * compare this valueSet
                     */
                    cmp = ((Comparable<String>) fromValue).compareTo(toValue);
                    if (cmp != 0)
                        return cmp;
                } else if (!fromValue.equals(toValue))
                {
                    /*
                     * fall back to comparing hashCode
                     */
                    int fromHashCode = fromValue.hashCode();
                    int toHashCode = toValue.hashCode();

                    if (fromHashCode < toHashCode)
                    {
                        return -1;
                    } else if (fromHashCode > toHashCode)
                    {
                        return 1;
                    }
                }
            }
        }

        /*
         * Compare String property maxCount
         */
        {
            String fromValue = fromItem.getMaxCount();
            String toValue = toItem.getMaxCount();

            if (fromValue != toValue) // If either are null, then
                                      // not both references to the same
                                      // object
            {
                if (fromValue == null) // toValue != null with certainty
                {
                    return -1;
                } else if (toValue == null) // fromValue != null with
                                            // certainty
                {
                    return 1;
                } else if (fromValue instanceof Comparable)
                {
                    /*
                     * compare this valueSet
                     */
                    cmp = ((Comparable<String>) fromValue).compareTo(toValue);
                    // Compared as text: a max count of "10" sorts before "9" because the character
                    // 1 is less than 9.
                    if (cmp != 0)
                        return cmp;
                } else if (!fromValue.equals(toValue))
                {
                    /*
                     * fall back to comparing hashCode
                     */
                    int fromHashCode = fromValue.hashCode();
                    int toHashCode = toValue.hashCode();

                    if (fromHashCode < toHashCode)
                    {
                        return -1;
                    } else if (fromHashCode > toHashCode)
                    {
                        return 1;
                    }
                }
            }
        }

        /*
         * Compare String property transportContext
         */
        {
            String fromValue = fromItem.getTransportContext();
            String toValue = toItem.getTransportContext();

            if (fromValue != toValue) // If either are null, then
                                      // not both references to the same
                                      // object
            {
                if (fromValue == null) // toValue != null with certainty
                {
                    return -1;
                } else if (toValue == null) // fromValue != null with
                                            // certainty
                {
                    return 1;
                } else if (fromValue instanceof Comparable)
                {
                    /*
                     * compare this valueSet
                     */
                    cmp = ((Comparable<String>) fromValue).compareTo(toValue);
                    // transportContext is the last tie-breaker; only if it also compares as 0 does
                    // the method return 0.
                    if (cmp != 0)
                        return cmp;
                } else if (!fromValue.equals(toValue))
                {
                    /*
                     * fall back to comparing hashCode
                     */
                    int fromHashCode = fromValue.hashCode();
                    int toHashCode = toValue.hashCode();

                    if (fromHashCode < toHashCode)
                    {
                        return -1;
                    } else if (fromHashCode > toHashCode)
                    {
                        return 1;
                    }
                }
            }
        }

        return 0;
    }

    // Mutable, chainable builder: each with-method stores one value and returns the same builder,
    // and a repeated call for a property replaces its earlier value.
    public static class Builder
    {
        /**
         * Protected so a subclass can use these values in an overriding populate.
         */
        protected String buildSignature;

        protected String nextToken;

        protected String maxCount;

        protected String transportContext;

        public Builder withBuildSignature(String buildSignature)
        {
            this.buildSignature = buildSignature;
            return this;
        }

        public Builder withNextToken(String nextToken)
        {
            this.nextToken = nextToken;
            return this;
        }

        public Builder withMaxCount(String maxCount)
        {
            this.maxCount = maxCount;
            return this;
        }

        public Builder withTransportContext(String transportContext)
        {
            this.transportContext = transportContext;
            return this;
        }

        /**
         * Assigns all four fields through the target's setters; unset builder fields overwrite the
         * target's values with null.
         */
        protected void populate(GetRestorePointsInput value)
        {
            value.setBuildSignature(buildSignature);
            value.setNextToken(nextToken);
            value.setMaxCount(maxCount);
            value.setTransportContext(transportContext);
        }

        /**
         * Builds a new instance on every call, so one builder can produce several independent
         * objects, and changing it afterwards does not alter those already built.
         */
        public GetRestorePointsInput build()
        {
            GetRestorePointsInput result = new GetRestorePointsInput();
            populate(result);
            return result;
        }
    }
}
