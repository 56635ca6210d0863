package com.amazon.oobe.commons.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Utility class for contexts
 */

public class ContextUtils {

    private static final String TAG = LogUtils.getTag(ContextUtils.class);

    /**
     * Returns the device protected storage context for the given context for FOS7 devices.
     *
     * @param context
     * @return DeviceProtectedStorageContext in the case of FOS7 devices.
     */
    public static Context getLockedContext(final Context context) {
        // Only API level decides here; unlike getFBEEnabledDeviceContext, the device type list is
        // not consulted.
        if (isFOS7()) {
            Log.i(TAG, "Returning DeviceProtectedStorageContext");
            // Data read or written through this context lives in device protected storage instead
            // of credential protected storage.
            return context.createDeviceProtectedStorageContext();
        }
        return context;
    }

    /**
     * Returns the device protected storage context for the given context for FBE enabled FOS7 devices.
     *
     * @param context
     * @return DeviceProtectedStorageContext in the case of FBE enabled FOS7 devices.
     */
    public static Context getFBEEnabledDeviceContext(final Context context) {
        // Both checks must pass; otherwise the caller's own context is returned unchanged.
        if (isFOS7() && DeviceUtils.isFBEEnabledDevice(context)) {
            Log.i(TAG, "Returning DeviceProtectedStorageContext for FBE enabled device");
            return context.createDeviceProtectedStorageContext();
        }
        return context;
    }

    /**
     * Checks if the device is a FOS7 device
     *
     * @return true for a FOS7 device.
     */
    private static boolean isFOS7() {
        // API level 26 and above counts as FOS7 here, so later releases also get the device
        // protected context.
        return Build.VERSION.SDK_INT >= 26;
    }
}
