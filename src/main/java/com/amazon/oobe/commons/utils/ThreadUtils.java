package com.amazon.oobe.commons.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Utilities to run work on the main thread
 */
public class ThreadUtils {

    /**
     * Always posts, even from the main thread, so the runnable runs later, not inline.
     */
    public static void runOnUiThread(final Runnable runnable) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}
