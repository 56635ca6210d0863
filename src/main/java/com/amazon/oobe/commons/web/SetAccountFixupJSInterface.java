package com.amazon.oobe.commons.web;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.amazon.oobe.commons.dialog.IDialogType;
import com.amazon.oobe.commons.utils.LogUtils;

/**
 *
 * Interface for managing WebView
 */
public class SetAccountFixupJSInterface {

    private static final String TAG = LogUtils.getTag(SetAccountFixupJSInterface.class);

    // The weview that the JS interface is attached to.
    private WebView mWebview;

    // Handle to the action item defined by this interface.
    private IAccountFixupCallback mCallback;

    /**
     * Attaches the JS interface to the given webview.
     *
     * @param callback
     *      Handle to the activity.
     * @param webview
     *      Handle to the webview.
     */
    public SetAccountFixupJSInterface(IAccountFixupCallback callback, WebView webview) {
        mWebview = webview;
        mCallback = callback;
        // Page scripts reach the inner object's @JavascriptInterface methods through the global
        // name "NativeUI". Only annotated methods are callable from the page.
        webview.addJavascriptInterface(new WebviewJavascriptInterface(), "NativeUI");
    }

    /**
     * Private class to handle responses from the JS calls
     */
    private class WebviewJavascriptInterface {
        /**
         * Bridge calls arrive on a WebView background thread, not the UI thread. Each callback is
         * posted to the main looper so the activity's code runs on the UI thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void skipPaymentSetup() {
            Log.i(TAG, "cancelled");
            // Returns at once, and the callback runs later on the UI thread after the bridge call
            // has returned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onCancelledFinishAccountFixup();
                }
            });
        }

        @JavascriptInterface
        public void onPaymentSetupSuccess() {
            Log.i(TAG, "Payment setup success.");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onSuccessFinishAccountFixup();
                }
            });
        }

        @JavascriptInterface
        public void onPaymentSetupFailure() {
            Log.i(TAG, "setup failed show an error.");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A failed payment setup and a failed page load map to different dialog types,
                    // so the activity can show a matching error.
                    mCallback.showErroDialog(DialogType.ONE_CLICK_SETUP_FAILED);
                }
            });
        }

        @JavascriptInterface
        public void onLoadFailure() {
            Log.i(TAG, "Failed to load payment setup.");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.showErroDialog(DialogType.LOAD_FAILED);
                }
            });
        }
    }

    /**
     * Account fix-up flow errors that map to the dialog to be shown.
     */
    public enum DialogType implements IDialogType {
        LOAD_FAILED,
        ONE_CLICK_SETUP_FAILED;
    }

    /**
     * Callback used to do actions on the Activity.
     */
    public interface IAccountFixupCallback {
        /**
         *  Success action when the user is done with the Account Fix-up
         */
        void onSuccessFinishAccountFixup();
        /**
         *  Cancelled action when the user is done with the Account Fix-up
         */
        void onCancelledFinishAccountFixup();
        /**
         *  Display erro dialog
         *
         * @param dialogType
         *      Dialog to be displayed
         */
        void showErroDialog(IDialogType dialogType);
    }

}
