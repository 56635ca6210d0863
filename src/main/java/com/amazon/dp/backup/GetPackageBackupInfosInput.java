/*
 * Holds the parameters of a request for package backup infos: a customer id, a page size, a paging
 * token and a backup source id, all kept as strings. Instances are filled through setters or
 * through the nested Builder, whose build creates an object and copies its four values in through
 * populate. hashCode, equals and compareTo read the four fields through their getters in the same
 * order, so they agree on when two requests match.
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
@Wrapper(value={WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName(value="GetPackageBackupInfosInput")
@XmlNamespace(value="http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class GetPackageBackupInfosInput
implements Comparable<GetPackageBackupInfosInput> {
    private String customerId;
    private String maxCount;
    private String nextToken;
    private String backupSourceId;
    // Seeds every hashCode with the hash of the class name, computed once when the class loads.
    private static final int classNameHashCode = GetPackageBackupInfosInput.internalHashCodeCompute("com.amazon.dp.backup.GetPackageBackupInfosInput");

    public static Builder builder() {
        return new Builder();
    }

    @HttpLabel(value="customerId")
    public String getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    // The page size is kept as text, so nothing in this class checks that it parses as a number,
    // and compareTo orders it as a string.
    public String getMaxCount() {
        return this.maxCount;
    }

    public void setMaxCount(String maxCount) {
        this.maxCount = maxCount;
    }

    public String getNextToken() {
        return this.nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    @HttpLabel(value="backupSourceId")
    public String getBackupSourceId() {
        return this.backupSourceId;
    }

    public void setBackupSourceId(String backupSourceId) {
        this.backupSourceId = backupSourceId;
    }

    // Hashes the class seed and the four strings with Arrays.hashCode, where a null field counts
    // as 0; it covers the same fields as equals, so equal requests hash alike.
    public int hashCode() {
        return GetPackageBackupInfosInput.internalHashCodeCompute(classNameHashCode, this.getCustomerId(), this.getMaxCount(), this.getNextToken(), this.getBackupSourceId());
    }

    private static int internalHashCodeCompute(Object ... objs) {
        return Arrays.hashCode(objs);
    }

    // Returns false for null or for any object that is not this type, then requires all four
    // strings to match, with two nulls counting as a match.
    public boolean equals(Object obj) {
        if (!(obj instanceof GetPackageBackupInfosInput)) {
            return false;
        }
        GetPackageBackupInfosInput other = (GetPackageBackupInfosInput)obj;
        return GetPackageBackupInfosInput.internalEqualityCheck(this.getCustomerId(), other.getCustomerId()) && GetPackageBackupInfosInput.internalEqualityCheck(this.getMaxCount(), other.getMaxCount()) && GetPackageBackupInfosInput.internalEqualityCheck(this.getNextToken(), other.getNextToken()) && GetPackageBackupInfosInput.internalEqualityCheck(this.getBackupSourceId(), other.getBackupSourceId());
    }

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    // Compares customer id, then page size, then paging token, then backup source id, and returns
    // the first nonzero result; a null argument gives -1 and a null field sorts before a set one.
    @Override
    @Deprecated
    public int compareTo(@Deprecated GetPackageBackupInfosInput that) {
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        int res;
        String object_1 = this.getCustomerId();
        String object_2 = that.getCustomerId();
        // A field is skipped when both sides hold the same reference, which covers both being
        // null; otherwise nulls are ordered first, before the string comparison runs.
        if (object_1 != object_2) {
            if (object_1 == null) {
                return -1;
            }
            if (object_2 == null) {
                return 1;
            }
            if (object_1 instanceof Comparable) {
                // String.compareTo returns the difference of the first unequal characters, or of
                // the lengths when one string is a prefix of the other, so the result can be any
                // int, not just -1 or 1: "a" against "c" gives -2.
                res = ((Comparable<String>) object_1).compareTo(object_2);
                if (res != 0) {
                    return res;
                }
            } else if (!object_1.equals(object_2)) {
                int rc_1 = object_1.hashCode();
                int rc_2 = object_2.hashCode();
                if (rc_1 < rc_2) {
                    return -1;
                }
                if (rc_1 > rc_2) {
                    return 1;
                }
            }
        }
        // Page size compares as text, not as a number: "10" against "9" gives '1' minus '9', which
        // is -8, so a count of 10 sorts before 9.
        String object_12 = this.getMaxCount();
        String object_22 = that.getMaxCount();
        if (object_12 != object_22) {
            if (object_12 == null) {
                return -1;
            }
            if (object_22 == null) {
                return 1;
            }
            if (object_12 instanceof Comparable) {
                res = ((Comparable<String>) object_12).compareTo(object_22);
                if (res != 0) {
                    return res;
                }
            } else if (!object_12.equals(object_22)) {
                int rc_1 = object_12.hashCode();
                int rc_2 = object_22.hashCode();
                if (rc_1 < rc_2) {
                    return -1;
                }
                if (rc_1 > rc_2) {
                    return 1;
                }
            }
        }
        String object_13 = this.getNextToken();
        String object_23 = that.getNextToken();
        if (object_13 != object_23) {
            if (object_13 == null) {
                return -1;
            }
            if (object_23 == null) {
                return 1;
            }
            if (object_13 instanceof Comparable) {
                res = ((Comparable<String>) object_13).compareTo(object_23);
                if (res != 0) {
                    return res;
                }
            } else if (!object_13.equals(object_23)) {
                int rc_1 = object_13.hashCode();
                int rc_2 = object_23.hashCode();
                if (rc_1 < rc_2) {
                    return -1;
                }
                if (rc_1 > rc_2) {
                    return 1;
                }
            }
        }
        // Last key, so two requests differing only in backup source id still get a definite order.
        String object_14 = this.getBackupSourceId();
        String object_24 = that.getBackupSourceId();
        if (object_14 != object_24) {
            if (object_14 == null) {
                return -1;
            }
            if (object_24 == null) {
                return 1;
            }
            if (object_14 instanceof Comparable) {
                res = ((Comparable<String>) object_14).compareTo(object_24);
                if (res != 0) {
                    return res;
                }
            } else if (!object_14.equals(object_24)) {
                int rc_1 = object_14.hashCode();
                int rc_2 = object_24.hashCode();
                if (rc_1 < rc_2) {
                    return -1;
                }
                if (rc_1 > rc_2) {
                    return 1;
                }
            }
        }
        // Reached only when all four fields tie, which matches exactly the cases where equals
        // returns true.
        return 0;
    }

    // Each with method stores one value and returns the same builder; fields never set stay null
    // in the built request.
    public static class Builder {
        protected String customerId;
        protected String maxCount;
        protected String nextToken;
        protected String backupSourceId;

        public Builder withCustomerId(String customerId) {
            this.customerId = customerId;
            return this;
        }

        public Builder withMaxCount(String maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder withNextToken(String nextToken) {
            this.nextToken = nextToken;
            return this;
        }

        public Builder withBackupSourceId(String backupSourceId) {
            this.backupSourceId = backupSourceId;
            return this;
        }

        protected void populate(GetPackageBackupInfosInput obj) {
            obj.setCustomerId(this.customerId);
            obj.setMaxCount(this.maxCount);
            obj.setNextToken(this.nextToken);
            obj.setBackupSourceId(this.backupSourceId);
        }

        /**
         * Creates a new request on each call, so one builder can produce several separate requests
         * from the values set so far.
         */
        public GetPackageBackupInfosInput build() {
            GetPackageBackupInfosInput ret = new GetPackageBackupInfosInput();
            this.populate(ret);
            return ret;
        }
    }
}
