/* Stand-in for the device platform's backup API (not served): binder interface in AIDL's Java Stub/Proxy form. */
package amazon.device.backup.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for registering and unregistering an observer and for reading progress, with
 * calls numbered 1 to 3 in declaration order. Only getProgress returns data: onTransact writes
 * writeNoException first, then a 1 or 0 presence flag, then the progress info. The Proxy reads
 * them in that order, giving null for a 0 flag. A null observer goes out as a null binder, and
 * asInterface turns that back into null on the receiving side.
 */
public interface IBackupOperation extends IInterface {
    void registerObserver(IBackupOperationObserver observer) throws RemoteException;

    void unregisterObserver(IBackupOperationObserver observer) throws RemoteException;

    BackupOperationProgressInfo getProgress() throws RemoteException;

    abstract class Stub extends Binder implements IBackupOperation {
        private static final String DESCRIPTOR = "amazon.device.backup.manager.IBackupOperation";
        static final int TRANSACTION_registerObserver = 1;
        static final int TRANSACTION_unregisterObserver = 2;
        static final int TRANSACTION_getProgress = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBackupOperation asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IBackupOperation) {
                return (IBackupOperation) iface;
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
                case TRANSACTION_registerObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    IBackupOperationObserver observer = IBackupOperationObserver.Stub.asInterface(data.readStrongBinder());
                    registerObserver(observer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    IBackupOperationObserver observer = IBackupOperationObserver.Stub.asInterface(data.readStrongBinder());
                    unregisterObserver(observer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    BackupOperationProgressInfo result = getProgress();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBackupOperation {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerObserver(IBackupOperationObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(observer == null ? null : observer.asBinder());
                    mRemote.transact(TRANSACTION_registerObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterObserver(IBackupOperationObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(observer == null ? null : observer.asBinder());
                    mRemote.transact(TRANSACTION_unregisterObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public BackupOperationProgressInfo getProgress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getProgress, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? BackupOperationProgressInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
