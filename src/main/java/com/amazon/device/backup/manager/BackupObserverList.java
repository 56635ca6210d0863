/*
 * Adds start and finish notifications to the ObserverList base class. Each wraps the observer call
 * in an action handed to doForAllObservers and catches RemoteException for each observer, logging
 * it so one failing observer's exception does not propagate out of that action.
 */
package com.amazon.device.backup.manager;

import amazon.device.backup.BackupOperationResult;
import amazon.device.backup.manager.IBackupOperationObserver;
import amazon.device.backup.utils.ObserverList;

import android.os.RemoteException;
import android.util.Log;

public class BackupObserverList extends ObserverList<IBackupOperationObserver> {
    public void notifyFinished(final BackupOperationResult result) {
        doForAllObservers(
                new ObserverList.ObserverAction<IBackupOperationObserver>() {
                    @Override
                    public void onObserver(IBackupOperationObserver observer) {
                        try {
                            observer.onFinished(result);
                        } catch (RemoteException e) {
                            // The log tag is the method name, not a class name.
                            Log.e("notifyFinished", "Observer threw an exception.", e);
                        }
                    }
                });
    }

    public void notifyStarted() {
        doForAllObservers(
                new ObserverList.ObserverAction<IBackupOperationObserver>() {
                    @Override
                    public void onObserver(IBackupOperationObserver observer) {
                        try {
                            // We are currently never giving an operation id.
                            observer.onStart(-1);
                        } catch (RemoteException e) {
                            Log.e("notifyStarted", "Observer threw an exception.", e);
                        }
                    }
                });
    }
}
