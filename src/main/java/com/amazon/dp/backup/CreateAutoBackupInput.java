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
 * Representation of input when creating an Automatic Backup.
 */
@Documentation("Representation of input when creating an Automatic Backup.")
@Shape
@Wrapper({ WrapperType.INPUT, WrapperType.OUTPUT })
@XmlName("CreateAutoBackupInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class CreateAutoBackupInput implements Comparable<CreateAutoBackupInput>
{
    // The long members default to 0 when never set, and the reference members default to null.
    private long osVersionCode;
    private String backupSourceId;
    private PackageInfoWrapper packageInfo;
    private long size;
    private String transportContext;

    /** Default constructor for a new CreateAutoBackupInput object.  */
    public CreateAutoBackupInput()
    {
        super();
    }

    /** @return builder used to construct CreateAutoBackupInput */
    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * @return the os version code
     */
    public long getOsVersionCode()
    {
        return osVersionCode;
    }

    /**
     * @param value the os version code
     */
    public void setOsVersionCode(long value)
    {
        osVersionCode = value;
    }

    /**
     * @return the backup source id
     */
    public @Required String getBackupSourceId()
    {
        return backupSourceId;
    }

    /**
     * @param value the backup source id
     */
    public void setBackupSourceId(String value)
    {
        backupSourceId = value;
    }

    /**
     * @return the package info
     */
    public @Required PackageInfoWrapper getPackageInfo()
    {
        return packageInfo;
    }

    /**
     * @param value the package info
     */
    public void setPackageInfo(PackageInfoWrapper value)
    {
        packageInfo = value;
    }

    /**
     * @return the size
     */
    public long getSize()
    {
        return size;
    }

    /**
     * @param value the size
     */
    public void setSize(long value)
    {
        size = value;
    }

    /**
     * @return the transport context
     */
    public @HttpLabel("transportContext") String getTransportContext()
    {
        return transportContext;
    }

    /**
     * @param value the transport context
     */
    public void setTransportContext(String value)
    {
        transportContext = value;
    }

    /**
     * {@inheritDoc}
     *
     * @return   See description of return value from {@link Object#hashCode() Object.hashCode()}
     */
    public int hashCode()
    {
        // The two long members are boxed to Long here. Arrays.hashCode counts null members as 0.
        // The leading class-name hash keeps this shape apart from others with equal fields.
        return internalHashCodeCompute(classNameHashCode, getOsVersionCode(), getBackupSourceId(), getPackageInfo(), getSize(), getTransportContext());
    }
    // Computed once at class load.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.CreateAutoBackupInput");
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
        // Also false for null. An instance of a subclass can still compare equal.
        if (!(otherObj instanceof CreateAutoBackupInput)) {
            return false;
        }
        CreateAutoBackupInput other = (CreateAutoBackupInput)otherObj;
        // All five members must match. The longs are boxed, and Long.equals compares values, so
        // equal codes match even when the boxes are different objects.
        return
              internalEqualityCheck(getOsVersionCode(), other.getOsVersionCode()) &&
              internalEqualityCheck(getBackupSourceId(), other.getBackupSourceId()) &&
              internalEqualityCheck(getPackageInfo(), other.getPackageInfo()) &&
              internalEqualityCheck(getSize(), other.getSize()) &&
              internalEqualityCheck(getTransportContext(), other.getTransportContext());
    }
    private static boolean internalEqualityCheck(Object lhs, Object rhs)
    {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * <p>Compares this {@code CreateAutoBackupInput} with another
     * {@code CreateAutoBackupInput}.<p>
     * <p>The comparison is based on the values of the members: {@code osVersionCode},
     * {@code backupSourceId}, {@code packageInfo},
     * {@code size}, {@code transportContext}.</p>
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
    public int compareTo(@Deprecated CreateAutoBackupInput otherObj)
    {
        // Members are compared in declaration order: osVersionCode, backupSourceId, packageInfo,
        // size, then transportContext. The first member that differs decides the result. A null
        // argument sorts after this object.
        if (otherObj == null)
        {
            return -1;
        }
        else if (otherObj == this)
        {
            return 0;
        }
        //Compare osVersionCode
        if (this.getOsVersionCode() < otherObj.getOsVersionCode())
        {
            // Longs are compared with < and > rather than by subtraction. Subtracting could
            // overflow for a pair such as Long.MAX_VALUE and -1.
            return -1;
        }
        else if (this.getOsVersionCode() > otherObj.getOsVersionCode())
        {
            return 1;
        }
        //Compare backupSourceId
        if (this.getBackupSourceId() != otherObj.getBackupSourceId())
        {
            // Reached only when the references differ, so two nulls fall through to the next
            // member. A null member sorts before a non-null one.
            if (this.getBackupSourceId() == null)
            {
                return -1;
            }
            else if (otherObj.getBackupSourceId() == null)
            {
                return 1;
            }
            if (this.getBackupSourceId() instanceof Comparable<?>)
            {
                final int compareResult = ((Comparable<String>)this.getBackupSourceId()).compareTo(otherObj.getBackupSourceId());
                if (compareResult != 0)
                {
                    return compareResult;
                }
            }
            else if (!this.getBackupSourceId().equals(otherObj.getBackupSourceId()))
            {
                final int thisHash = this.getBackupSourceId().hashCode();
                final int otherHash = otherObj.getBackupSourceId().hashCode();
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
        //Compare packageInfo
        if (this.getPackageInfo() != otherObj.getPackageInfo())
        {
            if (this.getPackageInfo() == null)
            {
                return -1;
            }
            else if (otherObj.getPackageInfo() == null)
            {
                return 1;
            }
            // If PackageInfoWrapper implements Comparable, its own ordering is used. Otherwise
            // unequal values are ordered by hash code.
            if (this.getPackageInfo() instanceof Comparable<?>)
            {
                final int compareResult = ((Comparable<Object>) (Object) this.getPackageInfo()).compareTo(otherObj.getPackageInfo());
                if (compareResult != 0)
                {
                    return compareResult;
                }
            }
            else if (!this.getPackageInfo().equals(otherObj.getPackageInfo()))
            {
                // When the two hash codes are equal, this member does not decide the order and the
                // comparison moves on to size. In that case compareTo can return 0 for objects
                // that equals treats as different.
                final int thisHash = this.getPackageInfo().hashCode();
                final int otherHash = otherObj.getPackageInfo().hashCode();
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
        //Compare size
        if (this.getSize() < otherObj.getSize())
        {
            return -1;
        }
        else if (this.getSize() > otherObj.getSize())
        {
            return 1;
        }
        //Compare transportContext
        if (this.getTransportContext() != otherObj.getTransportContext())
        {
            if (this.getTransportContext() == null)
            {
                return -1;
            }
            else if (otherObj.getTransportContext() == null)
            {
                return 1;
            }
            if (this.getTransportContext() instanceof Comparable<?>)
            {
                final int compareResult = ((Comparable<String>)this.getTransportContext()).compareTo(otherObj.getTransportContext());
                if (compareResult != 0)
                {
                    return compareResult;
                }
            }
            else if (!this.getTransportContext().equals(otherObj.getTransportContext()))
            {
                final int thisHash = this.getTransportContext().hashCode();
                final int otherHash = otherObj.getTransportContext().hashCode();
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
     * @see CreateAutoBackupInput
     */
    public static class Builder
    {
        /** The os version code */
        protected long osVersionCode;
        /** The backup source id */
        protected String backupSourceId;
        /** The package info */
        protected PackageInfoWrapper packageInfo;
        /** The size */
        protected long size;
        /** The transport context */
        protected String transportContext;

        /** @see CreateAutoBackupInput#getOsVersionCode */
        public Builder withOsVersionCode(long value)
        {
            osVersionCode = value;
            return this;
        }

        /** @see CreateAutoBackupInput#getBackupSourceId */
        public Builder withBackupSourceId(String value)
        {
            backupSourceId = value;
            return this;
        }

        /** @see CreateAutoBackupInput#getPackageInfo */
        public Builder withPackageInfo(PackageInfoWrapper value)
        {
            packageInfo = value;
            return this;
        }

        /** @see CreateAutoBackupInput#getSize */
        public Builder withSize(long value)
        {
            size = value;
            return this;
        }

        /** @see CreateAutoBackupInput#getTransportContext */
        public Builder withTransportContext(String value)
        {
            transportContext = value;
            return this;
        }

        /** Populate members in a new CreateAutoBackupInput */
        protected void populate(CreateAutoBackupInput object)
        {
            // Members are copied as they stand. The @Required members are not checked, so an unset
            // backupSourceId or packageInfo stays null and unset longs stay 0.
            object.setOsVersionCode(osVersionCode);
            object.setBackupSourceId(backupSourceId);
            object.setPackageInfo(packageInfo);
            object.setSize(size);
            object.setTransportContext(transportContext);
        }

        /** @return new CreateAutoBackupInput */
        public CreateAutoBackupInput build()
        {
            // A new object is made on each call. The packageInfo reference is shared between the
            // builder and every object it builds.
            final CreateAutoBackupInput object = new CreateAutoBackupInput();
            populate(object);
            return object;
        }
    }
}
