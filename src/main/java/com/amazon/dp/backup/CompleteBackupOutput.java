package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Arrays;

/**
 * Representation of output when completing a backup.
 */
@Documentation("Representation of output when completing a backup.")
@Shape
@Wrapper({ WrapperType.INPUT, WrapperType.OUTPUT })
@XmlName("CompleteBackupOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class CompleteBackupOutput implements Comparable<CompleteBackupOutput>
{
    // May be null; equals, hashCode and compareTo all accept a null token.
    private String backupToken;

    /** Default constructor for a new CompleteBackupOutput object.  */
    public CompleteBackupOutput()
    {
        super();
    }

    /** @return builder used to construct CompleteBackupOutput */
    public static Builder builder()
    {
        return new Builder();
    }

    /** @return the backup token */
    public String getBackupToken()
    {
        return backupToken;
    }

    /** @param value the backup token */
    public void setBackupToken(String value)
    {
        backupToken = value;
    }

    /**
     * {@inheritDoc}
     *
     * @return   See description of return value from {@link Object#hashCode() Object.hashCode()}
     */
    public int hashCode()
    {
        // The class-name hash is mixed in so that another shape with the same field values will
        // usually hash differently. Arrays.hashCode counts a null token as 0.
        return internalHashCodeCompute(classNameHashCode, getBackupToken());
    }
    // Computed once at class load. For this one-element array the value is 31 plus the hash of the
    // class-name string.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dp.backup.CompleteBackupOutput");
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
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(otherObj instanceof CompleteBackupOutput)) {
            return false;
        }
        CompleteBackupOutput other = (CompleteBackupOutput)otherObj;
        return
              internalEqualityCheck(getBackupToken(), other.getBackupToken());
    }
    private static boolean internalEqualityCheck(Object lhs, Object rhs)
    {
        // Two nulls count as equal; a null and a non-null value do not.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * <p>Compares this {@code CompleteBackupOutput} with another
     * {@code CompleteBackupOutput}.<p>
     * <p>The comparison is based on the values of the members: {@code backupToken}
     * .</p>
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
    public int compareTo(@Deprecated CompleteBackupOutput otherObj)
    {
        // A null argument sorts after this object instead of throwing.
        if (otherObj == null)
        {
            return -1;
        }
        else if (otherObj == this)
        {
            return 0;
        }
        //Compare backupToken
        if (this.getBackupToken() != otherObj.getBackupToken())
        {
            // Reached only when the two tokens differ by reference, so at most one of them is null
            // here. A null token sorts before a non-null one.
            if (this.getBackupToken() == null)
            {
                return -1;
            }
            else if (otherObj.getBackupToken() == null)
            {
                return 1;
            }
            if (this.getBackupToken() instanceof Comparable<?>)
            {
                final int compareResult = ((Comparable<String>)this.getBackupToken()).compareTo(otherObj.getBackupToken());
                if (compareResult != 0)
                {
                    return compareResult;
                }
            }
            else if (!this.getBackupToken().equals(otherObj.getBackupToken()))
            {
                final int thisHash = this.getBackupToken().hashCode();
                final int otherHash = otherObj.getBackupToken().hashCode();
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
     * @see CompleteBackupOutput
     */
    public static class Builder
    {
        /** The backup token */
        protected String backupToken;

        /** @see CompleteBackupOutput#getBackupToken */
        public Builder withBackupToken(String value)
        {
            backupToken = value;
            return this;
        }

        /** Populate members in a new CompleteBackupOutput */
        protected void populate(CompleteBackupOutput object)
        {
            object.setBackupToken(backupToken);
        }

        /** @return new CompleteBackupOutput */
        public CompleteBackupOutput build()
        {
            // Each call returns a new object, so one builder can produce several outputs. The
            // token is assigned by reference.
            final CompleteBackupOutput object = new CompleteBackupOutput();
            populate(object);
            return object;
        }
    }
}
