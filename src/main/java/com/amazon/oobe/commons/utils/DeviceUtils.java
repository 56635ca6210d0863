package com.amazon.oobe.commons.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.amazon.android.util.ProductNameFormat;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.settings.SettingsStore;

import java.util.Arrays;
import java.util.List;

/**
 * Class for device related utils
 */

public class DeviceUtils {

    /** Tag to be used in logging */
    private static final String TAG = LogUtils.getTag(DeviceUtils.class);

    /** Keyword to be substituted by product name */
    public static final String PRODUCT_PLACE_HOLDER = "$(pn)";

    /**
     * Device types are compared with getDeviceType; a null device type matches none of these
     * lists.
     */
    private static final List<String> LANDSCAPE_ENABLED_DEVICES = Arrays.asList("A2QCPPMSOLGVZE",
                                                                                "A2V9UEGZ82H4KZ",
                                                                                "A3URJAABOST7NW");

    private static final List<String> FPR_ENABLED_DEVICES = Arrays.asList("A2QCPPMSOLGVZE");

    private static final List<String> FBE_ENABLED_DEVICES = Arrays.asList("A2QCPPMSOLGVZE",
            "A2V9UEGZ82H4KZ",
            "A3URJAABOST7NW");


    /**
     * Check whether device is registered
     * @param context
     * @return true if the device is registered, false otherwise
     */
    public static boolean isDeviceRegistered(Context context) {
        final MAPAccountManager mapAccountManager = new MAPAccountManager(context);
        return mapAccountManager.getAccount() != null;
    }

    /**
     * Get device type
     * @param context
     * @return device type
     */
    public static String getDeviceType(Context context) {
        try {
            // Returns null when the store lookup throws, so callers must handle null.
            return DeviceDataStore.getInstance(context).getValue("DeviceType");
        }
        catch(DeviceDataStoreException ex) {
            Log.d(TAG, "Getting Device Type Exception" + ex.getMessage());
        }

        return null;
    }

    /**
     * Same lookup and null-on-failure result as getDeviceType, but callable on an instance.
     */
    public String getDeviceTypeNonStatic(Context context) {
        try {
            return DeviceDataStore.getInstance(context).getValue("DeviceType");
        }
        catch(DeviceDataStoreException ex) {
            Log.d(TAG, "Getting Device Type Exception" + ex.getMessage());
        }
        return null;
    }



    /**
     * Check whether device is KET Device
     * @param context
     * @return true if device is KET Device
     */
    public static boolean isKETDevice(final Context context) {
        // Any exception, not only DeviceDataStoreException, yields false.
        try {
            final DeviceDataStore store = DeviceDataStore.getInstance(context);
            return isDeviceTypeFlagSet(store, "ke_device");
        } catch (final Exception rtExcp) {
            Log.wtf(TAG, "Error while fetching deviceType: " + rtExcp);
            return false;
        }
    }

    public static String  householdProductNameFormattedString(final Context context, final String str) {
        // Replaces every occurrence of the $hh_product token; a null str throws.
        String toReturn = str.replace("$hh_product", context.getString(R.string.hh_productname));
        return toReturn;
    }

    /**
     * Check whether device is device registered as part of cn release
     * @param context
     * @return true if device is registered part of cn release
     */
    public static boolean isCNDevice(final Context context) {
        // The setting holds one string of device types, with a single default entry; matching
        // below is a substring test on that whole string, not a list lookup.
        String deviceTypes = (String) SettingsStore.getInstance(context).
                peekSettingValue("cn_release_devices",
                                 "A2O85NMVNLPKVN");
        final String deviceType = getDeviceType(context);
        // A null device type never counts as a CN device.
        return deviceType != null && deviceTypes.contains(deviceType);
    }

    /**
     * Return product name formatted string
     * @param id
     * @return formatted string for given format string id
     */
    public static String productNameFormatedString(final Resources resources, final int id) {
        return ProductNameFormat.format(
            resources,
            id,
            ProductNameFormat.Type.MEDIUM);
    }

    /**
     * Return product name formatted string
     * @param id
     * @param formatString
     * @return formatted string for given format string id and args
     */
    public static String productNameFormatedString(final Resources resources,
                                                   final int id,
                                                   final String formatString) {
        return ProductNameFormat.format(
            resources,
            id,
            ProductNameFormat.Type.MEDIUM,
            formatString);
    }

    /**
     * Utility method to verify if a given device type flag is set for the given device.
     *
     * @param deviceDataStore
     *            DeviceDataStore object.
     * @param flagKey
     *            Key of the flag to be verified.
     * @return
     *         true if the flag is set ("true"), false otherwise
     */
    @SuppressWarnings("deprecation")
    public static boolean isDeviceTypeFlagSet(final DeviceDataStore deviceDataStore,
                                              final String flagKey) {
        boolean ret = false;
        try {
            final String flagValue = deviceDataStore.getValue(flagKey);
            // Only a value equal to "true", ignoring case, counts; null or any other value gives
            // false.
            ret = "TRUE".equalsIgnoreCase(flagValue);
            Log.d(TAG, flagKey + " = " + flagValue);
        } catch (DeviceDataStoreException ddse) {
            Log.e(TAG, "DeviceDataStoreException is thrown while querying for the key " + flagKey,
                  ddse);
        }

        return ret;
    }

    /**
     * Get FOS version  (API 24 FOS6, API 26 FOS 7, API 30 FOS 8)
     * @return Android Version.
     */
    public static FOSVersion getFOSVersion()
    {
        // Checks run from the newest level down so each API level maps once: R and up is FOS8, O
        // up to R is FOS7, N up to O is FOS6, anything older is FOS5.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.i(TAG, "Device is : " + FOSVersion.FOS8.name());
            return FOSVersion.FOS8;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.i(TAG, "Device is : " + FOSVersion.FOS7.name());
            return FOSVersion.FOS7;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.i(TAG, "Device is : " + FOSVersion.FOS6.name());
            return FOSVersion.FOS6;
        }
        Log.i(TAG, "Device is : " + FOSVersion.FOS5.name());
        return FOSVersion.FOS5;
    }

    public int getAppVersionCode(final Context context) {
        // Stays 0 when this package's info cannot be found.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, " Package not found " + e);
        }
        return versionCode;
    }

    /**
     * Returns serial number of the device
     *
     * @return device serial number.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceSerialNumber() {
        // From O the serial comes from Build.getSerial, which needs a phone state permission; the
        // lint warning for that is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Build.getSerial();
        }
        return Build.SERIAL;
    }

    /**
     * Returns a context using the stable display density for FOS8 devices.
     *
     * @param context
     * @return context with the stable density in the case of FOS8 devices, the given context otherwise.
     */
    public static Context getDefaultDisplayContext(final Context context) {
        // Only FOS8 gets a new context; older versions return the caller's context as is.
        if (getFOSVersion() == FOSVersion.FOS8) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            // DENSITY_DEVICE_STABLE ignores any user display size change, so resources from the
            // returned context use the stable density.
            configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;

            return context.createConfigurationContext(configuration);
        }
        return context;
    }

    /**
     * Set Screen Orientation
     * @param activity
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public static void setScreenOrientation(final Activity activity){
        // A null or unlisted device type falls through to the portrait branch.
        final String deviceType = getDeviceType(activity);

        /* Allow landscape orientation for supported devices */
        if (LANDSCAPE_ENABLED_DEVICES.contains(deviceType)) {
            Log.d(TAG, "Setting Device Orientation to landscape and portrait ");
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            Log.d(TAG, "Setting Device Orientation to portrait ");
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Checks if landscape orientation is supported by the device
     * @param context
     */
    public static boolean isDeviceLandscapeEnabled(final Context context){
        return LANDSCAPE_ENABLED_DEVICES.contains(getDeviceType(context));
    }

    /**
     * Checks if FPR is enabled for the device
     * @param context
     */
    public static boolean isFPREnabledDevice(final Context context){
        return FPR_ENABLED_DEVICES.contains(getDeviceType(context));
    }

    /**
     * Check the current Screen Orientation
     * @param activity
     * @return the current orientation of the activity's configuration
     */
    public static int getCurrentScreenOrientation(final Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Declared oldest to newest; getFOSVersion maps API level ranges onto these values.
     */
    public enum FOSVersion{
        FOS5,
        FOS6,
        FOS7,
        FOS8
    }

    /**
     * Checks if device is FBE enabled
     * @param context
     */
    public static boolean isFBEEnabledDevice(final Context context){
        // Like the other list checks, a null device type gives false.
        return FBE_ENABLED_DEVICES.contains(getDeviceType(context));
    }
}
