/*
 * Stands in for the platform's BackupManager under the host: beginRestoreSession wraps a
 * TransportRestoreSession in a real RestoreSession. The session fetches the transport from the
 * application's object graph on each call. Each served request starts its work on a new "binder"
 * thread and returns 0 at once, so results reach the observer asynchronously. Only listing restore
 * sets and restoring all installed packages are served; the single-package and package-list
 * requests return -1.
 */
package com.amazon.device.backup;

import amazon.device.restore.AmazonRestoreSession;

import android.app.backup.BackupManager;
import android.app.backup.IBackupManagerMonitor;
import android.app.backup.IRestoreObserver;
import android.app.backup.IRestoreSession;
import android.app.backup.RestoreObserver;
import android.app.backup.RestoreSession;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.device.backup.transport.AmazonBackupTransport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBackupManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's backup manager (robolectric.properties names it): its restore sessions are the
 * platform's, run through the transport the platform binds, on a binder thread.
 */
@Implements(BackupManager.class)
public class PlatformBackupManager extends ShadowBackupManager {

    @Implementation
    @Override
    protected RestoreSession beginRestoreSession() {
        Context context = PlatformHost.context();
        // RestoreSession's constructor is reached by reflection; the context must be the
        // BackupApplication, because transport() casts it.
        return ReflectionHelpers.callConstructor(RestoreSession.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(IRestoreSession.class, new TransportRestoreSession(context)));
    }

    private static final class TransportRestoreSession implements IRestoreSession {
        private final Context mContext;

        TransportRestoreSession(Context context) {
            mContext = context;
        }

        private AmazonBackupTransport transport() {
            return ((BackupApplication) mContext).getObjectGraph().get(AmazonBackupTransport.class);
        }

        @Override
        public int getAvailableRestoreSets(IRestoreObserver observer, IBackupManagerMonitor monitor) {
            AmazonBackupTransport transport = transport();
            // A RemoteException here ends only this thread, and the caller has already been given
            // 0.
            new Thread(() -> {
                try {
                    observer.restoreSetsAvailable(transport.getAvailableRestoreSets());
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }, "binder").start();
            return 0;
        }

        @Override
        public int restoreAll(long token, IRestoreObserver observer, IBackupManagerMonitor monitor) {
            AmazonBackupTransport transport = transport();
            // restoreInstalledPackages drives the whole restore; this adapter forwards each of its
            // RestoreObserver callbacks to the caller's IRestoreObserver.
            new Thread(() -> AmazonRestoreSession.restoreInstalledPackages(mContext, transport, token,
                    new RestoreObserver() {
                        @Override
                        public void restoreStarting(int numPackages) {
                            call(() -> observer.restoreStarting(numPackages));
                        }

                        @Override
                        public void onUpdate(int nowBeingRestored, String currentPackage) {
                            call(() -> observer.onUpdate(nowBeingRestored, currentPackage));
                        }

                        @Override
                        public void restoreFinished(int error) {
                            call(() -> observer.restoreFinished(error));
                        }
                    }), "binder").start();
            return 0;
        }

        @Override
        public int restorePackages(long token, IRestoreObserver observer, String[] packages,
                IBackupManagerMonitor monitor) {
            // These restore requests are not served and always report failure with -1.
            return -1;
        }

        @Override
        public int restorePackage(String packageName, IRestoreObserver observer, IBackupManagerMonitor monitor) {
            return -1;
        }

        @Override
        public void endRestoreSession() {
        }

        @Override
        public IBinder asBinder() {
            // The session has no binder of its own.
            return null;
        }

        private interface RemoteCall {
            void run() throws RemoteException;
        }

        /**
         * The RestoreObserver callbacks cannot throw checked exceptions, so a RemoteException is
         * rethrown unchecked.
         */
        private static void call(RemoteCall call) {
            try {
                call.run();
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
