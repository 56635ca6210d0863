package com.amazon.device.backup.transport.restore.util;

import android.content.Context;

import com.amazon.device.backup.transport.restore.RestoreFileManager;

/**
 * A utility class used to store and retrieve the instance of {@link RestoreFileManager}
 * throughout the process so that the instance can be easily mocked
 */
public final class RestoreFileManagerUtil {

    private static RestoreFileManager sRestoreFileManager = null;

    private RestoreFileManagerUtil() { }

    public static void setInstance(RestoreFileManager restoreFileManager) {
        sRestoreFileManager = restoreFileManager;
    }

    /**
     * When unset, each call returns a new RestoreFileManager, so state held in one is not seen
     * through another call.
     */
    public static RestoreFileManager getInstance(final Context mContext) {
        if (sRestoreFileManager == null) {
            return new RestoreFileManager(mContext);
        }
        return sRestoreFileManager;
    }
}
