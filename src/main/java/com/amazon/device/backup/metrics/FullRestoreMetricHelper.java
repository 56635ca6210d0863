package com.amazon.device.backup.metrics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;
import com.amazon.dp.backup.PackageBackup;

import java.util.Collection;
import java.util.Map;

/**
 * Helper class to collect full restore metrics.  When the start method is called a timer will start.  A method is
 * provided to increment the restore byte counter.  When finish is called the elapsed time, the package count and
 * the byte counter are recorded.
 */
public class FullRestoreMetricHelper {
    /**
     * Zero until onStartRestore runs. If finish or failure comes first, the recorded time is the
     * whole elapsedRealtime since boot.
     */
    private long mFullRestoreStartMillis = 0;
    private long mFullRestoreBytesAttributed = 0;
    private int mPackageCount;
    private final MetricEvent mMetricEvent;
    private final MetricsFactory mMetricsFactory;

    public FullRestoreMetricHelper(Context context) {
        mMetricsFactory = BackupMetricsHelper.getMetricsFactory(context);
        mMetricEvent = BackupMetricsHelper.createMetricEvent(context, "FullRestore");
    }

    /**
     * Increments the byte counter by the provided value
     * @param dataSize The number of bytes to add to the counter
     */
    public void attributeBytes(long dataSize) {
        mFullRestoreBytesAttributed += dataSize;
    }

    /**
     * Start the full restore timer
     */
    public void onStartRestore() {
        // elapsedRealtime is monotonic and counts deep sleep, so changing the wall clock during a
        // restore does not skew the timer.
        mFullRestoreStartMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Set the package count and set the byte counter to the total size of the packages
     */
    public void addPackages(Map<PackageInfo, PackageBackup> packageBackupMap){
        mPackageCount = packageBackupMap.size();
        // This replaces, not adds to, bytes from attributeBytes. For example, 100 attributed
        // earlier and packages of 300 and 200 leaves 500.
        mFullRestoreBytesAttributed = getTotalBytes(packageBackupMap.values());
    }

    private long getTotalBytes(Collection<PackageBackup> packageBackups){
        long totalBytes = 0;
        for (PackageBackup packageBackup: packageBackups){
            totalBytes += packageBackup.getSize();
        }
        return totalBytes;
    }

    /**
     * Record the success, duration, package count and byte counter metrics.
     */
    public void onFinishRestore() {
        mMetricEvent.addCounter("FullRestoreFailure", 0);
        mMetricEvent.addCounter("FullRestorePackageCount", mPackageCount);
        mMetricEvent.addTimer("TimeFullRestore/Success", SystemClock.elapsedRealtime() - mFullRestoreStartMillis);
        mMetricEvent.addCounter("BytesFullRestore", mFullRestoreBytesAttributed);
        // The event is recorded only here. onRestoreFailure just adds values, so a failure is sent
        // only if this also runs.
        mMetricsFactory.record(mMetricEvent, Priority.HIGH);
    }

    /**
     * Adds failure, duration and exception info to the metric event
     * @param e An exception that caused the failure
     */
    public void onRestoreFailure(Exception e) {
        mMetricEvent.addCounter("FullRestoreFailure", 1);
        mMetricEvent.addTimer("TimeFullRestore/Failure", SystemClock.elapsedRealtime() - mFullRestoreStartMillis);
        mMetricEvent.addString("FullRestoreExceptionClass", e.getClass().getSimpleName());
        // Null or empty messages are skipped, so no blank string value is added.
        if (e.getMessage() != null && e.getMessage().length() > 0) {
            mMetricEvent.addString("FullRestoreExceptionMessage", e.getMessage());
        }
    }

    public void onDownloadComplete(boolean success) {
        mMetricEvent.addCounter("RestoreDataDownloadSucess", success ? 1 : 0);
    }
}
