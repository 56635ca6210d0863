package com.amazon.device.backup.transport.policy;

import com.amazon.device.settings.BarSettings;

/**
 * Backup policy that disables auto backups checking a flag in BarSettings
 */
public class PreventAllBackupsPolicy implements DeviceBackupPolicy {
        private final BarSettings mBarSettings;

    public PreventAllBackupsPolicy(BarSettings barSettings) {
        this.mBarSettings = barSettings;
    }

    @Override
    public boolean isBackupAllowed() {
        // While the settings flag is set, every backup is refused.
        return !mBarSettings.getPreventAllBackups();
    }
}
