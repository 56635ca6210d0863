package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;

/**
 * Three-part device record. All three fields drive equality, hashing and ordering, in the order
 * serial number, account name, type.
 */
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("DeviceAccount")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class DeviceAccount implements Comparable<DeviceAccount> {
    // Folded into the hash so that another shape with the same three values is unlikely to share
    // the hash.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.DeviceAccount");
    private String deviceSerialNumber;
    private String deviceAccountName;
    private String deviceType;

    public static DeviceAccount.Builder builder() {
        return new DeviceAccount.Builder();
    }

    /**
     * @return
     * <p/>
     * The DeviceSerialNumber
     */

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    // Setters mutate in place. Changing any field of an instance held in a hash-based collection
    // alters its hash.
    public void setDeviceSerialNumber(final String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    /**
     * @return
     * <p/>
     * The DeviceAccount name.
     */

    public String getDeviceAccountName() {
        return deviceAccountName;
    }

    public void setDeviceAccountName(final String deviceAccountName) {
        this.deviceAccountName = deviceAccountName;
    }

    /**
     * @return
     * <p/>
     * The DeviceAccount type.
     */

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * @see Object.hashCode()
     */
    @Override
    public int hashCode() {
        // Argument order fixes the hash, because Arrays.hashCode multiplies by 31 per element and
        // swapping two values changes the result. With all fields null the result is 31 * 31 * 31
        // * (31 + classNameHashCode).
        return internalHashCodeCompute(classNameHashCode, getDeviceSerialNumber(), getDeviceAccountName(), getDeviceType());
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * @see Object.equals()
     */
    @Override
    public boolean equals(final Object object) {
        // Also rejects null, while instances of subclasses of DeviceAccount pass this test.
        if (!(object instanceof DeviceAccount)) {
            return false;
        }

        DeviceAccount other = (DeviceAccount) object;

        // Evaluation stops at the first mismatching field.
        return internalEqualityCheck(getDeviceSerialNumber(), other.getDeviceSerialNumber()) && internalEqualityCheck(getDeviceAccountName(), other.getDeviceAccountName()) && internalEqualityCheck(getDeviceType(), other.getDeviceType());
    }

    /* utility method to evaluate equality */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Compares two DeviceAccount objects based purely on their publicly
     * accessible data members.
     * <p>
     * DeviceAccount implements the Comparable interface, and this method
     * is the comparison function. The fields of DeviceAccount are compared one at
     * a time, until two fields are encountered that do not match, at which point
     * the ordering of the fields is returned. If all fields match, a value of 0
     * is returned.
     *
     * @param object1
     *     DeviceAccount object to compare this one with
     * @return Returns a negative number if this object should be placed in front of
     * object1. Returns a positive number if this object should be placed behind
     * (or below) object1. Returns 0 if the DeviceAccount objects are equal.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final DeviceAccount object1) {
        // A null argument orders after this object instead of throwing.
        if (object1 == null) {
            return -1;
        } else if (object1 == this) {
            return 0;
        }

        Object member0;
        Object member1;

        // Compare deviceSerialNumber members
        member0 = getDeviceSerialNumber();
        member1 = object1.getDeviceSerialNumber();
        // Equal references, both null included, move on to the next field.
        if (member0 != member1) {
            if (member0 == null) {
                return -1;
            } else if (member1 == null) {
                return 1;
            } else if (member0 instanceof Comparable) {
                // Strings compare lexicographically. For example, serials "a" and "b" give 'a' -
                // 'b' = -1.
                int ret = ((Comparable)member0).compareTo(member1);
                if (ret != 0) {
                    return ret;
                }
            } else if (!member0.equals(member1)) {
                int member0Hash = member0.hashCode();
                int member1Hash = member1.hashCode();
                if (member0Hash < member1Hash) {
                    return -1;
                } else if (member0Hash > member1Hash) {
                    return 1;
                }
            }
        }

        // Compare deviceAccountName members
        member0 = getDeviceAccountName();
        // Reached only when the serial numbers tie; the account name then decides the order.
        member1 = object1.getDeviceAccountName();
        if (member0 != member1) {
            if (member0 == null) {
                return -1;
            } else if (member1 == null) {
                return 1;
            } else if (member0 instanceof Comparable) {
                int ret = ((Comparable)member0).compareTo(member1);
                if (ret != 0) {
                    return ret;
                }
            } else if (!member0.equals(member1)) {
                int member0Hash = member0.hashCode();
                int member1Hash = member1.hashCode();
                if (member0Hash < member1Hash) {
                    return -1;
                } else if (member0Hash > member1Hash) {
                    return 1;
                }
            }
        }

        // Compare deviceType members
        member0 = getDeviceType();
        // Type matters only when both the serial number and the account name tie.
        member1 = object1.getDeviceType();
        if (member0 != member1) {
            if (member0 == null) {
                return -1;
            } else if (member1 == null) {
                return 1;
            } else if (member0 instanceof Comparable) {
                int ret = ((Comparable)member0).compareTo(member1);
                if (ret != 0) {
                    return ret;
                }
            } else if (!member0.equals(member1)) {
                int member0Hash = member0.hashCode();
                int member1Hash = member1.hashCode();
                if (member0Hash < member1Hash) {
                    return -1;
                } else if (member0Hash > member1Hash) {
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Builder for {@link DeviceAccount}.
     */
    public static class Builder {
        protected String deviceSerialNumber;
        protected String deviceAccountName;
        protected String deviceType;

        /**
         * @param deviceSerialNumber
         * <p/>
         * The DeviceSerialNumber
         *
         * @return the same builder instance.
         */
        public Builder withDeviceSerialNumber(final String deviceSerialNumber) {
            this.deviceSerialNumber = deviceSerialNumber;
            return this;
        }

        /**
         * @param deviceAccountName
         * <p/>
         * The DeviceAccount name.
         *
         * @return the same builder instance.
         */
        public Builder withDeviceAccountName(final String deviceAccountName) {
            this.deviceAccountName = deviceAccountName;
            return this;
        }

        /**
         * @param deviceType
         * <p/>
         * The DeviceAccount type.
         *
         * @return the same builder instance.
         */
        public Builder withDeviceType(final String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        protected void populate(final DeviceAccount output) {
            output.setDeviceSerialNumber(deviceSerialNumber);
            output.setDeviceAccountName(deviceAccountName);
            output.setDeviceType(deviceType);
        }

        /**
         * Builds an instance of {@link DeviceAccount} with the values previously
         * set on the builder.
         *
         * Any further modification of the builder will not be reflected in the built object.
         */
        public DeviceAccount build() {
            // A new instance on every call. Its String fields are immutable, so later builder
            // calls do not change it.
            DeviceAccount output = new DeviceAccount();
            populate(output);
            return output;
        }
    }
}
