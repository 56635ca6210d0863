/*
 * Unchecked failure of a service request; every client call catches it to record a failed metric,
 * then rethrows it.
 */
package com.amazon.device.backup.remote;

public class DPBrServiceRequestFailureException extends RuntimeException {
    public DPBrServiceRequestFailureException(Throwable cause) {
        super(cause);
    }

    public DPBrServiceRequestFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
