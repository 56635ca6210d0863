/*
 * Exposes a React Native module that gives JavaScript the device locale and the JumpStart
 * endpoint, and forwards authenticated GET and POST requests to JumpstartAPITask. Both request
 * methods go through executeAPITask, which picks the mode by whether a request body was passed.
 * The promise is handed to the task, which delivers the request's result.
 */
package com.amazon.oobe.commons.react;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.oobe.commons.utils.LogUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * RNMapAuthHelper helps read Auth info/User and make API calls to JumpStart and AppStore
 */
public class RNMapAuthHelper extends ReactContextBaseJavaModule {
    private static final String TAG = LogUtils.getTag(RNMapAuthHelper.class);
    /**
     * Used for the endpoint lookup and handed to each JumpstartAPITask.
     */
    ReactApplicationContext mReactContext;

    public RNMapAuthHelper(final ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript finds this module by the simple class name.
        return RNMapAuthHelper.class.getSimpleName();
    }

    /**
     * Resolves the promise with a WritableMap holding the Locale and JumpStartEndpoint Url
     */
    @ReactMethod
    public void getLocaleAndEndPoint(Promise promise) {
        WritableMap map = Arguments.createMap();
        // Locale.toString joins language and country with an underscore, such as "en_US"; both
        // rejections in this method use the error code "NULL/EMPTY".
        String device_locale = Locale.getDefault().toString();

        if (TextUtils.isEmpty(device_locale)) {
            promise.reject("NULL/EMPTY", " Locale is null/empty =>" + device_locale);
            return;
        } else {
            map.putString("locale", device_locale);
        }

        // Null when the account's marketplace is outside the four JumpStart marketplaces or its
        // setting is empty, which rejects below; otherwise the URL ends with a slash.
        final String jumpStartUrl = ReactArcusUtil.getOOBEServiceUrl(mReactContext);
        Log.d(TAG, "OOBE JumpStartEndPoint value:" + jumpStartUrl);

        if (TextUtils.isEmpty(jumpStartUrl)) {
            Log.e(TAG, "OOBE JS End Point is null/empty");
            promise.reject("NULL/EMPTY",
                    "OOBE JS End Point is null/empty =>" + jumpStartUrl);
            return;
        } else {
            map.putString("JUMP_START_END_POINT", jumpStartUrl);
        }

        // Reached only when both "locale" and "JUMP_START_END_POINT" were put into the map.
        promise.resolve(map);
    }

    /**
     * Makes an authenticated GET API call; the output is delivered through the promise
     */
    @ReactMethod
    public void makeAuthenticatedCall(String apiName, ReadableMap headers,
                                      ReadableMap queryParamsMapFromJSMap, Promise promise) {
        Log.d(TAG, "inside makeAuthenticated GET Call for " + apiName);
        // Passing a null body is what selects GET in executeAPITask.
        executeAPITask(promise, apiName, headers, queryParamsMapFromJSMap, null);
    }

    /**
     * Makes an authenticated POST API call; the output is delivered through the promise
     */
    @ReactMethod
    public void makeAuthenticatedPostCallToJS(String apiName, ReadableMap headers,
                                              ReadableMap queryParamsMapFromJSMap, String requestBodyParams,
                                              Promise promise) {
        Log.d(TAG, "inside makeAuthenticated POST Call for " + apiName);
        // If JavaScript passes a null body, this call runs as a GET as well.
        executeAPITask(promise, apiName, headers, queryParamsMapFromJSMap, requestBodyParams);
    }

    private void executeAPITask(Promise promise, String apiName,
                                ReadableMap headers, ReadableMap queryParamsMapFromJSMap,
                                String requestBodyParams) {
        try {
            // The flag is true only for a non-null body; execute takes the query parameters before
            // the headers, the reverse of this method's parameter order.
            new JumpstartAPITask(mReactContext, (requestBodyParams != null) ? true : false)
                    .execute(promise, apiName, queryParamsMapFromJSMap, headers, requestBodyParams);
        } catch (Exception e) {
            // Only exceptions thrown while creating or starting the task land here, and the
            // promise is rejected with the exception itself.
            Log.wtf(TAG, " Error: " + e.toString());
            promise.reject(e);
        }
    }
}
