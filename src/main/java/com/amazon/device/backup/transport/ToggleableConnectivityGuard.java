/*
 * Runs a task, first waiting for a Wi-Fi connection when one is required, and reruns the task when
 * it throws after Wi-Fi has dropped. One timer covers a whole runWithWifiConnectivity call. Before
 * each attempt, waitForConnectivityOrTimeout blocks on a zero-permit semaphore until either a
 * connected network-state broadcast or that timer releases a permit. Once the timer has fired, or
 * when Wi-Fi is not required, attempts run without waiting and any exception is rethrown. The
 * timer is cancelled in finally, however the call ends.
 */
package com.amazon.device.backup.transport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.amazon.device.backup.transport.restore.util.ConnectivityManagerUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class ToggleableConnectivityGuard {

    private static final String TAG = ToggleableConnectivityGuard.class.getSimpleName();

    private final ConnectivityManager mConnectivityManager;
    private final Context mContext;
    
    // How long to wait before giving up
    private long mTimeoutMillis = 1000L;

    private final IntentFilter mConnectivityChangeFilter;
    private final Semaphore mWifiConnectionOrTimeout;
    private boolean mWifiRequired = true;
    private Timer mTimeoutTimer;
    private boolean mTimedOut = false;

    /**
     * Registered only while waitForConnectivityOrTimeout blocks. Any broadcast whose network info
     * reports connected frees the waiting thread.
     */
    final BroadcastReceiver mConnectivityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Parcelable networkInfoParcelable = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfoParcelable != null) {
                NetworkInfo networkInfo = (NetworkInfo) networkInfoParcelable;
                if (networkInfo.isConnected()) {
                    mWifiConnectionOrTimeout.release();
                }
            }
        }
    };
    
    public ToggleableConnectivityGuard(final Context context) {
        mContext = context;
        
        mConnectivityManager = ConnectivityManagerUtil.getInstance(mContext);
        
        // Starts with no permits, so acquire blocks until the receiver, the Wi-Fi check or the
        // timer releases one.
        mWifiConnectionOrTimeout = new Semaphore(0);
        
        mConnectivityChangeFilter = new IntentFilter();
        mConnectivityChangeFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    }
    
    /**
     * How long to wait before giving up. 
     * @param timeoutMillis Number of milliseconds
     */
    public void setTimeout(long timeoutMillis) {
        // Read when prepareTimeout arms the timer, so a change applies from the next
        // runWithWifiConnectivity call.
        mTimeoutMillis = timeoutMillis;
    }
    
    /**
     * Sets whether or not WiFi is required
     * @param wifiRequired
     */
    public void setWifiRequired(boolean wifiRequired) {
        // When false, no waiting happens and every exception from the task is rethrown, since the
        // retry condition needs this flag.
        mWifiRequired = wifiRequired;
    }

    /**
     * The timeout bounds the total time spent waiting across all retries, not each wait. For
     * example, with 1000 ms, a task that fails at 400 ms while Wi-Fi is down is retried after the
     * next connect, if one comes before 1000 ms. After that point any failure is rethrown.
     */
    public void runWithWifiConnectivity(Runnable runnable) {
        prepareTimeout();
        boolean complete = false;
        try {
            while (!complete) {
                waitForConnectivityOrTimeout();
                try {
                    runnable.run();
                    complete = true;
                } catch (RuntimeException e) {
                    // if connectivity drop contributed to this exception, then lets retry, otherwise just rethrow
                    if (!isWifiConnected() && mWifiRequired && !mTimedOut) {
                        Log.d(TAG, "Swallowing exception and retrying because connectivity dropped before timeout", e);
                    } else {
                        Log.e(TAG, String.format("isWifiConnected: %b, mWifiRequired: %b, mTimedOut: %b", isWifiConnected(), mWifiRequired, mTimedOut), e);
                        throw e;
                    }
                }
            }
        } finally {
            // Stops the timer thread whether the task completed or threw.
            cancelTimeout();
        }
    }

    private boolean isWifiConnected() {
        NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            // wifi connection is up
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns at once when Wi-Fi is not required or the timeout has already fired.
     */
    private void waitForConnectivityOrTimeout() {
        // Discard permits left over from earlier releases
        mWifiConnectionOrTimeout.drainPermits();
        if (mWifiRequired && !mTimedOut) {
            try {
                Log.i(TAG, String.format("Waiting up to %d millis for connectivity", mTimeoutMillis));

                // Subscribe to future connectivity changes
                Intent currentConnectionState = mContext.registerReceiver(mConnectivityChangeReceiver, mConnectivityChangeFilter);

                // If there was no sticky broadcast but wifi is already up, don't wait
                if (currentConnectionState == null && isWifiConnected()) {
                    // A sticky intent, if any, is delivered to the receiver at registration, and
                    // the receiver releases when it reports connected. With no sticky intent, this
                    // check stops the thread from waiting for a change that will not come.
                    mWifiConnectionOrTimeout.release();
                }
                
                // wait for connectivity change or timeout
                mWifiConnectionOrTimeout.acquire();
            } catch (InterruptedException e) {
                // Raised outside the retry try block, so an interrupt ends runWithWifiConnectivity
                // instead of causing a retry.
                throw new RuntimeException("Interrupted waiting for wifi connection", e);
            } finally {
                // Unregistering after every wait means each attempt registers afresh and no
                // broadcast is received between waits.
                mContext.unregisterReceiver(mConnectivityChangeReceiver);
            }
        }
    }
    
    private void prepareTimeout() {
        // Cleared so a timeout from an earlier call does not skip waiting or retries in this one.
        mTimedOut = false;
        mTimeoutTimer = new Timer("ConnectivityTimeoutTimer");
        TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "Timed out");
                mTimedOut = true;
                // Wakes a thread blocked in acquire so it runs the task once more; later failures
                // are then rethrown because mTimedOut is set.
                mWifiConnectionOrTimeout.release();
            }
        };
        mTimeoutTimer.schedule(timeoutTask, mTimeoutMillis);
    }
    
    private void cancelTimeout() {
        // Timer.cancel also works after the task has already fired; purge drops the cancelled task
        // from the queue.
        mTimeoutTimer.cancel();
        mTimeoutTimer.purge();
        mTimeoutTimer = null;
    }

}
