/*
 * Broadcast receiver that turns backup broadcasts into finish notifications for
 * IBackupOperationObserver objects kept in a BackupObserverList. Unlike BackupListeners it reacts
 * only to finish events: the pass-started action and status 11 are ignored, so observers here get
 * no start notice. Request-failed and status 15 report Failure; pass-finished and status 14 report
 * Success.
 */
package com.amazon.device.backup.manager;

import amazon.device.backup.BackupOperationResult;
import amazon.device.backup.manager.IBackupOperationObserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.backup.logger.BackupLogger;

/**
 * Receives intents containing the name of a Backup action
 * and calls the appropriate method in observers.
 */
public class BackupObservers extends BroadcastReceiver {

    private static final BackupLogger LOG = new BackupLogger();

    /**
     * The registered observers.
     */
    protected final BackupObserverList mObserverList = new BackupObserverList();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LOG.debug("onReceive", "Received null intent - exiting.");
            return;
        }

        final String action = intent.getAction();
        LOG.debug("onReceive", "Received intent", "action", action);

        // A null action matches no branch and is ignored.
        if ("com.amazon.intent.action.BACKUP_PASS_REQUEST_FAILED".equals(action)) {
            finish(BackupOperationResult.Failure);
        } else if ("com.amazon.intent.action.BACKUP_PASS_FINISHED".equals(action)) {
            finish(BackupOperationResult.Success);
        } else if ("com.amazon.intent.action.BACKUP_STATUS_UPDATE".equals(action)) {
            handleBackupStatusIntent(intent);
        }
    }

    private void handleBackupStatusIntent(Intent intent) {
        // A missing extra reads as -1 and does nothing.
        int backupStatus = intent.getIntExtra("backupStatus", -1);
        switch (backupStatus) {
            case 14: // backup run successful
                finish(BackupOperationResult.Success);
                break;
            case 15: // backup run unsuccessful
                finish(BackupOperationResult.Failure);
                break;
            default:
                break;
        }
    }

    private void finish(BackupOperationResult result) {
        // Delivery and per-observer error handling happen in BackupObserverList.notifyFinished.
        mObserverList.notifyFinished(result);
    }

    /**
     * Registers an observer for backup operations.
     */
    public void registerObserver(IBackupOperationObserver observer) {
        // Registration goes to the ObserverList base class.
        mObserverList.registerObserver(observer);
    }

    /**
     * Unregisters an observer for backup operations.
     */
    public void unregisterObserver(IBackupOperationObserver observer) {
        // Removal goes to the ObserverList base class.
        mObserverList.unregisterObserver(observer);
    }
}
