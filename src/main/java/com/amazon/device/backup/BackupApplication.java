package com.amazon.device.backup;

import android.app.Application;

import com.amazon.dcp.settings.SettingsCache;

public class BackupApplication extends Application {
    @Override
    public void onCreate() {
        // Hands the settings cache this application's context as the process starts.
        super.onCreate();
        SettingsCache.setContext(this);
    }
}
