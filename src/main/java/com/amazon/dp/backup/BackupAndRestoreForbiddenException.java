/*
 * Defines the client error for an operation the server refuses. The annotations map it to HTTP
 * 403, and to 400 for AWS Query and SOAP 1.2 or 500 for SOAP 1.1, as a Sender fault. Callers build
 * it with the constructors or through builder(). The builder gathers message and cause, then
 * build() constructs the exception and passes it through populate up the builder chain.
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
    code = "BackupAndRestoreForbiddenException",
    httpCode = 400,
    type = AwsQueryErrorType.Sender
)
@AwsSoap11Error(
    code = "BackupAndRestoreForbiddenException",
    httpCode = 500,
    type = AwsErrorType.Sender
)
@AwsSoap12Error(
    code = "BackupAndRestoreForbiddenException",
    httpCode = 400,
    type = AwsErrorType.Sender
)
@BsfError(BsfErrorType.BadArgs)
@Documentation("An error indicating that the server is refusing to fulfill the operation.")
@HttpError(httpCode = 403)
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("BackupAndRestoreForbiddenException")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class BackupAndRestoreForbiddenException extends BackupAndRestoreClientException {
    /**
     * Creates a builder for the POJO.
     *
     * @return builder for BackupAndRestoreForbiddenException
     */
    public static BackupAndRestoreForbiddenException.Builder builder() {
        // A new builder per call keeps message and cause separate for each exception built.
        return new BackupAndRestoreForbiddenException.Builder();
    }

    public BackupAndRestoreForbiddenException() {
        super();
    }

    public BackupAndRestoreForbiddenException(Throwable cause) {
        // With the implicit super() the cause is still unset, so initCause succeeds once. Any
        // later attempt throws IllegalStateException.
        initCause(cause);
    }

    public BackupAndRestoreForbiddenException(String message) {
        super(message);
    }

    public BackupAndRestoreForbiddenException(String message, Throwable cause) {
        // The message goes through the superclass constructor and the cause is attached
        // afterwards. A null cause still counts as set.
        super(message);
        initCause(cause);
    }

    /**
     * Builder class for the BackupAndRestoreForbiddenException POJO.
     */
    public static class Builder extends BackupAndRestoreClientException.Builder {
        /**
         * Holds the value from withCause for build(). It is null until withCause is called.
         */
        private Throwable cause;

        /**
         * The covariant return keeps the chain typed as this builder, so build() returns a
         * BackupAndRestoreForbiddenException.
         */
        @Override
        public BackupAndRestoreForbiddenException.Builder withMessage(String message) {
            // The message is kept by the parent builder, and build() reads it back through the
            // inherited message field.
            super.withMessage(message);
            return this;
        }

        @Override
        public BackupAndRestoreForbiddenException.Builder withCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        /**
         * Overloads, rather than overrides, the parent populate by parameter type. For now it only
         * delegates upward.
         */
        protected void populate(BackupAndRestoreForbiddenException ex) {
            super.populate(ex);
        }

        /**
         * Method to build the POJO from the builder.
         *
         * @return The new POJO
         */
        public BackupAndRestoreForbiddenException build() {
            // The exception is constructed before populate runs, so population works on an
            // instance that already has its message and cause.
            BackupAndRestoreForbiddenException ex =
                    new BackupAndRestoreForbiddenException(message, cause);
            populate(ex);
            return ex;
        }
    }
}
