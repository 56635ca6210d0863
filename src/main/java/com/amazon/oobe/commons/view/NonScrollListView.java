package com.amazon.oobe.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Simple extension on the ListView that removes the vertical scroll from the ListView.
 * This allows for the use of ScrollViews without conflict.
 */
public class NonScrollListView extends ListView {
    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Override heightMeasureSpec to ensure ListView adjusts its height based on all child elements.
     *
     * @param widthMeasureSpec  the width measureSpec to use
     * @param heightMeasureSpec the height measureSpec to use. This is ignored.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible AT_MOST height so that every row is measured
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30-bit size field of a
        // MeasureSpec. With AT_MOST, every row is measured and the heights are summed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Adjust Height of view based on the measured height.
        ViewGroup.LayoutParams params = getLayoutParams();
        // Storing the full height lets the enclosing ScrollView do the scrolling.
        params.height = getMeasuredHeight();
    }
}
