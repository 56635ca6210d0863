/*
 * Implements the IAmazonBackupManager binder interface by handing each call to a helper: the
 * restore processor for listing restore sets, FullRestoreOperation for restores, the system
 * "backup" service for starting or toggling backup, InternalPrefs for stored flags and times, and
 * the policy classes for per-package and network checks. Backup completion reaches this class only
 * through the shared BackupListeners, which doSynchronousBackupNow uses to block until a finish
 * broadcast arrives. getAvailableBackups likewise turns the restore processor's callback into a
 * blocking call. The state-observer set is the same instance the owning service holds, so
 * observers added here land in the set the service hands to its relay.
 */
package com.amazon.device.backup.manager;

import amazon.device.backup.BackupOperationResult;
import amazon.device.backup.manager.BackupInfo;
import amazon.device.backup.manager.IAmazonBackupManager;
import amazon.device.backup.manager.IBackupListener;
import amazon.device.backup.manager.IBackupOperation;

import android.app.backup.IBackupManager;
import android.app.backup.RestoreSession;
import android.app.backup.RestoreSet;
import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.amazon.dcp.framework.AsyncToSyncAdapter;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.remote.DPBrServiceClientImpl;
import com.amazon.device.backup.restore.FullRestoreOperation;
import com.amazon.device.backup.restore.data.RestoreErrorReason;
import com.amazon.device.backup.restore.data.RestoreProcessor;
import com.amazon.device.backup.restore.data.RestoreSetsListener;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.debug.IBackupStateObserver;
import com.amazon.device.backup.state.BackupStatePublisher;
import com.amazon.device.backup.transport.policy.ConnectivityPolicy;
import com.amazon.device.backup.transport.policy.packagenamepolicies.ForceAllowDisallowPolicy;
import com.amazon.device.backup.transport.policy.packagenamepolicies.PackageNamePolicy;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

class AmazonBackupManagerBinder extends IAmazonBackupManager.Stub {

    private static final BackupLogger LOG = new BackupLogger();

    private final Context mContext;
    /**
     * Same instance the service registers as its broadcast receiver, so listeners added through
     * this binder are called when backup broadcasts arrive.
     */
    private final BackupListeners mBackupListeners;
    private final RestoreProcessor mRestoreProcessor;
    /**
     * Shared with the owning service; this class only adds and removes entries.
     */
    private final CopyOnWriteArraySet<IBackupStateObserver> mBackupStateObservers;

    /**
     * Builds its own RestoreProcessor from the context.
     */
    public AmazonBackupManagerBinder(Context context, BackupListeners backupObservers,
            CopyOnWriteArraySet<IBackupStateObserver> backupStateObservers) {
        mContext = context;
        mRestoreProcessor = new RestoreProcessor(mContext);
        mBackupListeners = backupObservers;
        mBackupStateObservers = backupStateObservers;
    }

    /**
     * Lets the caller supply the RestoreProcessor instead of building one from the context.
     */
    AmazonBackupManagerBinder(Context context, RestoreProcessor restoreProcessor,
            BackupListeners observers,
            CopyOnWriteArraySet<IBackupStateObserver> backupStateObservers) {
        mContext = context;
        mRestoreProcessor = restoreProcessor;
        mBackupListeners = observers;
        mBackupStateObservers = backupStateObservers;
    }

    @Override
    public BackupInfo[] getAvailableBackups(final String accountId) {
        // Carries the restore sets from the callback back to this thread; it stays null if onError
        // fires instead.
        final AtomicReference<RestoreSet[]> restoreSetsRef = new AtomicReference<RestoreSet[]>();

        // The result is read right after run() returns, so this relies on run() returning only
        // after one of the callbacks below calls asyncOperationComplete().
        AsyncToSyncAdapter synchronizer = new AsyncToSyncAdapter() {
            @Override
            protected void startAsyncOperation() {
                mRestoreProcessor.getAvailableRestoreSets(new RestoreSetsListener() {

                    @Override
                    public boolean onRestoreSetsAvailable(RestoreSession session,
                            RestoreSet[] restoreSets) {
                        LOG.debug("onRestoreSetsAvailable", "restore sets available");

                        restoreSetsRef.set(restoreSets);

                        asyncOperationComplete();
                        return false;
                    }

                    @Override
                    public void onError(RestoreErrorReason reason) {
                        LOG.debug("onError", "restore error", "error", reason);

                        // Completes without setting the reference, so the method ends up returning
                        // null.
                        asyncOperationComplete();
                    }
                });
            }
        };

        synchronizer.run();

        BackupInfo[] backupInfos = null;

        RestoreSet[] restoreSets = restoreSetsRef.get();
        // Null here means the error path, and the method returns null rather than an empty array;
        // zero restore sets give an empty array instead.
        if (restoreSets == null) {
            LOG.warn("getAvailableBackups", "error getting available backups");
        } else {

            // One BackupInfo per restore set, in the same order; for example 3 restore sets give
            // an array of length 3.
            backupInfos = new BackupInfo[restoreSets.length];

            for (int i = 0; i < restoreSets.length; i++) {
                backupInfos[i] = convertToBackupInfo(restoreSets[i]);
            }
        }

        return backupInfos;
    }

    private BackupInfo convertToBackupInfo(RestoreSet restoreSet) {
        BackupInfo backupInfo = null;

        // The RestoreSet device field holds the last backup time as a decimal count of UTC
        // milliseconds, as the transport writes it.
        Date lastBackupTime = new Date(0);
        // If device is null or not a decimal number, lastBackupTime stays at Date(0); for example
        // "12345" becomes 12345 ms after the epoch, while "abc" throws and keeps Date(0).
        try {
            if (restoreSet.device != null) {
                lastBackupTime = new Date(Long.parseLong(restoreSet.device));
            } else {
                LOG.debug("convertBackupInfo",
                        "error parsing date.  restoreSet.date was null");
            }
        } catch (NumberFormatException exception) {
            LOG.debug("convertToBackupInfo",
                            "error parsing date restoreSet's date string:" + restoreSet.device);
        }

        // The long token is narrowed to int, so only its low 32 bits survive; startRestore later
        // receives this int back.
        backupInfo = new BackupInfo((int) restoreSet.token,
                restoreSet.name, lastBackupTime, true);

        return backupInfo;
    }

    @Override
    public IBackupOperation startRestore(int token) {
        // start() is called before returning, so the caller always gets an operation that has
        // already been started.
        FullRestoreOperation restoreOperation = new FullRestoreOperation(mContext, token);
        restoreOperation.start();

        return restoreOperation;
    }

    @Override
    public void purgeAllData() {
        new DPBrServiceClientImpl(mContext).purgeAllData();
    }

    @Override
    public boolean isPackageBackupRestoreAllowed(String packageName) {
        return new PackageNamePolicy(mContext).isPackageBackupAllowed(packageName, true);
    }

    @Override
    public void forceAllowDisallowPackageBackupRestore(String packageName, boolean isAllow) {
        new ForceAllowDisallowPolicy(mContext).forceAllowDisallowPackageBackupRestore(packageName, isAllow);
    }

    @Override
    public void removeAllForceAllowDisallow() {
        new ForceAllowDisallowPolicy(mContext).removeAllForceAllowDisallow();
    }

    @Override
    public boolean doSynchronousBackupNow(){
        // Written by the listener on the callback thread and read here after the semaphore hands
        // over.
        final AtomicReference<Boolean> isSuccess = new AtomicReference<Boolean>();

        IBackupManager backupManager = IBackupManager.Stub.asInterface(ServiceManager.getService("backup"));
        // Zero permits, so acquire() below blocks until onFinish releases one.
        final Semaphore backupDone = new Semaphore(0);

        try {
            // Registered before backupNow() so a finish broadcast that arrives quickly still
            // reaches this listener.
            mBackupListeners.registerListener(new IBackupListener.Stub() {
                @Override
                public void onStart(IBackupOperation operation) throws RemoteException {
                    // NO OP
                }

                @Override
                public void onFinish(BackupOperationResult operationResult) throws RemoteException {
                    // Removes itself on the first finish so it reacts once; BackupListeners
                    // iterates a CopyOnWriteArrayList, so removing during its loop does not
                    // disturb the loop.
                    mBackupListeners.unregisterListener(this);

                    if (operationResult == BackupOperationResult.Success) {
                        isSuccess.set(true);
                    } else {
                        isSuccess.set(false);
                    }
                    // Release only after the result is set so the waiting thread sees it
                    backupDone.release();
                }
            });

            backupManager.backupNow();
        } catch (RemoteException e) {
            // Should never get here
            return false;
        }

        try {
            // Waits with no timeout; any finish delivered through BackupListeners releases it,
            // whichever backup pass sent it.
            backupDone.acquire();
        } catch (InterruptedException e) {
            // An interrupted wait is reported as a failed backup.
            isSuccess.set(false);
        }

        // Either onFinish or the interrupt path has set the value before this point, so unboxing
        // finds a value.
        return isSuccess.get();
    }

    @Override
    public void registerBackupListener(IBackupListener backupListener) {
        mBackupListeners.registerListener(backupListener);
    }

    @Override
    public void unregisterBackupListener(IBackupListener backupListener) {
        mBackupListeners.unregisterListener(backupListener);
    }

    @Override
    public void startBackup() {
        IBackupManager backupManager = IBackupManager.Stub.asInterface(ServiceManager.getService("backup"));
        try {
            backupManager.backupNow();
            // The in-progress flag is set only after backupNow() returns without throwing.
            new InternalPrefs(mContext).edit().setBackupInProgress(true).commit();
        } catch (RemoteException e) {
            //Should never see this.
            LOG.error("startBackup","Exception from system service. This is unreachable. The device crashed");
        }
    }

    @Override
    public void setBackupEnabled(boolean isEnabled) {
        IBackupManager backupManager = IBackupManager.Stub.asInterface(ServiceManager.getService("backup"));
        try {
            backupManager.setBackupEnabled(isEnabled);
        } catch (RemoteException e) {
            //Should never see this.
            LOG.error("setBackupEnabled","Exception from system service. This is unreachable. The device crashed");
        }
    }

    @Override
    public boolean isBackupEnabled() {
        IBackupManager backupManager = IBackupManager.Stub.asInterface(ServiceManager.getService("backup"));
        try {
            return backupManager.isBackupEnabled();
        } catch (RemoteException e) {
            //Should never see this.
            LOG.error("isBackupEnabled","Exception from system service. This is unreachable. The device crashed");
            // A failed remote call is reported as backup disabled.
            return false;
        }
    }

    @Override
    public boolean isBackupBlockedByDevicePolicy() {
        return new InternalPrefs(mContext).getIsBackupBlockedByEnterpriseMDMPolicy();
    }

    @Override
    public boolean isBackupInProgress() {
        return new InternalPrefs(mContext).isBackupInProgress();
    }

    @Override
    public boolean isBackupAllowedForCurrentNetworkType() {
        return new ConnectivityPolicy(mContext).isBackupAllowed(true);
    }

    @Override
    public long getLastBackupTime() {
        Long lastBackupTime = new InternalPrefs(mContext).getLastBackupTime();
        if(lastBackupTime != null) {
            // Returns the stored time as it is in InternalPrefs.
            return lastBackupTime;
        }
        // No stored time is reported as 0.
        return 0;
    }

    @Override
    public void addObserver(IBackupStateObserver observer) throws RemoteException {
        mBackupStateObservers.add(observer);
        // The observer is already in the shared set when the publisher is asked to notify.
        BackupStatePublisher.getInstance(mContext).notifyObservers();
    }

    @Override
    public void deleteObserver(IBackupStateObserver observer) throws RemoteException {
        // Removing an observer that was never added leaves the set unchanged.
        mBackupStateObservers.remove(observer);
    }

}
