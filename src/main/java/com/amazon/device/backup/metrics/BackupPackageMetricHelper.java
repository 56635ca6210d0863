package com.amazon.device.backup.metrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;

/**
 * Helper class for tracking package backup stats
 */
public class BackupPackageMetricHelper {

    /**
     * A single MetricEvent, created in the constructor, is used for every package this helper
     * tracks.
     */
    private final MetricsFactory mMetricsFactory;
    private final MetricEvent mMetricEvent;

    /**
     * The total data size uploaded in bytes for this package
     */
    private Long mTotalDataSize = 0L;

    /**
     * The mixed network type during part upload
     */
    private boolean mMixedNetworkType = false;
    private String mNetworkType;
    private String mPackageName;

    private final ConnectivityManager mConnectivityManager;

    /**
     * Constructor to create a {@link BackupPackageMetricHelper}
     *
     * @param context
     *            a context
     * @param connectivityManager
     *            a {@link ConnectivityManager} singleton
     */
    public BackupPackageMetricHelper(Context context,
            ConnectivityManager connectivityManager) {
        mConnectivityManager = connectivityManager;
        mMetricsFactory = BackupMetricsHelper.getMetricsFactory(context);
        mMetricEvent = BackupMetricsHelper.createMetricEvent(context, "PackageBackup");
    }

    /**
     * @param packageName
     *            Name of the package
     *
     * @return the time to be used by the caller to calculate the time to backup
     *         this package
     */
    public long onBackupStarted(String packageName) {
        mTotalDataSize = 0L;
        mMixedNetworkType = false;
        // The network type at the start is the baseline that onPartUploaded compares against.
        mNetworkType = getActiveNetworkTypeName();
        mPackageName = packageName;
        mMetricEvent.addString("BackupPackageName", packageName);
        // elapsedRealtime is monotonic and counts sleep. The caller hands this value back to
        // onBackupFinished.
        return SystemClock.elapsedRealtime();
    }

    /**
     * Record the data size and network information
     *
     * @param size
     *            The data size in bytes
     */
    public void onPartUploaded(long size) {
        mTotalDataSize += size;
        String networkType = getActiveNetworkTypeName();
        // Any change of type marks the upload as mixed. mNetworkType then follows the latest type.
        if (!TextUtils.equals(networkType, mNetworkType)) {
            mMixedNetworkType = true;
            mNetworkType = networkType;
        }
    }

    private String getActiveNetworkTypeName() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        return info == null ? null : info.getTypeName();
    }

    /**
     * @param success
     *            Whether upload succeeded or not
     */
    public void setUploadSucceeded(boolean success) {
        // Recorded as 0 or 1 so a success reports the counter as well as a failure.
        if (success) {
            mMetricEvent.addCounter("UploadFailureCount", 0.0);
        } else {
            mMetricEvent.addCounter("UploadFailureCount", 1.0);
        }
    }

    /**
     * Should get called when the backup for this package ends, either
     * successfully or exceptionally
     *
     * @param startBackupPkgMillis
     *            the time the backup of this package started
     */
    public void onBackupFinished(long startBackupPkgMillis) {
        final Long backupTime
                = SystemClock.elapsedRealtime() - startBackupPkgMillis;

        mMetricEvent.addTimer("TimeToBackupPackage", backupTime);
        // Also stored as a string keyed by package, for example
        // "TimeToBackupPackage/com.example.app" with value "5230".
        mMetricEvent.addString(String.format("TimeToBackupPackage/%s", mPackageName),
                backupTime.toString());

        mMetricEvent.addCounter("TotalDataSize", mTotalDataSize);
        mMetricEvent.addString(String.format("TotalDataSize/%s", mPackageName),
                mTotalDataSize.toString());

        mMetricEvent.addString("MixedNetworkType", String.valueOf(mMixedNetworkType));
        String networkUploadMetricName;
        if (mMixedNetworkType) {
            networkUploadMetricName = "MixedNetworkDataSize";
        } else {
            // For example "SingleNetworkDataSize/WIFI" when every part went over Wi-Fi.
            networkUploadMetricName = "SingleNetworkDataSize/" + mNetworkType;
        }

        mMetricEvent.addCounter(networkUploadMetricName, mTotalDataSize);

        // Recording happens under this process's identity rather than that of an IPC caller. The
        // caller identity is put back right afterwards.
        final long identity = Binder.clearCallingIdentity();

        mMetricsFactory.record(mMetricEvent, Priority.HIGH);

        Binder.restoreCallingIdentity(identity);
    }
}
