package com.amazon.oobe.commons.accounts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.oobe.commons.utils.FixupUrlUtils;
import com.amazon.oobe.commons.utils.LogUtils;
import com.amazon.oobe.commons.utils.ThreadUtils;

/**
 * Fetches cookies for the authority domain from MAP, installs them into the WebView CookieManager
 * and reports to the listener. A 30 second timer on the main looper races the MAP callback; once
 * the timer fires, a later success or error is not reported. Each fetch clears the timeout flag;
 * after cancelTask the handler is gone.
 */
public class CookieFetcherTask implements Callback {

    private static final String  TAG = LogUtils.getTag(CookieFetcherTask.class);

    private Context mContext;
    private CookieManager cookieManager;
    private TokenManagement mTokenManagement;
    private ICookieFetchTaskListener mListener;
    private String mDomain;
    private boolean mIsTaskTimedout;
    private String[] cookieArray;
    private Handler mHandler;

    // Time to wait for MAP to return the cookies before reporting a time out.
    private static final long COOKIE_FETCH_TIMEOUT = 30 * 1000;

    /**
     * Clears every cookie in the WebView store, not only those of the authority domain. The
     * timeout flag is set only while a listener is registered.
     */
    private Runnable getCookieTimedOutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Into time out");
            cookieManager.removeAllCookies(null);
            if (mListener != null) {
                mIsTaskTimedout = true;
                mListener.onTimedOut();
            } else {
                Log.d(TAG, "Listener is null");
            }
        }
    };

    public CookieFetcherTask(Context context) {
        mContext = context;
        mTokenManagement = new TokenManagement(context);
        cookieManager = CookieManager.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
    }

    private CookieFetcherTask() {
    }

    public void fetchCookies(ICookieFetchTaskListener listener) {
        executeTask(listener);
    }

    private void executeTask(ICookieFetchTaskListener listener) {
        Log.i(TAG, "Executing the cookiefetcher task");
        mIsTaskTimedout = false;

        // Get a notification if we don't get a cookie after the time out has run.
        mHandler.postDelayed(getCookieTimedOutRunnable, COOKIE_FETCH_TIMEOUT);

        // Assigned after the timer is posted. The 30 second delay keeps the timer from firing
        // before this line.
        mListener = listener;

        // Set the cookies only to the Authority domain
        mDomain =FixupUrlUtils.getAuthority(mContext);

        // handleError cancels the timer and reports failure on the caller's thread before
        // returning.
        if (TextUtils.isEmpty(mDomain)) {
            Log.w(TAG,"Not adding cookies, the domain is empty");
            handleError();
            return;
        }

        Bundle cookieSettings = new Bundle();
        // Requests a forced refresh of the cookies from MAP.
        cookieSettings.putBoolean("com.amazon.identity.auth.device.api.cookiekeys.options.forcerefresh", true);

        MAPAccountManager mAccountManager = new MAPAccountManager(mContext);
        String account = mAccountManager.getAccount();
        //request for cookie from MAP
        mTokenManagement.getCookies(account, mDomain, cookieSettings, this);
    }

    /**
     * Repeat calls do nothing. Callbacks arriving later find a null listener, so they never reach
     * the nulled handler.
     */
    public void cancelTask() {
        Log.i(TAG, "Cancelling the cookie fetcher task");
        if (mHandler != null) {
            deregisterListener();
            mHandler.removeCallbacks(getCookieTimedOutRunnable);
            mHandler = null;
            getCookieTimedOutRunnable = null;
        }
    }

    @Override
    public void onError(Bundle bundle) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes all WebView cookies before reporting the failure.
                CookieManager.getInstance().removeAllCookies(null);
                handleError();
            }
        });
    }

    @Override
    public void onSuccess(final Bundle bundle) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Cookies fetched");
                // cookieArray will contain the cookies
                cookieArray = bundle.getStringArray("com.amazon.identity.auth.device.api.cookiekeys.all");
                if (mListener != null) {
                    // Removing the timer here keeps onTimedOut from following onCompleted or
                    // onFailure.
                    mHandler.removeCallbacks(getCookieTimedOutRunnable);
                    if (!mIsTaskTimedout) {
                        if (cookieArray != null) {
                            for (String cookie : cookieArray) {
                                // mDomain is used as the cookie URL, and each string is applied as
                                // one Set-Cookie value.
                                cookieManager.setCookie(mDomain, cookie);
                            }
                            mListener.onCompleted(cookieArray);
                        } else {
                            Log.e(TAG, "MAP returned null cookie !");
                            mListener.onFailure();
                        }
                    }
                }
            }
        });
    }


    public void deregisterListener() {
        Log.d(TAG, "In to deregisterListener");
        mListener = null;
    }

    /**
     * Same timer removal and timeout check as onSuccess, so no failure is reported after
     * onTimedOut.
     */
    private void handleError() {
        Log.d(TAG, "on Error");
        if (mListener != null) {
            mHandler.removeCallbacks(getCookieTimedOutRunnable);
            if (!mIsTaskTimedout) {
                mListener.onFailure();
            }
        } else {
            Log.d(TAG, "Listener is null");
        }
    }
}
