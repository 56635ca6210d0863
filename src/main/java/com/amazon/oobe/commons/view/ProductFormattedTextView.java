/*
 * A TextView that checks the text attribute from XML and, when it names a string resource holding
 * the $(pn) placeholder, replaces the text with DeviceUtils.productNameFormatedString for that
 * resource.
 */
package com.amazon.oobe.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.oobe.commons.utils.DeviceUtils;

public class ProductFormattedTextView extends TextView {

    public ProductFormattedTextView(Context context) {
        super(context);
    }

    public ProductFormattedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributeSet(attrs);
    }

    public ProductFormattedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributeSet(attrs);
    }

    /**
     * Check the attribute set and, if the text resource holds the product name placeholder,
     * set the text with the product name filled in
     */
    private void initFromAttributeSet(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        int textResourceId = a.getResourceId(0, -1);
        a.recycle();

        // A missing attribute or a literal string gives -1 here. In that case, or when the
        // resource has no placeholder, the text set by TextView is left untouched.
        if (textResourceId != -1) {
            String tempString = getContext().getString(textResourceId);
            if (tempString.contains("$(pn)")) {
                setText(DeviceUtils.productNameFormatedString(getResources(), textResourceId));
            }
        }
    }
}
