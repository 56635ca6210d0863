/* Stand-in for the device platform's backup API (not served): binder interface in AIDL's Java Stub/Proxy form. */
package amazon.device.backup.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with one call, startFullRestore under code 1. The Proxy sends the restore set
 * token as a long and waits for the reply. onTransact reads the long back and dispatches it.
 */
public interface IBackupAndRestoreService extends IInterface {
    void startFullRestore(long restoreSetToken) throws RemoteException;

    abstract class Stub extends Binder implements IBackupAndRestoreService {
        private static final String DESCRIPTOR = "amazon.device.backup.service.IBackupAndRestoreService";
        static final int TRANSACTION_startFullRestore = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBackupAndRestoreService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IBackupAndRestoreService) {
                return (IBackupAndRestoreService) iface;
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
                case TRANSACTION_startFullRestore: {
                    data.enforceInterface(DESCRIPTOR);
                    long restoreSetToken = data.readLong();
                    startFullRestore(restoreSetToken);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBackupAndRestoreService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void startFullRestore(long restoreSetToken) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(restoreSetToken);
                    mRemote.transact(TRANSACTION_startFullRestore, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
