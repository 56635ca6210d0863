/*
 * Exposes a React Native module that gathers, in one call, what a JavaScript screen needs to reach
 * the app store service: the endpoint URL, user agent, realm and device-info cookies, free storage
 * and a restore flag. The values are fetched in turn, and the first one that comes back empty
 * rejects the promise with a message, so the JavaScript side gets either the full map or an error.
 * The endpoint comes from ReactArcusUtil, which picks it by the account's marketplace.
 */
package com.amazon.oobe.commons.react;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.oobe.commons.accounts.AccountsHelper;
import com.amazon.oobe.commons.accounts.CookieHelper;
import com.amazon.oobe.commons.accounts.HardwareInfo;
import com.amazon.oobe.commons.utils.LogUtils;
import com.amazon.oobe.commons.utils.NetworkUtils;
import com.amazon.oobe.commons.utils.SharedPreferenceUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import javax.annotation.Nonnull;

/**
 * RNAppStoreUtil helps read info like embedded JS App EndPointUrl, device and auth/user info to
 * be used in React Native
 */
public class RNAppStoreUtil extends ReactContextBaseJavaModule {
    private static final String TAG = LogUtils.getTag(RNAppStoreUtil.class);
    ReactApplicationContext mReactContext;
    /**
     * Created once in the constructor and reused for every connectivity check this module makes.
     */
    private NetworkUtils mNetworkUtils;
    /**
     * Shares the React context; in this module it is used only to read the current account.
     */
    MAPAccountManager mMapAccountManager;


    public RNAppStoreUtil(final ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        mNetworkUtils = new NetworkUtils();
        mMapAccountManager = new MAPAccountManager(mReactContext);

    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript looks this module up by the simple class name, so renaming the class changes
        // that key.
        return RNAppStoreUtil.class.getSimpleName();
    }

    /**
     * Resolves the promise with the information needed by the React Native component to retrieve
     * User Info for the App Store Jump Start Flow
     */
    @ReactMethod
    public void getDeviceInfoForAppStore(Promise promise) {
        // Null unless the account's marketplace is enabled for the app store and its setting holds
        // a value; a non-empty result always ends with a slash.
        final String appstore_url = ReactArcusUtil.getAppStoreServiceUrl(mReactContext);

        if (TextUtils.isEmpty(appstore_url)) {
            Log.e(TAG, "AppStore JS End Point is null/empty");
            promise.reject("AppStore JS End Point is null/empty =>" + appstore_url);
            return;
        } else {
            Log.i(TAG, "AppStore JumpStartEndPoint retrieved successfully");
        }

        AccountsHelper accountsHelper = new AccountsHelper();

        final String pfm = accountsHelper.peekAmazonAccountPFM(mReactContext);

        // ReactArcusUtil falls back to the US marketplace when the PFM is empty, so the URL check
        // above can pass while this check still rejects.
        if (TextUtils.isEmpty(pfm)) {
            Log.wtf(TAG, "Error while getting PFM.");
            promise.reject("Error while getting PFM.");
            return;
        } else {
            Log.i(TAG, "pfm retrieved successfully");
        }

        // Runs after the local lookups, so a missing endpoint or PFM is reported before
        // connectivity is checked.
        if (!mNetworkUtils.isDeviceConnectedToNetworkWithRetry(mReactContext, 1, 4)) {
            Log.e(TAG, "Internet is not available");
            promise.reject("Internet is not available" + appstore_url);
            return;
        }
        // This directed id feeds both the realm cookie and the device-info cookie below.
        String directedId = mMapAccountManager.getAccount();

        final String realmCookie = CookieHelper.getRealmCookie(mReactContext,
                directedId, pfm);

        if (TextUtils.isEmpty(realmCookie)) {
            Log.wtf(TAG, "Error while getting RealmCookie.");
            promise.reject("Error while getting RealmCookie.");
            return;
        } else {
            Log.i(TAG, "realm cookie retrieved successfully");
        }

        final String deviceInfoCookie = HardwareInfo.getDeviceInfoCookie(mReactContext, directedId);

        if (TextUtils.isEmpty(deviceInfoCookie)) {
            Log.wtf(TAG, "Error while getting deviceInfoCookie.");
            promise.reject("Error while getting deviceInfoCookie.");
            return;
        } else {
            Log.i(TAG, "DeviceInfoCookie retrieved successfully");
        }

        final Long availableMemory = HardwareInfo.getAvailableInternalMemorySize();
        // Integer division by 1024 truncates, so 5000 becomes "4" and anything under 1024 becomes
        // "0".
        String availableMemoryInKB = Long.toString(availableMemory / 1024);

        if (TextUtils.isEmpty(availableMemoryInKB)) {
            Log.wtf(TAG, "Error while getting device storage info");
            promise.reject("Error while getting device storage info");
            return;
        } else {
            Log.i(TAG, "availableMemoryInKB retrieved successfully");
        }

        // Read from the RestoreStatusPrefs preference file and sent to JavaScript as its
        // String.valueOf text, such as "true".
        Boolean isRestoreCompletedSuccessfully =
                SharedPreferenceUtils.isSharedPrefSet(mReactContext, "RestoreStatusPrefs", "isRestoreCompletedSuccessfully");

        // These keys are what the JavaScript side reads; every value is a string, storage and the
        // restore flag included.
        WritableMap map = Arguments.createMap();
        map.putString("APPSTORE_URL", appstore_url);
        String userAgent = CookieHelper.getAppStoreUserAgent(mReactContext);
        map.putString("USER_AGENT", userAgent);
        map.putString("REALM_COOKIE", realmCookie);
        map.putString("MASCLIENT_INFO", deviceInfoCookie);
        map.putString("AVAIL_STORAGE", availableMemoryInKB);
        map.putString("IS_DEVICE_RESTORED", String.valueOf(isRestoreCompletedSuccessfully));

        // Only this path avoids an early return, so the promise is settled once, either here or by
        // one of the rejects above.
        promise.resolve(map);
        Log.i(TAG, "getDeviceInfoForAppStore finished");
    }
}
