/* Stand-in for the device platform's restore progress binder interface (not served). */
package amazon.device.restore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProgressService extends IInterface {
    int getCurrent() throws RemoteException;

    int getMax() throws RemoteException;

    abstract class Stub extends Binder implements IProgressService {
        static final int TRANSACTION_getCurrent = 1;
        static final int TRANSACTION_getMax = 2;
        private static final String DESCRIPTOR = "amazon.device.restore.IProgressService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IProgressService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IProgressService) {
                return (IProgressService) iface;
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
                case TRANSACTION_getCurrent:
                    data.enforceInterface(DESCRIPTOR);
                    int current = getCurrent();
                    reply.writeNoException();
                    reply.writeInt(current);
                    return true;
                case TRANSACTION_getMax:
                    data.enforceInterface(DESCRIPTOR);
                    int max = getMax();
                    reply.writeNoException();
                    reply.writeInt(max);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IProgressService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getCurrent() throws RemoteException {
                return call(TRANSACTION_getCurrent);
            }

            @Override
            public int getMax() throws RemoteException {
                return call(TRANSACTION_getMax);
            }

            private int call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
