package com.amazon.device.backup.transport.restore.util;

import android.content.Context;

import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.transport.restore.AutoRestoreManager;
import com.amazon.device.backup.transport.restore.RestoreManager;

/**
 * A utility class used to store and retrieve the instance of {@link RestoreManager}
 * throughout the process so that the instance can be easily mocked
 */
public final class AutoRestoreManagerUtil {

    /**
     * Stays null until setInstance is called; null means getInstance builds a default.
     */
    private static RestoreManager sRestoreManager = null;

    private AutoRestoreManagerUtil() { }

    public static void setInstance(RestoreManager restoreManager) {
        sRestoreManager = restoreManager;
    }

    /**
     * With no instance set, every call builds a new AutoRestoreManager that is never stored, so
     * separate callers get separate managers.
     */
    public static RestoreManager getInstance(Context context, DPBrServiceClient dpBrServiceClient) {
        if (sRestoreManager == null) {
            return new AutoRestoreManager(context, dpBrServiceClient);
        }
        return sRestoreManager;
    }
}
