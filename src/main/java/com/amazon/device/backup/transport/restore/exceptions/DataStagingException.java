package com.amazon.device.backup.transport.restore.exceptions;

/**
 * Exception thrown when there is an exception staging data.
 */
public class DataStagingException extends Exception {
    /**
     * Keeps the underlying exception attached as the cause of this one.
     */
    public DataStagingException(String message, Exception e) {
        super(message, e);
    }

    public DataStagingException(String message) {
        super(message);
    }
}
