package com.amazon.device.backup.transport.restore.exceptions;

/**
 * Exception thrown when a file download fails.
 */
public class DownloadFailedException extends Exception {

    public DownloadFailedException(String message) {
        super(message);
    }

    /**
     * Keeps the failing exception as the cause for later diagnosis.
     */
    public DownloadFailedException(String message, Exception e) {
        super(message, e);
    }

}
