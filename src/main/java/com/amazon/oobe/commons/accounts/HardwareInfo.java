/*
 * Gathers screen, telephony, build and account details and formats them into one
 * "masclient-device-info" cookie string through DEVICE_INFO_COOKIE_SKELETON, with COR and PFM
 * peeked from the attribute store via AccountsHelper rather than fetched. getDisplayMetrics
 * supplies the screen figures and getCarrier the SIM operator name. Failures return null from the
 * cookie builder, null from getDisplayMetrics and -1 from getAvailableInternalMemorySize instead
 * of throwing.
 */
package com.amazon.oobe.commons.accounts;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.utils.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class HardwareInfo {

    private static final String TAG = LogUtils.getTag(HardwareInfo.class);

    /**
     * Fallback carrier value when the SIM operator name is null or empty.
     */
    public static final String UNKOWN = "UNKNOWN";

    /**
     * Eighteen placeholders whose order must match the eighteen arguments passed to String.format
     * below; dpi, xdpi and ydpi take floats, w, h, layout and phoneType take ints, and the rest
     * take strings.
     */
    public static final String DEVICE_INFO_COOKIE_SKELETON = "masclient-device-info=dpi:%f|w:%d|h:%d|xdpi:%f|ydpi:%f|deviceType:%s|cor:%s|pfm:%s|layout:%d|ref:%s|phoneType:%d|cloudLibrary:%s|lang:%s|deviceSn:%s|carrier_encoded:%s|build_product_encoded:%s|build_fingerprint_encoded:%s|manufacturer_encoded:%s";

    /**
     * Prepares the device info cookie.
     *
     * @param context
     * @return the desired string or null if the process fails
     */
    public static String getDeviceInfoCookie(Context context, String langCode) {
        Log.i(TAG, "Inside getDeviceInfoCookie");

        String deviceCookie = null;
        AccountsHelper accountsHelper = new AccountsHelper();
        try {
            //Get the screen parameters
            DisplayMetrics displayMetrics = getDisplayMetrics(context);

            // getDisplayMetrics returns null on any exception, so a failed display lookup yields a
            // null cookie.
            if (displayMetrics == null) {
                return null;
            }

            float density = displayMetrics.density;
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            float xdpi = displayMetrics.xdpi;
            float ydpi = displayMetrics.ydpi;

            String deviceType = DeviceUtils.getDeviceType(context);

            //Get the current registered account values.
            String cor = accountsHelper.getAmazonAccountCOR(context);
            // COR and PFM can be null when the device is unregistered; %s then writes the text
            // "null" into the cookie.
            String pfm = accountsHelper.getAmazonAccountPFM(context);

            String cloudLibrary = "0";
            String referral = "OOBE_Jumpstart_AppStore_RefTag";
            // Product, fingerprint and carrier go through URLEncoder; the other values are
            // inserted as they are.
            String build_product = URLEncoder.encode(Build.PRODUCT, "UTF-8");
            String build_finger_print = URLEncoder.encode(Build.FINGERPRINT, "UTF-8");
            String manufacturer = "Amazon";

            int screenLayout = context.getResources().getConfiguration().screenLayout;
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int phoneType = mgr.getPhoneType();
            // A default locale of en_US becomes "en-US".
            String lang = Locale.getDefault().toString().replace('_', '-');

            String deviceIdentifier = DeviceUtils.getDeviceSerialNumber();
            // URLEncoder turns a space into '+', so a carrier name like "My Carrier" becomes
            // "My+Carrier".
            String carrier = URLEncoder.encode(getCarrier(context), "UTF-8");

            //Using US here to keep the number format independent of the locale
            deviceCookie = String.format(Locale.US, DEVICE_INFO_COOKIE_SKELETON, density, width, height, xdpi,
                    ydpi, deviceType, cor, pfm, screenLayout, referral, phoneType, cloudLibrary, lang, deviceIdentifier, carrier,
                    build_product, build_finger_print, manufacturer);
            Log.i(TAG, "getDeviceInfoCookie finished successfully");

        } catch (UnsupportedEncodingException e) {
            Log.wtf(TAG, "Unsupported encoding exception while encoding values in the device info cookie." + String.valueOf(e));
        } catch (Exception e) {
            Log.wtf(TAG, "Error while creating the device info cookie." + String.valueOf(e));
        }
        return deviceCookie;
    }

    /**
     * Fills a new DisplayMetrics from the default display; any exception gives null instead of
     * partly filled metrics.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = null;

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
        } catch (Exception e) {
            Log.wtf(TAG, "Exception while trying to retrieve displayMetrics", e);
            metrics = null;
        }
        return metrics;
    }

    /**
     * Returns the free bytes on the data partition, or -1 when StatFs fails, so callers must treat
     * a negative value as unknown.
     */
    public static Long getAvailableInternalMemorySize() {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            Log.wtf(TAG, "Exception in getAvailableInternalMemorySize", e);
            return -1L;
        }
    }

    /**
     * A null or empty SIM operator name, for example with no SIM, becomes UNKOWN.
     */
    private static String getCarrier(Context context) {
        String carrier = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
        if (TextUtils.isEmpty(carrier)) {
            carrier = UNKOWN;
        }
        Log.i(TAG, "Carrier value" + String.valueOf(carrier));
        return carrier;
    }
}
