/*
 * Builds the dialog for a given dialog type on behalf of a web view activity, which passes
 * requests through its getDialog. Error dialogs share one dismiss listener, by default dismissing
 * and finishing the activity. The timed-out dialog reaches back through the web view to the client
 * that set it up, so its keep-trying button can restart the page-load timeout.
 */
package com.amazon.oobe.commons.web;

import amazon.fluid.app.AlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebViewClient;

import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.dialog.DialogUtils;
import com.amazon.oobe.commons.dialog.IDialogType;

/**
 * Common dialog helper class for OOBEWebViewClient object
 */
public class OOBEWebViewClientDialogs {

    /*
     * Dialogs which are common to all web view pages.
     */
    public enum DialogType implements IDialogType {

        /**
         * Used when device policy blocks the browser; the activity then shows this dialog and
         * skips web view setup.
         */
        BLOCKED_DEVICE_CONTROLS,

    }

    private Activity mActivity;
    private DialogInterface.OnClickListener mDismissListener;
    private OOBEWebView mWebView;

    public OOBEWebViewClientDialogs(Activity context, OOBEWebView webView) {
        // The web view is kept only for the timed-out dialog, which reads its current client when
        // the button is clicked.
        this.mActivity = context;
        this.mWebView = webView;
        //default dismiss listener
        this.mDismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mActivity.finish();
            }
        };
    }


    /**
     * Method to set a custom listener for the dismissal of dialogs.
     *
     * @param buttonListener to be registered
     * @return OOBEWebViewClientDialogs object
     */
    public OOBEWebViewClientDialogs setDialogDismissListener(DialogInterface.OnClickListener buttonListener){
        // Read each time a dialog is built, so dialogs created before a replacement keep the
        // earlier listener; returns this to allow chaining.
        this.mDismissListener  = buttonListener;
        return this;
    }


    /**
     * Returns a dialog object for the caller. Call dialog.show() after making the call to this function.
     *
     * @param dialogType - The type of desired dialog.
     * @return Dialog object
     */
    public Dialog getDialogObject(IDialogType dialogType) {

        // Types are matched by identity, across both WebViewDialogType and the local DialogType.
        if (WebViewDialogType.PROGRESS_DIALOG == dialogType) {
            return DialogUtils.getProgressDialog(mActivity, R.string.loading_progress_message);
        } else if (WebViewDialogType.NETWORK_ERROR_DIALOG == dialogType) {
            AlertDialog noWifiDialog = DialogUtils.getNoWifiDilaog(mActivity);
            // Only the negative button is wired here, to the shared listener.
            noWifiDialog.setButtonListener(DialogInterface.BUTTON_NEGATIVE, mDismissListener);
            return noWifiDialog;
        } else if (WebViewDialogType.PAGE_LOAD_ERROR_DIALOG == dialogType) {
            return DialogUtils.getAlertDialog(mActivity, R.string.loading_error_title,
                    R.string.loading_error_message, R.string.Ok_button, mDismissListener);
        } else if (WebViewDialogType.SSL_ERROR_DIALOG == dialogType) {
            return DialogUtils.getAlertDialog(mActivity, R.string.loading_error_title,
                    R.string.ssl_error_message, R.string.Ok_button, mDismissListener);
        } else if (WebViewDialogType.PAGE_LOAD_TIMEDOUT_DIALOG == dialogType) {
            AlertDialog alertDialog = DialogUtils.getAlertDialog(mActivity,
                    R.string.page_load_timed_out_title, R.string.page_load_timed_out_message,
                    R.string.wifi_keep_trying_label, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // update timeout before dismissing
                    WebViewClient viewClient = mWebView.getWebViewClient();
                    // OOBEWebView returns the client it was given, or null when none was set;
                    // instanceof is false for null, so the dialog then just dismisses.
                    if (viewClient instanceof OOBEWebViewClient) {
                        ((OOBEWebViewClient) viewClient).resetTimeOut();
                    }
                    dialog.dismiss();
                }
            });
            // The second button finishes through the shared listener instead of retrying.
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    mActivity.getString(R.string.finish_button_label), mDismissListener);
            return alertDialog;
        } else if (DialogType.BLOCKED_DEVICE_CONTROLS == dialogType) {
            return DialogUtils.getAlertDialog(mActivity, R.string.permission_denied_title,
                    R.string.permission_denied_desc, R.string.Ok_button, mDismissListener);
        }

        // Any other type yields null, so callers must handle a missing dialog.
        return null;
    }
}
