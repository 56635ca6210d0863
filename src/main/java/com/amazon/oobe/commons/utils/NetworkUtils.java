package com.amazon.oobe.commons.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

/**
 * Tells whether the device is connected to a network.
 */
public class NetworkUtils {

    public boolean isDeviceConnectedToNetwork(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Asks up to maxAttempts times, waiting delaySeconds between the attempts. Blocks the caller.
     */
    public boolean isDeviceConnectedToNetworkWithRetry(Context context, int delaySeconds, int maxAttempts) {
        for (int attempt = 1; attempt <= maxAttempts; attempt++) {
            if (isDeviceConnectedToNetwork(context)) {
                return true;
            }
            if (attempt < maxAttempts) {
                SystemClock.sleep(delaySeconds * 1000L);
            }
        }
        return false;
    }
}
