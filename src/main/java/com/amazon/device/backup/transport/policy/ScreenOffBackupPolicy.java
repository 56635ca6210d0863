/*
 * Lets scheduled backups run only while the screen is off. Manual backups always pass, and a flag
 * in InternalPrefs can turn the screen check off. The per-package check always allows, so the
 * policy acts only through isBackupAllowed.
 */
package com.amazon.device.backup.transport.policy;

import android.content.Context;
import android.os.PowerManager;

import com.amazon.device.backup.settings.prefs.InternalPrefs;

import com.amazon.device.backup.logger.BackupLogger;

/**
 * Disallows backup operations when the device screen is on.
 */
public class ScreenOffBackupPolicy implements BackupPolicy {

    private static final BackupLogger LOG = new BackupLogger();

    private final Context mContext;

    public ScreenOffBackupPolicy(Context context) {
        mContext = context;
    }

    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        return true;
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        if (isManualBackup) {
            LOG.debug("isBackupAllowed", "allowing manual backup");
            return true;
        } else if (!new InternalPrefs(mContext).isScreenOffCheckEnabled()) {
            // The debug service's switch lets scheduled backups run with the screen on.
            LOG.debug("isBackupAllowed", "screen check turned off");
            return true;
        } else {
            // Reached only for scheduled backups with the check enabled; a fresh InternalPrefs is
            // built per call, so a changed flag applies on the next check.
            PowerManager powerManager = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = powerManager.isScreenOn();

            LOG.debug("isBackupAllowed", "checked if screen was on", "isScreenOn", isScreenOn);

            return !isScreenOn;
        }
    }
}
