package com.amazon.device.backup.service;

import amazon.device.backup.service.IBackupAndRestoreService;
import amazon.device.logger.BARLog;

import android.os.RemoteException;

import com.amazon.device.backup.transport.AmazonBackupTransport;

/**
 * 
 * Local binding for interacting between the BackupAndRestoreService and applications using it for backup functionality.
 * 
 */

public class BackupAndRestoreServiceBinder extends IBackupAndRestoreService.Stub {

    private static final String TAG = BARLog.getBackupTag(BackupAndRestoreServiceBinder.class);
    private final AmazonBackupTransport mAmazonBackupTransport;

    /**
     * 
     * CTOR
     * 
     * @param amazonBackupTransport the backup transport instance to delegate operations to.
     * 
     * 
     */
    public BackupAndRestoreServiceBinder( final AmazonBackupTransport amazonBackupTransport ) {
        mAmazonBackupTransport = amazonBackupTransport;
    }

    @Override
    public void startFullRestore( final long userId ) throws RemoteException {
        BARLog.i(TAG, "Starting full restore from BackupAndRestoreServiceBinder");
        // The user id is passed through unchanged.
        mAmazonBackupTransport.startFullRestore(userId);
    }

}
