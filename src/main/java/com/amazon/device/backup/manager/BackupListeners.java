/*
 * Broadcast receiver that turns backup broadcasts into IBackupListener callbacks: pass-started
 * calls onStart with a null operation, request-failed calls onFinish with Failure, pass-finished
 * calls onFinish with Success, and a status update is mapped through its backupStatus extra.
 * Listeners sit in a CopyOnWriteArrayList, so a listener may unregister itself from inside its
 * callback, as the binder's synchronous backup does. Registering a listener that is already
 * present has no effect.
 */
package com.amazon.device.backup.manager;

import amazon.device.backup.BackupOperationResult;
import amazon.device.backup.manager.IBackupListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.amazon.device.backup.logger.BackupLogger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives intents containing the name of a Backup action
 * and calls the appropriate method in listeners.
 */
public class BackupListeners extends BroadcastReceiver {

    private static final BackupLogger LOG = new BackupLogger();

    /**
     * A concurrent list of registered listeners.
     */
    private final CopyOnWriteArrayList<IBackupListener> mIBackupListeners = new CopyOnWriteArrayList<IBackupListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LOG.debug("onReceive", "Received null intent - exiting.");
            return;
        }

        final String action = intent.getAction();
        LOG.debug("onReceive", "Received intent", "action", action);

        // Comparing against the constant means a null action matches nothing and is ignored.
        if ("com.amazon.intent.action.BACKUP_PASS_STARTED".equals(action)) {
            start();
        } else if ("com.amazon.intent.action.BACKUP_PASS_REQUEST_FAILED".equals(action)) {
            finish(BackupOperationResult.Failure);
        } else if ("com.amazon.intent.action.BACKUP_PASS_FINISHED".equals(action)) {
            finish(BackupOperationResult.Success);
        } else if ("com.amazon.intent.action.BACKUP_STATUS_UPDATE".equals(action)) {
            LOG.debug("onReceive", "Received deprecetaed intent", "action", action);

            handleBackupStatusIntent(intent);
        }
    }

    private void handleBackupStatusIntent(Intent intent) {
        // A missing extra reads as -1 and falls to the default branch, which does nothing.
        int backupStatus = intent.getIntExtra("backupStatus", -1);
        switch (backupStatus) {
            case 11: // backup running
                start();
                break;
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

    private void start() {
        for(IBackupListener listener : mIBackupListeners) {
            try {
                // No operation object is passed to listeners.
                listener.onStart(null);
            } catch (RemoteException e) {
                // A failing listener is logged and the loop goes on to the rest.
                LOG.error("start", "listener threw an exception", e);
            }
        }
    }

    private void finish(BackupOperationResult result) {
        for(IBackupListener listener : mIBackupListeners) {
            try {
                // The loop walks a snapshot, so a listener that unregisters here is still called
                // once and the rest are still reached.
                listener.onFinish(result);
            } catch (RemoteException e) {
                LOG.error("finish", "listener threw an exception", e);
            }
        }
    }

    /**
     * Registers a listener unless it is already registered.
     */
    public void registerListener(IBackupListener listener) {
        // Equality is decided by the listener's equals, so adding the same object again is
        // ignored.
        if (!mIBackupListeners.contains(listener)) {
            mIBackupListeners.add(listener);
        }
    }

    /**
     * Unregisters a listener.
     */
    public void unregisterListener(IBackupListener listener) {
        // Removing a listener that is not present leaves the list unchanged.
        mIBackupListeners.remove(listener);
    }
}
