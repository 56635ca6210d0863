/*
 * Checked exception for a failed digest calculation, built from either a message or a wrapped
 * cause.
 */
package com.amazon.device.backup.transport.restore.exceptions;

public class DigestCalculationException extends Exception {
    public DigestCalculationException(String message) {
        super(message);
    }

    public DigestCalculationException(Exception e) {
        super(e);
    }
}
