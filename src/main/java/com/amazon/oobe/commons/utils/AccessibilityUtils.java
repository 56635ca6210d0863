package com.amazon.oobe.commons.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Class for accessibility related utils
 */

public class AccessibilityUtils {

    /**
     * Util to check whether accessibility is enabled
     * @param context
     * @return true if accessibility or touch exploration is enabled, false otherwise
     */
    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean accessibilityEnabled = accessibilityManager.isEnabled();
        boolean accessibilityExploreByTouchEnabled = accessibilityManager.isTouchExplorationEnabled();
        // Either flag alone is enough, so this is true when touch exploration is on even if the
        // general enabled flag reads false.
        return accessibilityEnabled || accessibilityExploreByTouchEnabled;
    }
}
