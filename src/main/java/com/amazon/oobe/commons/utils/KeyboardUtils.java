package com.amazon.oobe.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * This is an utility class that enables resizing a view when the virtual keyboard appears/hides
 */
@SuppressWarnings(
        "PMD.CommentRequired"
)
public class KeyboardUtils {
    private static final String TAG = LogUtils.getTag(KeyboardUtils.class);

    private ViewTreeObserver viewTreeObserver;
    private View rootView;
    private ViewGroup contentContainer;
    private ViewTreeObserver.OnGlobalLayoutListener layoutChangeListener;
    private FrameLayout.LayoutParams rootViewLayoutParams;
    private Rect contentAreaOfWindowBounds = new Rect();
    /**
     * Starts at 0, so the first layout pass always applies the visible height.
     */
    private int usableHeightPrevious = 0;

    /**
     * Hide soft keyboard.
     * @param activity activity.
     */
    public static void hideKeyboard(final Activity activity) {
        // When nothing has focus, a new, unattached view supplies the window token so the call is
        // still made.
        final InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Enables the content view of activity to resize when the virtual keyboard is displayed
     * Call this method when the activity is created in onCreate.
     * @param activity activity calling this method.
     */
    public void softInputAssist(Activity activity) {
        // Only builds the listener and captures the views; nothing is registered until
        // resumeSoftInputAssist.
        layoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        };

        contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        // The layout must be the first child of the content container and carry FrameLayout
        // params, or the cast below fails.
        rootView = contentContainer.getChildAt(0);

        final FrameLayout.LayoutParams rootViewLayoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        this.rootViewLayoutParams = rootViewLayoutParams;
    }

    /**
     * When the layout change is no longer required, call this method.
     */
    public void pauseSoftInputAssist() {
        // Call only after resumeSoftInputAssist, which sets the observer. A dead observer throws
        // on removal, so it is checked first.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutChangeListener);
        }
    }

    /**
     * Call this method to resume listening for layout changes.
     */

    public void resumeSoftInputAssist() {
        // A dead observer throws on add, so a fresh one is fetched from the root view. Each call
        // adds the listener once more.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            viewTreeObserver = rootView.getViewTreeObserver();
        }
        viewTreeObserver.addOnGlobalLayoutListener(layoutChangeListener);
    }

    /*
     * The methods calculates the height available(display frame height) and
     * then sets it on rootView param and invokes requestLayout()
     */
    private void resizeContent() {
        contentContainer.getWindowVisibleDisplayFrame(contentAreaOfWindowBounds);
        // The frame bottom, not its height, becomes the new height, so space above the frame
        // counts: top 48 and bottom 900 give 900.
        final int usableHeightNow = contentAreaOfWindowBounds.bottom;
        // requestLayout fires this listener again; the check stops the resize from repeating once
        // the height settles.
        if (usableHeightNow != usableHeightPrevious) {
            rootViewLayoutParams.height = usableHeightNow;
            rootView.layout(contentAreaOfWindowBounds.left,
                    contentAreaOfWindowBounds.top,
                    contentAreaOfWindowBounds.right,
                    contentAreaOfWindowBounds.bottom);
            rootView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }


}
