/*
 * Stand-in for the device platform's restore session (not served). It plays the platform: it hands
 * the query and the restore to the app's own path, the transport the platform binds (the one of
 * the app's object graph), on a background thread, and reports to the observer. A restore runs
 * the platform's order over the installed packages: startFullRestore, startRestore, then
 * nextRestorePackage and getRestoreData for each package, and finishRestore. The data of each
 * package is handed to the platform, here the file restoredData(context, package). Progress is
 * read from the app's ProgressService, which the platform binds. As on the platform, a restore's
 * progress and end reach the observer on the main thread.
 */
package amazon.device.restore;

import android.app.backup.RestoreObserver;
import android.app.backup.RestoreSet;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.transport.AmazonBackupTransport;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class AmazonRestoreSession {
    /** Another query or restore of this session is still running. */
    public static final int ERROR_OPERATION_IN_PROGRESS = -100;
    private static final String PROGRESS_SERVICE = "com.amazon.device.restore.ProgressService";

    private final Context mContext;
    private volatile IProgressService mProgressService;
    private Thread mOperation;

    public AmazonRestoreSession(Context context) {
        mContext = context.getApplicationContext();
        Intent intent = new Intent().setComponent(new ComponentName(mContext, PROGRESS_SERVICE));
        mContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mProgressService = IProgressService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mProgressService = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /** Starts the query; the sets reach observer.restoreSetsAvailable. 0 when started. */
    public synchronized int getAvailableRestoreSets(final AmazonRestoreObserver observer) {
        return start(() -> {
            RestoreSet[] sets = transport().getAvailableRestoreSets();
            AmazonRestoreSet[] result = null;
            if (sets != null) {
                result = new AmazonRestoreSet[sets.length];
                for (int i = 0; i < sets.length; i++) {
                    result[i] = new AmazonRestoreSet(sets[i].name, new Date(parseTime(sets[i].device)), sets[i].token);
                }
            }
            observer.restoreSetsAvailable(result);
        });
    }

    /** Starts restoring the given set; 0 when started. */
    public synchronized int restore(final long token, final AmazonRestoreObserver observer) {
        return start(() -> {
            AmazonBackupTransport transport = transport();
            transport.startFullRestore(token);
            restoreInstalledPackages(mContext, transport, token, new RestoreObserver() {
                private final Handler mMain = new Handler(Looper.getMainLooper());

                @Override
                public void restoreStarting(int numPackages) {
                    mMain.post(() -> observer.restoreStarting(numPackages));
                }

                @Override
                public void onUpdate(int nowBeingRestored, String currentPackage) {
                    mMain.post(() -> observer.onUpdate(nowBeingRestored, currentPackage));
                }

                @Override
                public void restoreFinished(int error) {
                    mMain.post(() -> observer.restoreFinished(error));
                }
            });
        });
    }

    /**
     * The platform's restore of the installed packages from a restore set through the transport,
     * reported to the observer; the data of each package goes to restoredData(context, package).
     */
    public static void restoreInstalledPackages(Context context, AmazonBackupTransport transport, long token,
            RestoreObserver observer) {
        List<PackageInfo> installed = context.getPackageManager().getInstalledPackages(0);
        observer.restoreStarting(installed.size());
        int error = transport.startRestore(token, installed.toArray(new PackageInfo[0]));
        if (error == 0) {
            int restored = 0;
            for (String name = transport.nextRestorePackage(); name != null && !name.isEmpty();
                    name = transport.nextRestorePackage()) {
                observer.onUpdate(++restored, name);
                try {
                    ParcelFileDescriptor data = ParcelFileDescriptor.open(restoredData(context, name),
                            ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE
                                    | ParcelFileDescriptor.MODE_TRUNCATE);
                    error = transport.getRestoreData(data);
                } catch (IOException e) {
                    error = 1;
                }
                if (error != 0) {
                    break;
                }
            }
        }
        transport.finishRestore();
        observer.restoreFinished(error);
    }

    public int getCurrentProgress() {
        try {
            return mProgressService == null ? 0 : mProgressService.getCurrent();
        } catch (RemoteException e) {
            return 0;
        }
    }

    public int getMaxProgress() {
        try {
            return mProgressService == null ? 0 : mProgressService.getMax();
        } catch (RemoteException e) {
            return 0;
        }
    }

    /** Where the platform keeps the restored data of a package. */
    public static File restoredData(Context context, String packageName) {
        File directory = new File(context.getFilesDir(), "restored");
        directory.mkdirs();
        return new File(directory, packageName);
    }

    private int start(Runnable operation) {
        if (mOperation != null && mOperation.isAlive()) {
            return ERROR_OPERATION_IN_PROGRESS;
        }
        mOperation = new Thread(operation, "AmazonRestoreSession");
        mOperation.start();
        return 0;
    }

    private AmazonBackupTransport transport() {
        return ((BackupApplication) mContext).getObjectGraph().get(AmazonBackupTransport.class);
    }

    private static long parseTime(String millis) {
        try {
            return Long.parseLong(millis);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
