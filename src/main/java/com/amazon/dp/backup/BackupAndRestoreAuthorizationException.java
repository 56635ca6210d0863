/*
 * Defines the client error for an unauthorized caller. The annotations map it to HTTP 401, and to
 * code 400 for AWS Query and SOAP 1.2 or 500 for SOAP 1.1, all with a Sender fault type. Callers
 * build it with the constructors or through builder(). The builder gathers message and cause and
 * then calls build(), which constructs the exception and passes it to populate, and populate hands
 * it up to the parent builders.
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
    code = "BackupAndRestoreAuthorizationException",
    httpCode = 400,
    type = AwsQueryErrorType.Sender
)
@AwsSoap11Error(
    code = "BackupAndRestoreAuthorizationException",
    httpCode = 500,
    type = AwsErrorType.Sender
)
@AwsSoap12Error(
    code = "BackupAndRestoreAuthorizationException",
    httpCode = 400,
    type = AwsErrorType.Sender
)
@BsfError(BsfErrorType.BadArgs)
@Documentation("An error indicating that the client is not authorized to perform the operation.")
@HttpError(httpCode = 401)
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("BackupAndRestoreAuthorizationException")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class BackupAndRestoreAuthorizationException extends BackupAndRestoreClientException {
    /**
     * Creates a builder for the POJO.
     *
     * @return builder for BackupAndRestoreAuthorizationException
     */
    public static BackupAndRestoreAuthorizationException.Builder builder() {
        // A fresh builder per call, so message and cause are never shared between built
        // exceptions.
        return new BackupAndRestoreAuthorizationException.Builder();
    }

    public BackupAndRestoreAuthorizationException() {
        super();
    }

    public BackupAndRestoreAuthorizationException(Throwable cause) {
        // The implicit super() leaves the cause unset, so this single initCause call succeeds.
        // After it, any further initCause on the instance throws IllegalStateException.
        initCause(cause);
    }

    public BackupAndRestoreAuthorizationException(String message) {
        super(message);
    }

    public BackupAndRestoreAuthorizationException(String message, Throwable cause) {
        // Sets the message first, then the cause. The cause is set even when it is null, so a
        // later initCause call throws.
        super(message);
        initCause(cause);
    }

    /**
     * Builder class for the BackupAndRestoreAuthorizationException POJO.
     */
    public static class Builder extends BackupAndRestoreClientException.Builder {
        /**
         * Holds the value from withCause for build(). It defaults to null when withCause is never
         * called.
         */
        private Throwable cause;

        /**
         * The override narrows the return type so chained calls keep this builder's type and can
         * end in build().
         */
        @Override
        public BackupAndRestoreAuthorizationException.Builder withMessage(String message) {
            // The message is handed to the parent builder rather than stored here. build() reads
            // it back through the inherited message field.
            super.withMessage(message);
            return this;
        }

        @Override
        public BackupAndRestoreAuthorizationException.Builder withCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        /**
         * Overloads the parent populate by parameter type and only delegates. This is the hook for
         * copying any extra fields onto the built exception.
         */
        protected void populate(BackupAndRestoreAuthorizationException ex) {
            super.populate(ex);
        }

        /**
         * Method to build the POJO from the builder.
         *
         * @return The new POJO
         */
        public BackupAndRestoreAuthorizationException build() {
            // Construction comes before populate, so populate always receives a fully constructed
            // exception that already has its message and cause.
            BackupAndRestoreAuthorizationException ex =
                    new BackupAndRestoreAuthorizationException(message, cause);
            populate(ex);
            return ex;
        }
    }
}
