package amazon.fluid.util;

import amazon.fluid.R;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;

/**
 * Util for apply our supported font through attribute and themes.
 *
 * @hide
 */
public final class FontSupport {

    private static final String TAG = "amazon.fluid.util.FontSupport";

    private static AutoApplySupportedFontsActivityListener sActivityListener;

    private FontSupport() {
        // NO-OP
    }

    /**
     * Apply the default supported font to a view sub-tree by setting the theme.
     * This method is typically called inside of your Activity's onCreate callback
     * prior to calling setContentView, or inside of your Fragment's onAttach callback
     * prior to binding the view.
     *
     * @param theme A {@link Resources.Theme Theme} to mutate by appending
     *              the supported font so that all referencing child views inside this sub-tree
     *              will use the supported font.
     *              <p>
     *              Note: on API levels < 16 nothing will be done.
     *              </p>
     */
    public static void applySupportedFonts(Resources.Theme theme) {
        // Both checks must pass; force makes the font style override attributes the theme already
        // has. Views inflated earlier keep their fonts.
        if (needApplySupportedFonts() && Build.VERSION.SDK_INT >= 16) {
            theme.applyStyle(R.style.Internal_Fluid_Font_AndroidFallback, true /* force */);
        }
    }

    /**
     * Automatically apply the supported font as default so that newly launched activities
     * will use it as default font. API level < 16 is not supported.
     *
     * @param application The Android application object for this process.
     * @hide
     */
    public static void autoApplySupportedFonts(Application application) {
        if (!needApplySupportedFonts()) {
            return;
        }

        // One static listener is shared by every call.
        if (sActivityListener == null) {
            sActivityListener = new AutoApplySupportedFontsActivityListener();
        }
        // Unregistering first keeps repeated calls from registering the same listener twice.
        application.unregisterActivityLifecycleCallbacks(sActivityListener);
        application.registerActivityLifecycleCallbacks(sActivityListener);
    }

    /**
     * @return true if need to apply supported fonts, that is, when the device manufacturer
     * is not Amazon, otherwise false.
     */
    public static boolean needApplySupportedFonts() {
        // An exact, case-sensitive comparison; any other manufacturer string gets the fonts
        // applied.
        return !Build.MANUFACTURER.equals("Amazon");
    }

    /**
     * Util function to dump the theme font attributes to log.
     *
     * @param theme the theme whose font attributes are logged
     */
    public static void dumpFontThemeAttrs(Resources.Theme theme) {
        // One TypedValue is reused; each resolveAttribute call overwrites it before it is logged.
        TypedValue typedValue = new TypedValue();

        theme.resolveAttribute(R.attr.f_fontFamilyThin, typedValue, true);
        Log.d(TAG, "?attr/f_fontFamilyThin = " + typedValue.string);

        theme.resolveAttribute(R.attr.f_fontFamilyLight, typedValue, true);
        Log.d(TAG, "?attr/f_fontFamilyLight = " + typedValue.string);

        theme.resolveAttribute(R.attr.f_fontFamilyRegular, typedValue, true);
        Log.d(TAG, "?attr/f_fontFamilyRegular = " + typedValue.string);

        theme.resolveAttribute(R.attr.f_fontFamilyMedium, typedValue, true);
        Log.d(TAG, "?attr/f_fontFamilyMedium = " + typedValue.string);

        theme.resolveAttribute(R.attr.f_fontFamilyBold, typedValue, true);
        Log.d(TAG, "?attr/f_fontFamilyBold = " + typedValue.string);
    }

    public static class AutoApplySupportedFontsActivityListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Dispatched from inside Activity.onCreate, so the theme changes before the usual
            // setContentView that follows super.onCreate.
            applySupportedFonts(activity.getTheme());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // NO-OP
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // NO-OP
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // NO-OP
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // NO-OP
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // NO-OP
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // NO-OP
        }
    }

}
