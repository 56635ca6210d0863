/*
 * Picks a network for an upload. When no suitable network is known, it registers a callback for
 * unmetered, unrestricted internet networks and blocks until the first one appears or the timeout
 * passes. The callback adds networks to a shared insertion-ordered map when they become available
 * and removes them when they are losing or lost; the first remaining entry becomes the upload
 * network. uploadComplete undoes what getNetworkForUpload set up by unregistering the callback and
 * receiver and clearing the map and current network.
 */
package com.amazon.device.backup.metrics;

import amazon.device.logger.BARLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ConnectivityProfiler {
	private static final String TAG = BARLog.getBackupTag(ConnectivityProfiler.class);
	
	private final Context mContext;
	private final ConnectivityManager mConnectivityManager;
	
	private Network mCurrentUploadNetwork;
	private ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
	    @Override
	    public void onAvailable(final Network network) {
	    	BARLog.i(TAG, "Network available, adding to list of available networks, id: %d", network.hashCode());
	    	// Keyed by hashCode so onLosing and onLost find the same entry; the map is
	    	// synchronized because these callbacks may run on another thread than the waiting
	    	// caller.
	    	mAvailableNetworks.put(network.hashCode(), network);
	    	// The latch starts at one, so the first available network ends the wait and later
	    	// countDown calls have no effect.
	    	mNetworkAvailableLatch.countDown();
	    }
	    
	    @Override
	    public void onLosing(final Network network, final int maxMsToLive) {
	    	BARLog.i(TAG, "Losing network, removing from list of available networks, id: %d", network.hashCode());
	    	// Removing here, before the network is fully gone, keeps it from being chosen for a
	    	// new upload.
	    	mAvailableNetworks.remove(network.hashCode());
	    }
	    
	    @Override
	    public void onLost(final Network network) {
	    	BARLog.i(TAG, "Lost network, removing from list of available networks, id: %d", network.hashCode());
	    	mAvailableNetworks.remove(network.hashCode());
	    }
	    
	    @Override
	    public void onUnavailable() {
	    	BARLog.i(TAG, "No available networks");
	    }
	};
	/**
	 * Insertion order means the earliest network still present is the one returned.
	 */
	private Map<Integer, Network> mAvailableNetworks = Collections.synchronizedMap(new LinkedHashMap<Integer, Network>());
	private boolean mReceiverRegistered = false;
	private final BroadcastReceiver mConnectivityChangeReceiver = new BroadcastReceiver() {
		@Override
        public void onReceive(final Context context, final Intent intent) {
			// Connectivity changes are currently not handled.
        }
	};
	/**
	 * Assigned in getNetworkForUpload before the callback is registered, so it exists by the time
	 * onAvailable can count it down.
	 */
	private CountDownLatch mNetworkAvailableLatch;
	
	@Inject
	public ConnectivityProfiler(final Context context, final ConnectivityManager connectivityManager) {
		this.mContext = context;
		this.mConnectivityManager = connectivityManager;
	}
	
	public Network getNetworkForUpload(final long timeout, final TimeUnit timeUnit) {
		// Networks left from an earlier call are reused without registering or waiting again.
		if (mAvailableNetworks.isEmpty()) {
			mNetworkAvailableLatch = new CountDownLatch(1);
			NetworkRequest networkRequest = new NetworkRequest.Builder()
	        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
	        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
	        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
	        .build();
			mConnectivityManager.registerNetworkCallback(networkRequest, mNetworkCallback);
			
			try {
				// If no matching network arrives within, say, 30 seconds, the map is normally
				// still empty and null is returned.
				boolean timedOut = !mNetworkAvailableLatch.await(timeout, timeUnit);
				if(timedOut) {
					BARLog.i(TAG, "Timed out waiting for suitable network for upload.");
				}
			} catch (InterruptedException ie) {
				 BARLog.wtf(TAG, ie);
				 // Restores the interrupt flag for the caller; the method still goes on to pick
				 // whatever network is known.
				 Thread.currentThread().interrupt();
			}
		}
		// Iterating a synchronizedMap's view needs the map's own lock held by hand.
		synchronized (mAvailableNetworks) {
			mCurrentUploadNetwork = mAvailableNetworks.isEmpty() ? null
					: mAvailableNetworks.entrySet().iterator().next().getValue();
		}
		registerReceiver();
		return mCurrentUploadNetwork;
	}
	
	public void uploadComplete() {
		mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
		unregisterReceiver();
		mAvailableNetworks.clear();
		mCurrentUploadNetwork = null;
	}
	
	private void registerReceiver() {
		// The flag keeps repeated calls from registering the same receiver twice.
		if (!mReceiverRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(mConnectivityChangeReceiver, intentFilter);
			mReceiverRegistered = true;
		}
	}
	
	private void unregisterReceiver() {
		if (mReceiverRegistered) {
			try {
				mContext.unregisterReceiver(mConnectivityChangeReceiver);
			} catch (IllegalArgumentException e) {
				BARLog.i(TAG, "IllegalArgumentException calling unregisterReceiver");
			}
			mReceiverRegistered = false;
		}
	}
}
