package com.amazon.device.backup.transport.restore;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.device.CustomerAttributesHelper;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.dp.backup.DeviceAccount;
import com.amazon.dp.backup.RestorePoint;

import java.util.List;

/**
 * Restores the last backup time from restore points of this same device
 * into the internal prefs.
 */
public class LastBackupTimeRestorer {

    private static final String TAG = LastBackupTimeRestorer.class.getSimpleName();

    private static LastBackupTimeRestorer sInstance = null;

    private final Context mContext;
    private CustomerAttributesHelper mCustomerAttributesHelper;

    LastBackupTimeRestorer(Context context) {
        mContext = context;
        mCustomerAttributesHelper = CustomerAttributesHelper.getInstance(context);
    }

    /**
     * The new instance is never stored in sInstance. sInstance is set only by setInstance, so
     * without it each call builds a fresh restorer.
     */
    public static LastBackupTimeRestorer getInstance(Context mContext) {
        return (sInstance == null) ? new LastBackupTimeRestorer(mContext): sInstance ;
    }

    public static void setInstance(LastBackupTimeRestorer lastBackupTimeRestorer) {
        Log.w(TAG, "Setting instance, this should only appear in test logs.");
        sInstance = lastBackupTimeRestorer;
    }

    /**
     * Returns at once. The prefs are written later on an AsyncTask background thread, so callers
     * cannot rely on the new time right after this call.
     */
    public void restoreLastBackupTime(final List<RestorePoint> restorePoints) {
        final LastBackupTimeRestorer lastBackupTimeRestorer = this;
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                lastBackupTimeRestorer.restoreLastBackupTimeSynchronous(restorePoints);
                return null;
            }
        };
        asyncTask.execute();
    }

    private void restoreLastBackupTimeSynchronous(List<RestorePoint> restorePoints) {
        // Get local DSN
        String thisDsn = mCustomerAttributesHelper.getDsn();
        String thisDeviceType = mCustomerAttributesHelper.getDeviceType();

        // Every matching restore point writes the time, so when several match, the last one in
        // list order wins. A null list throws on the background thread.
        for (RestorePoint restorePoint: restorePoints) {
            if (isSameDevice(thisDsn, thisDeviceType, restorePoint)) {
                Log.i(TAG, "Found restore point from exact same device, restoring last backup time");
                // commit() writes synchronously, which is acceptable here because this runs off
                // the main thread.
                new InternalPrefs(mContext).edit()
                        .setLastBackupTime(restorePoint.getLastBackupTimeUtcMillis())
                        .commit();
            }
        }
    }

    /**
     * Checks if input DSN and device type are the same as the DSN and device type in restorePoint
     * @param dsn DSN
     * @param deviceType Device type
     * @param restorePoint Restore point
     * @return True if DSN and device type currently on device are the same as restorePoint. False otherwise.
     */
    boolean isSameDevice(String dsn, String deviceType, RestorePoint restorePoint) {
        // A null restore point, account, DSN or device type gives false, never an exception. Both
        // serial number and device type must match exactly.
        boolean isSame = false;
        if (restorePoint != null && restorePoint.getDeviceAccount() != null
                && dsn != null && deviceType != null) {
            DeviceAccount account = restorePoint.getDeviceAccount();
            if (dsn.equals(account.getDeviceSerialNumber()) && deviceType.equals(account.getDeviceType())) {
                isSame = true;
            }
        }
        return isSame;
    }
}
