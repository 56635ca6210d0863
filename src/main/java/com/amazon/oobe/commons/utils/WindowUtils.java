package com.amazon.oobe.commons.utils;

import android.view.Window;
import android.view.WindowManager;

/**
 * Null-tolerant helpers for the keep-screen-on window flag.
 */
public class WindowUtils {
    /**
     * Sets the Flag FLAG_KEEP_SCREEN_ON for the current window
     * so that the screen stays on and the device does not go to sleep.
     * @param window : window from current activity
     */
    public static void setScreenOnFlag(Window window) {

        // A null window is ignored, so the call does nothing.
        if (null != window) {
            // The flag stays set until unSetScreenOnFlag clears it.
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Clears the Flag FLAG_KEEP_SCREEN_ON for the current window
     *
     * @param window current activity's window
     */
    public static void unSetScreenOnFlag(Window window) {

        if (null != window) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
