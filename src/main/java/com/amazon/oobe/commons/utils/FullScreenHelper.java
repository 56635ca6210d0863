package com.amazon.oobe.commons.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Hides system bars only while user setup is incomplete, and can lock the status bar and soft keys
 * at any time.
 */
public class FullScreenHelper {
    private static final String TAG = LogUtils.getTag(FullScreenHelper.class);

    /** System UI flags for immersive full screen with hidden navigation. */
    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    /**
     * Turn the given dialog into a full screen dialog by hiding the status bar
     * and navigation bar.
     *
     * @param dialog Dialog to make full screen.
     */
    public static void hideSystemBars(final Dialog dialog) {
        // USER_SETUP_COMPLETE reads as 0 when unset, so bars are hidden until the setting is
        // exactly 1.
        if (isUserSetupComplete(dialog.getContext())) {
            // Do not mess with system bars if user setup is done.
            return;
        }

        // The dialog must already have a window; this runs before the dialog is shown.
        final Window window = dialog.getWindow();
        // Keep the window unfocusable until the visibility flags are applied on show.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // This replaces any show listener set earlier. A listener set later replaces this one, and
        // the window then stays unfocusable.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                // Flags are ORed into what the decor view already has, and only then is focus
                // allowed again.
                addVisibilityFlag(window.getDecorView(), FULL_SCREEN_FLAGS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });
    }

    /**
     * Hide the status and navigation bar of the given activity.
     *
     * @param activity Activity whose bars are hidden.
     */
    public static void hideSystemBars(final Activity activity) {
        if (isUserSetupComplete(activity)) {
            // Do not mess with system bars if user setup is done.
            return;
        }

        // The activity path sets the flags on the decor view and in the window attributes, and
        // also adds FLAG_FULLSCREEN.
        addVisibilityFlag(activity.getWindow().getDecorView(), FULL_SCREEN_FLAGS);
        addWindowLayoutParams(activity.getWindow(), FULL_SCREEN_FLAGS);
    }

    /**
     * Disables expanding the status bar and the home and recent soft keys.
     */
    public static void hideSoftKeysAndStatusBar(final Context ctx) {
        Log.i(TAG, "Soft keys and notification hidden");

        final StatusBarManager statusBarManager =
            (StatusBarManager) ctx.getApplicationContext().getSystemService(Context.STATUS_BAR_SERVICE);
        // disable() takes the whole set to disable, so a later call replaces this set rather than
        // adding to it.
        statusBarManager.disable(StatusBarManager.DISABLE_EXPAND |
                                 StatusBarManager.DISABLE_RECENT |
                                 StatusBarManager.DISABLE_HOME);
    }

    /**
     * Re-enable/restores all soft keys and notification bar.
     */
    public static void enableSoftKeysAndStatusBar(final Context ctx) {
        Log.i(TAG, "Soft keys and notification re-enabled");

        final StatusBarManager statusBarManager =
            (StatusBarManager) ctx.getApplicationContext().getSystemService(Context.STATUS_BAR_SERVICE);
        // Clears the three flags set above along with any other flag passed to disable() before.
        statusBarManager.disable(StatusBarManager.DISABLE_NONE);
    }

    /**
     * Add layout params to the provided Window.
     */
    private static void addWindowLayoutParams(final Window window, final int flags) {
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // ORing keeps flags already in the attributes. setAttributes is needed for the window to
        // pick up the change.
        attributes.systemUiVisibility |= flags;
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attributes);
    }

    /**
     * Add the given system UI visibility flag to the given view.
     * @param view View to add the flag to.
     *
     * @param flag Visibility flag to add.
     */
    private static void addVisibilityFlag(final View view, final int flag) {
        final int currentVisibility = view.getSystemUiVisibility();
        // OR keeps flags already set on the view, so a flag set elsewhere survives this call.
        final int changeVisibility = currentVisibility | flag;
        view.setSystemUiVisibility(changeVisibility);
    }

    /**
     * Whether the user setup has been completed.
     */
    private static boolean isUserSetupComplete(final Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.USER_SETUP_COMPLETE, 0) == 1;
    }
}
