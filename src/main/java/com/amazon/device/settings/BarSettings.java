package com.amazon.device.settings;

import amazon.device.logger.BARLog;

import android.content.Context;
import android.provider.Settings;

import com.amazon.dp.backup.BackupPolicy;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads backup and restore settings from two sources. Where a method checks Settings.Global first,
 * that device-wide value can override. Otherwise the value comes from the remote configuration
 * through SettingsManager, falling back to the default written here.
 */
@Singleton
public class BarSettings {
    /**
     * Job IDs for the scheduler. SettingsManager uses ARCUS_SYNC_JOB_ID to schedule the periodic
     * remote configuration sync.
     */
    public static final int AGGREGATED_BACKUP_METRICS_RECORDING_JOB_ID = 0;
    public static final int ARCUS_SYNC_JOB_ID = 1;

    public static final String SETTINGS_KEY_KEEP_SCREEN_ON_DURING_RESTORE =
            "keepScreenOnDuringRestore";
    public static final String FORCE_AUTO_BACKUP_SETTINGS_KEY = "force_auto_backup";
    public static final String ALLOW_METRICS_SETTINGS_KEY = "allow_metrics";
    public static final String RESTORE_BLOCKED_FOR_OTA_SETTINGS_KEY = "restore_blocked_for_ota";
    public static final String USE_BAR_GAMMA_SERVER_GLOBAL_SETTING_KEY = "use_bar_gamma_server";
    private static final String TAG = BARLog.getBackupTag(BarSettings.class);
    private final Context mContext;
    private final SettingsManager mSettingsManager;

    @Inject
    public BarSettings(final SettingsManager settingsManager, final Context context) {
        mSettingsManager = settingsManager;
        mContext = context;
    }

    /**
     * Determines whether the UI for restore anytime should display or not
     * @return True if the UI for restore anytime should be displayed
     */
    public boolean showRestoreAnytime() {
        // Only a value of exactly 1 enables this. 0, unset and any other value, such as 2, return
        // false.
        int enabled = Settings.Global.getInt(mContext.getContentResolver(), "enableRestoreAnytime",
                0);
        if (enabled != 0) {
            return enabled == 1;
        }
        return false;
    }

    /**
     * Determines whether the screen should be prevented from going to sleep during restore
     * (including user prompts)
     * @return True if the screen should be kept on
     */
    public boolean keepScreenOnDuringRestore() {
        // A nonzero global value overrides the remote configuration: 1 keeps the screen on and any
        // other nonzero value turns it off. Only 0 or unset defers to the remote value, which
        // defaults to true.
        int keepScreenOnDuringRestore =
                Settings.Global.getInt(mContext.getContentResolver(),
                        SETTINGS_KEY_KEEP_SCREEN_ON_DURING_RESTORE, 0);
        if (keepScreenOnDuringRestore != 0) {
            BARLog.d(TAG, "keepScreenOnDuringRestore | This feature is enabled by global settings.");
            return keepScreenOnDuringRestore == 1;
        }
        boolean enable = mSettingsManager.getBoolean(SETTINGS_KEY_KEEP_SCREEN_ON_DURING_RESTORE,
                true);
        BARLog.i(TAG, "keepScreenOnDuringRestore | This feature is enabled by arcus: " + enable);
        return enable;
    }

    /**
     * Determines whether or not the Manual Backup preference should be shown or not.
     *
     * This preference allows the customer to kick off a backup manually for the full set of apks
     * that are eligible for backup.
     *
     * @return True if the manual backup option should be displayed in the settings
     */
    public boolean showManualBackupPreference() {
        // Same override rule as keepScreenOnDuringRestore: 1 shows, any other nonzero value hides,
        // and 0 or unset uses the remote value (default true).
        int enabled = Settings.Global.getInt(mContext.getContentResolver(), "enableManualBackup", 0);
        if (enabled != 0) {
            return enabled == 1;
        }
        return mSettingsManager.getBoolean("manualBackupEnabled", true);
    }

    /**
     * The interval that the customers manual backup attempt count will automatically reset to 0.
     *
     * @return the interval in hours
     */
    public int getManualBackupAttemptIntervalHours() {
        // Defaults to 24 when the remote configuration has no usable value.
        return mSettingsManager.getInt("resetManualBackupAttemptsIntervalHours", 24);
    }

    /**
     * The Maximum number of times a customer can kick off a manual backup.
     *
     * @return the maximum number of attempts a customer can kick off a manual backup
     */
    public int getMaximumManualBackupAttempts() {
        // Defaults to 20 attempts.
        return mSettingsManager.getInt("maximumManualBackupAttempts", 20);
    }

    /**
     * Get the timeout for create backup source calls (in milliseconds)
     * @return the timeout in milliseconds for create backup source calls
     */
    public int getCreateBackupSourceTimeout() {
        // This and the call timeouts below default to 3000 ms (3 s) when the remote configuration
        // has no value for their key.
        return mSettingsManager.getInt("createBackupSourceTimeout", 3000);
    }

    /**
     * Get the timeout for create backup calls (in milliseconds)
     * @return the timeout in milliseconds for create backup calls
     */
    public int getCreateBackupTimeout() {
        return mSettingsManager.getInt("createBackupTimeout", 3000);
    }

    /**
     * Get the timeout for create auto backup calls (in milliseconds)
     * @return the timeout in milliseconds for create auto backup calls
     */
    public int getCreateAutoBackupTimeout() {
        return mSettingsManager.getInt("createAutoBackupTimeout", 3000);
    }

    /**
     * Get the timeout for complete backup calls (in milliseconds)
     * @return the timeout in milliseconds for complete backup calls
     */
    public int getCompleteBackupTimeout() {
        return mSettingsManager.getInt("completeBackupTimeout", 3000);
    }

    /**
     * Get the timeout for get backup policy calls (in milliseconds)
     * @return the timeout in milliseconds for get backup policy calls
     */
    public int getGetBackupPolicyTimeout() {
        return mSettingsManager.getInt("getBackupPolicyTimeout", 3000);
    }

    /**
     * Get the timeout for the getRestorePointPackages call (in milliseconds)
     * @return the timeout in milliseconds for the getRestorePointPackages call
     */
    public int getGetRestorePointPackagesTimeout() {
        return mSettingsManager.getInt("getRestorePointPackagesTimeout", 3000);
    }

    /**
     * Number of attempts for getRestorePointPackages calls; defaults to 2.
     */
    public int getGetRestorePointPackagesTryCount() {
        return mSettingsManager.getInt("getRestorePointPackagesTryCount", 2);
    }

    /**
     * Get the timeout for the getPackageBackups call (in milliseconds)
     * @return the timeout in milliseconds for the getPackageBackups call
     */
    public int getGetPackageBackupsTimeout() {
        return mSettingsManager.getInt("getPackageBackupsTimeout", 3000);
    }

    /**
     * Number of attempts for getPackageBackups calls; defaults to 2.
     */
    public int getGetPackageBackupsTryCount() {
        return mSettingsManager.getInt("getPackageBackupsTryCount", 2);
    }

    /**
     * Get the timeout for the getRestorePoints call (in milliseconds)
     * @return the timeout in milliseconds for the getRestorePoints call
     */
    public int getGetRestorePointsTimeout() {
        return mSettingsManager.getInt("getRestorePointsTimeout", 3000);
    }

    /**
     * Number of attempts for getRestorePoints calls; defaults to 2.
     */
    public int getGetRestorePointsTryCount() {
        return mSettingsManager.getInt("getRestorePointsTryCount", 2);
    }

    /**
     * Get the timeout for delete backup source calls (in milliseconds)
     * @return the timeout in milliseconds for delete backup source calls
     */
    public int getDeleteBackupSourceTimeout() {
        return mSettingsManager.getInt("deleteBackupSourceTimeout", 3000);
    }

    /**
     * Get the timeout for purge all data calls (in milliseconds)
     * @return the timeout in milliseconds for purge all data calls
     */
    public int getPurgeAllDataTimeout() {
        return mSettingsManager.getInt("purgeAllDataTimeout", 3000);
    }

    /**
     * Get the timeout for backup upload connections (in milliseconds)
     * @return the timeout in milliseconds for backup upload connections
     */
    public int getUploadConnectionTimeout() {
        // Default 20000 ms (20 s), longer than the 3 s call timeouts above.
        return mSettingsManager.getInt("uploadConnectionTimeout", 20000);
    }

    /**
     * Get the default backup policy
     * @return the default backup policy
     */
    public BackupPolicy getDefaultBackupPolicy() {
        // Every field is read at call time, so each new policy reflects the latest synced
        // configuration. The full backup flag can also be forced on by the global setting.
        BackupPolicy backupPolicy = new BackupPolicy();
        backupPolicy.setIsKeyValueBackupAllowed(getIsKeyValueBackupAllowed());
        backupPolicy.setIsFullBackupAllowed(getIsAutoBackupAllowed());
        backupPolicy.setMaxBackupTimeMillis(getBackupUploadTimeout());
        backupPolicy.setMaxSizeBytes(getBackupMaximumUploadSize());
        backupPolicy.setMinIntervalHours(
                TimeUnit.MILLISECONDS.toHours(getBackupMinimumRetryInterval()));
        return backupPolicy;
    }

    /**
     * The timeout for request connections (in milliseconds).
     *
     * @return the request connection timeout
     */
    public int getRequestConnectionTimeout() {
        // Default 10000 ms (10 s).
        return mSettingsManager.getInt("requestConnectionTimeout", 10000);
    }

    /**
     * The interval to wait before retrying an auto backup.
     *
     * @return the auto retry interval
     */
    public int getAutoRetryInterval() {
        return mSettingsManager.getInt("autoRetryInterval", 1000);
    }

    public int getS3RetryInterval() {
        return mSettingsManager.getInt("s3RetryInterval", 1000);
    }

    /**
     * Gets the retry backoff in milliseconds for scheduling device backup.
     *
     * @return The retry backoff interval in milliseconds
     */
    public long getDeviceBackupRetryBackoff() {
        // 1000 * 60 * 60 * 3 = 10,800,000 ms (3 hours). The long cast makes the product use long
        // arithmetic.
        return mSettingsManager.getLong("deviceBackupRetryBackoff", (long) 1000 * 60 * 60 * 3);
    }

    /**
     * Get the estimated restore time for a given package.
     * @return The estimated restore time for a given package.
     */
    public long getEstimatedRestoreTimeForPackage(String packageName) {
        // The key is per package, e.g. "restoreTime.com.example.app". Without it the general
        // estimate is used (default 5000). A null package name becomes the key "restoreTime.null".
        return mSettingsManager.getLong("restoreTime." + packageName,
                getGeneralPackageRestoreTimeEstimate());
    }

    /**
     * Gets the amount of time that the auto-restore handler waits on Wi-Fi to become available.
     * @return The Wi-Fi wait time for auto-restore
     */
    public long getAutoRestoreWifiWaitTime() {
        // Default 1000 * 60 = 60,000 ms (one minute).
        return mSettingsManager.getLong("autoRestoreWifiWaitTime", (long) 1000 * 60);
    }

    /**
     * Gets the amount of time that the OOBE restore waits on Wi-Fi to become available.
     * @return The Wi-Fi wait time for auto-restore
     */
    public long getOobeRestoreWifiWaitTime() {
        // Default 1000 * 60 * 3 = 180,000 ms (three minutes).
        return mSettingsManager.getLong("autoRestoreWifiWaitTime", (long) 1000 * 60 * 3);
    }

    /**
     * Gets a value that indicates whether the backup service should allow backups for all types
     * of networks or not.
     *
     * @return a value indicating if the backup should be allowed for all networks or not
     */
    public boolean getBackupAllowedForAllNetworkTypes() {
        return mSettingsManager.getBoolean("backupAllowedOverAllNetworkTypes", false);
    }

    /**
     * Gets a value that indicates whether the backup service is allowed to backup or not. If
     * set to true, then we will never allow a backup.
     * @return a value indicating if the backup should be prevented or not
     */
    public boolean getPreventAllBackups() {
        return mSettingsManager.getBoolean("preventAllBackups", false);
    }

    /**
     * Gets a value that indicates whether the backup service should allow key-value backups.
     *
     * @return <code>true</code> if key-value backups are allowed; <code>false</code> otherwise.
     */
    private boolean getIsKeyValueBackupAllowed() {
        return mSettingsManager.getBoolean("isKeyValueBackupAllowed", true);
    }

    /**
     * Gets a value that indicates whether the backup service should allow auto backups.
     *
     * @return <code>true</code> if auto backups are allowed; <code>false</code> otherwise.
     */
    private boolean getIsAutoBackupAllowed() {
        // The global force setting takes priority. Otherwise the remote value applies, and it
        // defaults to false, so auto backup stays off unless enabled in one of the two places.
        if(shouldForceAutoBackup()) {
            BARLog.i(TAG, "Forcing auto backup to be allowed");
            return true;
        }
        return mSettingsManager.getBoolean("isFullBackupAllowed", false);
    }

    /**
     * Checks if the device setting force auto backup is true or false
     * @return Returns true if force auto backup is enabled.
     */
    public boolean shouldForceAutoBackup() {
        // Any nonzero value counts as on, unlike the checks above that require exactly 1.
        int autoBackupOption = Settings.Global.getInt(mContext.getContentResolver(),
                FORCE_AUTO_BACKUP_SETTINGS_KEY, 0);
        return autoBackupOption != 0;
    }

    /**
     * Checks if the device setting allow metrics is true or false
     * @return Returns true if allow metrics is enabled.
     */
    public boolean isMetricLoggingAllowed() {
        // Metrics stay off unless the global setting holds a nonzero value; unset reads as 0.
        int allowMetrics = Settings.Global.getInt(mContext.getContentResolver(),
                ALLOW_METRICS_SETTINGS_KEY, 0);
        return allowMetrics != 0;
    }

    /**
     * Sets the OTA setting.
     * @return if the OTA setting was set or not
     */
    public boolean setRestoreOTASetting(int blockRestore) {
        // Writing Settings.Global needs the WRITE_SECURE_SETTINGS permission; without it the
        // platform throws SecurityException. Any nonzero value written here makes
        // isRestoreBlockedForOTA return true.
        return Settings.Global.putInt(mContext.getContentResolver(),
                RESTORE_BLOCKED_FOR_OTA_SETTINGS_KEY, blockRestore);
    }

    /**
     * Checks if restore is blocked during OTA or not.
     * @return Returns true if restore is blocked for OTA
     */
    public boolean isRestoreBlockedForOTA() {
        // Any nonzero value means blocked; 0 or unset means restore is not blocked.
        int restoreAnytime = Settings.Global.getInt(mContext.getContentResolver(),
                RESTORE_BLOCKED_FOR_OTA_SETTINGS_KEY, 0);
        return restoreAnytime != 0;
    }

    /**
     * Gets a value that indicates the timeout in milliseconds of how long
     * the backup service should wait before failing an upload request.
     *
     * @return the backup upload timeout
     */
    public long getBackupUploadTimeout() {
        // Default 1000 * 60 * 60 = 3,600,000 ms (one hour). getDefaultBackupPolicy uses it as the
        // maximum backup time.
        return mSettingsManager.getLong("backupUploadTimeout", (long)1000 * 60 * 60);
    }

    /**
     * Gets a value that indicates the maximum size the customer can upload to the backup service.
     *
     * @return the backup maximum upload size
     */
    private long getBackupMaximumUploadSize() {
        // Default 1024 * 1024 * 25 = 26,214,400 bytes (25 MiB). The product fits in int before
        // widening to long.
        return mSettingsManager.getLong("backupMaximumUploadSize", 1024 * 1024 * 25);
    }

    /**
     * Gets a value that indicates the minimum amount of time that must lapse prior to the next
     * backup attempt.
     *
     * @return the backup minimum retry interval
     */
    private long getBackupMinimumRetryInterval() {
        // Default 1000 * 60 * 60 * 23 = 82,800,000 (23 hours in milliseconds).
        return mSettingsManager.getLong("backupMinimumRetryInterval", (long)1000 * 60 * 60 * 23);
    }

    /**
     * Gets the general restore time estimate used for packages without their own estimate.
     *
     * @return the general package restore estimate time
     */
    private long getGeneralPackageRestoreTimeEstimate() {
        // Default 5000, used by getEstimatedRestoreTimeForPackage when a package has no key of its
        // own.
        return mSettingsManager.getLong("generalPackageRestoreTimeEstimate", 5000L);
    }
/**
 * Determines whether Backup & Restore should use gamma or prod endpoints
 * @return The service endpoint domain B&R should use. Can be prod or master
 */
    public String getServiceEndpointDomain(){
        // Only exactly 1 selects "master". 0, unset or other values fall through to the remote
        // configuration, whose default is "prod".
        int useBARGammaServer = Settings.Global.getInt(mContext.getContentResolver(),
                USE_BAR_GAMMA_SERVER_GLOBAL_SETTING_KEY, 0);
        if (useBARGammaServer == 1) {
            BARLog.i(TAG, "Using Backup & Restore gamma server");
            return "master";
        }
        return mSettingsManager.getString("serviceEndpointDomain", "prod");
    }
}
