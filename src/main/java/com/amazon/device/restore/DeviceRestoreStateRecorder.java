/*
 * Keeps a first-user setup state as an integer in global system settings, under the
 * FIRST_USER_STATE key. Reads return 0 (initializing) when nothing has been stored. Writes log the
 * old and new values and then store the new one. Writing global settings requires the caller to
 * hold permission to change them.
 */
package com.amazon.device.restore;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class DeviceRestoreStateRecorder {
    /**
     * The four states are 0 to 3. setState does not check that a value falls in this range.
     */
    public static final int FIRST_USER_STATE_INITIALIZING = 0;
    public static final int FIRST_USER_STATE_RESTORING_BLOCKED = 1;
    public static final int FIRST_USER_STATE_RESTORING_NON_BLOCKED = 2;
    public static final int FIRST_USER_STATE_COMPLETE = 3;


    public static final String FIRST_USER_STATE = "FIRST_USER_STATE";

    private static final String TAG = DeviceRestoreStateRecorder.class.getSimpleName();

    final Context mContext;

    public DeviceRestoreStateRecorder(Context context) {
        mContext = context;
    }

    public int getState() {
        return Settings.Global.getInt(mContext.getContentResolver(), FIRST_USER_STATE,
                FIRST_USER_STATE_INITIALIZING);
    }

    public void setState(int newState) {
        // The old value is read only for the log line.
        int oldState = getState();
        Log.d(TAG, "state changed.  Old State: " + oldState + " New State: "+ newState);
        Settings.Global.putInt(mContext.getContentResolver(), FIRST_USER_STATE, newState);
    }
};
