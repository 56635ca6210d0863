package com.amazon.device.backup.transport.restore.util;

import android.content.Context;

import com.amazon.device.backup.transport.ToggleableConnectivityGuard;

/**
 * A utility class used to store and retrieve the instance of
 * {@link ToggleableConnectivityGuard} throughout the process so that the instance
 * can be easily mocked
 */
public final class ToggleableConnectivityGuardUtil {

    private static ToggleableConnectivityGuard sToggleableConnectivityGuard = null;

    private ToggleableConnectivityGuardUtil() { }

    public static void setInstance(ToggleableConnectivityGuard connectivityGuard) {
        sToggleableConnectivityGuard = connectivityGuard;
    }

    /**
     * When unset, each call builds a separate guard. State changed on one guard is not seen by
     * guards returned from other calls.
     */
    public static ToggleableConnectivityGuard getInstance(final Context mContext) {
        if (sToggleableConnectivityGuard == null) {
            return new ToggleableConnectivityGuard(mContext);
        }
        return sToggleableConnectivityGuard;
    }
}
