/*
 * Exposes the device, name and token fields of an Android RestoreSet through getters that read the
 * wrapped object on each call.
 */
package com.amazon.device.restore.wrappers;

import android.app.backup.RestoreSet;

/**
 * Wrapper for {@link android.app.backup.RestoreSet}.
 */
public class RestoreSetWrapper {
    private RestoreSet mRestoreSet;

    public RestoreSetWrapper(RestoreSet restoreSet) {
        mRestoreSet = restoreSet;
    }

    public String getDevice() {
        return mRestoreSet.device;
    }

    public String getName() {
        return mRestoreSet.name;
    }

    public long getToken() {
        return mRestoreSet.token;
    }
}
