package com.amazon.device.backup.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base class for the user/internal shared preferences wrappers. The named file is opened once, in
 * the constructor.
 *
 * @param <E> the editor type of the wrapper
 */
public abstract class BackupPrefs<E extends BackupPrefsEditor> {
    protected final SharedPreferences mPrefs;

    protected BackupPrefs(Context context) {
        mPrefs = context.getSharedPreferences(getSharedPrefsName(), getSharedPrefsMode());
    }

    public abstract String getSharedPrefsName();

    public abstract int getSharedPrefsMode();

    public abstract E edit();
}
