/*
 * Acts as a single off switch: while the "prevent_all_backups" boolean setting is true, both
 * whole-device and per-package backups are refused; with its default of false, nothing is blocked.
 */
package com.amazon.device.backup.transport.policy.packagenamepolicies;

import com.amazon.dcp.settings.SettingBoolean;
import com.amazon.device.backup.transport.policy.BackupPolicy;

public class PreventAllBackupsPolicy implements BackupPolicy {

    SettingBoolean mPreventAllBackups;

    public PreventAllBackupsPolicy() {
        mPreventAllBackups = new SettingBoolean("prevent_all_backups", false);
    }

    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        return !mPreventAllBackups.getValue();
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        return !mPreventAllBackups.getValue();
    }

}
