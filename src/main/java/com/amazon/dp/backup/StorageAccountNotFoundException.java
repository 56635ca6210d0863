/*
 * Client-side error type for a user with no storage account. The annotations give it the error
 * code StorageAccountNotFoundException, mark it sender-side and bad-arguments, and map it to HTTP
 * 400 for query and SOAP 1.2, 500 for SOAP 1.1, and 433 for plain HTTP. The four constructors
 * differ only in whether a message and a cause are attached.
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

@AwsQueryError(code = "StorageAccountNotFoundException", httpCode = 400, type = AwsQueryErrorType.Sender)
@AwsSoap11Error(code = "StorageAccountNotFoundException", httpCode = 500, type = AwsErrorType.Sender)
@AwsSoap12Error(code = "StorageAccountNotFoundException", httpCode = 400, type = AwsErrorType.Sender)
@BsfError(BsfErrorType.BadArgs)
@Documentation("An error indicating no storage account was found for the user.")
@HttpError(httpCode = 433)
@Shape
@Wrapper
@XmlName("StorageAccountNotFoundException")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class StorageAccountNotFoundException extends BackupAndRestoreClientException {

    public StorageAccountNotFoundException() {
    }

    /**
     * Runs the parent's no-argument constructor, then attaches the cause with initCause, which
     * Throwable allows only once per instance.
     */
    public StorageAccountNotFoundException(Throwable cause) {
        initCause(cause);
    }

    public StorageAccountNotFoundException(String message) {
        super(message);
    }

    /**
     * Sets the message through the parent constructor, then the cause through initCause, so
     * initCause must not be called again on this exception.
     */
    public StorageAccountNotFoundException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
