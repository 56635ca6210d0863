package com.amazon.oobe.commons.web;

import com.amazon.oobe.commons.dialog.IDialogType;

/**
 * Dialog types available in the Webview.
 */
public enum WebViewDialogType implements IDialogType {
    /** Progress dialog shown when page is still loading. **/
    PROGRESS_DIALOG,
    /** Dialog shown when the network is down. **/
    NETWORK_ERROR_DIALOG,
    /** Dialog shown when there is an error in the loading a url. **/
    PAGE_LOAD_ERROR_DIALOG,
    /** Dialog shown when there is timeout error in the loading a url. **/
    PAGE_LOAD_TIMEDOUT_DIALOG,
    /** Dialog shown when there is a SSL error in the loading a url **/
    SSL_ERROR_DIALOG
}
