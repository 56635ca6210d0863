package com.amazon.oobe.commons.web;

/**
 * All the Webview constants are defined here.
 */
public class WebViewConstants {
    /** String Constant to hold the WhiteColored Intent String.*/
    public static final String EXTRA_WHITE_INTENT_STRING = "WhiteColored";
    /** Timeout for webview **/
    public static final long WIFI_TIMEOUT = 45000;
}
