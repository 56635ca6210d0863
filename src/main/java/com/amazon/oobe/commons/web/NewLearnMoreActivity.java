/*
 * Shows a titled informational web page whose title and URL come from intent extras.
 * BaseWebViewActivity runs the web view setup, then this onCreate, and in onStart reads getUrl;
 * because shouldRefreshCookies returns true, cookies are fetched first and the URL loads whether
 * the fetch completes, times out or fails.
 */
package com.amazon.oobe.commons.web;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;

import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.utils.LogUtils;

/**
 * Learn More activity displays informational web pages with a title header.
 */
public class NewLearnMoreActivity extends NewWebViewActivity {

    private static final String TAG = LogUtils.getTag(NewLearnMoreActivity.class);
    public static final String EXTRA_ACTIVITY_TITLE = "ActivityTitle";
    public static final String EXTRA_WHITE_COLORED_DOTS = "WhiteColoredDots";
    public static final String EXTRA_LEARN_MORE_URL = "LearnMoreUrl";
    private WebView mWebView;

    /**
     * The super call must come first: it sets the layout and adds the web view, which the header
     * and dots lookups below depend on.
     */
    @Override
    protected void onCreate(WebView mWebView, Bundle savedInstanceState) {
        super.onCreate(mWebView, savedInstanceState);
        String activityTitle = getIntent().getStringExtra(EXTRA_ACTIVITY_TITLE);
        // A null or empty title ends the activity before the field, header or zoom are set.
        if (TextUtils.isEmpty(activityTitle)) {
            Log.e(TAG, "Null or empty intent extra activity title");
            finish();
            return;
        }

        this.mWebView = mWebView;
        initializeHeader(activityTitle);
        setDefaultTextZoom();
        if (getIntent().getStringExtra(EXTRA_WHITE_COLORED_DOTS) != null) {
            setWhiteAnimatedDots();
        }
    }

    /**
     * Fixes text zoom at 100 and turns zoom support on, replacing the fontScale-based zoom and the
     * disabled zoom that BaseWebViewActivity applied.
     */
    private void setDefaultTextZoom() {
        mWebView.getSettings().setTextZoom(100);
        mWebView.getSettings().setSupportZoom(true);
    }

    @Override
    protected String getUrl() {
        String learnMoreUrl = getIntent().getStringExtra(EXTRA_LEARN_MORE_URL);
        // Still returns the empty or null value after calling finish; BaseWebViewActivity.loadUrl
        // skips a null URL.
        if (TextUtils.isEmpty(learnMoreUrl)) {
            finish();
            Log.e(TAG, "Null or empty intent extra learn more URL.");
        }
        return learnMoreUrl;
    }

    public static Intent createIntent(String activityTitle, String url, Context context) {
        Intent i = new Intent(context, NewLearnMoreActivity.class);
        Bundle b = new Bundle();
        b.putString(EXTRA_ACTIVITY_TITLE, activityTitle);
        // Always set, so activities started from this intent take the tinting branch in onCreate.
        b.putString(EXTRA_WHITE_COLORED_DOTS, "WhiteColored");
        b.putString(EXTRA_LEARN_MORE_URL, url);
        i.putExtras(b);
        return i;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The super call resets zoom from fontScale, so the fixed zoom must be applied again
        // afterwards.
        super.onConfigurationChanged(newConfig);
        setDefaultTextZoom();
    }

    /**
     * Does not call super, so the back key does nothing unless the back button exists and is
     * enabled.
     */
    @Override
    public void onBackPressed() {
        // clicks on the back button
        Button backButton = (Button) findViewById(R.id.web_view_back_btn);
        //call the click function externally
        if (backButton != null && backButton.isEnabled()) {
            backButton.performClick();
        }
    }

    /**
     * Makes onStart fetch cookies before loading unless a fetch is already running.
     */
    @Override
    protected boolean shouldRefreshCookies() {
        return true;
    }
}
