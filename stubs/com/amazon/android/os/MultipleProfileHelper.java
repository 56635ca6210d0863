/*
 * Stand-in for the device platform's profile helper (not served): profiles are the platform's
 * users, and a profile's settings are the platform's secure settings.
 */
package com.amazon.android.os;

import android.content.ContentResolver;
import android.os.Binder;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Settings;

public final class MultipleProfileHelper {
    public static final int DEVICE_OWNER_ID = 0;

    private MultipleProfileHelper() {
    }

    public static int myProfileId() {
        return UserHandle.getUserId(Process.myUid());
    }

    public static int getCallingProfileId() {
        return UserHandle.getUserId(Binder.getCallingUid());
    }

    public static String getStringForProfile(ContentResolver resolver, String key, int profileId) {
        return Settings.Secure.getString(resolver, key);
    }

    public static boolean putStringForProfile(ContentResolver resolver, String key, String value, int profileId) {
        return Settings.Secure.putString(resolver, key, value);
    }
}
