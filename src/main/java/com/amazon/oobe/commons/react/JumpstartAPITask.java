/*
 * Performs one OAuth-authenticated HTTP request in the background and settles a React Native
 * Promise with the result. doInBackground unpacks the arguments. prepareURL appends the query
 * parameters, prepareConnection opens the authenticated connection and applies the options, and
 * call writes any POST body and reads the status and body. Exceptions reject the promise, and a
 * connection that was opened is disconnected in the finally block. Missing connectivity does not
 * reject: getResponseCode absorbs it and reports -1.
 */
package com.amazon.oobe.commons.react;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.identity.auth.device.api.AuthenticationType;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.oobe.commons.utils.FixedDelayRetryStrategy;
import com.amazon.oobe.commons.utils.LogUtils;
import com.amazon.oobe.commons.utils.NetworkUtils;
import com.amazon.oobe.commons.utils.RetryingCallable;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

import org.apache.commons.io.IOUtils;

/**
 * Async task to execute the network call of the API.
 */
class JumpstartAPITask extends AsyncTask<Object, Void, Void> {

    private static final String TAG = LogUtils.getTag(JumpstartAPITask.class);
    private final Context mReactContext;
    private final boolean mPostRequest;

    // default connect timeout in ms
    public static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000; // 10sec;

    // default socket read timeout
    public static final int DEFAULT_SOCKET_READ_TIMEOUT = 30 * 1000;//30 sec

    public JumpstartAPITask(Context context, boolean postRequest) {
        mReactContext = context;
        mPostRequest = postRequest;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // Expected params, in order: Promise, URL string, query map, options map, and for a POST
        // task a body string at index 4. These casts run before the try block, so a wrong type or
        // a short array throws without settling the promise.
        Promise promise = (Promise) params[0];
        String url = (String) params[1]; // Get the URL
        ReadableMap queryParams = (ReadableMap) params[2]; // Get the query parameters from the api call
        ReadableMap options = (ReadableMap) params[3]; // Get the request options from API call
        String body = null;
        HttpURLConnection urlConnection = null;

        if (mPostRequest) {
            body = (String) params[4]; // Get the POST request body from the API call
        }
        try {
            URL completeUrl = prepareURL(url, queryParams);
            urlConnection = prepareConnection(completeUrl, options);
            Log.d(TAG, "url =>" + completeUrl);
            // The promise resolves with the response map even for non-200 codes; only exceptions
            // from URL building, connection setup or the body write and read reach reject.
            promise.resolve(call(urlConnection, body));

        } catch (Exception e) {
            Log.wtf(TAG, " Error: " + e.toString());
            promise.reject(e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    private WritableMap call(HttpURLConnection urlConnection, String body) throws Exception{
        WritableMap responseMap = null;
        if (mPostRequest) {
            // Output must be enabled before getOutputStream is requested; the body is fully
            // written and the stream closed before the status is read.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            OutputStream dataOutput = urlConnection.getOutputStream();
            IOUtils.write(body, dataOutput);
            IOUtils.closeQuietly(dataOutput);
        }

        // Reading the code sends the request; -1 means the connectivity check or the retried
        // connect failed.
        int responseCode = getResponseCode(urlConnection);
        Log.i(TAG,"status code = "+ responseCode);
        responseMap = Arguments.createMap();
        responseMap.putInt("responseCode", responseCode);

        // Only 200 and 500 carry a responseMsg, read from the input stream for 200 and from the
        // error stream for 500; any other code, including -1, yields a map holding responseCode
        // alone.
        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            // Error responses deliver their body through the error stream.
            responseMap.putString("responseMsg", IOUtils.toString(responseCode == HttpURLConnection.HTTP_OK
                    ? urlConnection.getInputStream() : urlConnection.getErrorStream()));
            Log.i(TAG,"response added");
        }
        return responseMap;
    }

    /**
     * Checks connectivity first and throws a TimeoutException if that fails, which the catch below
     * turns into -1. Otherwise connect and getResponseCode run under the fixed-delay retry
     * wrapper, which is built before the check but not run until the check passes.
     */
    private int getResponseCode(HttpURLConnection urlConnection) {
        int responseCode = -1;
        try {
            RetryingCallable<Integer> retryingCallable = new RetryingCallable<>(
                    new FixedDelayRetryStrategy(), new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    Log.i(TAG, "Connecting to service...");
                    urlConnection.connect();
                    return urlConnection.getResponseCode();
                }
            });
            NetworkUtils networkUtils = new NetworkUtils();
            if (!networkUtils.isDeviceConnectedToNetworkWithRetry(mReactContext, 1,3)) {
                throw new TimeoutException("Internet is not available");
            }
            responseCode = retryingCallable.call();

        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching Response Code. Exception details " + e);
        }
        return responseCode;
    }

    /**
     * Each query value is read with getString, so every value must be a string; Uri.Builder
     * encodes it, e.g. base ".../flow" with {a: "1", b: "x y"} gives ".../flow?a=1&b=x%20y", in
     * key-iterator order.
     */
    private URL prepareURL(String url, ReadableMap queryParams) throws Exception {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (queryParams != null) {
            ReadableMapKeySetIterator iterator = queryParams.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                builder.appendQueryParameter(key, queryParams.getString(key));
            }
        }

        Uri uri = builder.build();
        URL completeUrl = new URL(uri.toString());
        return completeUrl;
    }

    /**
     * Opens an OAuth connection for the account from MAPAccountManager, then applies the options.
     * requestMethod is required: a null options map or a missing key throws, which rejects the
     * promise.
     */
    private HttpURLConnection prepareConnection(URL completeUrl, ReadableMap options) throws Exception {
        AuthenticationMethodFactory authenticationMethodFactory =
                new AuthenticationMethodFactory(mReactContext, new MAPAccountManager(mReactContext).getAccount());
        HttpURLConnection urlConnection = AuthenticatedURLConnection.openConnection(
                completeUrl, authenticationMethodFactory.newAuthenticationMethod(AuthenticationType.OAuth));

        if (options != null && options.hasKey("requestMethod")) {
            urlConnection.setRequestMethod(options.getString("requestMethod"));
            // Timeouts are in milliseconds and fall back to 30 s for reads and 10 s for connecting
            // when options omit them.
            urlConnection.setReadTimeout((options.hasKey("readTimeout") ?
                    options.getInt("readTimeout") : DEFAULT_SOCKET_READ_TIMEOUT));
            urlConnection.setConnectTimeout((options.hasKey("connectTimeout") ?
                    options.getInt("connectTimeout") : DEFAULT_CONNECT_TIMEOUT));
            // Each requestProperty entry becomes a request header, and its value must be a string.
            if (options.hasKey("requestProperty")) {
                ReadableMap map = options.getMap("requestProperty");
                ReadableMapKeySetIterator iterator = map.keySetIterator();
                while (iterator.hasNextKey()) {
                    String key = iterator.nextKey();
                    urlConnection.setRequestProperty(key, map.getString(key));
                }
            }
        } else {
            throw new Exception("Request method cannot be null!");
        }
        return urlConnection;
    }
}
