/* Plain stand-in for the device's demo-mode library: demo mode is the global setting "demo_mode" = 1. */
package com.amazon.kor.demo.lib;

import android.content.Context;
import android.provider.Settings;

public class DemoManager {
    private final Context mContext;

    public DemoManager(Context context) {
        mContext = context;
    }

    public boolean isDemo() {
        return Settings.Global.getInt(mContext.getContentResolver(), "demo_mode", 0) == 1;
    }
}
