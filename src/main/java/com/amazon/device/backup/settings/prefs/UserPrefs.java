package com.amazon.device.backup.settings.prefs;

import android.content.Context;

/**
 * User settable preferences for backup / restore configuration.
 */
public class UserPrefs extends BackupPrefs<UserPrefsEditor> {
	/**
	 * Name of the user settable pref file.
	 */
    public static final String PREF_NAME = "user_settings";
    
    /**
     * Backup is not restricted to Wi-Fi by default.
     */
    public static final boolean DEFAULT_BACKUP_WIFI_ONLY = false;

    /**
     * Boolean. If false, backup can be over non-Wi-Fi interfaces. Default is DEFAULT_BACKUP_WIFI_ONLY.
     */
    public static final String BACKUP_WIFI_ONLY = "backupWifiOnly";
    
    /**
	 * Constructs a wrapper around the user settable prefs file.
	 * @param context
	 */
	public UserPrefs(Context context) {
	    super(context);
    }

	@Override
	public String getSharedPrefsName() {
		// This returns PREF_NAME, so other code can open the same file through that constant.
		return PREF_NAME;
	}

	@Override
	public int getSharedPrefsMode() {
		return Context.MODE_PRIVATE;
	}
	
	@Override
	public UserPrefsEditor edit() {
		return new UserPrefsEditor(mPrefs);
	}
	
	/**
	 * Returns true if the Wi-Fi Only backup preference is enabled.
	 * 
	 * @return true if backup uses Wi-Fi only.
	 */
	public boolean isBackupWiFiOnly() {
		// A missing value falls back to DEFAULT_BACKUP_WIFI_ONLY, so backup may use any network
		// until Wi-Fi only is set.
		return mPrefs.getBoolean(BACKUP_WIFI_ONLY, DEFAULT_BACKUP_WIFI_ONLY);
	}
}
