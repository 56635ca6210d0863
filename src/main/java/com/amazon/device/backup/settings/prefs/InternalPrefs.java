package com.amazon.device.backup.settings.prefs;

import android.content.Context;

import com.amazon.device.restore.oobe.RestoreConstants;

import javax.inject.Inject;

/**
 * Internal shared preferences that are used by the system for its own state.
 */
public class InternalPrefs extends BackupPrefs<InternalPrefsEditor> {
	/**
	 * Long. Timestamp (UTC) of the most recent successful backup pass.
	 */
	public static final String LAST_BACKUP_TIME = "lastBackup";
	
	/**
	 * String. Opaque String of the backup source device. This value cannot be reset, only removed.
	 */
	public static final String BACKUP_SOURCE_ID = "backupSource";
	
	/**
	 * Boolean. Indicates whether there is a backup pass currently running.
	 */
	public static final String BACKUP_IN_PROGRESS = "backupInProgress";
	
	/**
	 * Long. Identifier of current backup set in Restore to add backups to.
	 */
	public static final String CURRENT_RESTORE_SET = "currentRestoreSet";
	
	/**
	 * Boolean. Whether the transport has been initialized.
	 */
	public static final String IS_TRANSPORT_INITIALIZED = "isTransportInitialized";
	
	/**
	 * Boolean. Whether backup has been disabled by a device policy.
	 */
	public static final String BACKUP_BLOCKED_BY_DEVICE_POLICY = "backupBlockedByDevicePolicy";
	
	/**
	 * Boolean. Whether the customer has acknowledged opting out.
	 */
	public static final String CUSTOMER_ACKNOWLEDGED_OPT_OUT = "customerAcknowledgedOptOut";

    /**
     * Long. Time (UTC) the daily metrics were last recorded.
     */
    public static final String LAST_DAILY_METRICS_TIME = "lastDailyMetricsTime";

    /**
     * Int. 1 when a backup pass succeeded since the daily metrics were last recorded.
     */
    public static final String DAILY_BACKUP_SUCCESS = "dailyBackupSuccess";

    /**
     * Boolean. Debug switch: whether scheduled backups wait for the screen to be off.
     */
    public static final String SCREEN_OFF_CHECK_ENABLED = "screenOffCheckEnabled";

    /**
     * Boolean. Debug switch: whether the service's backup policy limits apply.
     */
    public static final String SERVICE_THROTTLING_ALLOWED = "serviceThrottlingAllowed";

    /**
     * String. "TRUE" once the setup-time restore has completed.
     */
    public static final String RESTORE_COMPLETION_STATUS = "restoreCompletionStatus";

    /**
     * Int. Restore progress percentage when an OTA update interrupted the restore.
     */
    public static final String RESTORE_PERCENTAGE_BEFORE_OTA_REBOOT = "restorePercentageBeforeOTAReboot";

    /**
     * Boolean. Whether an OTA update happened during the setup-time restore.
     */
    public static final String RESTORE_OTA = "isThereRestoreOTA";

    /**
     * Default backup set identifier.
     */
    public static final long DEFAULT_CURRENT_RESTORE_SET = 0;
    
    /**
	 * Constructs a wrapper around the internal shared prefs file.
	 * @param context
	 */
	@Inject
	public InternalPrefs(Context context) {
	   super(context);
    }

	@Override
	public String getSharedPrefsName() {
		// This file is separate from the user_settings file, so clearing one leaves the other
		// untouched.
		return "internal_state";
	}

	@Override
	public int getSharedPrefsMode() {
		return Context.MODE_PRIVATE;
	}
	
	@Override
	public InternalPrefsEditor edit() {
		// Each call creates a fresh editor. Its changes stay queued separately until that editor
		// applies or commits.
		return new InternalPrefsEditor(mPrefs);
	}
	
	
	/**
	 * Gets the opaque String local identifier of this device.
	 */
	public String getBackupSourceId() {
		// This is null only when the ID is absent or was removed, because the editor refuses to
		// store null.
		return mPrefs.getString(BACKUP_SOURCE_ID, null);
	}

	/**
	 * Gets the UTC time when the last successful backup pass ended. Use
	 * System.currentTimeMillis() to interpret.
	 * 
	 * @return the time this device last backed up, or null if it has never backed up since the settings were reset.
	 */
	public Long getLastBackupTime() {
	    // -1 means "never stored". The editor refuses negative times, so a real timestamp can
	    // never collide with it.
	    long time = mPrefs.getLong(LAST_BACKUP_TIME, -1);
	    if (time == -1) {
	        return null;
	    } else {
	        return time;
	    }
	}
	
	/**
	 * Checks if a backup is in progress so that if the Settings process crashes we can recover from it. 
	 * 
	 * @return true if a backup is expected to be in progress
	 */
	public boolean isBackupInProgress() {
       // A missing value reads as false, so a pass that was never marked counts as not running.
       return mPrefs.getBoolean(BACKUP_IN_PROGRESS, false);
	}
	
	/**
     * Checks if the backup transport has been initialized.
     * 
     * @return true if transport has been initialized
     */
    public boolean isTransportInitialized() {
        return mPrefs.getBoolean(IS_TRANSPORT_INITIALIZED, false);
    }

    /**
     * Checks whether enterprise device management restrictions are in place
     * to block backup operations.
     * 
     * @return true if backup is blocked by device policy
     */
    public boolean getIsBackupBlockedByEnterpriseMDMPolicy() {
        return mPrefs.getBoolean(BACKUP_BLOCKED_BY_DEVICE_POLICY, false);
    }
    
    /**
     * Checks whether the user has acknowledged opting out.
     * 
     * @return true if the user has acknowledged opting out.
     */
    public boolean hasCustomerAcknowledgedOptOut() {
        return mPrefs.getBoolean(CUSTOMER_ACKNOWLEDGED_OPT_OUT, false);
    }

    /**
     * @return the time the daily metrics were last recorded, or -1 if never.
     */
    public long getLastDailyMetricsTime() {
        return mPrefs.getLong(LAST_DAILY_METRICS_TIME, -1);
    }

    /**
     * @return 1 if a backup pass succeeded since the daily metrics were last recorded, else 0.
     */
    public int getDailyBackupSuccess() {
        return mPrefs.getInt(DAILY_BACKUP_SUCCESS, 0);
    }

    public boolean isScreenOffCheckEnabled() {
        return mPrefs.getBoolean(SCREEN_OFF_CHECK_ENABLED, true);
    }

    /**
     * @return false when the debug switch turned the service's backup policy limits off.
     */
    public boolean isServiceThrottlingAllowed() {
        return mPrefs.getBoolean(SERVICE_THROTTLING_ALLOWED, true);
    }

    public boolean isRestoreComplete() {
        return RestoreConstants.TRUE.equals(mPrefs.getString(RESTORE_COMPLETION_STATUS, null));
    }

    /**
     * @return the restore sets fetched during setup as JSON, or null if none.
     */
    public String getAvailableRestoreSets() {
        return mPrefs.getString(RestoreConstants.KEY_AVAILABLE_RESTORE_SETS, null);
    }

    /**
     * @return the token of the restore set chosen during setup, or -1.
     */
    public long getRestoreSetToken() {
        return mPrefs.getLong(RestoreConstants.KEY_RESTORE_SET_TOKEN, -1);
    }

    /**
     * @return the wall-clock start (milliseconds since the epoch) of the setup-time restore, or -1.
     */
    public long getOOBERestoreStartTime() {
        return mPrefs.getLong(RestoreConstants.KEY_OOBE_RESTORE_START_TIME, -1);
    }

    public int getRestorePercentageBeforeOTAReboot() {
        return mPrefs.getInt(RESTORE_PERCENTAGE_BEFORE_OTA_REBOOT, 0);
    }

    public boolean getWasThereRestoreOTA() {
        return mPrefs.getBoolean(RESTORE_OTA, false);
    }

    public int getSystemOTACount() {
        return mPrefs.getInt(RestoreConstants.KEY_SYSTEM_OTA_COUNT, 0);
    }
}
