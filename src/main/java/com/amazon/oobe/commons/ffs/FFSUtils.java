package com.amazon.oobe.commons.ffs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.amazon.oobe.commons.utils.ContextUtils;
import com.amazon.oobe.commons.utils.LogUtils;
import com.amazon.oobe.commons.utils.SharedPreferenceUtils;

/**
 * Reads and writes FFS flags in the "OobeFFSPreferences" file through the locked context.
 */
public class FFSUtils {

    private static final String TAG = LogUtils.getTag(FFSUtils.class);

    public static final String FFS_STATUS_KEY = "FFSStatus";

    public static final String FFS_CURRENT_RUN_STATUS_KEY = "FFSCurrentRunStatus";

    /**
     * This method returns true if FFS should be started
     *
     * FFS is started always on non-user build,
     * and only if "FFSStatus" is not set in the ffs sharedpreferences on user build.
     */
    public static boolean shouldStartFFS(Context context) {
        // FFS is started always on non-user builds.
        if (!Build.TYPE.equals("user")) {
            // Build.TYPE values other than "user" return true without looking at the stored
            // status.
            Log.i(TAG, "Starting FFS always on non-user builds. Build.Type: " + Build.TYPE);
            return true;
        }

        // Only the presence of FFSStatus is checked. A stored false still stops FFS on user
        // builds. The file name here must match the one in getFFSSharedPreferences().
        if (SharedPreferenceUtils.isSharedPrefSet(ContextUtils.getLockedContext(context),
                "OobeFFSPreferences", FFSUtils.FFS_STATUS_KEY)) {

            Log.i(TAG, "Not starting FFS because FFSStatus key already exists in OobeFFSPreferences");

            return false;
        }

        Log.i(TAG, "Starting FFS because FFSStatus key doesn't exist in OobeFFSPreferences");

        return true;
    }

    /**
     * This method returns true if we were able to restore contents successfully using FFS.
     *
     * This just checks and returns if FFSCurrentRunStatus is set to true.
     */
    public static boolean isFFSCurrentRunSuccessful(Context context) {
        SharedPreferences sharedPreferences = getFFSSharedPreferences(context);
        // A missing key reads as false, so a cleared or never-written status counts as
        // unsuccessful.
        return sharedPreferences != null &&
                sharedPreferences.getBoolean(FFSUtils.FFS_CURRENT_RUN_STATUS_KEY, false);
    }

    /**
     * This method is used to store FFS status and FFS current run status in ffs sharedpreferences
     */
    public static void storeFFSStatus(Context context, String key, boolean value) {
        // Writes to whatever key is passed. Writing FFS_STATUS_KEY with either value keeps
        // shouldStartFFS() false on later user-build runs.
        SharedPreferences sharedPreferences = getFFSSharedPreferences(context);

        SharedPreferenceUtils.setSharedPrefBoolean(sharedPreferences, key, value);
    }

    /**
     * This method removes the FFS current run status from the ffs sharedpreferences.
     */
    public static void clearFFSCurrentRunStatus(Context context) {
        // Removes only the current-run flag. FFSStatus stays, so the result of shouldStartFFS()
        // does not change.
        SharedPreferences sharedPreferences = getFFSSharedPreferences(context);

        if (sharedPreferences != null) {
            Log.i(TAG, "Clearing FFS Current Run Status");
            SharedPreferenceUtils.removeSharedPref(sharedPreferences,
                    FFSUtils.FFS_CURRENT_RUN_STATUS_KEY);
        }
    }

    /**
     * This method returns the FFS shared preferences from "Locked" context.
     */
    private static SharedPreferences getFFSSharedPreferences(Context context) {
        return ContextUtils.getLockedContext(context)
                .getSharedPreferences("OobeFFSPreferences", Context.MODE_PRIVATE);
    }
}
