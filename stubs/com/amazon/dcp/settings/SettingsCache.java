/*
 * Stand-in for the device's dcp settings store (not served): each key is read from the platform's
 * global settings (Settings.Global) through the context handed in at start, with the caller's default.
 */
package com.amazon.dcp.settings;

import android.content.Context;
import android.provider.Settings;

public final class SettingsCache {
    private static final SettingsCache INSTANCE = new SettingsCache();
    private static volatile Context sContext;

    private SettingsCache() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static SettingsCache getInstance() {
        return INSTANCE;
    }

    /** The stored text of the key, or null when it is unset or no context was handed in yet. */
    String getValue(String key) {
        Context context = sContext;
        return context == null ? null : Settings.Global.getString(context.getContentResolver(), key);
    }

    public int getIntValue(String key, int defaultValue) {
        return new SettingInteger(key, defaultValue).getValue();
    }
}
