package com.amazon.device.backup.settings.prefs;

import android.content.Context;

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
     * Default backup set identifier.
     */
    public static final long DEFAULT_CURRENT_RESTORE_SET = 0;
    
    /**
	 * Constructs a wrapper around the internal shared prefs file.
	 * @param context
	 */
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
}
