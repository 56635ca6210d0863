/*
 * Binder interface through which a caller drives six debug operations of the backup transport
 * service across processes. A caller turns a binder into this interface with Stub.asInterface: in
 * the same process it gets the local Stub object, otherwise a Proxy. Each Proxy method writes the
 * interface token and its arguments into a Parcel and calls transact with a numbered code. On the
 * service side, onTransact checks the token, reads the arguments in the same order, calls the
 * implementation and writes a no-exception marker followed by any result. The Proxy then reads
 * that marker with readException before reading any result, and recycles both parcels.
 */
package com.amazon.device.backup.debug;

import android.app.backup.RestoreSet;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder interface of the transport debug service, in the same Stub/Proxy form as
 * IBackupStateObserver.
 */
public interface ITransportDebugService extends IInterface {
    /**
     * A null restoreSet travels as a 0 flag with no set after it, and the service receives null.
     */
    List<PackageRestoreInfo> getRestorePointDetails(RestoreSet restoreSet) throws RemoteException;

    void setScreenOnPreventsBackups(boolean screenOnPreventsBackups) throws RemoteException;

    void setAllowServiceThrottling(boolean isThrottleAllowed) throws RemoteException;

    void purgeData() throws RemoteException;

    void addStateObserver(IBackupStateObserver stateObserver) throws RemoteException;

    void removeStateObserver(IBackupStateObserver stateObserver) throws RemoteException;

    abstract class Stub extends Binder implements ITransportDebugService {
        /**
         * Both sides must use this token: the Proxy writes it first in every call, and
         * enforceInterface rejects a parcel that carries a different one.
         */
        private static final String DESCRIPTOR = "com.amazon.device.backup.debug.ITransportDebugService";
        /**
         * Stub and Proxy both use these codes, so each operation must keep the same number on both
         * ends of the binder.
         */
        static final int TRANSACTION_getRestorePointDetails = 1;
        static final int TRANSACTION_setScreenOnPreventsBackups = 2;
        static final int TRANSACTION_setAllowServiceThrottling = 3;
        static final int TRANSACTION_purgeData = 4;
        static final int TRANSACTION_addStateObserver = 5;
        static final int TRANSACTION_removeStateObserver = 6;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // finds it within the same process and calls there go straight to the object without
            // parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder that holds a local implementation gives that object
         * cast, and any other binder gets a new Proxy.
         */
        public static ITransportDebugService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof ITransportDebugService) {
                return (ITransportDebugService) iface;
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
                // The reply carries the descriptor without an enforceInterface check, so a client
                // can ask which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getRestorePointDetails: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int says whether a RestoreSet follows, mirroring the flag the
                    // Proxy writes: nonzero means the set is read, and 0 gives null.
                    RestoreSet restoreSet = data.readInt() != 0 ? RestoreSet.CREATOR.createFromParcel(data) : null;
                    List<PackageRestoreInfo> result = getRestorePointDetails(restoreSet);
                    reply.writeNoException();
                    // writeTypedList writes the count followed by the elements, and the Proxy
                    // reads them back with createTypedArrayList. A null list is written as -1 and
                    // comes back as null.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_setScreenOnPreventsBackups: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints, and any nonzero value reads as true.
                    boolean screenOnPreventsBackups = data.readInt() != 0;
                    setScreenOnPreventsBackups(screenOnPreventsBackups);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAllowServiceThrottling: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isThrottleAllowed = data.readInt() != 0;
                    setAllowServiceThrottling(isThrottleAllowed);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_purgeData: {
                    data.enforceInterface(DESCRIPTOR);
                    purgeData();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addStateObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    // The observer arrives as a binder and is turned back into an observer by
                    // IBackupStateObserver.Stub.asInterface.
                    IBackupStateObserver stateObserver = IBackupStateObserver.Stub.asInterface(data.readStrongBinder());
                    addStateObserver(stateObserver);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeStateObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    IBackupStateObserver stateObserver = IBackupStateObserver.Stub.asInterface(data.readStrongBinder());
                    removeStateObserver(stateObserver);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side half of the interface. Every method obtains two parcels, writes the token
         * and its arguments, calls transact and then readException.
         */
        private static class Proxy implements ITransportDebugService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public List<PackageRestoreInfo> getRestorePointDetails(RestoreSet restoreSet) throws RemoteException {
                // Each obtain is matched by a recycle in finally, so both parcels return to the
                // pool even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (restoreSet != null) {
                        data.writeInt(1);
                        restoreSet.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call, so it blocks until the service's reply is
                    // written.
                    mRemote.transact(TRANSACTION_getRestorePointDetails, data, reply, 0);
                    reply.readException();
                    // Read only after readException, because the stub writes the no-exception
                    // marker before the list.
                    return reply.createTypedArrayList(PackageRestoreInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setScreenOnPreventsBackups(boolean screenOnPreventsBackups) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(screenOnPreventsBackups ? 1 : 0);
                    mRemote.transact(TRANSACTION_setScreenOnPreventsBackups, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAllowServiceThrottling(boolean isThrottleAllowed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isThrottleAllowed ? 1 : 0);
                    mRemote.transact(TRANSACTION_setAllowServiceThrottling, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void purgeData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_purgeData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addStateObserver(IBackupStateObserver stateObserver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null observer is sent as a null binder, and the Stub turns it back into
                    // null.
                    data.writeStrongBinder(stateObserver == null ? null : stateObserver.asBinder());
                    mRemote.transact(TRANSACTION_addStateObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeStateObserver(IBackupStateObserver stateObserver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(stateObserver == null ? null : stateObserver.asBinder());
                    mRemote.transact(TRANSACTION_removeStateObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
