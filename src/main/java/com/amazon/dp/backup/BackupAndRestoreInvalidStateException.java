/*
 * Defines the client error for a resource whose state does not allow the operation. The
 * annotations map it to HTTP 409, and to 400 for AWS Query and SOAP 1.2 or 500 for SOAP 1.1, as a
 * Sender fault. Callers build it with the constructors or through builder(). The builder gathers
 * message and cause, then build() constructs the exception and passes it to populate, which
 * forwards it up the builder chain.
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
    code = "BackupAndRestoreInvalidStateException",
    httpCode = 400,
    type = AwsQueryErrorType.Sender
)
@AwsSoap11Error(
    code = "BackupAndRestoreInvalidStateException",
    httpCode = 500,
    type = AwsErrorType.Sender
)
@AwsSoap12Error(
    code = "BackupAndRestoreInvalidStateException",
    httpCode = 400,
    type = AwsErrorType.Sender
)
@BsfError(BsfErrorType.BadArgs)
@Documentation("An error indicating a targeted resource is in an invalid state for the operation.")
@HttpError(httpCode = 409)
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("BackupAndRestoreInvalidStateException")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class BackupAndRestoreInvalidStateException extends BackupAndRestoreClientException {
    /**
     * Creates a builder for the POJO.
     *
     * @return builder for BackupAndRestoreInvalidStateException
     */
    public static BackupAndRestoreInvalidStateException.Builder builder() {
        // A fresh builder per call means builders never share message or cause.
        return new BackupAndRestoreInvalidStateException.Builder();
    }

    public BackupAndRestoreInvalidStateException() {
        super();
    }

    public BackupAndRestoreInvalidStateException(Throwable cause) {
        // Works because the implicit super() leaves the cause unset. After this call the cause is
        // fixed, and another initCause throws IllegalStateException.
        initCause(cause);
    }

    public BackupAndRestoreInvalidStateException(String message) {
        super(message);
    }

    public BackupAndRestoreInvalidStateException(String message, Throwable cause) {
        // The message is passed to the superclass, then the cause is attached. A null cause still
        // marks the cause as set.
        super(message);
        initCause(cause);
    }

    /**
     * Builder class for the BackupAndRestoreInvalidStateException POJO.
     */
    public static class Builder extends BackupAndRestoreClientException.Builder {
        /**
         * Holds the value from withCause for build(). It is null by default.
         */
        private Throwable cause;

        /**
         * The narrowed return type keeps chained calls on this builder so they can end in this
         * class's build().
         */
        @Override
        public BackupAndRestoreInvalidStateException.Builder withMessage(String message) {
            // The message is handed to the parent builder, and build() reads it back through the
            // inherited message field.
            super.withMessage(message);
            return this;
        }

        @Override
        public BackupAndRestoreInvalidStateException.Builder withCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        /**
         * Overloads the parent populate by parameter type and only delegates, keeping the
         * population chain in place.
         */
        protected void populate(BackupAndRestoreInvalidStateException ex) {
            super.populate(ex);
        }

        /**
         * Method to build the POJO from the builder.
         *
         * @return The new POJO
         */
        public BackupAndRestoreInvalidStateException build() {
            // The exception is constructed before populate runs, so populate gets an instance that
            // already has its message and cause.
            BackupAndRestoreInvalidStateException ex =
                    new BackupAndRestoreInvalidStateException(message, cause);
            populate(ex);
            return ex;
        }
    }
}
