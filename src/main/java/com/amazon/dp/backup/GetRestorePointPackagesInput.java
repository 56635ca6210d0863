/*
 * Holds the request parameters for fetching the packages of one restore point: a next token, a max
 * count, a transport context, the restore point id and a list of backup types. Callers fill it
 * through the setters, or through the nested Builder, whose build() makes a fresh instance and
 * copies every builder field into it via populate. equals and hashCode both cover the same five
 * properties, so instances with equal values hash alike. compareTo orders instances property by
 * property in declaration order, placing null values before non-null ones.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.EnumValues;
import com.amazon.coral.annotation.HttpLabel;
import com.amazon.coral.annotation.ListMemberConstraint;
import com.amazon.coral.annotation.NestedConstraints;
import com.amazon.coral.annotation.Required;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;
import java.util.List;

/**
 * Representation of input when getting packages available for a restore set.
 */
@Documentation("Representation of input when getting packages available for a restore set.")
@Shape
@Wrapper({ WrapperType.INPUT,
WrapperType.OUTPUT })
@XmlName("GetRestorePointPackagesInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetRestorePointPackagesInput implements Comparable<GetRestorePointPackagesInput>
{
    // Returns a new, empty Builder on each call, so no state is shared between builders.
    public static Builder builder()
    {
        return new Builder();
    }

    // Each of the five fields starts null and stays null until a setter or the Builder assigns it;
    // no field is checked or given a default here.
    private String nextToken;

    // The list reference is stored as given, so later changes to that same list change this
    // object's equality and hash code.
    private List<String> supportedBackupTypes;

    // Held as a String; nothing in this class parses or range-checks it.
    private String maxCount;

    private String transportContext;

    // Marked Required on its getter, but neither the setter nor the Builder rejects null, so an
    // instance can exist without it.
    private String restorePointId;

    // Leaves every property null; build() relies on this constructor and then assigns the fields
    // through the setters.
    public GetRestorePointPackagesInput()
    {
    }

    // The HttpLabel name matches the property name, so the label and the Java property use the
    // same identifier.
    @HttpLabel("nextToken")
    public String getNextToken()
    {
        return nextToken;
    }

    public void setNextToken(String value)
    {
        nextToken = value;
    }

    // The member constraint limits each list element to KEY_VALUE or FULL_STREAM; the setter below
    // stores any strings, so the limit applies only where these annotations are read.
    @HttpLabel("supportedBackupTypes")
    @ListMemberConstraint(@NestedConstraints(enumValues = @EnumValues({ "KEY_VALUE",
    "FULL_STREAM" })))
    public List<String> getSupportedBackupTypes()
    {
        return supportedBackupTypes;
    }

    // No copy is taken and null is accepted; a null list and an empty list are distinct values for
    // equals and compareTo.
    public void setSupportedBackupTypes(List<String> value)
    {
        supportedBackupTypes = value;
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

    // Required is only declared here; nothing in this class enforces it.
    @HttpLabel("restorePointId")
    @Required
    public String getRestorePointId()
    {
        return restorePointId;
    }

    public void setRestorePointId(String value)
    {
        restorePointId = value;
    }

    // Computed once at class load as Arrays.hashCode of a one-element array holding the class
    // name, which works out to 31 plus that string's hash code; mixing it into hashCode makes the
    // hash depend on the class name as well as the field values.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.GetRestorePointPackagesInput");

    @Override
    public int hashCode()
    {
        // Arrays.hashCode folds the seed and the five properties in this order as 31 times the
        // running result plus each element's hash, with null counting as 0; because order matters,
        // swapping the values of nextToken and maxCount between two instances gives different
        // hashes.
        return internalHashCodeCompute(classNameHashCode,
                                       getNextToken()
                                       , getSupportedBackupTypes()
                                       , getMaxCount()
                                       , getTransportContext()
                                       , getRestorePointId());
    }

    // Varargs wrapper around Arrays.hashCode; null elements contribute 0, so callers need no null
    // checks.
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }


    @Override
    public boolean equals(Object object)
    {
        // instanceof rejects null and unrelated types but accepts subclasses, so a subclass
        // instance holding the same five values compares equal.
        if (!(object instanceof GetRestorePointPackagesInput)) {
            return false;
        }
        GetRestorePointPackagesInput other = (GetRestorePointPackagesInput) object;
        // Checks the properties in the same order hashCode uses and stops at the first mismatch;
        // the list is compared with List.equals, so element order and duplicates matter.
        return internalEqualityCheck(getNextToken(), other.getNextToken())
                && internalEqualityCheck(getSupportedBackupTypes(), other.getSupportedBackupTypes())
                && internalEqualityCheck(getMaxCount(), other.getMaxCount())
                && internalEqualityCheck(getTransportContext(), other.getTransportContext())
                && internalEqualityCheck(getRestorePointId(), other.getRestorePointId());
    }

    // True for the same reference, including both null; otherwise a null first argument gives
    // false and a non-null one delegates to its equals.
    private static boolean internalEqualityCheck(Object object1, Object object2) {
        return (object1 == object2) || (object1 != null && object1.equals(object2));
    }

    // A null argument returns -1, so this object sorts before null, and the same reference returns
    // 0 without reading any property. Otherwise the properties are compared in declaration order,
    // and the first non-zero result is returned.
    @Override
    @Deprecated
    public int compareTo(@Deprecated GetRestorePointPackagesInput other)
    {
        GetRestorePointPackagesInput fromItem = GetRestorePointPackagesInput.this;
        GetRestorePointPackagesInput toItem = other;
        int cmp;

        if (toItem == null)
        {
            return -1;
        } else if (toItem == fromItem)
        {
            return 0;
        }

        /*
         * Compare String property nextToken
         */
        {
            String fromValue = fromItem.getNextToken();
            String toValue = toItem.getNextToken();

            // Identical references, including both null, skip straight to the next property.
            if (fromValue != toValue) // If either are null, then
                                      // not both references to the same
                                      // object
            {
                if (fromValue == null) // toValue != null with certainty
                {
                    // Null sorts first: a null nextToken against a non-null one gives -1
                    // regardless of the later properties.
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
                    // Zero means the two tokens are equal strings, so control falls through to
                    // supportedBackupTypes.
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
         * Compare List property supportedBackupTypes
         */
        {
            List<String> fromValue = fromItem.getSupportedBackupTypes();
            List<String> toValue = toItem.getSupportedBackupTypes();

            // Lists are compared only when neither reference is shared; two null lists count as
            // equal here.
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
                    cmp = ((Comparable<List<String>>) fromValue).compareTo(toValue);
                    // Whether the Comparable branch runs depends on the list's runtime class; a
                    // list that is not Comparable goes to the equals test and then the hash
                    // comparison below.
                    if (cmp != 0)
                        return cmp;
                } else if (!fromValue.equals(toValue))
                {
                    /*
                     * fall back to comparing hashCode
                     */
                    int fromHashCode = fromValue.hashCode();
                    // Unequal lists are ordered by their List.hashCode values; when those hashes
                    // match, this block returns nothing and the comparison moves on to maxCount.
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
                    // maxCount is compared as text, not as a number: "10" against "9" gives a
                    // negative result because the character 1 is less than 9, so "10" sorts first.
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
                    // Equal transport contexts leave restorePointId as the final tie-breaker.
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
         * Compare String property restorePointId
         */
        {
            String fromValue = fromItem.getRestorePointId();
            String toValue = toItem.getRestorePointId();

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
                    // restorePointId only decides the order when all four earlier properties
                    // compared as 0.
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

        // Reached only when no property produced a non-zero result.
        return 0;
    }

    // Mutable builder whose with-methods each store one value and return the same builder, so
    // calls can be chained in any order; a later call for the same property replaces the earlier
    // value.
    public static class Builder
    {
        /**
         * Protected, so a subclass can read these values in an overriding populate.
         */
        protected String nextToken;

        protected List<String> supportedBackupTypes;

        protected String maxCount;

        protected String transportContext;

        protected String restorePointId;

        public Builder withNextToken(String nextToken)
        {
            this.nextToken = nextToken;
            return this;
        }

        public Builder withSupportedBackupTypes(List<String> supportedBackupTypes)
        {
            // Stores the caller's list reference, and every instance built afterwards receives
            // that same reference, so several built objects can share one list.
            this.supportedBackupTypes = supportedBackupTypes;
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

        public Builder withRestorePointId(String restorePointId)
        {
            this.restorePointId = restorePointId;
            return this;
        }

        /**
         * Copies every builder field through the target's setters; a property never set on the
         * builder is copied as null and overwrites whatever the target held.
         */
        protected void populate(GetRestorePointPackagesInput value)
        {
            value.setNextToken(nextToken);
            value.setSupportedBackupTypes(supportedBackupTypes);
            value.setMaxCount(maxCount);
            value.setTransportContext(transportContext);
            value.setRestorePointId(restorePointId);
        }

        /**
         * Each call creates a new instance, so the builder can be reused or changed afterwards
         * without affecting objects already built, apart from a shared list.
         */
        public GetRestorePointPackagesInput build()
        {
            GetRestorePointPackagesInput result = new GetRestorePointPackagesInput();
            populate(result);
            return result;
        }
    }
}
