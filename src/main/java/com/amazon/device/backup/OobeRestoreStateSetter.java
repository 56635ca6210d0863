/*
 * Writes a new restore state string for the calling process's profile in a background task,
 * logging the old and new state first.
 */
package com.amazon.device.backup;

import amazon.device.restore.OobeRestoreState;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.android.os.MultipleProfileHelper;

public final class OobeRestoreStateSetter {
    private static final String TAG = OobeRestoreStateSetter.class.getSimpleName();

    private OobeRestoreStateSetter() {

    };

    /**
     * Helper to update {@link OobeRestoreState#getRestoreStateForProfile(Context, int)}
     * for the current profile in the background.
     */
    public static void setRestoreStateForCurrentProfile(final Context context,
            final String restoreState) {
        // The write runs asynchronously, so callers return before it lands, and a read made
        // straight afterwards may still see the old state.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                final int profileId = MultipleProfileHelper.myProfileId();
                // We'll log this out just for convenience
                final String currentState = OobeRestoreState.getRestoreStateForProfile(
                        context, profileId);
                Log.i(TAG, String.format("Old State: %s, New State: %s, Profile: %d",
                        currentState, restoreState, profileId));
                // The value is stored under the restore-state key for this profile id through the
                // application context's content resolver.
                MultipleProfileHelper.putStringForProfile(context.getApplicationContext()
                        .getContentResolver(), "com.amazon.device.restore.state",
                        restoreState, profileId);
                return null;
            }
        }.execute();
    }
}
