package com.amazon.device.backup.settings.prefs;

import android.content.SharedPreferences;

/**
 * Editor for user settable preferences.
 */
public class UserPrefsEditor extends BackupPrefsEditor {
	protected UserPrefsEditor(SharedPreferences prefs) {
		super(prefs);
	}
	
	/**
	 * Sets if backup should be restricted to Wi-Fi only.
	 * 
	 * @param isWiFiOnly true if backup should use Wi-Fi only. 
	 * @return A chainable reference to this editor.
	 */
	public UserPrefsEditor setBackupWiFiOnly(boolean isWiFiOnly) {
		// The change is only queued. Call apply or commit to store it.
		mEditor.putBoolean(UserPrefs.BACKUP_WIFI_ONLY, isWiFiOnly);
		return this;
	}
}
