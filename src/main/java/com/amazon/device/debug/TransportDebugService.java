/*
 * Bound service that exposes backup debugging operations through the ITransportDebugService
 * interface. onCreate first injects the service's dependencies from the application's object
 * graph, then hands them to a binder that registers a relay observer with BackupState; onDestroy
 * unregisters it. Through the binder a client can list what a restore set holds per package, set
 * two internal preferences, and record an opt-out before asking the remote client to purge all
 * data. A client can also subscribe to backup state events, which the relay forwards to each
 * observer in its list. The binder owns the relay and adds or removes observers through it.
 */
package com.amazon.device.debug;

import amazon.device.logger.BARLog;

import android.app.Service;
import android.app.backup.RestoreSet;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.debug.IBackupStateObserver;
import com.amazon.device.backup.debug.ITransportDebugService;
import com.amazon.device.backup.debug.PackageRestoreInfo;
import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.transport.PackageFingerprinter;
import com.amazon.device.backup.transport.RestoreTokenMap;
import com.amazon.device.backup.utils.PackageInfoHelper;
import com.amazon.dp.backup.PackageBackup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

public class TransportDebugService extends Service {
    private static final String TAG = BARLog.getBackupTag(TransportDebugService.class);

    /**
     * Created in onCreate and returned on every bind, so all clients share one binder and one
     * relay observer.
     */
    private BackupDebugBinder mDebugBinder;

    /**
     * Package-private so the injection adapter in this package can assign it; null until onCreate
     * injects.
     */
    @Inject DPBrServiceClient  mDPBrServiceClient;
    @Inject RestoreTokenMap    mRestoreTokenMap;
    @Inject PackageFingerprinter mFingerprinter;
    @Inject BackupState mBackupState;

    @Override
    public void onCreate() {
        super.onCreate();
        ((BackupApplication) getApplication()).getObjectGraph().inject(this);
        // Injection must come before this line, since the binder stores these fields and registers
        // its observer with mBackupState right away.
        mDebugBinder = new BackupDebugBinder(this,
                mDPBrServiceClient,
                mRestoreTokenMap,
                mFingerprinter,
                mBackupState);
    }

    @Override
    public void onDestroy() {
        // Unregisters the relay so BackupState stops calling into remote observers once the
        // service is gone.
        mDebugBinder.cleanUp();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        BARLog.i(TAG, "Client bound to TransportDebugService");
        // Each bind returns the same binder instance created in onCreate.
        return mDebugBinder;
    }

    /**
     * Static nested, so it reaches the service only through mContext.
     */
    private static final class BackupDebugBinder extends ITransportDebugService.Stub {
        private final Context mContext;
        private final DPBrServiceClient mDPBrServiceClient;
        private final RestoreTokenMap mRestoreTokenMap;
        private final PackageFingerprinter mFingerprinter;
        private final BackupState mBackupState;
        private final BackupStateDebugObserver mBackupStateObserver;

        public BackupDebugBinder(Context context,
                                 DPBrServiceClient client,
                                 RestoreTokenMap restoreTokenMap,
                                 PackageFingerprinter fingerprinter,
                                 BackupState backupState) {
            mContext = context;
            mDPBrServiceClient = client;
            mRestoreTokenMap = restoreTokenMap;
            mFingerprinter = fingerprinter;
            mBackupState = backupState;
            mBackupStateObserver = new BackupStateDebugObserver();
            // Registering here means the relay receives events as soon as the binder exists;
            // cleanUp is the matching removal.
            mBackupState.addObserver(mBackupStateObserver);
        }

        /**
         * Maps the restore set's token to a restore point id and lists that point's packages. For
         * each installed package it lists the package's backups, giving one entry per backup. A
         * package missing from this device gets a single placeholder entry with size 0 and type
         * Unknown. The last field of every entry is 0. Example: packages A (installed, two
         * backups) then B (absent) yield three entries, A, A, B.
         */
        @Override
        public List<PackageRestoreInfo> getRestorePointDetails(RestoreSet restoreSet) {
            List<PackageRestoreInfo> restorePointPackages =
                    new ArrayList<PackageRestoreInfo>();
            try {
                String restorePointId = mRestoreTokenMap.getRestorePointId(restoreSet.token);
                for (com.amazon.dp.backup.Package backup : mDPBrServiceClient
                        .getRestorePointPackages(restorePointId, null, null).getPackages()) {
                    // getPackageInfo returns null for packages not installed here, and the
                    // fingerprint and system flag below need real package info.
                    PackageInfo packageInfo = getPackageInfo(backup.getPackageName());
                    if (null == packageInfo) {
                        BARLog.i(TAG, "Package %s not installed on this device; unable to get " +
                                "restore info", backup.getPackageName());
                        restorePointPackages.add(new PackageRestoreInfo(
                                backup.getPackageName(),
                                0L,
                                "Unknown",
                                0L));
                        continue;
                    }
                    // The query passes the restore point, the package name, this device's
                    // fingerprint of the package and whether it is a system app.
                    for (PackageBackup packageBackup : mDPBrServiceClient.getPackageBackups(
                                    restorePointId,
                                    backup.getPackageName(),
                                    mFingerprinter.getFingerprint(packageInfo),
                                    isSystemPackage(packageInfo),
                                    null,
                                    null).getBackups()) {
                        restorePointPackages.add(new PackageRestoreInfo(
                                backup.getPackageName(),
                                packageBackup.getSize(),
                                packageBackup.getBackupType(),
                                0L
                        ));
                    }
                }
            } catch (Exception ex) {
                // Any failure ends the walk, but entries gathered before it are still returned, so
                // the caller gets a partial or empty list rather than an error.
                BARLog.e(TAG, ex, "Exception getting restore point details for restoreSet %d",
                        restoreSet.token);
            }
            return restorePointPackages;
        }

        @Override
        public void setScreenOnPreventsBackups(boolean screenOnPreventsBackups) {
            // Each call opens a new InternalPrefs editor, and the value is logged only after
            // apply.
            new InternalPrefs(mContext).edit()
                    .setScreenOffCheckEnabled(screenOnPreventsBackups)
                    .apply();
            BARLog.i(TAG, "Set screen on prevents backups: %b",
                    screenOnPreventsBackups);
        }

        @Override
        public void setAllowServiceThrottling(boolean isThrottleAllowed) throws RemoteException {
            new InternalPrefs(mContext).edit()
                    .setServiceThrottlingAllowed(isThrottleAllowed)
                    .apply();
            BARLog.i(TAG, "Set service throttling allowed: %b",
                    isThrottleAllowed);
        }

        @Override
        public void purgeData() {
            // The opt-out acknowledgement is applied before the purge call, so it is stored even
            // if purgeAllData throws.
            new InternalPrefs(mContext).edit()
                    .setCustomerAcknowledgedOptOut(true)
                    .apply();

            mDPBrServiceClient.purgeAllData();
        }

        @Override
        public void addStateObserver(IBackupStateObserver stateObserver) {
            // Add and remove only change the relay's list; the relay's own registration with
            // BackupState stays fixed for the binder's life.
            mBackupStateObserver.addStateObserver(stateObserver);
        }

        @Override
        public void removeStateObserver(IBackupStateObserver stateObserver) {
            mBackupStateObserver.removeStateObserver(stateObserver);
        }

        public void cleanUp() {
            mBackupState.deleteObserver(mBackupStateObserver);
        }

        private PackageInfo getPackageInfo(String packageName) {
            // "@pm@" stands for the package manager itself, which has no installed package
            if (packageName.equals("@pm@")) {
                PackageInfo pm = new PackageInfo();
                pm.packageName = "@pm@";
                return pm;
            }
            try {
                // Flags of 0 request only the basic package fields.
                return mContext.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException nnfe) {
                return null;
            }
        }

        private boolean isSystemPackage(PackageInfo packageInfo) {
            return PackageInfoHelper.isSystemApp(packageInfo);
        }
    }

    /**
     * Relays BackupState callbacks to remote debug observers. Each observer call sits inside its
     * own try, so one observer that throws does not stop delivery of that event to the others.
     */
    public static final class BackupStateDebugObserver extends BackupState.Observer {
        /**
         * Every add, remove and relay goes through this collection. With the package-private
         * constructor it is a CopyOnWriteArrayList, so each loop iterates a snapshot, and an
         * observer can be added or removed while an event is being relayed.
         */
        private final Collection<IBackupStateObserver> mDebugObserverList;

        BackupStateDebugObserver() {
            this(new CopyOnWriteArrayList<IBackupStateObserver>());
        }

        /**
         * Relays to the observers of the given collection, which its owner keeps up to date.
         */
        public BackupStateDebugObserver(Collection<IBackupStateObserver> observers) {
            mDebugObserverList = observers;
        }

        public void addStateObserver(IBackupStateObserver debugObserver) {
            // With the default list, duplicates are kept, so an observer added twice hears each
            // event twice until it is removed twice.
            mDebugObserverList.add(debugObserver);
        }

        public void removeStateObserver(IBackupStateObserver debugObserver) {
            mDebugObserverList.remove(debugObserver);
        }

        @Override
        public void onBackupEnabled() {
            for (IBackupStateObserver observer :mDebugObserverList) {
                try {
                    observer.onBackupEnabled();
                } catch (Exception ex) {
                    BARLog.e(TAG, ex, "Exception calling onBackupEnabled");
                }
            }
        }

        @Override
        public void onBackupDisabled() {
            for (IBackupStateObserver observer :mDebugObserverList) {
                try {
                    observer.onBackupDisabled();
                } catch (Exception ex) {
                    BARLog.e(TAG, ex, "Exception calling onBackupDisabled");
                }
            }
        }

        @Override
        public void onBackupStarted(PackageInfo backupPackage, String backupType) {
            for (IBackupStateObserver observer :mDebugObserverList) {
                try {
                    observer.onBackupStarted(backupPackage, backupType);
                } catch (Exception ex) {
                    BARLog.e(TAG, ex, "Exception calling onBackupStarted for %s",
                            backupPackage.packageName);
                }
            }
        }

        @Override
        public void onBackupCompleted(PackageInfo backupPackage, String backupType,
                                      long sizeOfBackup) {
            for (IBackupStateObserver observer :mDebugObserverList) {
                try {
                    observer.onBackupCompleted(backupPackage, backupType, sizeOfBackup);
                } catch (Exception ex) {
                    BARLog.e(TAG, ex, "Exception calling onBackupCompleted for %s",
                            backupPackage.packageName);
                }
            }
        }

        @Override
        public void onBackupFailed(PackageInfo backupPackage, String backupType, Exception exception) {
            for (IBackupStateObserver observer :mDebugObserverList) {
                try {
                    // The remote interface takes a message string, so only the exception's message
                    // is forwarded, not its type or stack.
                    observer.onBackupFailed(backupPackage, backupType, exception.getMessage());
                } catch (Exception ex) {
                    BARLog.e(TAG, ex, "Exception calling onBackupFailed for %s",
                            backupPackage.packageName);
                }
            }
        }

        @Override
        public void onBackupFailed(PackageInfo backupPackage, String backupType, BackupState.FailureReason reason) {
            for (IBackupStateObserver observer :mDebugObserverList) {
                try {
                    // The failure reason is sent as its toString text, through the same string
                    // parameter the exception overload fills.
                    observer.onBackupFailed(backupPackage, backupType, reason.toString());
                } catch (Exception ex) {
                    BARLog.e(TAG, ex, "Exception calling onBackupFailed for %s",
                            backupPackage.packageName);
                }
            }
        }

        @Override
        public void onBackupThrottled(PackageInfo backupPackage, String backupType) {
            for (IBackupStateObserver observer :mDebugObserverList) {
                try {
                    observer.onBackupThrottled(backupPackage, backupType);
                } catch (Exception ex) {
                    BARLog.e(TAG, ex, "Exception calling onBackupThrottled for %s",
                            backupPackage.packageName);
                }
            }
        }
    }
}
