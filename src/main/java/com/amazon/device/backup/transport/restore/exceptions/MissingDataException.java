package com.amazon.device.backup.transport.restore.exceptions;

/**
 * Exception thrown when data is missing.
 */
public class MissingDataException extends Exception {
    /**
     * Message-only constructor; no underlying cause can be attached here.
     */
    public MissingDataException(String message) {
        super(message);
    }
}
