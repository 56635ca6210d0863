/*
 * Allows backup only while the enterprise MDM block flag in InternalPrefs is false. The flag is
 * read on every check. Package name and manual flag are ignored, so a block also stops manual
 * backups.
 */
package com.amazon.device.backup.transport.policy;

import android.content.Context;

import com.amazon.device.backup.settings.prefs.InternalPrefs;

/**
 * Blocks backup to the Cloud based on Enterprise MDM admin's policy.
 */

public class EnterpriseDeviceControlPolicy implements BackupPolicy {

    private final InternalPrefs mInternalPrefs;

    public EnterpriseDeviceControlPolicy(Context context) {
        mInternalPrefs = new InternalPrefs(context);
    }

    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        return !mInternalPrefs.getIsBackupBlockedByEnterpriseMDMPolicy();
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        return !mInternalPrefs.getIsBackupBlockedByEnterpriseMDMPolicy();
    }
}
