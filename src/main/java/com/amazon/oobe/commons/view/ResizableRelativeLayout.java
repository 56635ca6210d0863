/*
 * Does the same as ResizableLinearLayout, for a RelativeLayout. In sticky immersive mode it
 * registers a global layout listener. On each layout pass the listener compares the view's height
 * with the window's visible frame and moves the hidden part into extra bottom padding.
 */
package com.amazon.oobe.commons.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * For details on what/why:  See ResizableLinearLayout.
 */
public class ResizableRelativeLayout extends RelativeLayout {

    /**
     * Bottom padding captured before any resizing. Each pass adds the overlap to this value rather
     * than to the current padding, so repeated layout passes do not keep growing it.
     */
    private int mBottomPadding;

    public ResizableRelativeLayout(Context context) {
        super(context);

        if (!isInEditMode()) {
            init();
        }
    }
    public ResizableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            init();
        }
    }

    public ResizableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            init();
        }
    }

    public void init() {
        // If we're not in sticky immersive mode, don't do any resizing.
        Activity activity = (Activity) getContext();
        // The cast above needs an Activity context. The flag is read only once, at construction,
        // so entering sticky immersive mode later registers no listener.
        int systemVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        if ((systemVisibility & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == 0) {
            return;
        }

        // Save our original bottom padding.
        mBottomPadding = getPaddingBottom();

        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Figure out what the visible area is.
                Rect visibleArea = new Rect();
                // Example: height 800 with a visible frame from 0 to 720 gives an overlap of 80.
                // The measured height then drops to 720 and the bottom padding becomes the
                // original plus 80. A negative overlap shrinks the padding below the original.
                getWindowVisibleDisplayFrame(visibleArea);

                // Our overlap is our height minus the visible height
                int overlap = ResizableRelativeLayout.this.getHeight() - (visibleArea.bottom - visibleArea.top);

                setMeasuredDimension(ResizableRelativeLayout.this.getMeasuredWidth(),
                        ResizableRelativeLayout.this.getMeasuredHeight() - overlap);
                setPadding(getPaddingLeft(),
                        getPaddingTop(),
                        getPaddingRight(),
                        mBottomPadding + overlap);
            }
        };

        getViewTreeObserver().addOnGlobalLayoutListener(listener);

    }

}
