/*
 * Answers connectivity questions through the ConnectivityManager fetched once in the constructor,
 * and each call queries the currently active network.
 */
package com.amazon.device.backup.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;

/**
 * Helper class for network.
 */
public class NetworkUtils {
    private final ConnectivityManager mConnectivityManager;

    @Inject
    public NetworkUtils(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkConnected() {
        final NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        // No active network yields null, which counts as disconnected; a network that exists but
        // is still connecting also gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public boolean isNetworkMetered() {
        return mConnectivityManager.isActiveNetworkMetered();
    }
}
