package com.amazon.device.backup.metrics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;
import com.amazon.dp.backup.PackageBackup;

/**
 * Metrics helper class for the RestorePackage operation.
 */
public class RestorePackageMetricHelper {
    private final MetricsFactory mMetricsFactory;
    private final MetricEvent mMetricEvent;

    private long mStartRestoreTimeMillis = 0;

    private PackageInfo mPackageInfo;

    private Long mRestorePackageBytesAttributed = 0L;

    private PackageBackup mPackageBackup;

    /**
     * @param context
     *            Context to get information from.
     * @param packageInfo
     *            The package we are attempting to restore
     * @param packageBackup
     *            The package backup we are using to restore the package
     */
    public RestorePackageMetricHelper(Context context, PackageInfo packageInfo, PackageBackup packageBackup) {
        mMetricsFactory = BackupMetricsHelper.getMetricsFactory(context);
        mMetricEvent = BackupMetricsHelper.createMetricEvent(context, "RestorePackage");
        mPackageInfo = packageInfo;
        mPackageBackup = packageBackup;
    }

    /**
     * Indicate that we are starting to restore a package
     */
    public void onStartRestore() {
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so wall-clock
        // changes during a restore do not skew the timer.
        mStartRestoreTimeMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Indicate that we have successfully finished restoring a package
     */
    public void onEndRestore() {
        // This relies on onStartRestore having run first. Otherwise the start is 0 and the result
        // is the time since boot.
        Long restoreTime = SystemClock.elapsedRealtime() - mStartRestoreTimeMillis;

        mMetricEvent.addTimer("RestorePackageTime", restoreTime);

        mMetricEvent.addCounter("RestorePackageBytes", mPackageBackup.getSize());
        mRestorePackageBytesAttributed = mPackageBackup.getSize();

        // Per-package keys carry the package name, e.g. "RestorePackageTime/com.example.app", and
        // the value is stored as text.
        mMetricEvent.addString(String.format("RestorePackageTime/%s", mPackageInfo.packageName), restoreTime.toString());
        mMetricEvent.addString(String.format("RestorePackageBytes/%s", mPackageInfo.packageName),
                mRestorePackageBytesAttributed.toString());

        mMetricsFactory.record(mMetricEvent, Priority.HIGH);

    }

    /**
     * Indicate that we have encountered a failure during package restore
     * 
     * @param e
     *            Exception that occurred during the restore of the package
     */
    public void onRestoreFailure(Exception e) {
        mMetricEvent.addCounter("RestorePackageFailure", 1.0);
        mMetricEvent.addString("RestorePackageFailureException", e.getClass().getSimpleName());
        // Empty messages are left out as well as null ones.
        if (e.getMessage() != null && e.getMessage().length() > 0) {
            mMetricEvent.addString("RestorePackageFailureMessage", e.getMessage());
        }

        mMetricEvent.addString(String.format("RestorePackageFailure/%s", mPackageInfo.packageName), "1");
        mMetricEvent.addString(String.format("RestorePackageFailureException/%s", mPackageInfo.packageName), e
                .getClass().getSimpleName());
        mMetricsFactory.record(mMetricEvent, Priority.HIGH);
    }

    /**
     * Creates the helper of one package's restore.
     */
    public interface Factory {
        RestorePackageMetricHelper create(PackageInfo packageInfo, PackageBackup packageBackup);
    }
}
