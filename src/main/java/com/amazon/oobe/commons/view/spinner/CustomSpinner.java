package com.amazon.oobe.commons.view.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * This class can be used in conjunction with CustomSpinnerAdapter to create a
 * customizable Spinner.
 * Use this class in layout files by referencing this as the CustomSpinner package path.
 * Use the CustomSpinnerAdapter to let this Spinner know of the
 * values that it needs to fill in the spinner dropdown view.
 */
public class CustomSpinner extends Spinner {
    /**
     * Kept from whichever constructor ran. Nothing in this class reads it.
     */
    private Context context;

    public CustomSpinner(Context context) {
        super(context);
        this.context = context;
    }

    public CustomSpinner(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet,defaultStyle);
        this.context = context;
    }

    public CustomSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    /**
     * Widened to public because CustomSpinnerAdapter calls it directly on the spinner right after
     * a dropdown item is picked.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
