/*
 * Simulates connectivity with one active network, starting as connected Wi-Fi. Setting an active
 * network also adds it to a list of known networks unless already present; passing null clears the
 * active network.
 */
package com.amazon.dcp.framework;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class TestConnectivityManager extends MockConnectivityManager {

	private NetworkInfoWrapper mActiveNetwork;
	private List<NetworkInfoWrapper> mNetworks = new ArrayList<NetworkInfoWrapper>();

	public TestConnectivityManager() {
		setActiveNetwork(ConnectivityManager.TYPE_WIFI,
				NetworkInfo.State.CONNECTED);
	}

	public void setActiveNetwork(int type, NetworkInfo.State state) {
		TestNetworkInfo networkInfo = new TestNetworkInfo();
		networkInfo.setType(type);
		networkInfo.setState(state);
		setActiveNetworkInfo(networkInfo);
	}

	public void setActiveNetworkInfo(NetworkInfoWrapper info) {
		if (info != null && !mNetworks.contains(info))
			mNetworks.add(info);

		mActiveNetwork = info;
	}

	@Override
	public NetworkInfoWrapper getActiveNetworkInfo() {
		return mActiveNetwork;
	}

	/**
	 * Returns the active network whatever type is asked for.
	 */
	@Override
	public NetworkInfoWrapper getNetworkInfo(int networkType) {
		return mActiveNetwork;
	}

	/**
	 * Metered unless the active network is Wi-Fi, Bluetooth or Ethernet; with no active network,
	 * or a mobile one for example, it reports true.
	 */
	@Override
	public boolean isActiveNetworkMetered() {
		boolean retval = true;
		if (mActiveNetwork != null) {
			switch (mActiveNetwork.getType()) {
			case ConnectivityManager.TYPE_WIFI:
			case ConnectivityManager.TYPE_BLUETOOTH:
			case ConnectivityManager.TYPE_ETHERNET:
				retval = false;
				break;
			}
		}

		return retval;
	}

}
