package com.amazon.oobe.commons.web;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.amazon.oobe.commons.utils.LogUtils;
import com.amazon.oobe.commons.utils.ThreadUtils;

/**
 * Exposes methods to page scripts that log at three levels, show a toast, and hand data back to a
 * registered callback.
 */
public class WebViewJavaScriptInterface {

    private static final String TAG = LogUtils.getTag(WebViewJavaScriptInterface.class);

    // Context used to show toasts.
    private final Context mContext;

    /**
     * Optional and set after construction. While it is null, callback() drops the data it
     * receives.
     */
    private JavaScriptCallback mCallback;

    /**
     * Constructor
     *
     * @param context
     *      Used to show a toast
     */
    public WebViewJavaScriptInterface(Context context) {
        mContext = context;
    }

    public void setWebViewJavaScriptCallback(JavaScriptCallback callback) {
        mCallback = callback;
    }

    /**
     * This method is exposed to JavaScript and is a mechanism to call Java code from JavaScript
     * @param message
     *      String to be logged
     */
    @JavascriptInterface
    public void logD(String message) {
        Log.d(TAG, "Message : " + message);
    }

    /**
     * This method is exposed to JavaScript and is a mechanism to call Java code from JavaScript
     * @param message
     *      String to be logged
     */
    @JavascriptInterface
    public void logI(String message) {
        Log.i(TAG, "Message : " + message);
    }

    /**
     * This method is exposed to JavaScript and is a mechanism to call Java code from JavaScript
     * @param message
     *      String to be logged
     */
    @JavascriptInterface
    public void logE(String message) {
        Log.e(TAG, "Message : " + message);
    }

    /**
     * This method is exposed to JavaScript and is a mechanism to call Java code from JavaScript
     * @param message
     *      String to be shown in a toast
     */
    @JavascriptInterface
    public void alert(String message) {
        // Shows whatever text the page sends, for Toast.LENGTH_LONG.
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }


    /**
     * This method is exposed to JavaScript and is a mechanism to call Java code from JavaScript
     * @param data
     *      String passed to the callback on the UI thread
     */
    @JavascriptInterface
    public void callback(final String data) {
        if (mCallback != null) {
            // Bridge calls run off the UI thread, so the callback is posted to the UI thread
            // before it runs.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.onCallback(data);
                }
            });
        }
    }

    public interface JavaScriptCallback {
        void onCallback(String data);
    }
}
