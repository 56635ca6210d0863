package com.amazon.device.backup.transport.restore.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * A utility class used to store and retrieve the instance of
 * {@link ConnectivityManager}
 * throughout the process so that the instance can be easily mocked
 */
public final class ConnectivityManagerUtil {

    private static ConnectivityManager sConnectivityManager = null;

    private ConnectivityManagerUtil() { }

    /**
     * With no instance set, the system service is looked up on every call. Passing null to
     * setInstance brings this lookup back.
     */
    public static ConnectivityManager getInstance(Context context) {
        if (sConnectivityManager == null) {
            return (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return sConnectivityManager;
    }

    public static void setInstance(ConnectivityManager connectivityManager) {
        sConnectivityManager = connectivityManager;
    }
}
