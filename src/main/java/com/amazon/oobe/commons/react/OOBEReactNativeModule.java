/*
 * Exposes native OOBE operations to React Native JavaScript: module navigation, metrics,
 * SharedPreferences writes, current-state and device-info queries, connectivity checks, and
 * launching the Wi-Fi and consent screens. Navigation calls finish the current React activity on
 * the UI thread, look up the named OOBEModule by reflection, and ask it to move on. Whether an
 * event is actually posted is then decided by the module's own duplicate-launch guard. Query
 * methods answer through a Promise, and the other methods return nothing to JavaScript.
 */
package com.amazon.oobe.commons.react;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.amazon.oobe.commons.accounts.AccountsHelper;
import com.amazon.oobe.commons.metrics.MetricsManager;
import com.amazon.oobe.commons.module.OOBEModule;
import com.amazon.oobe.commons.nimbus.CloudConstants;
import com.amazon.oobe.commons.utils.ContextUtils;
import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.utils.LogUtils;
import com.amazon.oobe.commons.utils.NetworkUtils;
import com.amazon.oobe.commons.utils.OOBEStateUtils;
import com.amazon.oobe.commons.utils.SharedPreferenceUtils;
import com.amazon.oobe.commons.utils.WiFiActivityLaunchHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class OOBEReactNativeModule extends ReactContextBaseJavaModule {
    private static final String TAG = LogUtils.getTag(OOBEReactNativeModule.class);
    private final ReactApplicationContext reactContext;
    private final MetricsManager metricsManager;

    public OOBEReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        metricsManager = new MetricsManager(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module by the returned simple class name, "OOBEReactNativeModule".
        return this.getClass().getSimpleName();
    }

    @ReactMethod
    public void moveToNextModule(final String className) {
        // React calls this on its native-modules thread; navigation runs on the main thread.
        UiThreadUtil.runOnUiThread(() -> {
            // The React activity is finished before the module is resolved, so it closes even when
            // getModule returns null and no navigation event follows.
            finishCurrentActivity();
            Log.i(TAG, "Inside move to next Module");
            OOBEModule currentModule = getModule(className);
            if (currentModule != null) {
                // A repeat call before the module's launch flag is reset is ignored by OOBEModule,
                // so a double tap, for example, posts only one next-module event.
                currentModule.moveToNextModule();
            }
        });
    }

    @ReactMethod
    public void moveToPrevModule(final String className) {
        // React calls this on its native-modules thread; navigation runs on the main thread.
        UiThreadUtil.runOnUiThread(() -> {
            finishCurrentActivity();
            Log.i(TAG, "Inside move to prev Module");
            OOBEModule currentModule = getModule(className);
            if (currentModule != null) {
                currentModule.moveToPrevModule();
            }
        });
    }

    @ReactMethod
    public void skipToNextModule(final String className) {
        // React calls this on its native-modules thread; navigation runs on the main thread.
        UiThreadUtil.runOnUiThread(() -> {
            finishCurrentActivity();
            Log.i(TAG, "Inside skip to next Module");
            OOBEModule currentModule = getModule(className);
            if (currentModule != null) {
                currentModule.skipToNextModule();
            }
        });
    }

    @ReactMethod
    public void logCounterMetric(String metricName) {
        // The metric methods pass their arguments straight to MetricsManager and report nothing
        // back to JavaScript.
        metricsManager.logCounterMetric(metricName);
    }

    @ReactMethod
    public void emitMinervaMetric(String metricName, Double value) {
        metricsManager.logMinervaMetric(metricName, value);
    }

    @ReactMethod
    public void logVigilanceMetric(String metricName, Double value) {
        metricsManager.logVigilanceMetric(metricName, value);
    }

    /**
     * API for writing a given value for a given key to SharedPreferences.
     *
     * @param fileName   Name of SharedPreferences file.
     * @param key        Key under which the value will be saved.
     * @param value      Value to be saved.
     */
    @ReactMethod
    public void writeToSharedPref(String fileName, String key, String value) {
        Log.d(TAG, "Writing " + value + " to " + fileName);
        // The preferences file is opened in private mode through the context that
        // ContextUtils.getLockedContext returns, rather than through reactContext directly.
        Context context = ContextUtils.getLockedContext(reactContext);
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferenceUtils.setSharedPrefString(pref, key, value);
    }

    @ReactMethod
    public void getCurrentState(Promise promise) {
        Log.i(TAG, "Retrieving the flowId");
        WritableMap paramsMap = Arguments.createMap();
        String[] currentState = OOBEStateUtils.getCurrentState(reactContext);
        // The state array is read as flowId, moduleName and moduleId at indexes 0 to 2; a null
        // array rejects with the code "NULL/EMPTY".
        if (currentState != null) {
            paramsMap.putString("flowId", currentState[0]);
            paramsMap.putString("moduleName", currentState[1]);
            paramsMap.putString("moduleId", currentState[2]);
            promise.resolve(paramsMap);
        } else {
            promise.reject("NULL/EMPTY", "Current state is null");
        }
    }

    private void finishCurrentActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            Log.i(TAG, "Finishing React activity: " + activity);
            activity.finish();
        }
    }

    // Fetches the instance of the Calling Module
    private OOBEModule getModule(String className) {
        Class<?> clazz = null;
        Method getInstanceMethod = null;
        OOBEModule oobeModule = null;
        try {
            clazz = Class.forName(className);
            getInstanceMethod = clazz.getMethod("getInstance", Context.class);
            oobeModule = (OOBEModule) getInstanceMethod.invoke(null, reactContext);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.wtf(TAG, "Problem with initialising this module - " + className, e);
        }
        return oobeModule;
    }

    @ReactMethod
    public void checkInternetAvailability(Promise promise) {
        Log.i(TAG, "Checking internet availability");
        NetworkUtils networkUtils = new NetworkUtils();
        // A single check, unlike the retrying variant JumpstartAPITask calls; the promise resolves
        // with true or false and is not rejected here.
        boolean internetStatus = networkUtils.isDeviceConnectedToNetwork(reactContext);
        promise.resolve(internetStatus);
    }

    @ReactMethod
    public void launchWifiScreen() {
        Log.i(TAG, "Launching Wifi Screen");
        Intent wifiIntent = WiFiActivityLaunchHelper.getWifiIntent(false);
        // Starts the Wi-Fi intent from the React context; unlike launchConsent, no activity is
        // finished here.
        reactContext.startActivity(wifiIntent);
    }

    @ReactMethod
    public void getDeviceInfo(Promise promise) {
        Log.i(TAG, "Retrieving device info");
        WritableMap paramsMap = Arguments.createMap();
        AccountsHelper accountsHelper = new AccountsHelper();
        // Every value is sent as a string: the app version code is converted, LOCALE comes from
        // the default locale (e.g. "en_US"), OS_VERSION is the incremental build string, and
        // IF_VERSION comes from getIFVersion.
        String appVersion = String.valueOf((new DeviceUtils()).getAppVersionCode(reactContext));
        paramsMap.putString(CloudConstants.LOCALE, Locale.getDefault().toString());
        paramsMap.putString(CloudConstants.PFM, accountsHelper.peekAmazonAccountPFM(reactContext));
        paramsMap.putString(CloudConstants.COR, accountsHelper.peekAmazonAccountCOR(reactContext));
        paramsMap.putString(CloudConstants.APP_VERSION, appVersion);
        paramsMap.putString(CloudConstants.OS_VERSION, Build.VERSION.INCREMENTAL);
        paramsMap.putString("IF_VERSION", getIFVersion());
        paramsMap.putString("DEVICE_TYPE", DeviceUtils.getDeviceType(reactContext));
        paramsMap.putString("DSN", DeviceUtils.getDeviceSerialNumber());
        promise.resolve(paramsMap);
    }

    @ReactMethod
    public void launchConsent(String className) {
        Log.i(TAG, "Launching OOBE Consent activity");
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application-level React context rather than from an Activity.
            Intent intent = new Intent()
                    .setComponent(new ComponentName(reactContext.getPackageName(),
                            "com.amazon.kindle.otter.oobe.modules.amazonServices.consent.OOBEConsentActivity"))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reactContext.startActivity(intent);
            Log.i(TAG, "Launched OOBE Consent activity");
            // The React activity is finished only after the consent activity has started. If
            // startActivity throws, the fallback below moves to the next module instead, and that
            // path also finishes the activity.
            finishCurrentActivity();
        } catch (Exception exception) {
            Log.e(TAG, "Error in launching OOBE Consent activity. Moving to next module as fallback",
                    exception);
            metricsManager.logCounterMetric("CONSENT_OOBE_ACTIVITY_LAUNCH_FAILURE");
            moveToNextModule(className);
        }
    }

    private String getIFVersion() {
        // Returns "207" when DeviceUtils reports FOS8 and "117" for any other version.
        return String.valueOf(DeviceUtils.getFOSVersion() == DeviceUtils.FOSVersion.FOS8
                ? 207L : 117L);
    }

    @ReactMethod
    public void isDeviceLandscapeEnabled(Promise promise) {
        promise.resolve(DeviceUtils.isDeviceLandscapeEnabled(reactContext));
    }
}
