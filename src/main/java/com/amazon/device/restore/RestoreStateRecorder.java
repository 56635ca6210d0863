package com.amazon.device.restore;

import amazon.device.logger.BARLog;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RestoreStateRecorder {
    static final String RESTORE_TIMES_SHARED_PREF_KEY = "restoreTimes";
    static final String RESTORE_TIME_SHARED_PREF_KEY = "restoreTime";
    private static final String TAG = BARLog.getBackupTag(RestoreStateRecorder.class);
    private Context mContext;
    private InternalPrefs mInternalPrefs;
    private ObjectMapper mObjectMapper;

    @Inject
    public RestoreStateRecorder(final Context context,
                                InternalPrefs internalPrefs) {
        this.mContext = context;
        this.mObjectMapper = new ObjectMapper();
        this.mInternalPrefs = internalPrefs;
    }

    /**
     * Searches for the most recently recorded restore time. @WARNING This method blocks I/O on the
     * calling thread and should not be called on the UI thread.
     *
     * @return The most recent restore time, or empty if none was recorded.
     */
    public Optional<RestoreTime> getMostRecentRestoreTime() {

        // Mode 0 is Context.MODE_PRIVATE. Each restore has its own key, so finding the newest
        // means scanning every entry.
        SharedPreferences restoreTimes = mContext.getSharedPreferences (RESTORE_TIMES_SHARED_PREF_KEY, 0);
        Map<String, ?> timeMap = restoreTimes.getAll();
        RestoreTime newestRestoreTime = null;

        for (Map.Entry<String, ?> entry : timeMap.entrySet()) {
            // Values are JSON strings written by addRestoreTime. An entry that fails to parse is
            // logged and skipped, and the scan goes on.
            String timeString = entry.getValue().toString();

            try {
                RestoreTime retrievedRestoreTime = mObjectMapper.readValue(timeString, RestoreTime.class);

                // Strictly greater, so among equal times the first entry seen wins. Map iteration
                // order is unspecified.
                if(newestRestoreTime == null || retrievedRestoreTime.getTime() > newestRestoreTime.getTime()) {
                    newestRestoreTime = retrievedRestoreTime;
                }
            } catch (IOException e) {
                BARLog.wtf(TAG, "unable to deserialize restore time", e);
                continue;
            }

        }

        if (newestRestoreTime != null) {
            return Optional.of(newestRestoreTime);
        }

        // Empty when no entries exist or none could be parsed.
        return Optional.empty();
    }

    /**
     * Adds a restore time.
     *
     * @param statusCode status code of the restore
     * @return the recorded restore time, or null if it could not be serialized
     */
    public RestoreTime addRestoreTime(int statusCode) {
        SharedPreferences restoreTimesSP = mContext.getSharedPreferences(RESTORE_TIMES_SHARED_PREF_KEY, 0);
        SharedPreferences.Editor editor = restoreTimesSP.edit();

        long currentTime = System.currentTimeMillis();
        // Key is the prefix plus the millisecond time, e.g. restoreTime1234. Two restores in the
        // same millisecond share a key, and the later one replaces the earlier.
        String timeKey = RESTORE_TIME_SHARED_PREF_KEY + currentTime;
        RestoreTime restoreTime = new RestoreTime(currentTime, statusCode);
        String timeVal;

        try {
            timeVal = mObjectMapper.writeValueAsString(restoreTime);
        } catch (IOException e) {
            BARLog.wtf(TAG, "Unable to serialize restore time", e);
            return null;
        }

        editor.putString(timeKey, timeVal);
        // apply() makes the value visible in this process at once but writes to disk
        // asynchronously.
        editor.apply();
        return restoreTime;
    }
}
