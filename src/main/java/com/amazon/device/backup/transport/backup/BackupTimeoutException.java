package com.amazon.device.backup.transport.backup;

/**
 * An exception indicating that a backup has timed out.
 */
public class BackupTimeoutException extends Exception {
    public BackupTimeoutException(String packageName, long timeout) {
        // Example message: "Timed out uploading com.example.app after 30000 ms".
        super(String.format("Timed out uploading %s after %d ms", packageName, timeout));
    }
}
