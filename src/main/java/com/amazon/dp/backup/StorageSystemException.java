/*
 * Server-side error type for a failure in the storage system while handling a request. It extends
 * BackupAndRestoreServiceException rather than the client exception the storage-account errors
 * use. The annotations mark it receiver-side with a service-failure classification and map it to
 * HTTP 500 for every protocol. The constructors differ only in whether a message and a cause are
 * attached.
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

@AwsQueryError(code = "StorageSystemException", httpCode = 500, type = AwsQueryErrorType.Receiver)
@AwsSoap11Error(code = "StorageSystemException", httpCode = 500, type = AwsErrorType.Receiver)
@AwsSoap12Error(code = "StorageSystemException", httpCode = 500, type = AwsErrorType.Receiver)
@BsfError(BsfErrorType.ServiceFailure)
@Documentation("An error indicating a error on the storage system during the request.")
@HttpError(httpCode = 500)
@Shape
@Wrapper
@XmlName("StorageSystemException")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class StorageSystemException extends BackupAndRestoreServiceException {

    public StorageSystemException() {
    }

    /**
     * Runs the parent's no-argument constructor, then attaches the cause with initCause, which
     * Throwable allows only once per instance.
     */
    public StorageSystemException(Throwable cause) {
        initCause(cause);
    }

    public StorageSystemException(String message) {
        super(message);
    }

    /**
     * Sets the message through the parent constructor, then the cause through initCause, so
     * initCause must not be called again on this exception.
     */
    public StorageSystemException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
