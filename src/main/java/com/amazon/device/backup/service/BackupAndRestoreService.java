package com.amazon.device.backup.service;

import amazon.device.logger.BARLog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.transport.AmazonBackupTransport;

import javax.inject.Inject;

/**
 * 
 * This class hosts an implementation of {@link AmazonBackupTransport} behind a bound service.
 *
 */
public class BackupAndRestoreService extends Service {
    private static final String TAG = BARLog.getBackupTag(BackupAndRestoreService.class);

    @Inject
    AmazonBackupTransport mAmazonBackupTransport;

    private BackupAndRestoreServiceBinder mBinder;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            BackupApplication app = (BackupApplication) getApplication();
            // The application's graph already includes TransportServiceModule. Failures are logged
            // and rethrown so the service never runs with a null transport.
            app.getObjectGraph().inject(this);
        } catch (RuntimeException e) {
            BARLog.wtf(TAG, e, "BackupAndRestoreService blew up");
            throw e;
        }

        // The binder is created after injection because it captures the transport at construction.
        mBinder = new BackupAndRestoreServiceBinder(mAmazonBackupTransport);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance.
        return mBinder;
    }
}
