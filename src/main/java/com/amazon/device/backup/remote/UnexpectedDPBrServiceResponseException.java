/*
 * Carries a message, a cause or both as a DPBrServiceException, letting callers single out this
 * case by type while still handling it as its parent.
 */
package com.amazon.device.backup.remote;

import com.amazon.dp.backup.DPBrServiceException;

public class UnexpectedDPBrServiceResponseException extends DPBrServiceException {
    public UnexpectedDPBrServiceResponseException(String message) {
        super(message);
    }

    public UnexpectedDPBrServiceResponseException(Throwable cause) {
        super(cause);
    }

    public UnexpectedDPBrServiceResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
