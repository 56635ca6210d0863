/*
 * Binder IPC contract through which a remote observer learns that backup was enabled or disabled,
 * and that a package's backup started, completed, failed or was throttled. Stub is the receiving
 * side: it registers itself under DESCRIPTOR, and onTransact reads the arguments off the Parcel in
 * the same order Proxy writes them, then calls the matching method. asInterface gives callers a
 * direct reference when the binder is a local Stub and otherwise wraps it in a Proxy. Each Proxy
 * call passes flags 0, so it waits for the reply and rethrows any exception the remote side
 * recorded.
 */
package com.amazon.device.backup.debug;

import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBackupStateObserver extends IInterface {
  void onBackupEnabled() throws RemoteException;

  void onBackupDisabled() throws RemoteException;

  void onBackupStarted(PackageInfo appInfo, String agentName) throws RemoteException;

  void onBackupCompleted(PackageInfo appInfo, String agentName, long backupFileByteSize)
          throws RemoteException;

  void onBackupFailed(PackageInfo appInfo, String agentName, String errorMessage)
          throws RemoteException;

  void onBackupThrottled(PackageInfo appInfo, String agentName) throws RemoteException;

  abstract class Stub extends Binder implements IBackupStateObserver {
    /**
     * Transaction codes shared by Stub and Proxy, starting at 1, the value of
     * IBinder.FIRST_CALL_TRANSACTION; if one side changes a code without the other, calls go to
     * the wrong method or fall through to Binder's own handling.
     */
    static final int TRANSACTION_onBackupEnabled = 1;
    static final int TRANSACTION_onBackupDisabled = 2;
    static final int TRANSACTION_onBackupStarted = 3;
    static final int TRANSACTION_onBackupCompleted = 4;
    static final int TRANSACTION_onBackupFailed = 5;
    static final int TRANSACTION_onBackupThrottled = 6;

    private static final String DESCRIPTOR =
            "com.amazon.device.backup.debug.IBackupStateObserver";
    public Stub() {
      // Registers this object under DESCRIPTOR so queryLocalInterface on it returns the Stub
      // itself, which is how asInterface skips the proxy within the same process.
      this.attachInterface(this, DESCRIPTOR);
    }

    public static IBackupStateObserver asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }

      // Non-null only when obj is a local Binder attached under this descriptor.
      IInterface iface = obj.queryLocalInterface(DESCRIPTOR);

      if (iface != null && (iface instanceof IBackupStateObserver)) {
        return (IBackupStateObserver) iface;
      }

      // Any other binder, such as one from another process, is wrapped so its calls go through
      // transact.
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(
            int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
      switch (code) {
        // Answers the framework's descriptor query so a caller can confirm which interface this
        // binder implements.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }

        case TRANSACTION_onBackupEnabled: {
          // Throws if the interface token at the head of the parcel does not match DESCRIPTOR, so
          // parcels written for another interface are refused.
          data.enforceInterface(DESCRIPTOR);
          this.onBackupEnabled();
          // Records a normal return so the proxy's readException finds no error.
          reply.writeNoException();
          return true;
        }

        case TRANSACTION_onBackupDisabled: {
          data.enforceInterface(DESCRIPTOR);
          this.onBackupDisabled();
          reply.writeNoException();
          return true;
        }

        case TRANSACTION_onBackupStarted: {
          data.enforceInterface(DESCRIPTOR);
          PackageInfo pinfo;
          // A leading int says whether a PackageInfo follows: 0 means the proxy passed null, and
          // any other value means the parcelled object comes next.
          if (0 != data.readInt()) {
            pinfo = PackageInfo.CREATOR.createFromParcel(data);
          } else {
            pinfo = null;
          }
          String arg1 = data.readString();
          this.onBackupStarted(pinfo, arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onBackupCompleted: {
          data.enforceInterface(DESCRIPTOR);
          PackageInfo pinfo;
          if (0 != data.readInt()) {
            pinfo = PackageInfo.CREATOR.createFromParcel(data);
          } else {
            pinfo = null;
          }
          String arg1 = data.readString();
          // Read order must match the proxy's write order; for onBackupCompleted the parcel holds
          // the token, the flag, the optional PackageInfo, the agent name and then the byte size.
          long arg2 = data.readLong();
          this.onBackupCompleted(pinfo, arg1, arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onBackupFailed: {
          data.enforceInterface(DESCRIPTOR);
          PackageInfo pinfo;
          if (0 != data.readInt()) {
            pinfo = PackageInfo.CREATOR.createFromParcel(data);
          } else {
            pinfo = null;
          }
          String arg1 = data.readString();
          String arg2 = data.readString();
          this.onBackupFailed(pinfo, arg1, arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onBackupThrottled: {
          data.enforceInterface(DESCRIPTOR);
          PackageInfo pinfo;
          if (0 != data.readInt()) {
            pinfo = PackageInfo.CREATOR.createFromParcel(data);
          } else {
            pinfo = null;
          }
          String arg1 = data.readString();
          this.onBackupThrottled(pinfo, arg1);
          reply.writeNoException();
          return true;
        }
      }

      // Unknown codes go to Binder's own handling instead of an observer method.
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Client side for an observer behind a binder that is not a local Stub; each method packs its
     * arguments and waits in transact until the remote call returns.
     */
    private static class Proxy implements IBackupStateObserver {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      /**
       * Not part of the interface; returns the same token written at the head of each outgoing
       * parcel.
       */
      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void onBackupEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          // Must be written first, since the Stub's enforceInterface checks it before reading
          // anything else.
          data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_onBackupEnabled, data, reply, 0);
          // Rethrows an exception the remote side wrote into the reply; a normal return was marked
          // there by writeNoException.
          reply.readException();
        } finally {
          // Parcels come from a shared pool, so both are handed back even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void onBackupDisabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_onBackupDisabled, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void onBackupStarted(PackageInfo appInfo, String agentName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Writes 1 and then the PackageInfo, or just 0 for null, matching the flag the Stub
          // reads back.
          if (null != appInfo) {
            data.writeInt(1);
            appInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          data.writeString(agentName);
          mRemote.transact(TRANSACTION_onBackupStarted, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void onBackupCompleted(PackageInfo appInfo, String agentName, long backupFileByteSize)
              throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (null != appInfo) {
            data.writeInt(1);
            appInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          data.writeString(agentName);
          // Sent as a long, so sizes beyond the int range arrive intact.
          data.writeLong(backupFileByteSize);
          mRemote.transact(TRANSACTION_onBackupCompleted, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void onBackupFailed(PackageInfo appInfo, String agentName, String errorMessage)
              throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (null != appInfo) {
            data.writeInt(1);
            appInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          data.writeString(agentName);
          // Written after the agent name because the Stub reads the two strings in that order.
          data.writeString(errorMessage);
          mRemote.transact(TRANSACTION_onBackupFailed, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void onBackupThrottled(PackageInfo appInfo, String agentName)
              throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (null != appInfo) {
            data.writeInt(1);
            appInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          data.writeString(agentName);
          mRemote.transact(TRANSACTION_onBackupThrottled, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
