package com.amazon.oobe.commons.utils;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UrlUtils {
    /**
     * Tag used by every log call in this class.
     */
    private static final String TAG = LogUtils.getTag(UrlUtils.class);

    /**
     * Returns the Accept-Language header as an Http Header name-value pair, using the hyphenated locale.
     */
    public static Map<String, String> getLanguageHeader() {
        return getLanguageHeader(false);
    }

    /**
     * Returns the Accept-Language header as an Http Header name-value pair.
     * If isAccessoryRegisterDevice is set, the locale is kept in its default xx_XX form,
     * otherwise underscores are replaced by dashes.
     *
     * @param isAccessoryRegisterDevice whether the locale should be returned unchanged
     * @return map holding the Accept-Language header
     */
    public static Map<String, String> getLanguageHeader(boolean isAccessoryRegisterDevice) {
        Map<String, String> headers = new HashMap<>();
        // The header is always present; its value is an empty string when no default locale can be
        // read.
        headers.put("Accept-Language", getLanguage(isAccessoryRegisterDevice));
        Log.d(TAG, "Locale: " + headers.get("Accept-Language"));
        return headers;

    }

    /**
     * Returns the language in format xx_XX, or an empty string if it is not available
     */
    public static String getDefaultLocale() {
        try {
            Locale whiteListDeviceDefaultLocale = Locale.getDefault();
            if (null == whiteListDeviceDefaultLocale) {
                Log.w(TAG, "Locale.getDefault() returned null");
                return "";
            }
            // toString() gives the underscore form, e.g. "en_US"; a language-only locale gives
            // just "en".
            return whiteListDeviceDefaultLocale.toString();
        } catch (Exception e) {
            Log.e(TAG, "Exception while getting language " + e.getMessage());
        }
        return "";
    }

    /**
     * Returns the language with '-' instead of '_', or unchanged in format xx_XX
     * if isAccessoryRegisterDevice is set
     */
    private static String getLanguage(boolean isAccessoryRegisterDevice) {

        String whiteListDeviceDefaultLocale = getDefaultLocale();
        // Also covers the exception path in getDefaultLocale, which returns "" as well.
        if (TextUtils.isEmpty(whiteListDeviceDefaultLocale)) {
            Log.w(TAG, "Locale.getDefault().toString() returned null or empty string");
            return "";
        }
        // Otherwise every underscore becomes a hyphen, e.g. "en_US" becomes "en-US" and "zh_CN_x"
        // becomes "zh-CN-x".
        if (isAccessoryRegisterDevice) {
            Log.i(TAG, "Secondary adult ODAC activity was instantiated. Hence returning respective header");
            return whiteListDeviceDefaultLocale;
        }
        //removing "_" and replacing with hyphen "-"
        return whiteListDeviceDefaultLocale.replaceAll("_", "-");
    }

    /**
     * The current software version is retrieved and is appended to the original url
     * @param baseURL
     * @return returns the final url with software version at the end, or null if baseURL is empty
     */
    public static String appendSoftwareVersion(String baseURL) {
        if (TextUtils.isEmpty(baseURL)) {
            return null;
        }

        String softwareRevision = Build.VERSION.INCREMENTAL;
        // lastIndexOf returns -1 when there is no underscore, so substring(0) then keeps the whole
        // string.
        int index = softwareRevision.lastIndexOf("_");

        // Keeps only the part after the last underscore, e.g. "a_b_123" gives "123".
        softwareRevision = softwareRevision.substring(index + 1, softwareRevision.length());

        // The builder keeps any existing query and appends, e.g. "...?x=1" becomes
        // "...?x=1&software_rev=123".
        return Uri.parse(baseURL)
                .buildUpon()
                .appendQueryParameter("software_rev", softwareRevision)
                .toString();

    }
}
