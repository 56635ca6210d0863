/*
 * Hosts a caller-supplied WebView inside a fixed layout that has a header with a close button and
 * a progress bar. It wires a nested chrome client that moves the bar as the page loads and logs
 * console output. onCreate must run first, because it sets the content view that hideCloseButton
 * and showCloseButton look up by id.
 */
package com.amazon.oobe.commons.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.utils.LogUtils;

/**
 * Activity that shows a webview with a progressbar that is hidden when the page is loaded.
 * */
public abstract class ProgressBarWebViewActivity extends BaseWebViewActivity {
    private static final String TAG = LogUtils.getTag(ProgressBarWebViewActivity.class);

    /**
     * WebView can be customized by overriding this method.
     *
     * @param webView
     *      WebView to be passed in externally.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(WebView webView, Bundle savedInstanceState) {
        // Must come before every findViewById call below, which would otherwise return null.
        setContentView(R.layout.activity_progress_bar_web_view);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.web_view_progress_bar);
        Button closeButton = (Button) findViewById(R.id.back_button);
        // Tapping the close button ends the activity rather than navigating back inside the
        // WebView.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Replaces any chrome client already set on the WebView, so progress and console handling
        // come only from the nested class.
        webView.setWebChromeClient(new ProgressBarWebChromeClient(progressBar));

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.container_layout);

        // add the webview to the containing layout.
        layout.addView(webView);
    }

    public void hideCloseButton() {
        // Hides the whole header by its id, not just back_button, and GONE frees the header's
        // space in the layout.
        View closeButtonView = findViewById(R.id.progress_bar_webview_header);
        closeButtonView.setVisibility(View.GONE);
    }

    public void showCloseButton() {
        View closeButtonView = findViewById(R.id.progress_bar_webview_header);
        closeButtonView.setVisibility(View.VISIBLE);
    }

    // Simple progress bar UI. Just update progress until its 100% and then hide it.
    private static class ProgressBarWebChromeClient extends WebChromeClient {

        ProgressBar mProgressBar;

        public ProgressBarWebChromeClient(ProgressBar progressBar) {
            mProgressBar = progressBar;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);

            mProgressBar.setProgress(progress);

            // At 100 the bar turns INVISIBLE and keeps its space; any lower value, such as when a
            // new page starts, makes it visible again.
            if (progress == 100) {
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning false for a null or empty message lets WebView fall back to its default
            // console handling; the true at the end marks the message as handled.
            if (TextUtils.isEmpty(consoleMessage.message())) {
                Log.d(TAG, "Empty console message");
                return false;
            }

            Log.i(TAG, "WebPage metrics " + consoleMessage.message());
            return true;
        }
    }

}
