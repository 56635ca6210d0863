package com.amazon.oobe.commons.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view class specific for OOBE web views. Use OOBEWebView in place of
 * WebView to wrap setWebViewClient and getWebViewClient, so that the client
 * returned is the same instance that was set, including its derived class.
 */
public class OOBEWebView extends WebView {

    // The web view client
    private WebViewClient mWebViewClient;

    /**
     * Constructor
     *
     * @param context
     */
    public OOBEWebView(Context context) {
        super(context);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        super.setWebViewClient(webViewClient);
        // Stored so getWebViewClient returns this exact instance, subclass included.
        this.mWebViewClient = webViewClient;
    }

    /**
     * Get the web view set client instead of the native code return value.
     * @return Instance of WebViewClient
     */
    @Override
    public WebViewClient getWebViewClient() {
        // Null until setWebViewClient is called. BaseWebViewActivity relies on this to decide
        // whether to install its default client.
        return mWebViewClient;
    }
}
