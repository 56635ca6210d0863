/* Plain stand-in for the device platform's navigation header of the header-bar layouts (not served). */
package com.amazon.euclid.widget;

import android.content.Context;
import android.util.AttributeSet;

import amazon.widget.HeaderNavigationBar;

public class ZHeaderNavigationBar extends HeaderNavigationBar {
    public ZHeaderNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
