/*
 * Keeps audio state in plain fields that tests set directly: music activity, Bluetooth A2DP
 * routing and audio mode, which starts as normal. Each getter returns the last value set.
 */
package com.amazon.dcp.framework;

import android.media.AudioManager;

public class TestAudioManager extends MockAudioManager {

	private boolean mIsMusicActive = false;
	@Override
	public boolean isMusicActive() {
		return mIsMusicActive;
	}	
	public void setMusicActive( boolean active ) {
		mIsMusicActive = active;
	}
	
	private boolean mIsBluetoothA2dpOn = false;
	@Override
	public void setBluetoothA2dpOn(boolean on) {
		mIsBluetoothA2dpOn = on;
	}
	@Override
	public boolean isBluetoothA2dpOn() {
		return mIsBluetoothA2dpOn;
	}
	
	private int mMode = AudioManager.MODE_NORMAL;
	@Override
	public int getMode() {
		return mMode;
	}	
	@Override
	public void setMode( int mode ) {
		mMode = mode;
	}

}
