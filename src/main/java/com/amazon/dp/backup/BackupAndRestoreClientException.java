/*
 * Abstract base for the backup-and-restore client errors. Its annotations give the default wire
 * mapping: HTTP 400, plus 400 for AWS Query and SOAP 1.2 or 500 for SOAP 1.1, as Sender faults.
 * Subclasses restate their own codes. Its abstract Builder supplies the chained withMessage,
 * withCause and populate steps that each concrete subclass builder extends with its own build().
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.AwsErrorType;
import com.amazon.coral.annotation.AwsQueryError;
import com.amazon.coral.annotation.AwsQueryErrorType;
import com.amazon.coral.annotation.AwsSoap11Error;
import com.amazon.coral.annotation.AwsSoap12Error;
import com.amazon.coral.annotation.BsfError;
import com.amazon.coral.annotation.BsfErrorType;
import com.amazon.coral.annotation.HttpError;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.WrapperType;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

@AwsQueryError(
    code = "BackupAndRestoreClientException",
    httpCode = 400,
    type = AwsQueryErrorType.Sender
)
@AwsSoap11Error(
    code = "BackupAndRestoreClientException",
    httpCode = 500,
    type = AwsErrorType.Sender
)
@AwsSoap12Error(
    code = "BackupAndRestoreClientException",
    httpCode = 400,
    type = AwsErrorType.Sender
)
@BsfError(BsfErrorType.BadArgs)
@HttpError(httpCode = 400)
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("BackupAndRestoreClientException")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public abstract class BackupAndRestoreClientException extends DPBrServiceException {
    public BackupAndRestoreClientException() {
        super();
    }

    public BackupAndRestoreClientException(Throwable cause) {
        // Relies on the implicit super() leaving the cause unset, so this one initCause call
        // succeeds. Any second call would throw IllegalStateException.
        initCause(cause);
    }

    public BackupAndRestoreClientException(String message) {
        super(message);
    }

    public BackupAndRestoreClientException(String message, Throwable cause) {
        // The cause is attached after the message and is marked as set even when it is null.
        super(message);
        initCause(cause);
    }

    /**
     * Builder class for the BackupAndRestoreClientException POJO.
     */
    public abstract static class Builder extends DPBrServiceException.Builder {
        /**
         * Records the cause passed to withCause. It stays null if withCause is never called.
         */
        private Throwable cause;

        /**
         * Returns this builder typed as the client builder so subclass chains keep working.
         */
        @Override
        public BackupAndRestoreClientException.Builder withMessage(String message) {
            super.withMessage(message);
            return this;
        }

        @Override
        public BackupAndRestoreClientException.Builder withCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        /**
         * Passes the exception up to the parent builder's populate, keeping the population chain
         * intact for subclasses.
         */
        protected void populate(BackupAndRestoreClientException ex) {
            super.populate(ex);
        }
    }
}
