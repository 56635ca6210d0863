/*
 * Switches an app component on or off through PackageManager and reads back its state. The
 * component is named by its class, resolved in the caller's package.
 */
package com.amazon.oobe.commons.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * PackageHelper Provides helper methods for enabling / disabling a component
 */
public class PackageHelper {
    public static final String TAG = LogUtils.getTag(PackageHelper.class);

    /**
     * disableComponent disables the specified component
     */
    public static void disableComponent(final Context context, final Class<?> clazz) {
        // DONT_KILL_APP keeps the running process alive while the setting changes.
        context.getPackageManager()
                .setComponentEnabledSetting(new ComponentName(context, clazz),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
    }

    /**
     * enableComponent enables the specified component
     */
    public static void enableComponent(final Context context, final Class<?> clazz) {
        context.getPackageManager()
                .setComponentEnabledSetting(new ComponentName(context, clazz),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
    }

    /**
     * isComponentEnabled returns true if the specified component is enabled.
     */
    public static boolean isComponentEnabled(final Context context, final Class<?> clazz) {
        // The raw int is logged so the exact state shows up in logs, not just the boolean result.
        final int componentEnabledSetting = context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, clazz));
        Log.i(TAG, "componentEnabledSetting " + componentEnabledSetting);
        // Only the explicit DISABLED value counts as off. Any other value returns true, including
        // DEFAULT, which defers to the manifest.
        return componentEnabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

}
