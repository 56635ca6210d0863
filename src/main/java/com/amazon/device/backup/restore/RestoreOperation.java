/*
 * Supplies the observer handling shared by restore operations exposed through the IBackupOperation
 * binder interface. Subclasses implement start and getProgress and send notifications through the
 * protected observer list. Remote IBackupOperationObserver instances are wrapped in a proxy, so
 * they can sit in the same list as local BackupOperationObserver instances. A proxy whose remote
 * call fails removes itself.
 */
package com.amazon.device.backup.restore;

import amazon.device.backup.BackupOperationObserver;
import amazon.device.backup.BackupOperationObserverList;
import amazon.device.backup.BackupOperationResult;
import amazon.device.backup.manager.BackupOperationProgressInfo;
import amazon.device.backup.manager.IBackupOperation;
import amazon.device.backup.manager.IBackupOperationObserver;

import android.os.RemoteException;

import com.amazon.device.backup.logger.BackupLogger;

/**
 * Base class for restore operations.
 */
public abstract class RestoreOperation extends IBackupOperation.Stub {
    private static final BackupLogger LOG = new BackupLogger();
    /**
     * Shared with subclasses, which call its notify methods. Both local observers and proxies for
     * remote ones are kept here.
     */
    protected final BackupOperationObserverList mObserverList = new BackupOperationObserverList();

    public abstract void start();

    @Override
    public void registerObserver(IBackupOperationObserver observer) {
        // Each registration wraps the binder observer in a new proxy. Proxies compare by binder,
        // so two registrations of the same remote observer create equal proxies.
        registerObserver(new BackupOperationObserverProxy(observer));
    }

    public void registerObserver(BackupOperationObserver observer) {
        mObserverList.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(IBackupOperationObserver observer) {
        // A fresh proxy is built only as a lookup key; its binder-based equals lets the list find
        // and remove the proxy added at registration.
        unregisterObserver(new BackupOperationObserverProxy(observer));
    }

    public void unregisterObserver(BackupOperationObserver observer) {
        mObserverList.unregisterObserver(observer);
    }

    public abstract BackupOperationProgressInfo getProgress();

    /**
     * Proxies the backup operation observer callback and unregisters the remote binding
     * if the callback fails with a RemoteException.
     */
    private class BackupOperationObserverProxy implements BackupOperationObserver {
        private final IBackupOperationObserver mObserver;

        public BackupOperationObserverProxy(IBackupOperationObserver observer) {
            mObserver = observer;
        }

        /** Proxies of one remote observer are equal, so unregistering finds the registered one. */
        @Override
        public boolean equals(Object other) {
            return other instanceof BackupOperationObserverProxy
                    && ((BackupOperationObserverProxy) other).mObserver.asBinder().equals(mObserver.asBinder());
        }

        @Override
        public int hashCode() {
            // Hashes by the same binder that equals compares, so equal proxies always have equal
            // hash codes.
            return mObserver.asBinder().hashCode();
        }

        @Override
        public void onStart(int packageQuantityToBackup) {
            // A RemoteException means the call to the remote observer failed. The proxy logs it
            // and removes itself, so later notifications skip this observer. Each callback below
            // follows the same pattern.
            try {
                mObserver.onStart(packageQuantityToBackup);
            } catch (RemoteException e) {
                LOG.debug("onStart", "lost binding to observer", "observer", mObserver, e);
                // Only the failing observer is removed, and the exception is not rethrown to the
                // operation that sent the notification.
                mObserverList.unregisterObserver(this);
            }
        }

        @Override
        public void onPause() {
            try {
                mObserver.onPause();
            } catch (RemoteException e) {
                LOG.debug("onPause", "lost binding to observer", "observer", mObserver, e);
                mObserverList.unregisterObserver(this);
            }
        }

        @Override
        public void onError(int errorCode, boolean isFatal) {
            try {
                mObserver.onError(errorCode, isFatal);
            } catch (RemoteException e) {
                LOG.debug("onError", "lost binding to observer", "observer", mObserver, e);
                mObserverList.unregisterObserver(this);
            }
        }

        @Override
        public void onResume(int packageNumBeingBackedUp, String packageNameBeingBackedUp) {
            try {
                mObserver.onResume(packageNumBeingBackedUp, packageNameBeingBackedUp);
            } catch (RemoteException e) {
                LOG.debug("onResume", "lost binding to observer", "observer", mObserver, e);
                mObserverList.unregisterObserver(this);
            }
        }

        @Override
        public void onUpdate(int packageNumBeingBackedUp, String packageNameBeingBackedUp) {
            try {
                mObserver.onUpdate(packageNumBeingBackedUp, packageNameBeingBackedUp);
            } catch (RemoteException e) {
                LOG.debug("onUpdate", "lost binding to observer", "observer", mObserver, e);
                mObserverList.unregisterObserver(this);
            }
        }

        @Override
        public void onFinished(BackupOperationResult result) {
            try {
                mObserver.onFinished(result);
            } catch (RemoteException e) {
                LOG.debug("onFinished", "lost binding to observer", "observer", mObserver, e);
                mObserverList.unregisterObserver(this);
            }
        }
    }
}
