/*
 * Refuses every backup, scheduled or manual and for any package, while DemoManager reports a demo
 * device; each check asks DemoManager again.
 */
package com.amazon.device.backup.transport.policy;

import android.content.Context;

import com.amazon.kor.demo.lib.DemoManager;

/**
 * Demo devices should never be able to backup.
 */
public class DemoModePolicy implements BackupPolicy {

    private final DemoManager mDemoManager;

    public DemoModePolicy(Context context) {
        // Keeps the application context rather than the caller's context.
        mDemoManager = new DemoManager(context.getApplicationContext());
    }

    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        return !mDemoManager.isDemo();
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        return !mDemoManager.isDemo();
    }
}
