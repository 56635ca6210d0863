/*
 * Stand-in for the device platform's synchronous backup transport interface, with its backup pass
 * and restore methods (the framework of this name in android-all has an asynchronous shape). Under
 * Robolectric the android-all class of this name loads in its place, so the host calls the
 * transport through its own class.
 */
package com.android.internal.backup;

import android.app.backup.RestoreSet;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface IBackupTransport extends IInterface {
    String name() throws RemoteException;

    Intent configurationIntent() throws RemoteException;

    String currentDestinationString() throws RemoteException;

    String transportDirName() throws RemoteException;

    long requestBackupTime() throws RemoteException;

    boolean isIncrementalBackupSupported() throws RemoteException;

    int initializeDevice() throws RemoteException;

    @Deprecated
    int startBackupPass(boolean manual) throws RemoteException;

    int startBackupPass(String[] packageNames, boolean isManual) throws RemoteException;

    int performBackup(PackageInfo packageInfo, ParcelFileDescriptor inFd) throws RemoteException;

    int finishBackup() throws RemoteException;

    boolean isBackupPassInProgress() throws RemoteException;

    void finishBackupPass(int status) throws RemoteException;

    boolean isBackupCurrentlyAllowed(PackageInfo packageInfo) throws RemoteException;

    RestoreSet[] getAvailableRestoreSets() throws RemoteException;

    long getCurrentRestoreSet() throws RemoteException;

    void startFullRestore(long restoreSetToken) throws RemoteException;

    int startRestore(long token, PackageInfo[] packages) throws RemoteException;

    String nextRestorePackage() throws RemoteException;

    int getRestoreData(ParcelFileDescriptor outFd) throws RemoteException;

    void finishRestore() throws RemoteException;

    int clearBackupData(PackageInfo packageInfo) throws RemoteException;

    boolean isRestoreCurrentlyAllowed(PackageInfo packageInfo) throws RemoteException;

    abstract class Stub extends Binder implements IBackupTransport {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
