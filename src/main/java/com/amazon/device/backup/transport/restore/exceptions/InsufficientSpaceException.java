package com.amazon.device.backup.transport.restore.exceptions;

/**
 * Exception thrown when there is insufficient space.
 */
public class InsufficientSpaceException extends Exception {
    /**
     * Message-only constructor; no underlying cause can be attached here.
     */
    public InsufficientSpaceException(String message) {
        super(message);
    }
}
