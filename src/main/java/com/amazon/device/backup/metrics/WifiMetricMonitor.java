package com.amazon.device.backup.metrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.amazon.device.backup.transport.restore.util.ConnectivityManagerUtil;

/**
 * Monitor that registers a BroadcastReceiver to listen for changes to WiFi connectivity.
 * A wasWifiDropped method is provided to determine if network connectivity has been broken.
 * A stop method is provided to unregister the BroadcastReceiver.
 */
public class WifiMetricMonitor {
    private static final String TAG = WifiMetricMonitor.class.getSimpleName();
    final Context mContext;
    final ConnectivityManager mConnectivityManager;
    Boolean mWifiDropped = false;

    /**
     * Handler for changes in network connectivity
     */
    final BroadcastReceiver mConnectivityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            // Did wifi drop at some point?
            if (networkInfo != null && !networkInfo.isConnected()) {
                mWifiDropped = true;
            }
        }
    };

    public WifiMetricMonitor(Context context) {
        mContext = context;
        mConnectivityManager = ConnectivityManagerUtil.getInstance(context);
    }

    /**
     * Registers the internal mConnectivityChangeReceiver and records whether wifi is already down.
     */
    public void start() {
        // The receiver is registered before the current state is read, so a drop that happens
        // between the two steps is still caught by one of them.
        registerReceiver();
        if (!isWifiConnected()) { mWifiDropped = true; } //initialize the state.
    }

    /**
     * Registers the mConnectivityChangeReceiver so we can determine when wifi has come up or down.
     */
    private void registerReceiver() {
        IntentFilter connectivityChangeFilter = new IntentFilter();
        connectivityChangeFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mConnectivityChangeReceiver, connectivityChangeFilter);
    }

    /**
     * Queries the connectivity manager for the WiFi network, and returns true if that network is connected.
     * @return True if wifi is connected now, false otherwise
     */
    private boolean isWifiConnected() {
        // A null result, e.g. on a device without wifi, counts as disconnected.
        NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns true if we have monitored connectivity intermittently, and it was broken, or if it is
     * broken now.
     *
     * @return True if wifi is disconnected now, or has been disconnected during this monitor's lifecycle.
     */
    public boolean wasWifiDropped() {
        // The live state is checked as well, so this is true while wifi is down even if start()
        // was never called or no broadcast has arrived yet.
        return mWifiDropped || !isWifiConnected();
    }

    /**
     * Unregisters the mConnectivityChangeReceiver broadcast listener.
     * Create each WifiMetricMonitor instance new in order to capture new changes.
     */
    public void stop() {
        try {
            mContext.unregisterReceiver(mConnectivityChangeReceiver);
        } catch (RuntimeException e) {
            // The receiver may already be unregistered; log and discard the exception.
            Log.wtf(TAG, "Unregistered receiver", e);
        }
    }
}
