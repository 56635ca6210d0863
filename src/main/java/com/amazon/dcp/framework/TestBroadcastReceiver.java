/*
 * Keeps the last intent it received so a test can inspect it; clearIntent resets it to null.
 */
package com.amazon.dcp.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TestBroadcastReceiver extends BroadcastReceiver {
	private Intent mIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		mIntent = intent;
	}
	
	public Intent getRecievedIntent() {
		return mIntent;
	}
	
	public void clearIntent() {
		mIntent = null;
	}

}
