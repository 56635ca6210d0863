/*
 * Holds string keys and a broadcast action for Goodreads availability, plus a factory that wraps
 * that action in an Intent.
 */
package com.amazon.oobe.commons.goodreads;

import android.content.Intent;

public class GoodReadsUtil {
    public static final String LAUNCHED_FROM_MYACCOUNT = "LAUNCHED_FROM_MYACCOUNT";
    public static final String IS_GOODREADS_AVAILABLE = "isGoodreadsAvailable";
    public static final String PREFETCH_ACTION = "socialPrefetchAction";

    public static final String GOODREADS_AVAILABLE_ACTION = "com.amazon.kindle.otter.oobe.GOODREADS_AVAILABLE";

    /**
     * Builds a new Intent on each call that carries only the action and no extras.
     */
    public static Intent getGoodReadsStatusFetchCompleteIntent() {
        return new Intent(GOODREADS_AVAILABLE_ACTION);
    }
}
