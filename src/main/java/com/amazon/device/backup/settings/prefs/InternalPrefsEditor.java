package com.amazon.device.backup.settings.prefs;

import android.content.SharedPreferences;

import com.amazon.device.restore.oobe.RestoreConstants;

/**
 * Editor for shared preferences that the system can use to store its own state.
 */
public class InternalPrefsEditor extends BackupPrefsEditor {
	protected InternalPrefsEditor(SharedPreferences prefs) {
		super(prefs);
	}
	
	/**
	 * Sets this device's backup source ID.
	 * 
	 * @param backupSourceId A String that is guaranteed to be unique for the given customer.
	 * @return A chainable reference to this editor.
	 */
	public InternalPrefsEditor setBackupSourceId(String backupSourceId) {
		// Null is refused so that the getter's null keeps meaning "no source ID". Use
		// removeBackupSourceId to drop the value instead.
		if (backupSourceId == null) {
			throw new IllegalArgumentException("backup source should not be null");
		}
		
		mEditor.putString(InternalPrefs.BACKUP_SOURCE_ID, backupSourceId);
		return this;
	}
	
	/**
     * Removes the backup source ID.
     * 
     * @return A chainable reference to this editor.
     */
    public InternalPrefsEditor removeBackupSourceId() {
        // This is the only way to unset the ID, since the setter rejects null.
        mEditor.remove(InternalPrefs.BACKUP_SOURCE_ID);
        return this;
    }

	/** 
	 * Sets the timestamp of the most recent successful backup pass.
	 * 
	 * @param lastBackupTime UTC epoch time in milliseconds as returned by System.currentTimeMillis().
	 */
	public InternalPrefsEditor setLastBackupTime(long lastBackupTime) {
		// Negative values are refused because InternalPrefs reads a stored -1 as "never backed
		// up". Zero is allowed and reads back as 0.
		if (lastBackupTime < 0) {
			throw new IllegalArgumentException("Last backup time must be non-negative");
		}
		
		mEditor.putLong(InternalPrefs.LAST_BACKUP_TIME, lastBackupTime);
		return this;
	}
	
	/**
     * Removes the timestamp of the last successful backup pass.
     * 
     * @return A chainable reference to this editor.
     */
    public InternalPrefsEditor removeLastBackupTime() {
        // After removal the getter returns null again, the same as if no time had ever been set.
        mEditor.remove(InternalPrefs.LAST_BACKUP_TIME);
        return this;
    }
	
	/**
	 * Sets if a backup is in progress so that if the Settings process crashes we can recover from it.
	 * 
	 * @param isBackupInProgress whether the backup is expected to be currently in progress
	 * @return A chainable reference to this editor.
	 */
	public InternalPrefsEditor setBackupInProgress(boolean isBackupInProgress) {
		// False is written rather than the key being removed. Both cases read back as false.
		mEditor.putBoolean(InternalPrefs.BACKUP_IN_PROGRESS, isBackupInProgress);
		return this;
	}
	
    /**
     * Sets whether the backup transport is initialized.
     * 
     * @param isInitialized true if the transport has been initialized
     * @return A chainable reference to this editor.
     */
    public InternalPrefsEditor setIsTransportInitialized(boolean isInitialized) {
        mEditor.putBoolean(InternalPrefs.IS_TRANSPORT_INITIALIZED, isInitialized);
        return this;
    }
    
    /**
     * Sets whether backup operations are blocked by enterprise device management restrictions.
     * 
     * @param blocked true if backup is blocked by device policy
     * @return A chainable reference to this editor.
     */
    public InternalPrefsEditor setIsBackupBlockedByEnterpriseMDMPolicy(boolean blocked) {
        mEditor.putBoolean(InternalPrefs.BACKUP_BLOCKED_BY_DEVICE_POLICY, blocked);
        return this;
    }
    
    /**
     * Sets whether the customer has acknowledged opting out.
     * 
     * @param isOptedOut Whether the customer has acknowledged opting out.
     * @return A chainable reference to this editor
     */
    public InternalPrefsEditor setCustomerAcknowledgedOptOut(boolean isOptedOut) {
        mEditor.putBoolean(InternalPrefs.CUSTOMER_ACKNOWLEDGED_OPT_OUT, isOptedOut);
        return this;
    }
    
    /**
     * Removes the preference of whether the customer has acknowledged opting out.
     * 
     * @return A chainable reference to this editor
     */
    public InternalPrefsEditor clearOptOutAcknowledgement() {
        // After removal hasCustomerAcknowledgedOptOut returns false, the same as storing false.
        mEditor.remove(InternalPrefs.CUSTOMER_ACKNOWLEDGED_OPT_OUT);
        return this;
    }
    

    public InternalPrefsEditor setLastDailyMetricsRecordTime(long time) {
        mEditor.putLong(InternalPrefs.LAST_DAILY_METRICS_TIME, time);
        return this;
    }

    public InternalPrefsEditor setDailyBackupSuccess() {
        mEditor.putInt(InternalPrefs.DAILY_BACKUP_SUCCESS, 1);
        return this;
    }

    public InternalPrefsEditor resetDailyBackupSuccess() {
        mEditor.putInt(InternalPrefs.DAILY_BACKUP_SUCCESS, 0);
        return this;
    }

    public InternalPrefsEditor setScreenOffCheckEnabled(boolean enabled) {
        mEditor.putBoolean(InternalPrefs.SCREEN_OFF_CHECK_ENABLED, enabled);
        return this;
    }

    public InternalPrefsEditor setServiceThrottlingAllowed(boolean allowed) {
        mEditor.putBoolean(InternalPrefs.SERVICE_THROTTLING_ALLOWED, allowed);
        return this;
    }

    public InternalPrefsEditor setRestoreCompletionStatus(String status) {
        mEditor.putString(InternalPrefs.RESTORE_COMPLETION_STATUS, status);
        return this;
    }

    public InternalPrefsEditor setAvailableRestoreSets(String restoreSetsJson) {
        mEditor.putString(RestoreConstants.KEY_AVAILABLE_RESTORE_SETS, restoreSetsJson);
        return this;
    }

    public InternalPrefsEditor removeAvailableRestoreSetsData() {
        mEditor.remove(RestoreConstants.KEY_AVAILABLE_RESTORE_SETS);
        return this;
    }

    public InternalPrefsEditor setRestoreSetToken(long token) {
        mEditor.putLong(RestoreConstants.KEY_RESTORE_SET_TOKEN, token);
        return this;
    }

    public InternalPrefsEditor removeRestoreSetToken() {
        mEditor.remove(RestoreConstants.KEY_RESTORE_SET_TOKEN);
        return this;
    }

    public InternalPrefsEditor setOOBERestoreStartTimeValue(long startTimeMillis) {
        mEditor.putLong(RestoreConstants.KEY_OOBE_RESTORE_START_TIME, startTimeMillis);
        return this;
    }

    public InternalPrefsEditor removeOOBERestoreStartTimeKey() {
        mEditor.remove(RestoreConstants.KEY_OOBE_RESTORE_START_TIME);
        return this;
    }

    public InternalPrefsEditor setRestorePercentageBeforeOTAReboot(int percentage) {
        mEditor.putInt(InternalPrefs.RESTORE_PERCENTAGE_BEFORE_OTA_REBOOT, percentage);
        return this;
    }

    public InternalPrefsEditor setIsThereOTA(boolean isThereOTA) {
        mEditor.putBoolean(InternalPrefs.RESTORE_OTA, isThereOTA);
        return this;
    }

    public InternalPrefsEditor setSystemOTACount(int count) {
        mEditor.putInt(RestoreConstants.KEY_SYSTEM_OTA_COUNT, count);
        return this;
    }
}
