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

/**
 * Every protocol uses the same error code. The status is 400 everywhere except SOAP 1.1, which
 * reports faults with 500. The class is unchecked, so service methods need not declare it.
 */
@AwsQueryError(code = "DPBrServiceException", type = AwsQueryErrorType.Sender, httpCode = 400)
@AwsSoap11Error(code = "DPBrServiceException", type = AwsErrorType.Sender, httpCode = 500)
@AwsSoap12Error(code = "DPBrServiceException", type = AwsErrorType.Sender, httpCode = 400)
@BsfError(BsfErrorType.BadArgs)
@HttpError(httpCode = 400)
@Shape
@Wrapper({WrapperType.INPUT, WrapperType.OUTPUT})
@XmlName("DPBrServiceException")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public abstract class DPBrServiceException extends RuntimeException {
    
    /**
     * Constructs a new instance.
     */
    public DPBrServiceException() {
        super();
    }
    
    /**
     * Constructs a new instance with a specified message.
     */
    public DPBrServiceException(final String message) {
        super(message);
    }
    
    /**
     * Constructs a new instance with a specified cause.
     */
    public DPBrServiceException(final Throwable cause) {
        // super() leaves the cause unset, so initCause succeeds here. A second initCause on the
        // same instance throws IllegalStateException.
        this.initCause(cause);
    }
    
    /**
     * Constructs a new instance with a specified message and cause.
     */
    public DPBrServiceException(final String message, final Throwable cause) {
        // Message and cause are set in separate steps. getCause returns the given cause, even when
        // it is null.
        super(message);
        this.initCause(cause);
    }
    
    /**
     * @see Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        return super.getMessage();
    }
    
    /**
     * Builder for {@link DPBrServiceException}.
     */
    public abstract static class Builder {
        protected String message;
        private Throwable cause;
        
        /**
         * @param message
         * @return the same builder instance.
         * @see Throwable#getMessage()
         */
        public Builder withMessage(final String message) {
            this.message = message;
            return this;
        }
        
        /**
         * @param cause
         * @return the same builder instance.
         * @see Throwable#getCause()
         */
        public Builder withCause(final Throwable cause) {
            this.cause = cause;
            return this;
        }
        
        /**
         * Hook for subclass builders; at this level it sets no field on the exception.
         */
        protected void populate(final DPBrServiceException exception) {
        }
    }
}
