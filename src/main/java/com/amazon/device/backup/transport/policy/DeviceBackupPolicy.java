package com.amazon.device.backup.transport.policy;

/**
 * An interface implemented by various policies that may control packages from being backed up
 */
public interface DeviceBackupPolicy {
    // Return true if backup is allowed for this backup operation
    boolean isBackupAllowed();
}
