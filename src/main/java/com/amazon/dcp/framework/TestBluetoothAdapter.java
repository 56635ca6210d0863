/*
 * Simulates a Bluetooth adapter whose connection state tests drive with connect and disconnect.
 */
package com.amazon.dcp.framework;

import android.bluetooth.BluetoothAdapter;

import java.lang.reflect.InvocationTargetException;

public class TestBluetoothAdapter extends MockBluetoothAdapter {
	private boolean mAdapterConnected;
	private boolean mEnabled;
	
	@Override
	public boolean enable() {
		mEnabled = true;
		return true;
	}
	
	@Override
	public boolean disable() {
		mEnabled = false;
		return true;
	}
	
	/**
	 * Has no effect while disabled, and disable does not clear the connection, so a connected
	 * adapter stays connected after disable.
	 */
	public void connect() {
		if (mEnabled)
			mAdapterConnected = true;
	}

	public void disconnect() {
		if (mEnabled)
			mAdapterConnected = false;
	}

	@Override
	public int getConnectionState()
			throws IllegalAccessException, InvocationTargetException {
		return (mAdapterConnected ? BluetoothAdapter.STATE_CONNECTED
				: BluetoothAdapter.STATE_DISCONNECTED);
	}
}
