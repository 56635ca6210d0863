package com.amazon.device.settings;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Persistence helper to store and retrieve information about the most recent arcus sync time.
 */
@Singleton
public class ArcusSyncPersistence {

    /**
     * Values are stored under these file and key names; renaming either loses the earlier sync
     * time.
     */
    static final String SHARED_PREFS = "arcus_sync_prefs";
    static final String LAST_SYNC_TIME_KEY = "last_sync_time";

    private final SharedPreferences mSharedPreferences;

    @Inject
    public ArcusSyncPersistence(final Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns the last recorded check time for arcus
     * @return the last recorded check time for arcus
     */
    public long getLastCheckTime() {
        // Returns 0 when no sync has been recorded yet.
        return mSharedPreferences.getLong(LAST_SYNC_TIME_KEY, 0);
    }

    /**
     * Set the last time an arcus sync occurred
     * @param lastCheckTime the most recent time an arcus sync occurred
     */
    public void setLastCheckTime(final long lastCheckTime) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(LAST_SYNC_TIME_KEY, lastCheckTime);
        // apply() updates memory at once and writes to disk in the background, so getLastCheckTime
        // sees the new value immediately.
        editor.apply();
    }
}
