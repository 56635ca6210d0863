/*
 * Stand-in for the device platform's product-name formatter (not served): fills the device's
 * product name (Build.MODEL) into a string resource as its first argument.
 */
package com.amazon.android.util;

import android.content.res.Resources;
import android.os.Build;

public final class ProductNameFormat {
    public enum Type {
        SHORT, MEDIUM, LONG
    }

    private ProductNameFormat() {
    }

    public static String format(Resources resources, int id, Type type) {
        return resources.getString(id, Build.MODEL);
    }

    /** The product name is the first argument and the given text the second. */
    public static String format(Resources resources, int id, Type type, String argument) {
        return resources.getString(id, Build.MODEL, argument);
    }
}
