/*
 * Throttles scheduled backups device-wide: they are refused until a configured number of days,
 * default one, has passed since the last recorded backup time. Manual backups always pass. The
 * per-package check always allows, so this policy only acts through isBackupAllowed.
 */
package com.amazon.device.backup.transport.policy;

import android.content.Context;

import com.amazon.dcp.settings.SettingInteger;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.settings.prefs.InternalPrefs;

import java.util.concurrent.TimeUnit;

/**
 * Throttles the backup process by disallowing the backup process if not enough days have passed
 * since the last backup operation.
 */
public class FrequencyBackupPolicy implements BackupPolicy {

    /**
     * 86,400,000 milliseconds.
     */
    private static final long MILLISECONDS_PER_DAY = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);

    private static final BackupLogger LOG = new BackupLogger();

    private final SettingInteger mMinDaysBetweenBackups = new SettingInteger(
            "min_days_between_backups", 1);

    private final Context mContext;
    private final InternalPrefs mInternalPrefs;

    public FrequencyBackupPolicy(Context context) {
        mContext = context;
        mInternalPrefs = new InternalPrefs(mContext);
    }

    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        return true;
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        if (isManualBackup) {
            LOG.debug("isPackageBackupAllowed", "not throttling manual backup");
            return true;
        } else {
            // Null means no backup has been recorded yet, which allows the backup.
            Long lastBackupTime = mInternalPrefs.getLastBackupTime();

            if (lastBackupTime != null) {
                int minTimeBetweenBackupsValue = mMinDaysBetweenBackups.getValue();

                long lastBackupTimeValue = lastBackupTime;
                long currentTime = System.currentTimeMillis();
                // Float days, so a 36-hour gap gives 1.5 and passes the default minimum of 1,
                // while 12 hours gives 0.5 and is refused; a clock set before the last backup
                // gives a negative value and is also refused.
                float elapsedTimeDays = (float) (currentTime - lastBackupTimeValue) / MILLISECONDS_PER_DAY;
                LOG.debug("isBackupAllowed", "elapsedTimeDays", elapsedTimeDays);

                if (elapsedTimeDays < minTimeBetweenBackupsValue) {
                    LOG.info("isBackupAllowed", "elapsedTime smaller than least time period between"
                        + " two backups");
                    return false;
                }
            }
        }

        return true;
    }
}
