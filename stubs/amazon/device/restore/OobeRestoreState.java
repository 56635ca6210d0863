/*
 * Stand-in for the device platform's setup-time restore state (not served): the state is the
 * profile's setting "com.amazon.device.restore.state", INITIALIZING until set.
 */
package amazon.device.restore;

import android.content.Context;

import com.amazon.android.os.MultipleProfileHelper;

public final class OobeRestoreState {
    public static final String KEY = "com.amazon.device.restore.state";

    private OobeRestoreState() {
    }

    public static String getRestoreStateForProfile(Context context, int profileId) {
        String state = MultipleProfileHelper.getStringForProfile(context.getContentResolver(), KEY, profileId);
        return state == null ? "INITIALIZING" : state;
    }
}
