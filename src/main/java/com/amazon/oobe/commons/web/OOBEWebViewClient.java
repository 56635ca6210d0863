package com.amazon.oobe.commons.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.oobe.commons.dialog.IDialogType;
import com.amazon.oobe.commons.utils.LogUtils;
import com.amazon.oobe.commons.utils.NetworkUtils;

/**
 * WebViewClient for WebView based pages in OOBE.
 * Intercepts some WebViewClient events to generate the appropriate dialogs.
 * Derived classes decide how dialogs are shown and dismissed.
 */
public abstract class OOBEWebViewClient extends WebViewClient {

    // Callback to show a timeout dialog when the page load takes too long
    private class TimeOutRunnable implements Runnable{

        @Override
        public void run() {
            // The progress dialog goes before the timeout dialog is shown. The keep-trying button
            // calls resetTimeOut to restart the wait.
            dismissDialog(WebViewDialogType.PROGRESS_DIALOG);
            showDialog(WebViewDialogType.PAGE_LOAD_TIMEDOUT_DIALOG);
        }
    }

    public static final String BLANK_PAGE = "about:blank";

    private static String TAG = LogUtils.getTag(OOBEWebViewClient.class);


    /**
     * Time out value to use, in milliseconds.
     */
    private long mTimeout = 45000L;

    /**
     * Helper runnable instance.
     */
    private final TimeOutRunnable mTimeoutRunnable = new TimeOutRunnable();

    /**
     * Helper handler for queueing timeout.
     */
    private final Handler mHandler = new Handler();

    private final NetworkUtils mNetworkUtils = new NetworkUtils();

    /**
     * Method to specify the page load time out.
     *
     * Specify timeout in millis.
     * @param timeout
     */
    public void setTimeOut(long timeout){
        // Affects only timeouts posted after the call; one already queued keeps its old delay.
        mTimeout = timeout;
    }

    /*
     * Derived classes determine how the client shows a dialog. Most likely by implementing this
     * in the activity as it is the owner of the dialog.
     */
    public abstract void showDialog(IDialogType dialogType);

    public abstract void dismissDialog(IDialogType progressDialog);

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d(TAG, "into onPageStarted : " + url);

        if (!mNetworkUtils.isDeviceConnectedToNetwork(view.getContext())){
            // When offline, no timeout is queued and no progress dialog appears.
            stopLoading(view);
            handleNetworkError(url);
        } else {
            // Queue timeout message.
            mHandler.postDelayed(mTimeoutRunnable, mTimeout);

            // Show loading message.
            showDialog(WebViewDialogType.PROGRESS_DIALOG);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(TAG, "Into onPageFinished : " + url);
        // Cancels the pending timeout so a finished page never shows the timeout dialog.
        mHandler.removeCallbacks(mTimeoutRunnable);
        dismissDialog(WebViewDialogType.PROGRESS_DIALOG);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!mNetworkUtils.isDeviceConnectedToNetwork(view.getContext())){
            stopLoading(view);
            handleNetworkError(url);
            return true;

        }
        // Each navigation starts at the top. Returning false lets the web view load the URL
        // itself.
        view.scrollTo(0, 0);
        // Uses the default behavior.
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient handling cancels the request, so the page never proceeds past
        // the certificate error.
        super.onReceivedSslError(view, handler, error);
        Log.e(TAG, "Into onReceivedSslError");

        view.stopLoading();
        mHandler.removeCallbacks(mTimeoutRunnable);
        dismissDialog(WebViewDialogType.PROGRESS_DIALOG);
        showDialog(WebViewDialogType.SSL_ERROR_DIALOG);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.e(TAG, "Into onReceivedError, Error Code: " + errorCode + " Description: "
                + description);

        stopLoading(view);
        mHandler.removeCallbacks(mTimeoutRunnable);
        dismissDialog(WebViewDialogType.PROGRESS_DIALOG);

        // Connectivity decides which dialog appears: offline gets the network dialog, online gets
        // the page-load error.
        if (!mNetworkUtils.isDeviceConnectedToNetwork(view.getContext())) {
            handleNetworkError(failingUrl);
        } else {
            showDialog(WebViewDialogType.PAGE_LOAD_ERROR_DIALOG);
        }

    }

    private void stopLoading(WebView view) {
        // The blank page replaces the failed content before loading stops.
        view.loadUrl(BLANK_PAGE);
        view.stopLoading();
    }

    private void handleNetworkError(String failingUrl) {
        // store the url for retrying later
        persistUrl(failingUrl);
        // Display network error dialog
        showDialog(WebViewDialogType.NETWORK_ERROR_DIALOG);
    }

    /**
     * Method to cancel the current timeout, and once again queue another timeout runnable.
     */
    public void resetTimeOut(){
        // Removing before posting leaves exactly one pending timeout, restarting the full wait.
        showDialog(WebViewDialogType.PROGRESS_DIALOG);
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, mTimeout);
    }

    /**
     * The url being loaded is stored, so it can be retried on later upon network connectivity being
     * restored.
     * @param url Url that is persisted.
     */
    public void persistUrl(String url) {
        // No implementation.
    }
}
