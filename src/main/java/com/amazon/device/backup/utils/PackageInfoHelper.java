/*
 * Sorts a package by its ApplicationInfo flags, either as a system or third-party app or by the
 * backup type it would use.
 */
package com.amazon.device.backup.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public final class PackageInfoHelper {
    private PackageInfoHelper() {
        // Do not instantiate
    }

    public static boolean isSystemApp(final PackageInfo packageInfo) {
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return false;
        }

        // Updated system apps count as system too; a null package or app info gives false, so
        // getAppType reports "THIRD_PARTY".
        return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
            (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    public static String getAppType(final PackageInfo packageInfo) {
        return isSystemApp(packageInfo) ? "SYSTEM" : "THIRD_PARTY";
    }

    public static String getBackupTypeForPackage(final PackageInfo packageInfo) {
        if (packageInfo == null || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_ALLOW_BACKUP) == 0) {
            return null;
        }

        // An agent name with no full-backup-only flag gives "KEY_VALUE"; a missing agent or a set
        // full-backup-only flag gives "FULL_STREAM".
        return (packageInfo.applicationInfo.backupAgentName == null ||
                (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_FULL_BACKUP_ONLY) != 0) ? "FULL_STREAM" : "KEY_VALUE";
    }

}
