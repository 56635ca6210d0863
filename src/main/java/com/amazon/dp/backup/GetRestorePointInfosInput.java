/*
 * Holds the parameters of a request for restore point information: a customerId plus the paging
 * values nextToken and maxCount. Values enter through setters or through a Builder whose build
 * copies them in via the same setters. hashCode, equals and compareTo each read the three fields
 * through the getters in the same order, so changing a field after storing an instance in a hash
 * or sorted collection breaks lookups. Only customerId carries a label annotation and none is
 * marked required.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.HttpLabel;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;

@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("GetRestorePointInfosInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetRestorePointInfosInput
    implements Comparable<GetRestorePointInfosInput>
{
    // Mixes the type's name into every hash, so an instance and one of another type with the same
    // field values usually hash apart; equals ignores it.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.GetRestorePointInfosInput");
    
    private String customerId;
    
    private String nextToken;
    
    private String maxCount;

    public static Builder builder() { return new Builder(); }


    @HttpLabel(("customerId"))
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId)      {
        this.customerId = customerId;
    }

    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken)      {
        this.nextToken = nextToken;
    }

    // Stored as text; no parsing or bounds check happens here, so any string, empty or non-numeric
    // included, passes through unchanged.
    public String getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(String maxCount)      {
        this.maxCount = maxCount;
    }


    @Override
    public int hashCode() {
        // Arrays.hashCode weights each element by its position, with null fields contributing 0,
        // so this list must keep the same fields as equals.
        return internalHashCodeCompute(classNameHashCode, getCustomerId(), getNextToken(), getMaxCount());
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument or an object of another type fails instanceof and yields false; a
        // subclass with equal fields can still compare equal.
        if (!(obj instanceof GetRestorePointInfosInput)) {
            return false;
        }
        GetRestorePointInfosInput other = (GetRestorePointInfosInput) obj;
        return (internalEqualityCheck(getCustomerId(), other.getCustomerId()) && internalEqualityCheck(getNextToken(), other.getNextToken()) && internalEqualityCheck(getMaxCount(), other.getMaxCount()));
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls match, null against a value does not.
        return ((lhs == rhs)||(lhs!= null && lhs.equals(rhs)));
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated GetRestorePointInfosInput other) {
        // Null sorts after any instance rather than raising an exception.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        {
            String lhs = getCustomerId();
            String rhs = other.getCustomerId();
            // Identity covers both the same String and two nulls; a null field otherwise sorts
            // first.
            if (lhs!= rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // A String is always Comparable, so the hashCode branch below is never taken for
                // these fields.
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
        {
            // Text order again: "100" sorts before "20" since '1' precedes '2'.
            String lhs = getMaxCount();
            String rhs = other.getMaxCount();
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
        return 0;
    }

    // Chained setters stage values that start as null; nothing is validated before build.
    public static class Builder {
        protected String customerId;
        protected String nextToken;
        protected String maxCount;

        public Builder withCustomerId(String customerId) {
            this.customerId = customerId;
            return this;
        }

        public Builder withNextToken(String nextToken) {
            this.nextToken = nextToken;
            return this;
        }

        public Builder withMaxCount(String maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        protected void populate(GetRestorePointInfosInput obj) {
            obj.setCustomerId(this.customerId);
            obj.setNextToken(this.nextToken);
            obj.setMaxCount(this.maxCount);
        }

        /**
         * Builds a new object on every call, copying the currently staged values, so the builder
         * can be reused without affecting earlier results.
         */
        public GetRestorePointInfosInput build() {
            GetRestorePointInfosInput result = new GetRestorePointInfosInput();
            populate(result);
            return result;
        }

    }

}
