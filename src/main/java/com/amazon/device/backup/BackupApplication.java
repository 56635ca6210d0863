package com.amazon.device.backup;

import android.app.Application;
import android.app.backup.BackupManager;

import com.amazon.dcp.settings.SettingsCache;
import com.amazon.device.BackupApplicationModule;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.transport.backup.BackupStateRecorder;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class BackupApplication extends Application {
    private ObjectGraph mObjectGraph;

    @Inject
    BackupManager mBackupManager;
    @Inject
    BackupState mBackupState;
    @Inject
    BackupStateRecorder mBackupStateRecorder;

    @Override
    public void onCreate() {
        // Hands the settings cache this application's context as the process starts.
        super.onCreate();
        SettingsCache.setContext(this);
        mObjectGraph = ObjectGraph.create(new BackupApplicationModule(this));
        mObjectGraph.inject(this);
        // The per-package backup times are recorded from the transport's backup events.
        mBackupState.addObserver(mBackupStateRecorder);
    }

    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    public void inject(Object object) {
        mObjectGraph.inject(object);
    }

    public BackupManager getBackupManager() {
        return mBackupManager;
    }
}
