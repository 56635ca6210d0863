package com.amazon.device.backup.state;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.device.backup.metrics.BackupPassMetricHelper;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.settings.prefs.InternalPrefsEditor;
import com.amazon.device.debug.backup.PackageBackupHistory;

import java.util.Date;
import java.util.Observable;

/**
 * Maintains the backup state for notifying observers accordingly.
 */
public class BackupStatePublisher extends Observable {

    private static BackupStatePublisher sInstance;
 
    boolean mIsBackupInProgress = false;
    private BackupPassState mBackupPassState = null;

    /**
     * The last UTC timestamp for which backup completed.
     *
     * A value of 0 indicates that this client has not completed any backup passes since the application
     * started up.  We need this value cached in memory to avoid disk I/O every time someone looks at this value.
     * We do load it from disk sometime on application start up (see loadLastBackupTime).
     */
    private volatile long mLastBackupTime = 0;
    private BackupPassMetricHelper mBackupPassMetrics;
    private PackageBackupHistory mBackupHistory;
    private final Context mContext;

    public BackupStatePublisher(Context context){
        mBackupPassMetrics = new BackupPassMetricHelper(context);
        mBackupHistory = new PackageBackupHistory(context);
        mContext = context;
    }

    /**
     * Gets the singleton instance of the backup state publisher.
     * 
     * @return the singleton instance with state for this device's backup sessions
     */
    public static synchronized BackupStatePublisher getInstance(Context context) {
        // Only the first caller's context is kept. Contexts passed on later calls are ignored.
        if (sInstance == null) {
            sInstance = new BackupStatePublisher(context);
        }

        return sInstance;
    }

    @Override
    public boolean hasChanged() {
        // This always returns true, so every notifyObservers call reaches the observers even
        // without a prior setChanged.
        return true;
    }

    @Override
    public void notifyObservers() {
        setChanged();
        // Each notification carries a new BackupState built from the current field values.
        super.notifyObservers(new BackupState(mLastBackupTime, mIsBackupInProgress, mBackupPassState));
    }

    public void setBackupPassInProgress(BackupPassState state) {
        // History records 1 for a manual pass and 0 otherwise, stamped with the current wall-clock
        // time in milliseconds.
        mBackupHistory.setManual((state.isManual()) ? 1 : 0);
        mBackupHistory.setBackupDate(new Date().getTime());       
        mIsBackupInProgress = true;
        mBackupPassState = state;
        mBackupPassMetrics.onBackupStarted();
        notifyObservers();
    }

    public void incrementBackupProgress() {
        // setBackupPassInProgress must be called first, because mBackupPassState is null until
        // then.
        mBackupPassState.incrementProgress();
        notifyObservers();
    }

    /**
     * End the backup pass and, on success, update the last backup time. The stored value is written asynchronously.
     */
    public void setBackupPassEnded(final long endDate, final boolean success) {
        mIsBackupInProgress = false;

        // Only a successful pass moves the last backup time. A failed pass keeps the previous
        // value.
        if (success) {
            // Memory is updated first, so the notification below already carries the new time
            // while the stored copy is written in the background.
            synchronized (this) {
                mLastBackupTime = endDate;
            }

            InternalPrefsEditor editor = new InternalPrefs(mContext).edit();
            editor.setLastBackupTime(endDate);
            editor.apply();
        }

        mBackupPassState.endBackupPass(success);
        mBackupPassMetrics.onBackupCompleted(success);
        notifyObservers();
    }

    /**
     * Load the date of the last completed backup pass into memory. This method is asynchronous.
     *
     * @param context Used to access persistent storage.
     */
    public void loadLastBackupTime(Context context) {
        final Context tempContext = context;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Long lastBackupTime = new InternalPrefs(tempContext).getLastBackupTime();
                // A stored "never backed up" becomes 0, which is the same value that means no
                // completed pass is known.
                synchronized (BackupStatePublisher.this) {
                    if (mLastBackupTime == 0) {
                        mLastBackupTime = (lastBackupTime == null) ? 0 : lastBackupTime;
                    }
                }
                return null;
            }
        }.execute();
    }

    // Metric helper notifications

    public void onThrottled() {
        // This is logged with zero bytes and a fixed label in place of a package name.
        mBackupHistory.insertPackageBackupInstance("Failed to start backup" , 0l ,"transport was throttled by cloud service");
        mBackupPassMetrics.onThrottled();
    }

    public void onPackageBackupCompleted(long numBytesTransferred, String packageName) {
        mBackupPassMetrics.onPackageBackupCompleted(numBytesTransferred);
        mBackupHistory.insertPackageBackupInstance(packageName , numBytesTransferred ,"");   
    }

    public void onPackageBackupFailed(String packageName,Exception e) {
        mBackupPassMetrics.onPackageBackupFailed(packageName, e);
        // A failed package is recorded with zero bytes and the exception message as the reason.
        mBackupHistory.insertPackageBackupInstance(packageName, 0l ,e.getMessage());
    }

    void setBackupPassMetrics(BackupPassMetricHelper backupPassMetrics) {
        mBackupPassMetrics = backupPassMetrics;
    }
}
