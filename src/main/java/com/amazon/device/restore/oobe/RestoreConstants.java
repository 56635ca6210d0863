package com.amazon.device.restore.oobe;

import android.app.Activity;

/**
 * Restore Constants.
 */
public class RestoreConstants {
    /*
     * Bundle related constants
     */
    public static final String KEY_BACKUP_RESTORE_STATUS = "restorePointsAvailable";
    public static final String KEY_BACKUP_SELECTION = "SelectedBackup";
    public static final String KEY_RESTORE_SET = "RestoreSet";
    public static final String KEY_AVAILABLE_RESTORE_SETS = "AvailableRestoreSets";
    public static final String KEY_OOBE_RESTORE_START_TIME = "OobeRestoreStartTime";
    public static final String KEY_RESTORE_COMPLETED_SUCCESSFULLY = "isRestoreCompletedSuccessfully";
    public static final String DEFAULT_BACKUP_DOWNLOAD_TIME = "10";
    public static final String QUERIED_FOR_RESTORE_POINTS = "QueriedForRestorePoints";
    public static final String KEY_RESTORE_SET_TOKEN = "restoreSetToken";
    /**
     * Smallest accepted unix timestamp in seconds.
     */
    public static final long SMALLEST_UNIX_TIMESTAMP = 31536000; // Jan 1, 1971
    /**
     * System OTA time constants.
     */
    public static final String KEY_SYSTEM_OTA_COUNT = "systemOTACount";
    public static final String RESTORE_BLOCKED_FOR_OTA_SETTINGS_KEY = "restore_blocked_for_ota";
    /**
     * Values stored under RESTORE_BLOCKED_FOR_OTA_SETTINGS_KEY: 1 blocks restore, 0 unblocks it.
     */
    public static final int RESTORE_BLOCKED_FOR_OTA = 1;
    public static final int RESTORE_UNBLOCKED_FROM_OTA = 0;
    public static final int OTA_RESTORE_COEFFICIENT = 2;
    public static final int MAX_OTA_RESTORE_PERCENTAGE = 90;
    public static final String RESTORE_DURATION_EXCLUDING_SYSTEM_OTA = "_SystemOTADurationExcluded";
    /**
     * Result of successfully getting restore points.
     */
    public static final int GET_RESTORE_POINTS_SUCCESS = 0;
    /**
     * Request code for RestoreActivity.
     */
    public static final int RESTORE_ACTIVITY_REQUEST_CODE = 2;
    /**
     * Request code for RestoreSelectionActivity.
     */
    public static final int RESTORE_SELECTION_ACTIVITY_REQUEST_CODE = 1;
    /**
     * Request code for LoadingActivity.
     */
    public static final int LOADING_ACTIVITY_REQUEST_CODE = 999;
    /**
     * Universal result of RestoreNotEligible.
     */
    public static final int RESTORE_NOT_ELIGIBLE = 1;
    /**
     * Percentage of restore work that is associated with getting data.
     */
    public static final int DATA_RESTORE_PERCENTAGE = 10;
    /**
     * Activity result, which indicates that the user skipped the restore.
     */
    public static final int RESTORE_SKIPPED = RESTORE_NOT_ELIGIBLE + 1;
    /**
     * Activity result, which indicates that the restore failed unexpectedly.
     */
    public static final int RESTORE_FAILED = RESTORE_SKIPPED + 1;
    /**
     * Activity result, which indicates that the restore was cancelled.
     */
    public static final int RESTORE_CANCELLED = RESTORE_FAILED + 1;
    /**
     * Activity result, which indicates that a restore point was selected.
     */
    public static final int RESTORE_POINT_SELECTED = RESTORE_CANCELLED + 1;
    /**
     * The time in millis for the system to dim the brightness.
     */
    public static final int RESTORE_SCREEN_DIM_TIMEOUT = 60000;
    /**
     * The brightness to set screen to during restore.
     */
    public static final float DIM_BRIGHTNESS_FOR_RESTORE_SCREEN = 0.05f;
    /**
     * activity result, which indicates that we successfully queries
     * for restore points.
     */
    public static final int RESTORE_SUCCESS = Activity.RESULT_OK;
    /**
     * Value of KEY_BACKUP_RESTORE_STATUS. The fetcher sets it when no backups exist or a restore
     * has already completed.
     */
    public static final String UNAVAILABLE = "UNAVAILABLE";
    /**
     * AVAILABLE flag will indicate that restore points are available.
     */
    public static final String AVAILABLE = "AVAILABLE";
    /**
     * BACKUP_RESTORE_STATE_FAILED flag will indicate that fetching restore points has failed.
     */
    public static final String BACKUP_RESTORE_STATE_FAILED = "BACKUP_RESTORE_STATE_FAILED";
    /**
     * Time out constant to avoid stuck point by checking every 300ms and waits until 60 secs.
     */
    public static final int TIME_OUT_VALUE = 60000;
    /**
     * Polling step in ms. With TIME_OUT_VALUE at 60000, this gives 200 checks before timing out.
     */
    public static final int TIME_POLLING_INTERVAL = 300;
    /**
     * Marker value for status that has not yet been sent.
     */
    public static final String VALUE_PENDING = "PENDING";
    /**
     * Flags are stored as these strings and compared with equals(), so a Boolean stored under the
     * same key would never match.
     */
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";
    public static final int THRESHOLD_DOWNLOAD_PROGRESS_HUNG_ATTEMPT = 20;
    public static final int THRESHOLD_DOWNLOAD_PROGRESS_HUNG_WAIT_TIME = 60000;

    /**
     * The private constructor prevents instantiation; this class holds constants only.
     */
    private RestoreConstants() {
    }
}
