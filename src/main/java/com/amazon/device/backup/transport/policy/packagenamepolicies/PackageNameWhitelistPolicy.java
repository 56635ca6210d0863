/*
 * Limits backup to the packages named in the "package_name_whitelist" string-list setting when
 * that list has entries, and allows every package when it is empty; whole-device backup is always
 * allowed.
 */
package com.amazon.device.backup.transport.policy.packagenamepolicies;

import com.amazon.dcp.settings.SettingStringList;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.transport.policy.BackupPolicy;

import java.util.Collections;
import java.util.List;

class PackageNameWhitelistPolicy implements BackupPolicy {

    private static final BackupLogger LOG = new BackupLogger();

    private static final List<String> DEFAULT_WHITELIST = Collections.emptyList();
    private static final SettingStringList WHITELIST = new SettingStringList("package_name_whitelist", DEFAULT_WHITELIST);

    /**
     * Read on every call, so setting changes apply at the next check.
     */
    List<String> getWhitelist() {
        return WHITELIST.getValue();
    }

    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        boolean allowed = true;

        List<String> whitelist = getWhitelist();

        // An empty list, including the empty default, means no restriction, so allowed stays true;
        // e.g. list [a] allows a and refuses b, while list [] allows both.
        if (!whitelist.isEmpty()) {
            if (whitelist.contains(packageName)) {
                allowed = true;
                LOG.info("isPackageBackupAllowed", "package is on whitelist, allowing backup",
                        "packageName", packageName);
            } else {
                allowed = false;
                LOG.info("isPackageBackupAllowed", "package is not on whitelist, not allowing backup",
                        "packageName", packageName);
            }
        }
        return allowed;
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        return true;
    }

}
