/*
 * Defines the client error for a target resource that does not exist. The annotations map it to
 * HTTP 404, and to 400 for AWS Query and SOAP 1.2 or 500 for SOAP 1.1, as a Sender fault. Callers
 * build it with the constructors or through builder(). The builder gathers message and cause, then
 * build() constructs the exception and passes it through populate to the parent builders.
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
    code = "BackupAndRestoreNoResourceException",
    httpCode = 400,
    type = AwsQueryErrorType.Sender
)
@AwsSoap11Error(
    code = "BackupAndRestoreNoResourceException",
    httpCode = 500,
    type = AwsErrorType.Sender
)
@AwsSoap12Error(
    code = "BackupAndRestoreNoResourceException",
    httpCode = 400,
    type = AwsErrorType.Sender
)
@BsfError(BsfErrorType.BadArgs)
@Documentation("An error indicating a targeted resource does not exist.")
@HttpError(httpCode = 404)
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("BackupAndRestoreNoResourceException")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class BackupAndRestoreNoResourceException extends BackupAndRestoreClientException {
    /**
     * Creates a builder for the POJO.
     *
     * @return builder for BackupAndRestoreNoResourceException
     */
    public static BackupAndRestoreNoResourceException.Builder builder() {
        // Each call creates its own builder, so no state leaks between exceptions.
        return new BackupAndRestoreNoResourceException.Builder();
    }

    public BackupAndRestoreNoResourceException() {
        super();
    }

    public BackupAndRestoreNoResourceException(Throwable cause) {
        // The implicit super() leaves the cause unset, so this initCause succeeds. Any repeat call
        // throws IllegalStateException.
        initCause(cause);
    }

    public BackupAndRestoreNoResourceException(String message) {
        super(message);
    }

    public BackupAndRestoreNoResourceException(String message, Throwable cause) {
        // The message goes in through the superclass, then the cause is attached. The cause counts
        // as set even when it is null.
        super(message);
        initCause(cause);
    }

    /**
     * Builder class for the BackupAndRestoreNoResourceException POJO.
     */
    public static class Builder extends BackupAndRestoreClientException.Builder {
        /**
         * Holds the value from withCause for build(). It is null until withCause is called.
         */
        private Throwable cause;

        /**
         * The covariant return lets a chain stay typed as this builder through to build().
         */
        @Override
        public BackupAndRestoreNoResourceException.Builder withMessage(String message) {
            // The message is stored by the parent builder, and build() reads it back through the
            // inherited message field.
            super.withMessage(message);
            return this;
        }

        @Override
        public BackupAndRestoreNoResourceException.Builder withCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        /**
         * Overloads the parent populate by parameter type and delegates upward. It is the hook for
         * copying fields specific to this exception.
         */
        protected void populate(BackupAndRestoreNoResourceException ex) {
            super.populate(ex);
        }

        /**
         * Method to build the POJO from the builder.
         *
         * @return The new POJO
         */
        public BackupAndRestoreNoResourceException build() {
            // Construction precedes populate, so population always works on an exception that
            // already has its message and cause.
            BackupAndRestoreNoResourceException ex =
                    new BackupAndRestoreNoResourceException(message, cause);
            populate(ex);
            return ex;
        }
    }
}
