/*
 * Defines the exception that reports a server-side failure, with annotations mapping it to HTTP
 * 500 and a Receiver fault under SOAP 1.1, SOAP 1.2 and Query, and to a ServiceFailure BSF error.
 * Instances come from the four constructors or from the nested Builder. Its build() sends the
 * message held by the parent builder and the cause held here through the message-and-cause
 * constructor, then runs populate.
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

/**
 * An error indicating a server error during a request.
 */
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@Shape
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
@XmlName("BackupAndRestoreServiceException")
@BsfError(BsfErrorType.ServiceFailure)
@AwsSoap11Error(code = "BackupAndRestoreServiceException",
        type = AwsErrorType.Receiver, httpCode = 500)
@AwsSoap12Error(code = "BackupAndRestoreServiceException",
        type = AwsErrorType.Receiver, httpCode = 500)
@AwsQueryError(code = "BackupAndRestoreServiceException",
        type = AwsQueryErrorType.Receiver, httpCode = 500)
@Documentation("An error indicating a server error during a request.")
@HttpError(httpCode = 500)
public class BackupAndRestoreServiceException extends DPBrServiceException {
    public static Builder builder() {
        return new Builder();
    }
    
    public BackupAndRestoreServiceException() {
    }
    
    // Throwable.initCause can succeed only once per instance, so the cause is attached right after
    // the implicit no-argument parent construction.
    public BackupAndRestoreServiceException(final Throwable cause) {
        initCause(cause);
    }
    
    public BackupAndRestoreServiceException(final String message) {
        super(message);
    }
    
    public BackupAndRestoreServiceException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }
    
    /**
     * Builder for BackupAndRestoreServiceException
     */
    public static class Builder extends DPBrServiceException.Builder {
        /**
         * Kept in this builder rather than passed up, because build() hands it straight to the
         * constructor; withCause is overridden to store it here.
         */
        private Throwable cause;
        
        @Override
        public Builder withMessage(final String message) {
            super.withMessage(message);
            return this;
        }
        
        @Override
        public Builder withCause(final Throwable cause) {
            this.cause = cause;
            return this;
        }
        
        /**
         * Adds no fields of its own, so it only runs the parent's copy step on the built
         * exception.
         */
        protected void populate(final BackupAndRestoreServiceException struct) {
            super.populate(struct);
        }
        
        public BackupAndRestoreServiceException build() {
            // message is not declared in this class, so it comes from the parent builder as set
            // through withMessage.
            final BackupAndRestoreServiceException result = new BackupAndRestoreServiceException(message, cause);
            populate(result);
            return result;
        }
    }
}
