package com.amazon.oobe.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.android.os.MultipleProfileHelper;

/**
 * Helper class for DPC related functionalities
 *
 */

public final class DPCUtils {

    private static final String TAG = LogUtils.getTag(DPCUtils.class);

    /** key for location based services */
    public static final String KEY_LOCATION_BASED_SERVICES = "locationBasedServices";

    /**
     * Private Constructor
     */
    private DPCUtils() {
    }

    /**
     * Helper method to broadcast the Settings Changed Intent
     *
     * @param context
     * @param settingName the name of the setting
     * @param settingValue the value of the setting (true or false)
     */
    public static void broadcastSettingsChanged(final Context context,
            final String settingName, final boolean settingValue) {
        // A null context or setting name only logs an error; nothing is sent and no exception is
        // thrown.
        if (null == context) {
            Log.e(TAG, "unable to send broadcast to DPC Client - NULL context");
        } else if (null == settingName) {
            Log.e(TAG, "unable to send broadcast to DPC Client - NULL settingsName");
        } else {
            Log.i(TAG, "Sending broadcast to DPC to update settings");
            Log.d(TAG, "Settings - " + "Name: " + settingName + ", " + "Value: " + settingValue);
            final Intent intent = new Intent();
            // The value goes out as the string "1" or "0", not a boolean. The explicit package
            // limits delivery to receivers in that one package.
            intent.putExtra("appName",
                            "settingsApp")
                .putExtra("settingName", settingName)
                .putExtra("settingValue", settingValue ? "1" : "0")
                    .putExtra("userId",
                             MultipleProfileHelper.getCallingProfileId())
                    .setAction("com.amazon.dpcclient.settings.changed.device")
                    .setPackage("com.amazon.dpcclient");
            context.sendBroadcast(intent);
        }
    }
}
