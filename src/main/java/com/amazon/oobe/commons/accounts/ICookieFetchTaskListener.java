package com.amazon.oobe.commons.accounts;

/**
 * After onTimedOut, CookieFetcherTask reports neither completion nor failure for that fetch.
 */
public interface ICookieFetchTaskListener {
    void onCompleted(String[] cookieArray);
    void onFailure();

    /**
     * Notifies that we had a cookie timeout
     */
    void onTimedOut();
}
