package com.amazon.device.util;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;

/**
 * <h1>MAP Account Manager Util</h1>
 *
 * <p>This class provides the ability to get an instance of the MAPAccountManager, and the ability to set it
 * in cases where an alternate instance is required.
 *
 */
public final class MAPAccountManagerUtil {

    /**
     * Shared by every caller in the process. It is cleared only by passing null to setInstance.
     */
    private static MAPAccountManager sMapAccountManager = null;

    private MAPAccountManagerUtil() {
        //No-op
    }

    /**
     * <p>Sets the instance of the MAPAccountManager to be returned by getInstance().</p>
     *
     * @param mapAccountManager
     *      A simple instance of MAPAccountManager.
     */
    public static void setInstance(final MAPAccountManager mapAccountManager) {
        MAPAccountManagerUtil.sMapAccountManager = mapAccountManager;
    }

    /**
     * <p>Returns the instance of the MAPAccountManager that has been set.</p>
     *
     * <p>If none has been set, a new MAPAccountManager is created with the given Context.</p>
     *
     * @param context Current application context if setInstance has not been called
     *
     * @return MAPAccountManager instance
     */
    public static MAPAccountManager getInstance(final Context context) {
        // With no instance set, each call builds a new MAPAccountManager, so callers do not share
        // one. The context is ignored when an instance has been set.
        return MAPAccountManagerUtil.sMapAccountManager == null ? new MAPAccountManager(context)
                                                                : MAPAccountManagerUtil.sMapAccountManager;
    }

}
