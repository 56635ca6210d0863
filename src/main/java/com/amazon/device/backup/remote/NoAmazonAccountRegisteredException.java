/*
 * Subtype of the request-failure exception, so the client's catch blocks record and rethrow it
 * like any other failure.
 */
package com.amazon.device.backup.remote;

public class NoAmazonAccountRegisteredException extends DPBrServiceRequestFailureException {
    public NoAmazonAccountRegisteredException(Throwable cause) {
        super(cause);
    }

    public NoAmazonAccountRegisteredException(String message, Throwable cause) {
        super(message, cause);
    }
}
