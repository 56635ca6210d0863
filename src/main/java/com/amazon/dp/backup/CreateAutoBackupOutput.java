package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;

/**
 * Representation of output when creating an Automatic Backup.
 */
@Documentation("Representation of output when creating an Automatic Backup.")
@Shape
@Wrapper({ WrapperType.INPUT, WrapperType.OUTPUT })
@XmlName("CreateAutoBackupOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class CreateAutoBackupOutput implements Comparable<CreateAutoBackupOutput>
{
    private String storageKey;
    // Null when the service does not allow the backup. compareTo orders such an output before one
    // that carries a request.
    private HttpRequest httpRequest;
    private DeviceEncryption deviceEncryption;

    /** Default constructor for a new CreateAutoBackupOutput object.  */
    public CreateAutoBackupOutput()
    {
        super();
    }

    /** @return builder used to construct CreateAutoBackupOutput */
    public static Builder builder()
    {
        return new Builder();
    }

    /** @return the storage key */
    public String getStorageKey()
    {
        return storageKey;
    }

    /** @param value the storage key */
    public void setStorageKey(String value)
    {
        storageKey = value;
    }

    /**
     * @return the HTTP request, or null if the service decides not to allow
     * the backup
     */
    @Documentation("This will be null if the service decides not to allow the\n        backup")
    public HttpRequest getHttpRequest()
    {
        return httpRequest;
    }

    /**
     * @param value the HTTP request
     */
    public void setHttpRequest(HttpRequest value)
    {
        httpRequest = value;
    }

    /**
     * @return the device encryption
     */
    public DeviceEncryption getDeviceEncryption()
    {
        return deviceEncryption;
    }

    /**
     * @param value the device encryption
     */
    public void setDeviceEncryption(DeviceEncryption value)
    {
        deviceEncryption = value;
    }

    /**
     * {@inheritDoc}
     *
     * @return   See description of return value from {@link Object#hashCode() Object.hashCode()}
     */
    public int hashCode()
    {
        // The class-name hash comes first, then the members in order. Null members count as 0, so
        // an output with only a storage key still hashes.
        return internalHashCodeCompute(classNameHashCode, getStorageKey(), getHttpRequest(), getDeviceEncryption());
    }
    // Computed once at class load.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.CreateAutoBackupOutput");
    private static int internalHashCodeCompute(Object... args)
    {
        return Arrays.hashCode(args);
    }

    /**
     * {@inheritDoc}
     *
     * @param otherObj  object to perform the equals comparison on
     * @return          See: {@link Object#equals(Object) Object.equals(Object)}
     */
    public boolean equals(Object otherObj)
    {
        // instanceof is false for null, so equals(null) returns false.
        if (!(otherObj instanceof CreateAutoBackupOutput)) {
            return false;
        }
        CreateAutoBackupOutput other = (CreateAutoBackupOutput)otherObj;
        return
              internalEqualityCheck(getStorageKey(), other.getStorageKey()) &&
              internalEqualityCheck(getHttpRequest(), other.getHttpRequest()) &&
              internalEqualityCheck(getDeviceEncryption(), other.getDeviceEncryption());
    }
    private static boolean internalEqualityCheck(Object lhs, Object rhs)
    {
        // Two nulls count as equal. Two refused-backup outputs, both with a null request, are
        // therefore equal when their other members match.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * <p>Compares this {@code CreateAutoBackupOutput} with another
     * {@code CreateAutoBackupOutput}.<p>
     * <p>The comparison is based on the values of the members: {@code storageKey},
     * {@code httpRequest}, {@code deviceEncryption}. Members without a Comparable
     * implementation are ordered by their hash codes.</p>
     * <p>This method returns a negative integer, zero, or a positive integer as this
     * object is less than, equal to, or greater than the specified object.</p>
     * <p>If the specified object is {@code null}, this method returns a negative integer.</p>
     *
     * @param otherObj  the {@code Object} to be compared
     *
     * @return a negative integer, zero, or a positive integer as this object is
     *          less than, equal to, or greater than the specified object.
     */
    @Deprecated
    public int compareTo(@Deprecated CreateAutoBackupOutput otherObj)
    {
        // Members are compared in order: storageKey, httpRequest, then deviceEncryption. The first
        // member that differs decides the result. A null argument sorts after this object.
        if (otherObj == null)
        {
            return -1;
        }
        else if (otherObj == this)
        {
            return 0;
        }
        //Compare storageKey
        if (this.getStorageKey() != otherObj.getStorageKey())
        {
            if (this.getStorageKey() == null)
            {
                return -1;
            }
            else if (otherObj.getStorageKey() == null)
            {
                return 1;
            }
            if (this.getStorageKey() instanceof Comparable<?>)
            {
                final int compareResult = ((Comparable<String>)this.getStorageKey()).compareTo(otherObj.getStorageKey());
                if (compareResult != 0)
                {
                    return compareResult;
                }
            }
            else if (!this.getStorageKey().equals(otherObj.getStorageKey()))
            {
                final int thisHash = this.getStorageKey().hashCode();
                final int otherHash = otherObj.getStorageKey().hashCode();
                if (thisHash < otherHash)
                {
                    return -1;
                }
                else if (thisHash > otherHash)
                {
                    return 1;
                }
                else
                {
                    // hash codes are equal
                }
            }
        }
        //Compare httpRequest
        if (this.getHttpRequest() != otherObj.getHttpRequest())
        {
            if (this.getHttpRequest() == null)
            {
                return -1;
            }
            else if (otherObj.getHttpRequest() == null)
            {
                return 1;
            }
            // If HttpRequest implements Comparable, its own ordering is used. Otherwise unequal
            // values fall back to hash codes.
            if (this.getHttpRequest() instanceof Comparable<?>)
            {
                final int compareResult = ((Comparable<Object>) (Object) this.getHttpRequest()).compareTo(otherObj.getHttpRequest());
                if (compareResult != 0)
                {
                    return compareResult;
                }
            }
            else if (!this.getHttpRequest().equals(otherObj.getHttpRequest()))
            {
                // When the hash codes are equal, this member does not decide the order and the
                // comparison moves on to deviceEncryption.
                final int thisHash = this.getHttpRequest().hashCode();
                final int otherHash = otherObj.getHttpRequest().hashCode();
                if (thisHash < otherHash)
                {
                    return -1;
                }
                else if (thisHash > otherHash)
                {
                    return 1;
                }
                else
                {
                    // hash codes are equal
                }
            }
        }
        //Compare deviceEncryption
        if (this.getDeviceEncryption() != otherObj.getDeviceEncryption())
        {
            if (this.getDeviceEncryption() == null)
            {
                return -1;
            }
            else if (otherObj.getDeviceEncryption() == null)
            {
                return 1;
            }
            if (this.getDeviceEncryption() instanceof Comparable<?>)
            {
                final int compareResult = ((Comparable<Object>) (Object) this.getDeviceEncryption()).compareTo(otherObj.getDeviceEncryption());
                if (compareResult != 0)
                {
                    return compareResult;
                }
            }
            else if (!this.getDeviceEncryption().equals(otherObj.getDeviceEncryption()))
            {
                // With equal hash codes and no later member to compare, the method reaches the
                // final return 0 even though equals would be false.
                final int thisHash = this.getDeviceEncryption().hashCode();
                final int otherHash = otherObj.getDeviceEncryption().hashCode();
                if (thisHash < otherHash)
                {
                    return -1;
                }
                else if (thisHash > otherHash)
                {
                    return 1;
                }
                else
                {
                    // hash codes are equal
                }
            }
        }
        return 0;
    }

    /**
     * @see CreateAutoBackupOutput
     */
    public static class Builder
    {
        /** The storage key */
        protected String storageKey;
        /** The HTTP request */
        protected HttpRequest httpRequest;
        /** The device encryption */
        protected DeviceEncryption deviceEncryption;

        /** @see CreateAutoBackupOutput#getStorageKey */
        public Builder withStorageKey(String value)
        {
            storageKey = value;
            return this;
        }

        /** @see CreateAutoBackupOutput#getHttpRequest */
        public Builder withHttpRequest(HttpRequest value)
        {
            httpRequest = value;
            return this;
        }

        /** @see CreateAutoBackupOutput#getDeviceEncryption */
        public Builder withDeviceEncryption(DeviceEncryption value)
        {
            deviceEncryption = value;
            return this;
        }

        /** Populate members in a new CreateAutoBackupOutput */
        protected void populate(CreateAutoBackupOutput object)
        {
            // Members are assigned by reference. An httpRequest that was never set stays null,
            // which reads the same as a backup the service did not allow.
            object.setStorageKey(storageKey);
            object.setHttpRequest(httpRequest);
            object.setDeviceEncryption(deviceEncryption);
        }

        /** @return new CreateAutoBackupOutput */
        public CreateAutoBackupOutput build()
        {
            // A new object is made on each call, so one builder can produce several outputs.
            final CreateAutoBackupOutput object = new CreateAutoBackupOutput();
            populate(object);
            return object;
        }
    }
}
