package com.amazon.device.backup.transport.policy;

/**
 * Each check returns true when backup may proceed at this time.
 */
public interface BackupPolicy {

    /**
     * Gets whether backup is allowed at this time for the given package.
     */
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup);

    /**
     * Gets whether backup is allowed at this time.
     */
    public boolean isBackupAllowed(boolean isManualBackup);
}
