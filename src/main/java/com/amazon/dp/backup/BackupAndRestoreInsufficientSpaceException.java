/*
 * Defines the client error for a backup that fails because storage space is insufficient. The
 * annotations map it to HTTP 432, and to 400 for AWS Query and SOAP 1.2 or 500 for SOAP 1.1, as a
 * Sender fault. Callers build it with the constructors or through builder(). The builder gathers
 * message and cause, then build() constructs the exception and runs populate, which delegates to
 * the parent builders.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.AwsErrorType;
import com.amazon.coral.annotation.AwsQueryError;
import com.amazon.coral.annotation.AwsQueryErrorType;
import com.amazon.coral.annotation.AwsSoap11Error;
import com.amazon.coral.annotation.AwsSoap12Error;
import com.amazon.coral.annotation.BsfError;
import com.amazon.coral.annotation.BsfErrorType;
import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.HttpError;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

@AwsQueryError(
    code = "BackupAndRestoreInsufficientSpaceException",
    httpCode = 400,
    type = AwsQueryErrorType.Sender
)
@AwsSoap11Error(
    code = "BackupAndRestoreInsufficientSpaceException",
    httpCode = 500,
    type = AwsErrorType.Sender
)
@AwsSoap12Error(
    code = "BackupAndRestoreInsufficientSpaceException",
    httpCode = 400,
    type = AwsErrorType.Sender
)
@BsfError(BsfErrorType.BadArgs)
@Documentation("An error indicating a backup failed due to insufficient storage space.")
@HttpError(httpCode = 432)
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("BackupAndRestoreInsufficientSpaceException")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class BackupAndRestoreInsufficientSpaceException extends BackupAndRestoreClientException {
    /**
     * Creates a builder for the POJO.
     *
     * @return builder for BackupAndRestoreInsufficientSpaceException
     */
    public static BackupAndRestoreInsufficientSpaceException.Builder builder() {
        // Each call returns a separate builder, so settings from one exception never carry into
        // another.
        return new BackupAndRestoreInsufficientSpaceException.Builder();
    }

    public BackupAndRestoreInsufficientSpaceException() {
        super();
    }

    public BackupAndRestoreInsufficientSpaceException(Throwable cause) {
        // The implicit super() leaves the cause unset, which lets this initCause succeed. A second
        // call on the same instance throws IllegalStateException.
        initCause(cause);
    }

    public BackupAndRestoreInsufficientSpaceException(String message) {
        super(message);
    }

    public BackupAndRestoreInsufficientSpaceException(String message, Throwable cause) {
        // Sets the message and then the cause. Even a null cause is recorded as set, so the cause
        // cannot be changed later.
        super(message);
        initCause(cause);
    }

    /**
     * Builder class for the BackupAndRestoreInsufficientSpaceException POJO.
     */
    public static class Builder extends BackupAndRestoreClientException.Builder {
        /**
         * Holds the value from withCause for build(). It stays null when no cause is supplied.
         */
        private Throwable cause;

        /**
         * Returns this builder's own type so a chain such as builder().withMessage(m).build()
         * yields this exception type.
         */
        @Override
        public BackupAndRestoreInsufficientSpaceException.Builder withMessage(String message) {
            // The message is stored by the parent builder, and build() reads it back through the
            // inherited message field.
            super.withMessage(message);
            return this;
        }

        @Override
        public BackupAndRestoreInsufficientSpaceException.Builder withCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        /**
         * Overloads the parent populate by parameter type and delegates upward. Any field specific
         * to this exception would be copied here.
         */
        protected void populate(BackupAndRestoreInsufficientSpaceException ex) {
            super.populate(ex);
        }

        /**
         * Method to build the POJO from the builder.
         *
         * @return The new POJO
         */
        public BackupAndRestoreInsufficientSpaceException build() {
            // Construction comes first, then populate, so population always sees an exception that
            // already has its message and cause.
            BackupAndRestoreInsufficientSpaceException ex =
                    new BackupAndRestoreInsufficientSpaceException(message, cause);
            populate(ex);
            return ex;
        }
    }
}
