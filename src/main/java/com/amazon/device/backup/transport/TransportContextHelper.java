/*
 * Builds, once per process, a map of transport context values (the app's version name and a fixed
 * release code) and hands the same map to every later caller, logging it on each request.
 */
package com.amazon.device.backup.transport;

import amazon.device.logger.BARLog;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class TransportContextHelper {
    private static final String TAG = "TransportContextHelper";
    private static Map<String, String> sTransportContext;

    static final String VERSION_NAME_KEY = "versionName";
    static final String RELEASE_CODE_KEY = "releaseCode";

    private TransportContextHelper() {
        // private constructor to hide implicit one
    }

    public static Map<String, String> getTransportContext(final Context context) {

        // Only the first call's context is used; later calls return the cached map whatever
        // context they pass.
        if (sTransportContext == null) {
            sTransportContext = new HashMap<String, String>() {
                {
                    put(VERSION_NAME_KEY, getVersionName(context));
                    put(RELEASE_CODE_KEY, getReleaseCode());
                }
            };
        }

        BARLog.i(TAG, "transport context = " + sTransportContext);

        return sTransportContext;

    }

    /**
     * Reads versionName from the package manager for this app's own package; if the lookup fails
     * it logs and returns the initial value instead of throwing.
     */
    public static String getVersionName(final Context context) {
        String versionName = "";

        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            BARLog.wtf(TAG, "Unable to get version name", e);
        }

        return versionName;
    }

    private static String getReleaseCode() {
        return "7";
    }
}
