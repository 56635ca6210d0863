package com.amazon.oobe.commons.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazon.oobe.commons.accounts.CookieFetcherTask;
import com.amazon.oobe.commons.accounts.ICookieFetchTaskListener;
import com.amazon.oobe.commons.activity.BaseActivity;
import com.amazon.oobe.commons.dialog.DialogUtils;
import com.amazon.oobe.commons.dialog.IDialogType;
import com.amazon.oobe.commons.dialog.OOBEDialogFragment;
import com.amazon.oobe.commons.utils.DevicePolicyHelper;
import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.utils.KeyboardUtils;
import com.amazon.oobe.commons.utils.LogUtils;
import com.amazon.oobe.commons.utils.UrlUtils;

/**
 *  A common activity to load a web view. Derived classes specify the URL and whether other tasks
 *  were done like refreshing cookies.
 */
public abstract class BaseWebViewActivity extends BaseActivity implements OOBEDialogFragment.DialogCreatable {

    /**
     * Concrete subclasses supply the URL through getUrl and finish their layout in
     * onCreate(WebView, Bundle).
     */
    private static final String TAG = LogUtils.getTag(BaseWebViewActivity.class);

    // The web view
    private OOBEWebView mWebView;
    // Dialog Helper
    private OOBEWebViewClientDialogs mDialogHelper;
    private CookieFetcherTask cookieFetcherTask;
    private int originalDensityDpi;
    private boolean isSecondaryODAC = false;
    private KeyboardUtils mKeyboardUtils = new KeyboardUtils();

    /**
     * Get default Dialog Dismiss Listener for progress and alert dialogs on the screen.
     *
     * @return DialogInterface.OnClickListener
     */
    public DialogInterface.OnClickListener getDefaultDialogDismissListener(){
        // The field initializer below runs at construction, so this is non-null by the time
        // onCreate uses it.
        return mDismissDialogAndFinishListener;
    }

    /**
     * On Click listener for Dialogs Default implementation.
     */
    private DialogInterface.OnClickListener mDismissDialogAndFinishListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            BaseWebViewActivity.this.finish();
        }
    };

    /**
     * Derived classes implement onCreate
     * @param webView
     * @param savedInstanceState
     */
    protected abstract void onCreate(WebView webView, Bundle savedInstanceState);

    /**
     * Derived classes use this method to get the URL to be loaded in the Web view.
     *
     * @return URL to load in web view.
     */
    protected abstract String getUrl();

    /**
     * Optionally override this method to control if cookies should refresh.
     * By default this will return false.
     *
     * @return true if done, false otherwise
     */
    protected boolean shouldRefreshCookies() {
        return false;
    }

    protected void loadUrl(final String url) {
        Log.d(TAG, "Url to be loaded : " + url);
        if (url != null && mWebView != null) {
            // A null URL, or a web view already cleared by onDestroy, is skipped without error.
            // The language header depends on whether the launch intent carried the secondary
            // action.
            mWebView.loadUrl(url, UrlUtils.getLanguageHeader(isSecondaryODAC));
        }
    }

    private void refreshCookiesAndLoadUrl(final String url) {
        Log.i(TAG, "Refreshing cookies before loading url");
        // All three outcomes still load the URL. A failed or timed-out fetch only delays the page;
        // it never blocks it.
        cookieFetcherTask = new CookieFetcherTask(BaseWebViewActivity.this);
        cookieFetcherTask.fetchCookies(new ICookieFetchTaskListener() {
            @Override
            public void onCompleted(String[] futureCookies) {
                Log.i(TAG, "Fetching cookies was successful");
                cookieFetcherTask = null;
                loadUrl(url);
            }

            @Override
            public void onTimedOut() {
                Log.i(TAG, "Cookie fetching timed out");
                cookieFetcherTask = null;
                loadUrl(url);
            }

            @Override
            public void onFailure() {
                Log.i(TAG, "Failure fetching cookies");
                cookieFetcherTask = null;
                loadUrl(url);
            }
        });
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this exact intent action switches the language header used by loadUrl.
        isSecondaryODAC =
            "com.amazon.kindle.otter.settings.SECONDARY_ADULT_ODAC".equals(getIntent().getAction());

        // Created before the dialog helper, which keeps a reference to this view for the
        // keep-trying button.
        mWebView = new OOBEWebView(this);
        //init dialog helper
        mDialogHelper = new OOBEWebViewClientDialogs(this, mWebView);
        mDialogHelper.setDialogDismissListener(getDefaultDialogDismissListener());

        DevicePolicyHelper devicePolicyHelper = new DevicePolicyHelper();
        if (devicePolicyHelper.isBrowserBlocked(this)) {
            // Show permission denied dialog, and return.
            DialogUtils.showDialogFragment(this, OOBEWebViewClientDialogs.DialogType.BLOCKED_DEVICE_CONTROLS);
            // Returns before the web view is set up and before the subclass onCreate runs; with
            // no web view, the lifecycle calls below skip it, as after onDestroy.
            mWebView = null;
            return;
        }
        // Runs before the subclass onCreate, so settings a subclass changes there override these
        // defaults.
        initializeWebView();
        onCreate(mWebView, savedInstanceState);
        mKeyboardUtils.softInputAssist(this);
        // Fall back to the default client if the derived class did not set one.
        if (mWebView.getWebViewClient() == null) {
            // getWebViewClient stays null until a client is set, so a client set by a subclass in
            // onCreate is kept.
            setWebViewClient();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "Into onStart");
        // Refresh cookies first if requested and no fetch is in progress
        if (shouldRefreshCookies() && cookieFetcherTask == null) {
            // onStart runs on every return to the foreground, so the URL is reloaded each time.
            refreshCookiesAndLoadUrl(getUrl());
        } else {
            loadUrl(getUrl());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "Into onResume");
        // mWebView is null after onDestroy, and these lifecycle calls skip it then.
        if (mWebView != null) {
            mWebView.onResume();
            mKeyboardUtils.resumeSoftInputAssist();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "Into onPause");
        if (mWebView != null) {
            mWebView.onPause();
            mKeyboardUtils.pauseSoftInputAssist();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Font scale or density may have changed, so the text zoom is recomputed.
        super.onConfigurationChanged(newConfig);
        // Ensure the font zoom is correct
        if (mWebView != null) {
            setTextZoom();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Into onDestroy");
        // Views are removed before destroy, and the field is nulled afterward so later calls such
        // as loadUrl skip the dead view.
        if (cookieFetcherTask != null) {
            cookieFetcherTask.cancelTask();
        }
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public Dialog getDialog(IDialogType dialogType) {
        // Returns null for any type OOBEWebViewClientDialogs does not build.
        return mDialogHelper.getDialogObject(dialogType);
    }

    /**
     * Reads the font scale and sets the text zoom for oobe web view
     */
    private void setTextZoom() {
        final Configuration mConfiguration = getResources().getConfiguration();

        // When the display size differs from the stable density, zoom is pinned at 100. Otherwise
        // zoom follows font scale, e.g. fontScale 1.5 gives setTextZoom(150). The int cast
        // truncates any fraction.
        if (DeviceUtils.getFOSVersion() != DeviceUtils.FOSVersion.FOS7 && isNonStandardDisplaySize()) {
            /*
             * A user may have altered the display size. This
             * will change the density and therefore the value returned by
             * getConfiguration().fontScale. If it has been altered, we assume
             * that webview has been scaled based on the altered display size.
             */
            Log.i(TAG, "Set zoom for non-standard display size = 100");
            mWebView.getSettings().setTextZoom(100);
        } else {
            /*
             * The stable density was used for this page load, so adjust
             * textZoom to compensate for fontScale.
             */
            Log.i(TAG, "Set zoom normally based on fontScale");
            mWebView.getSettings().setTextZoom((int) (mConfiguration.fontScale * 100));
        }
    }

    /**
     * Initialize the web view for use.
     */
    private void initializeWebView() {
        final Configuration mConfiguration = getResources().getConfiguration();
        // Initialize the font scaling.
        setTextZoom();
        // Allow JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Turn on application cache
        mWebView.getSettings().setAppCacheEnabled(true);
        // Turn off zoom support.
        mWebView.getSettings().setSupportZoom(false);
        // Turn on zoom controls
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Turn off form data
        mWebView.getSettings().setSaveFormData(false);
        // Make the background transparent.
        mWebView.setBackgroundColor(0x00000000);
        // Clear the internal cache
        mWebView.clearCache(true);
        // Reset the web view scroll position
        mWebView.scrollTo(0, 0);
        // Disable long click
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
              /*
               * Consume the long click
              */
                return true;
            }
        });
      /*
       * The view should fill its parent.
      */
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Set the WebViewClient for the web view. Derived classes can override
     * showDialog and dismissDialog to hide dialog.
     */
    private void setWebViewClient() {
        mWebView.setWebViewClient(new OOBEWebViewClient() {

            @Override
            public void showDialog(IDialogType dialogType) {
                // We will not show the progress dialog for white web view activity.
                if (WebViewDialogType.PROGRESS_DIALOG != dialogType) {
                    DialogUtils.showDialogFragment(BaseWebViewActivity.this, dialogType);
                } else {
                    Log.i(TAG, "Not showing progress dialog in white web view activity.");
                }
            }

            @Override
            public void dismissDialog(IDialogType dialogType) {
                DialogUtils.dismissDialogFragment(BaseWebViewActivity.this, dialogType);
            }
        });
    }

    /**
     * Store the original pixel density when attaching context to activity
     * @param baseContext
     */
    @Override
    protected void attachBaseContext(Context baseContext) {
        // Read before super.attachBaseContext and before onCreate, so the value is ready when
        // initializeWebView calls setTextZoom.
        originalDensityDpi = baseContext.getResources().getDisplayMetrics().densityDpi;
        Log.i(TAG, "Launched with dpi = " + originalDensityDpi);
        super.attachBaseContext(baseContext);
    }

    /**
     * Detect if a non-standard display size has been set
     * @return true if non-standard and false if not
     */
    private boolean isNonStandardDisplaySize() {
        final int D_o = originalDensityDpi;
        final int D_default = DisplayMetrics.DENSITY_DEFAULT;
        // DENSITY_DEVICE_STABLE requires API 24 or higher.
        final int D_stable = DisplayMetrics.DENSITY_DEVICE_STABLE;
        Log.i(TAG, "isNonStandardDisplaySize: original = " + D_o + " D_default = " + D_default
                + " D_stable = " + D_stable);

        // D_default is only logged. Example: stable 320 with a launch density of 360 counts as
        // non-standard.
        return D_o != D_stable;
    }
}
