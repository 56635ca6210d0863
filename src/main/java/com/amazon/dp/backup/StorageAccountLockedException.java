/*
 * Client-side error type for a locked storage account. The annotations give it the error code
 * StorageAccountLockedException, mark it sender-side and bad-arguments, and map it to HTTP 400 for
 * query and SOAP 1.2, 500 for SOAP 1.1, and 434 for plain HTTP. The four constructors differ only
 * in whether a message and a cause are attached.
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

@AwsQueryError(code = "StorageAccountLockedException", httpCode = 400, type = AwsQueryErrorType.Sender)
@AwsSoap11Error(code = "StorageAccountLockedException", httpCode = 500, type = AwsErrorType.Sender)
@AwsSoap12Error(code = "StorageAccountLockedException", httpCode = 400, type = AwsErrorType.Sender)
@BsfError(BsfErrorType.BadArgs)
@Documentation("An error indicating the user's storage account is locked.")
@HttpError(httpCode = 434)
@Shape
@Wrapper
@XmlName("StorageAccountLockedException")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class StorageAccountLockedException extends BackupAndRestoreClientException {

    public StorageAccountLockedException() {
    }

    /**
     * Runs the parent's no-argument constructor, then attaches the cause with initCause, which
     * Throwable allows only once per instance.
     */
    public StorageAccountLockedException(Throwable cause) {
        initCause(cause);
    }

    public StorageAccountLockedException(String message) {
        super(message);
    }

    /**
     * Sets the message through the parent constructor, then the cause through initCause, so
     * initCause must not be called again on this exception.
     */
    public StorageAccountLockedException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
