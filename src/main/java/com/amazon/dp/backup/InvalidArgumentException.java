/*
 * Represents an invalid-argument failure. Its annotations report it as a sender error with status
 * 400 over plain HTTP, the query protocol and SOAP 1.2, with status 500 over SOAP 1.1, and with
 * the BadArgs error type. The four constructors combine an optional message with an optional
 * cause.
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
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

@AwsQueryError(code="InvalidArgumentException", httpCode=400, type=AwsQueryErrorType.Sender)
@AwsSoap11Error(code="InvalidArgumentException", httpCode=500, type=AwsErrorType.Sender)
@AwsSoap12Error(code="InvalidArgumentException", httpCode=400, type=AwsErrorType.Sender)
@BsfError(value=BsfErrorType.BadArgs)
@Documentation(value="An error indicating an illegal or invalid argument.")
@HttpError(httpCode=400)
@Shape
@Wrapper
@XmlName("InvalidArgumentException")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class InvalidArgumentException extends BackupAndRestoreClientException {
    public InvalidArgumentException() {
        super();
    }

    /**
     * The superclass's no-argument constructor runs implicitly, so no message is set; the cause is
     * attached afterwards through initCause.
     */
    public InvalidArgumentException(final Throwable cause) {
        this.initCause(cause);
    }

    public InvalidArgumentException(final String message) {
        super(message);
    }

    /**
     * The cause is attached separately through initCause, which Throwable allows only once per
     * instance.
     */
    public InvalidArgumentException(final String message, final Throwable cause) {
        super(message);
        this.initCause(cause);
    }
}
