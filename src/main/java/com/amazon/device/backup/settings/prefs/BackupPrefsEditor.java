package com.amazon.device.backup.settings.prefs;

import android.content.SharedPreferences;

/**
 * Base class for editor of user/internal shared preferences.
 */
public abstract class BackupPrefsEditor {
	/**
	 * Only one editor exists per wrapper. Every setter queues its change on it, and nothing is
	 * stored until apply or commit runs.
	 */
	protected final SharedPreferences.Editor mEditor;

	protected BackupPrefsEditor(SharedPreferences prefs) {
		mEditor = prefs.edit();
	}
	
    /**
     * Atomically write all changes to the preferences.
     */
    public void apply() {
    	mEditor.apply();
    }
    
    /**
     * Atomically write all changes to the preferences. Blocks until all changes are written.
     * 
     * @return true if changes were successfully written.
     */
    public boolean commit() {
    	return mEditor.commit();
    }
    
    /**
     * Clears out all prefs.
     * 
     * @return A chainable reference to this editor.
     */
    public BackupPrefsEditor clear() {
    	// On commit, Android performs the clear before any queued puts, whatever order the calls
    	// were made in.
    	mEditor.clear();
    	return this;
    }
}
