/*
 * Logs the action of each incoming broadcast and, apart from the credential-deletion failure
 * action, warns that the action is unrecognized. It does nothing else with the intent.
 */
package com.amazon.device.backup.utils;

import amazon.device.logger.BARLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Status receiver for wifi credential locker DELETE_CREDENTIALS intents.
 */
public class CredentialLockerStatusReceiver extends BroadcastReceiver {
    private static final String TAG = BARLog.getBackupTag(CredentialLockerStatusReceiver.class);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        BARLog.i(TAG,"CredentialLockerStatusReceiver received %s", intent.getAction());
        final String action = intent.getAction();
        // A switch on a String needs a non-null action; an intent without one makes this throw
        // NullPointerException.
        switch (action) {
            case "com.amazon.wifilocker.DELETE_CREDENTIALS_FAILURE":
                // A failure report gets no handling beyond the log line written above.
                break;
            default:
                BARLog.w(TAG, "CredentialLockerStatusReceiver received unrecognized action, ignoring");
                break;
        }
    }
}
