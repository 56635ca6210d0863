package com.amazon.device.backup.transport.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.settings.BarSettings;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Class responsible for managing the shared preferences associate with the backup state of
 * individual packages and with manual backup attempts.
 */
@Singleton
public class BackupStateRecorder extends BackupState.Observer {
    /**
     * The two preference file names and key prefixes are persisted. Renaming them orphans the
     * stored times and attempts.
     */
    static final String PREFS_NAME_LAST_BACKUP_TIMES = "lastBackupTimes";
    static final String PREFS_NAME_MANUAL_BACKUP_ATTEMPT_TIMES = "ManualBackupAttemptTimes";
    static final String KEY_PREFIX_LAST_BACKUP_TIME = "lastBackup_";
    static final String KEY_NAME_MANUAL_BACKUP_ATTEMPT_TIME = "ManualBackupAttemptTime_";

    private Context mContext;
    private BarSettings mBarSettings;
    private InternalPrefs mInternalPrefs;

    @Inject
    public BackupStateRecorder(Context context, BarSettings settings, InternalPrefs internalPrefs) {
        mContext = context;
        mBarSettings = settings;
        mInternalPrefs = internalPrefs;
    }

    /**
     * Gets the last backup time for a package
     * @param packageName Name of package to get most recent backup time for
     * @return Most recent backup time in millis since epoch
     */
    public long getLastBackupTime(String packageName) {
        // Returns 0 both for a package never backed up and for one reset with
        // setLastBackupTimeToZero.
        return mContext.getSharedPreferences(PREFS_NAME_LAST_BACKUP_TIMES, Context.MODE_PRIVATE)
                .getLong(KEY_PREFIX_LAST_BACKUP_TIME + packageName, 0);
    }
    /**
     * Gets the most recent backup time for any package
     * @return Most recent backup time in millis since epoch
     */
    public long getMostRecentBackupTime() {
        // Returns -1 when no package has an entry. Entries reset to 0 still count, so a store
        // holding only reset entries yields 0.
        long result = -1;
        Map<String, ?> backupTimes = mContext.getSharedPreferences(PREFS_NAME_LAST_BACKUP_TIMES, Context.MODE_PRIVATE)
                .getAll();
        for (Map.Entry<String, ?> entry : backupTimes.entrySet()) {
            long backupTimeMillis = Long.parseLong(entry.getValue().toString());
            if (backupTimeMillis > result) {
                result = backupTimeMillis;
            }
        }
        return result;
    }

    /**
     * Sets the last backup time for a package to zero
     * @param packageName Name of package to set the last backup time to 0 for
     */
    public void setLastBackupTimeToZero(String packageName) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME_LAST_BACKUP_TIMES, Context.MODE_PRIVATE).edit();
        // The key is kept with value 0 rather than removed, so it still shows up in getAll.
        editor.putLong(KEY_PREFIX_LAST_BACKUP_TIME + packageName, 0);
        editor.apply();
    }
    /**
     * Adds a manual backup attempt to the count of manual backup attempts. Also
     * clears the list of manual backup attempts of outdated values so the list
     * can't grow indefinitely large.
     */
    public void addManualBackupAttemptTime() {
        // Add current backup attempt to count
        SharedPreferences manualBackupAttempts = mContext.getSharedPreferences(
                PREFS_NAME_MANUAL_BACKUP_ATTEMPT_TIMES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = manualBackupAttempts.edit();
        long now = System.currentTimeMillis();
        // The timestamp is part of the key so each attempt gets its own entry. Two attempts in the
        // same millisecond share one.
        editor.putLong(KEY_NAME_MANUAL_BACKUP_ATTEMPT_TIME + now, now);
        editor.apply();

        // Clear out old backup attempts
        Map<String, ?> backupAttempts = manualBackupAttempts.getAll();
        // apply updates the in-memory map at once, so getAll above already holds the new attempt.
        // Attempts older than two days are dropped, so an interval above 48 hours never counts
        // older ones.
        long twoDaysAgo = now - TimeUnit.DAYS.toMillis(2);
        for (Map.Entry<String, ?> attempt : backupAttempts.entrySet()) {
            long attemptTimeMillis = Long.parseLong(attempt.getValue().toString());
            if (attemptTimeMillis < twoDaysAgo) {
                editor.remove(attempt.getKey());
            }
        }
        // This second apply writes the removals.
        editor.apply();
    }
    /**
     * Gets the number of backup attempts during the configured interval
     * @return Number of manual backup attempts in the configured interval
     */
    public int getNumberOfManualBackupAttemptsForInterval() {
        int result = 0;

        Map<String, ?> backupAttempts =
                mContext.getSharedPreferences(PREFS_NAME_MANUAL_BACKUP_ATTEMPT_TIMES, Context.MODE_PRIVATE)
                    .getAll();

        int backupIntervalHours = mBarSettings.getManualBackupAttemptIntervalHours();
        long backupIntervalMillis = TimeUnit.HOURS.toMillis(backupIntervalHours);
        // Example: an interval of 24 hours gives 86,400,000 ms. Only attempts strictly after now
        // minus that are counted.
        long earliestBackupTime = System.currentTimeMillis() - backupIntervalMillis;

        for (Map.Entry<String, ?> entry : backupAttempts.entrySet()) {
            long backupTimeMillis = Long.parseLong(entry.getValue().toString());
            if (backupTimeMillis > earliestBackupTime) {
                result++;
            }
        }

        return result;
    }

    /**
     * When backup for the user is disabled, we reset last backup times,
     * as though this user had never backed up before.
     */
    @Override
    public void onBackupDisabled() {
        SharedPreferences lastBackup =
                mContext.getSharedPreferences(PREFS_NAME_LAST_BACKUP_TIMES, Context.MODE_PRIVATE);
        // commit is synchronous, so the clear is written before the file is deleted.
        lastBackup.edit().clear().commit();
        mContext.deleteSharedPreferences(PREFS_NAME_LAST_BACKUP_TIMES);
    }

    /**
     * Update the last backup times after a backup for a package completes.
     */
    @Override
    public void onBackupCompleted(PackageInfo packageInfo, String authenticatedAccount,
            long storageId) {
        SharedPreferences lastBackups =
                mContext.getSharedPreferences(
                        PREFS_NAME_LAST_BACKUP_TIMES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = lastBackups.edit();
        // Records completion time, not the time the backup started.
        editor.putLong(
                KEY_PREFIX_LAST_BACKUP_TIME + packageInfo.packageName,
                System.currentTimeMillis());
        editor.apply();
    }
}
