/*
 * Throttles scheduled backups of each package using the size and time of its last backup from
 * PackageBackupMetadata. A backup is refused when that size, spread over the days since, exceeds a
 * maximum in MB per day. The exception is once a maximum number of days without backup has passed.
 * Manual backups and packages with no recorded time are allowed. The device-wide check always
 * allows.
 */
package com.amazon.device.backup.transport.policy;

import android.content.Context;

import com.amazon.dcp.settings.SettingInteger;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.transport.PackageBackupMetadata;
import com.amazon.device.backup.transport.PackageBackupMetadataImpl;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Throttles backups of individual packages.
 */
public class ThrottlingBackupPolicy implements BackupPolicy {

    private static final BackupLogger LOG = new BackupLogger();

    private static final long MILLISECONDS_PER_DAY = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);

    /**
     * Maximum MB backed up per package, per day, in the past.
     */
    private final SettingInteger mMaxSizeOfPackageBackupPerDay = new SettingInteger(
            "max_size_of_package_backup_per_day", 1);

    /**
     * Default 7: once this many days pass, the package is allowed however large its last backup
     * was.
     */
    private final SettingInteger mMaxDaysWithoutBackupPerPackage = new SettingInteger(
            "max_days_without_backup_per_package", 7);

    private final PackageBackupMetadata mBackupMetadata;

    public ThrottlingBackupPolicy(Context context) {
        mBackupMetadata = new PackageBackupMetadataImpl(context);
    }

    /**
     * Uses the given metadata store instead of building one from a context.
     */
    public ThrottlingBackupPolicy(PackageBackupMetadata backupDataIn) {
        mBackupMetadata = backupDataIn;
    }

    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        if (isManualBackup) {
            LOG.debug("isPackageBackupAllowed", "not throttling manual backup", "packageName",
                    packageName);
            return true;
        } else {
            Date lastBackupTime = mBackupMetadata.getPackageBackupTime(packageName);

            LOG.debug("isPackageBackupAllowed", "lastBackupTime", lastBackupTime);

            long lastBackupSizeBytes = mBackupMetadata.getPackageBackupSize(packageName);
            LOG.debug("isPackageBackupAllowed", "lastBackupSizeBytes ", lastBackupSizeBytes);

            boolean allowBackup = true;
            if  (lastBackupTime != null) {
                long currentTime = System.currentTimeMillis();
                float elapsedTimeDays = (float)(currentTime - lastBackupTime.getTime()) / MILLISECONDS_PER_DAY;
                LOG.debug("isPackageBackupAllowed", "elapsedTimeDays", elapsedTimeDays);

                int maxMbPerDay = mMaxSizeOfPackageBackupPerDay.getValue();
                int maxDaysWithoutBackup = mMaxDaysWithoutBackupPerPackage.getValue();

                // Worked numbers with the defaults: 3 MB two days ago gives 1.5 MB/day, over 1
                // with 2 < 7, so it is refused. After three days it is 1.0, not over 1, so it is
                // allowed. At seven days any size is allowed. A zero elapsed time gives an
                // infinite rate, which refuses, or NaN for size 0, which allows.
                if  ((lastBackupSizeBytes / 1024.0f / 1024.0f / elapsedTimeDays) > maxMbPerDay
                        && elapsedTimeDays < maxDaysWithoutBackup) {
                    allowBackup = false;
                }
                LOG.debug("isPackageBackupAllowed", "MB/Day",
                        lastBackupSizeBytes / 1024.0f / 1024.0f / elapsedTimeDays);
            }

            LOG.info("isPackageBackupAllowed", "allowBackup:", allowBackup);

            return allowBackup;
        }
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        return true;
    }
}
