/* Stand-in for the device platform's backup API (not served): binder interface in AIDL's Java Stub/Proxy form. */
package amazon.device.backup.manager;

import amazon.device.backup.BackupOperationResult;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback with six calls, numbered 1 to 6 in declaration order. The Proxy writes each
 * argument into the data Parcel, and onTransact reads it back in the same order, such as the
 * package number before the package name. The boolean isFatal is sent as an int, and any nonzero
 * value reads back as true. A null onFinished result is sent as a 0 flag and arrives as null. Each
 * Proxy call passes flags 0, so it waits for the reply, rethrows any remote exception through
 * readException and recycles both parcels in finally.
 */
public interface IBackupOperationObserver extends IInterface {
    void onStart(int packageQuantity) throws RemoteException;

    void onPause() throws RemoteException;

    void onError(int errorCode, boolean isFatal) throws RemoteException;

    void onResume(int packageNumber, String packageName) throws RemoteException;

    void onUpdate(int packageNumber, String packageName) throws RemoteException;

    void onFinished(BackupOperationResult result) throws RemoteException;

    abstract class Stub extends Binder implements IBackupOperationObserver {
        private static final String DESCRIPTOR = "amazon.device.backup.manager.IBackupOperationObserver";
        static final int TRANSACTION_onStart = 1;
        static final int TRANSACTION_onPause = 2;
        static final int TRANSACTION_onError = 3;
        static final int TRANSACTION_onResume = 4;
        static final int TRANSACTION_onUpdate = 5;
        static final int TRANSACTION_onFinished = 6;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBackupOperationObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IBackupOperationObserver) {
                return (IBackupOperationObserver) iface;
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
                case TRANSACTION_onStart: {
                    data.enforceInterface(DESCRIPTOR);
                    int packageQuantity = data.readInt();
                    onStart(packageQuantity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPause: {
                    data.enforceInterface(DESCRIPTOR);
                    onPause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    boolean isFatal = data.readInt() != 0;
                    onError(errorCode, isFatal);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResume: {
                    data.enforceInterface(DESCRIPTOR);
                    int packageNumber = data.readInt();
                    String packageName = data.readString();
                    onResume(packageNumber, packageName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    int packageNumber = data.readInt();
                    String packageName = data.readString();
                    onUpdate(packageNumber, packageName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinished: {
                    data.enforceInterface(DESCRIPTOR);
                    BackupOperationResult result = data.readInt() != 0 ? BackupOperationResult.CREATOR.createFromParcel(data) : null;
                    onFinished(result);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBackupOperationObserver {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onStart(int packageQuantity) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(packageQuantity);
                    mRemote.transact(TRANSACTION_onStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onPause, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int errorCode, boolean isFatal) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    data.writeInt(isFatal ? 1 : 0);
                    mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResume(int packageNumber, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(packageNumber);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_onResume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUpdate(int packageNumber, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(packageNumber);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_onUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinished(BackupOperationResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onFinished, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
