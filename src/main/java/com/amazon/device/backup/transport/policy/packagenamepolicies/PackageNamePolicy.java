/*
 * Combines the package-name policies into one verdict: a forced override, when present, decides
 * alone; otherwise the package needs approval from both the whitelist and the blacklist policy.
 */
package com.amazon.device.backup.transport.policy.packagenamepolicies;

import android.content.Context;

import com.amazon.device.backup.transport.policy.BackupPolicy;

public class PackageNamePolicy implements BackupPolicy {

    private PackageNameBlacklistPolicy mBlackListPolicy;
    private PackageNameWhitelistPolicy mWhiteListPolicy;
    private ForceAllowDisallowPolicy mOverridePreferences;

    public PackageNamePolicy(Context context) {
        mBlackListPolicy = new PackageNameBlacklistPolicy();
        mWhiteListPolicy = new PackageNameWhitelistPolicy();
        mOverridePreferences = new ForceAllowDisallowPolicy(context);
    }

    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        if (mOverridePreferences.isForced(packageName)) {
            return mOverridePreferences.isPackageBackupAllowed(packageName, isManualBackup);
        } else {
            // The && short-circuits, so when the whitelist refuses, the blacklist is not consulted
            // and logs nothing; e.g. a package absent from a non-empty whitelist is refused even
            // if it is not blacklisted.
            return mWhiteListPolicy.isPackageBackupAllowed(packageName, isManualBackup) &&
                    mBlackListPolicy.isPackageBackupAllowed(packageName, isManualBackup);
        }
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        return true;
    }
}
