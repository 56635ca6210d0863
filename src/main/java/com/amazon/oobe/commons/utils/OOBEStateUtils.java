/*
 * Reads the stored OOBE state and splits it into fields. The state is a "#"-joined string under
 * "current_state" in the OobePreferences file. Field 0 is the flow id, 1 the module name and 2 the
 * module id. Each getter returns null when nothing is stored or reading fails.
 */
package com.amazon.oobe.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class OOBEStateUtils {
    private static final String TAG = LogUtils.getTag(OOBEStateUtils.class);

    public static String getFlowId(final Context context) {
        final String[] state = getCurrentState(context);
        if ( state != null) {
            Log.i(TAG, " FlowId:" + state[0]);
            return state[0];
        }
        return null;
    }

    public static String getModuleName(final Context context) {
        final String[] state = getCurrentState(context);
        // Needs at least two fields; a shorter stored value makes this index throw.
        if ( state != null) {
            Log.i(TAG, " ModuleName:" + state[1]);
            return state[1];
        }
        return null;
    }

    public static String getModuleId(final Context context) {
        final String[] state = getCurrentState(context);
        if ( state != null) {
            Log.i(TAG, " ModuleId:" + state[2]);
            return state[2];
        }
        return null;
    }

    public static String[] getCurrentState(final Context context) {
        try {
            final Context deviceProtectedContext = ContextUtils.getLockedContext(context);
            final SharedPreferences prefs = deviceProtectedContext.
                    getSharedPreferences(SharedPreferenceConstants.SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
            final String currentState = prefs.getString("current_state", null);
            if ( currentState != null ) {
                // String.split drops trailing empty fields, so "f1#ModA#42" gives three entries
                // but "f1##" gives only one.
                return currentState.split("#");
            } else
                Log.i(TAG,"Current state null");
        } catch (final Exception e) {
            // Any exception is logged and turned into the null return below.
            Log.e(TAG, "Unable to de-serialize current state. " + e);
        }
        return null;
    }
}
