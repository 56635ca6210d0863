package com.amazon.oobe.commons.accounts;

import amazon.os.Build;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.oobe.commons.utils.LogUtils;

/**
 * Utility for providing various things related to cookies.
 */

public class CookieHelper {

    private static final String TAG = LogUtils.getTag(CookieHelper.class);

    /**
     * Gets the XMainRealmCookie.
     *
     * @param context       Context to create TokenManagement with.
     * @param account       Account to pass to get cookie method.
     * @param marketPlaceId MarketPlace ID to get the XMainRealm cookie for
     * @return The XMainRealm cookie.
     * @throws IllegalStateException If invoked from the applications main thread
     */
    public static String getRealmCookie(final Context context, final String account, final String marketPlaceId) {

        // futureCookies.get() below blocks, which is why the main thread is refused.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be invoked from the main thread.");
        }

        // marketPlaceId must not be null, because fromEMID uppercases it. An unknown id yields
        // null and an empty result.
        final PreferredMarketPlace pfm = PreferredMarketPlace.fromEMID(marketPlaceId);

        if (pfm == null) {
            Log.wtf(TAG, "Failed to get PreferredMarketPlace instance, invalid PFM:" + marketPlaceId);
            return "";
        }

        final String xMainPFMKey = pfm.getXMainPFMKey();
        final String xMainRealmKey = pfm.getXMainKey();
        final String domain = pfm.getCookieDomain();


        Bundle cookieSettings = new Bundle();
        cookieSettings.putBoolean("com.amazon.identity.auth.device.api.cookiekeys.options.forcerefresh", true);

        final TokenManagement tokenManagement = new TokenManagement(context);

        // Nullable, so checked below.
        final MAPFuture<Bundle> futureCookies = tokenManagement.getCookies(account, domain, cookieSettings, null);

        // Every failure path returns an empty string, never null.
        if (futureCookies != null) {
            final String[] cookieArray;
            try {
                // Waits with no timeout. A null bundle or any other exception here ends in the
                // catch below.
                final Bundle getCookiesBundle = futureCookies.get();

                // Errors can come back inside the bundle instead of as an exception.
                if (getCookiesBundle.containsKey("com.amazon.dcp.sso.ErrorCode")) {
                    Log.e(TAG, String.format("Error retrieving cookies. errorCode: %s, errorMessage: %s",
                            getCookiesBundle.getInt("com.amazon.dcp.sso.ErrorCode"),
                            getCookiesBundle.getString("com.amazon.dcp.sso.ErrorMessage")));
                    return "";
                }

                cookieArray = getCookiesBundle.getStringArray("com.amazon.identity.auth.device.api.cookiekeys.all");

                if (cookieArray == null) {
                    Log.e(TAG, "MAP returned null cookie array while fetching cookie");
                    return "";
                }
            } catch (Exception e) {
                Log.e(TAG, "Error retrieving cookies." + e.toString());
                return "";
            }

            // Matching is by prefix: the first cookie whose text starts with the key is taken.
            String cookieXmainPFM = findCookieFromCookieArray(cookieArray, xMainPFMKey);

            if (cookieXmainPFM.isEmpty()) {
                Log.e(TAG, "Unable to find " + " [" + xMainPFMKey + "] in MAP. Returning empty response");
                return "";
            }
            // Splits at ';' plus one optional space. The name=value pair comes first, so the
            // second search returns it without its attributes.
            final String[] cookieXmainPFMArray = cookieXmainPFM.split(";\\s?");
            final String cookiePFMKey = findCookieFromCookieArray(cookieXmainPFMArray, xMainPFMKey);

            //Replace the PFM with actual REALM key and value pair
            String decodedXmainPFMCookie = cookiePFMKey.replace("\"", "");
            // For UK: x-acbuk="abc"; Domain=... becomes x-acbuk="abc", then x-acbuk=abc, then
            // x-acbfr=abc. replace swaps every occurrence of the key, not only the name.
            String decodedXmainRealmCookie = decodedXmainPFMCookie.replace(xMainPFMKey, xMainRealmKey);

            Log.d(TAG, "xMainMAPCookie and xMainRealmCookie resolved");
            return decodedXmainRealmCookie;
        } else {
            Log.wtf(TAG, "tokenManagement.getCookies return null");
        }

        return "";
    }

    /**
     * Gets the User Agent String to use for app store navigation.
     *
     * @param context Context to get the package manager.
     * @return User Agent string that one should set in their webview or headers for all app store navigation.
     */
    public static String getAppStoreUserAgent(Context context) {
        final String packageName = context.getPackageName();
        final PackageManager packageManager = context.getPackageManager();
        final String build;

        try {
            final PackageInfo info = packageManager.getPackageInfo(packageName, 0);

            // Shape: OOBE/genx-<versionName> (Android/<release>/<sdk>/<model>). An unknown package
            // gives an empty string instead.
            build = "OOBE/genx-" + info.versionName + " (Android/" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + "/" + Build.MODEL + ")";
        } catch (PackageManager.NameNotFoundException e) {
            Log.wtf(TAG, "Could not construct user agent string" + String.valueOf(e));
            return "";
        }

        return build;
    }

    /**
     * Helper method to iterate over an array of cookies and pull out the first cookie
     * that starts with the given key.
     *
     * @return the matching cookie, or an empty string if none matches
     */
    private static String findCookieFromCookieArray(String[] cookieArray, String cookieKey) {
        // cookieArray must not be null. An empty array gives an empty string.
        for (String cookieValue : cookieArray) {
            if (cookieValue.startsWith(cookieKey)) {
                return cookieValue;
            }
        }

        return "";
    }
}
