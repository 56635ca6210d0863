/* Stand-in for the device platform's backup API (not served): binder interface in AIDL's Java Stub/Proxy form. */
package amazon.device.backup.manager;

import amazon.device.backup.BackupOperationResult;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback with two calls. asInterface returns the object itself when the binder lives in
 * this process and otherwise wraps it in a Proxy; the Proxy writes the interface token and the
 * arguments into a Parcel and transacts with code 1 or 2, and onTransact on the receiving side
 * checks the token, reads the arguments in the same order and calls the abstract method. A null
 * result is sent as a 0 flag and arrives as null.
 */
public interface IBackupListener extends IInterface {
    void onStart(IBackupOperation operation) throws RemoteException;

    void onFinish(BackupOperationResult result) throws RemoteException;

    abstract class Stub extends Binder implements IBackupListener {
        private static final String DESCRIPTOR = "amazon.device.backup.manager.IBackupListener";
        static final int TRANSACTION_onStart = 1;
        static final int TRANSACTION_onFinish = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBackupListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IBackupListener) {
                return (IBackupListener) iface;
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
                    IBackupOperation operation = IBackupOperation.Stub.asInterface(data.readStrongBinder());
                    onStart(operation);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    BackupOperationResult result = data.readInt() != 0 ? BackupOperationResult.CREATOR.createFromParcel(data) : null;
                    onFinish(result);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBackupListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onStart(IBackupOperation operation) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(operation == null ? null : operation.asBinder());
                    mRemote.transact(TRANSACTION_onStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinish(BackupOperationResult result) throws RemoteException {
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
                    mRemote.transact(TRANSACTION_onFinish, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
