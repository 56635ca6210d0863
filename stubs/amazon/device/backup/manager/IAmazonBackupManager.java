/* Stand-in for the device platform's backup API (not served): binder interface in AIDL's Java Stub/Proxy form. */
package amazon.device.backup.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.amazon.device.backup.debug.IBackupStateObserver;

public interface IAmazonBackupManager extends IInterface {
    BackupInfo[] getAvailableBackups(String accountId) throws RemoteException;

    IBackupOperation startRestore(int token) throws RemoteException;

    void purgeAllData() throws RemoteException;

    boolean isPackageBackupRestoreAllowed(String packageName) throws RemoteException;

    void forceAllowDisallowPackageBackupRestore(String packageName, boolean isAllow) throws RemoteException;

    void removeAllForceAllowDisallow() throws RemoteException;

    boolean doSynchronousBackupNow() throws RemoteException;

    void registerBackupListener(IBackupListener backupListener) throws RemoteException;

    void unregisterBackupListener(IBackupListener backupListener) throws RemoteException;

    void startBackup() throws RemoteException;

    void setBackupEnabled(boolean isEnabled) throws RemoteException;

    boolean isBackupEnabled() throws RemoteException;

    boolean isBackupBlockedByDevicePolicy() throws RemoteException;

    boolean isBackupInProgress() throws RemoteException;

    boolean isBackupAllowedForCurrentNetworkType() throws RemoteException;

    long getLastBackupTime() throws RemoteException;

    void addObserver(IBackupStateObserver observer) throws RemoteException;

    void deleteObserver(IBackupStateObserver observer) throws RemoteException;

    abstract class Stub extends Binder implements IAmazonBackupManager {
        private static final String DESCRIPTOR = "amazon.device.backup.manager.IAmazonBackupManager";
        static final int TRANSACTION_getAvailableBackups = 1;
        static final int TRANSACTION_startRestore = 2;
        static final int TRANSACTION_purgeAllData = 3;
        static final int TRANSACTION_isPackageBackupRestoreAllowed = 4;
        static final int TRANSACTION_forceAllowDisallowPackageBackupRestore = 5;
        static final int TRANSACTION_removeAllForceAllowDisallow = 6;
        static final int TRANSACTION_doSynchronousBackupNow = 7;
        static final int TRANSACTION_registerBackupListener = 8;
        static final int TRANSACTION_unregisterBackupListener = 9;
        static final int TRANSACTION_startBackup = 10;
        static final int TRANSACTION_setBackupEnabled = 11;
        static final int TRANSACTION_isBackupEnabled = 12;
        static final int TRANSACTION_isBackupBlockedByDevicePolicy = 13;
        static final int TRANSACTION_isBackupInProgress = 14;
        static final int TRANSACTION_isBackupAllowedForCurrentNetworkType = 15;
        static final int TRANSACTION_getLastBackupTime = 16;
        static final int TRANSACTION_addObserver = 17;
        static final int TRANSACTION_deleteObserver = 18;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAmazonBackupManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IAmazonBackupManager) {
                return (IAmazonBackupManager) iface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getAvailableBackups: {
                    data.enforceInterface(DESCRIPTOR);
                    String accountId = data.readString();
                    BackupInfo[] result = getAvailableBackups(accountId);
                    reply.writeNoException();
                    reply.writeTypedArray(result, 0);
                    return true;
                }
                case TRANSACTION_startRestore: {
                    data.enforceInterface(DESCRIPTOR);
                    int token = data.readInt();
                    IBackupOperation result = startRestore(token);
                    reply.writeNoException();
                    reply.writeStrongBinder(result == null ? null : result.asBinder());
                    return true;
                }
                case TRANSACTION_purgeAllData: {
                    data.enforceInterface(DESCRIPTOR);
                    purgeAllData();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPackageBackupRestoreAllowed: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    boolean result = isPackageBackupRestoreAllowed(packageName);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_forceAllowDisallowPackageBackupRestore: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    boolean isAllow = data.readInt() != 0;
                    forceAllowDisallowPackageBackupRestore(packageName, isAllow);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeAllForceAllowDisallow: {
                    data.enforceInterface(DESCRIPTOR);
                    removeAllForceAllowDisallow();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doSynchronousBackupNow: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = doSynchronousBackupNow();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerBackupListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBackupListener backupListener = IBackupListener.Stub.asInterface(data.readStrongBinder());
                    registerBackupListener(backupListener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterBackupListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBackupListener backupListener = IBackupListener.Stub.asInterface(data.readStrongBinder());
                    unregisterBackupListener(backupListener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startBackup: {
                    data.enforceInterface(DESCRIPTOR);
                    startBackup();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBackupEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isEnabled = data.readInt() != 0;
                    setBackupEnabled(isEnabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isBackupEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isBackupEnabled();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isBackupBlockedByDevicePolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isBackupBlockedByDevicePolicy();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isBackupInProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isBackupInProgress();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isBackupAllowedForCurrentNetworkType: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isBackupAllowedForCurrentNetworkType();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLastBackupTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getLastBackupTime();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_addObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    IBackupStateObserver observer = IBackupStateObserver.Stub.asInterface(data.readStrongBinder());
                    addObserver(observer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    IBackupStateObserver observer = IBackupStateObserver.Stub.asInterface(data.readStrongBinder());
                    deleteObserver(observer);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAmazonBackupManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public BackupInfo[] getAvailableBackups(String accountId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(accountId);
                    mRemote.transact(TRANSACTION_getAvailableBackups, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArray(BackupInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBackupOperation startRestore(int token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(token);
                    mRemote.transact(TRANSACTION_startRestore, data, reply, 0);
                    reply.readException();
                    return IBackupOperation.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void purgeAllData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_purgeAllData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPackageBackupRestoreAllowed(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_isPackageBackupRestoreAllowed, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void forceAllowDisallowPackageBackupRestore(String packageName, boolean isAllow) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(isAllow ? 1 : 0);
                    mRemote.transact(TRANSACTION_forceAllowDisallowPackageBackupRestore, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeAllForceAllowDisallow() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_removeAllForceAllowDisallow, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean doSynchronousBackupNow() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_doSynchronousBackupNow, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerBackupListener(IBackupListener backupListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(backupListener == null ? null : backupListener.asBinder());
                    mRemote.transact(TRANSACTION_registerBackupListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterBackupListener(IBackupListener backupListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(backupListener == null ? null : backupListener.asBinder());
                    mRemote.transact(TRANSACTION_unregisterBackupListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startBackup() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_startBackup, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setBackupEnabled(boolean isEnabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isEnabled ? 1 : 0);
                    mRemote.transact(TRANSACTION_setBackupEnabled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBackupEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isBackupEnabled, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBackupBlockedByDevicePolicy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isBackupBlockedByDevicePolicy, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBackupInProgress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isBackupInProgress, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBackupAllowedForCurrentNetworkType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isBackupAllowedForCurrentNetworkType, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getLastBackupTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getLastBackupTime, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addObserver(IBackupStateObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(observer == null ? null : observer.asBinder());
                    mRemote.transact(TRANSACTION_addObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deleteObserver(IBackupStateObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(observer == null ? null : observer.asBinder());
                    mRemote.transact(TRANSACTION_deleteObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
