/*
 * Refuses backup for any package named in the "package_name_blacklist" string-list setting and
 * allows every other package; whole-device backup is always allowed.
 */
package com.amazon.device.backup.transport.policy.packagenamepolicies;

import com.amazon.dcp.settings.SettingStringList;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.transport.policy.BackupPolicy;

import java.util.Collections;
import java.util.List;

class PackageNameBlacklistPolicy implements BackupPolicy {

    private static final BackupLogger LOG = new BackupLogger();

    private static final List<String> DEFAULT_BLACKLIST = Collections.emptyList();
    private static final SettingStringList BLACKLIST = new SettingStringList("package_name_blacklist", DEFAULT_BLACKLIST);

    /**
     * Reads the setting on each call, so list changes take effect at the next check; with the
     * empty default nothing is refused.
     */
    List<String> getBlacklist() {
        return BLACKLIST.getValue();
    }

    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        // Starts as refused and flips only when the name is absent from the list.
        boolean allowed = false;

        List<String> blacklist = getBlacklist();

        if (blacklist.contains(packageName)) {
            LOG.info("isPackageBackupAllowed", "package is blacklisted, not allowing backup",
                    "packageName", packageName);
        } else {
            allowed = true;
        }

        return allowed;
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        return true;
    }
}
