/*
 * Collects one restore into a single metric event. The event's sub source and the keys it uses
 * come from the supplied RestoreMetricNames, so the same helper serves automatic and out-of-box
 * restores. onStartRestore starts Wi-Fi monitoring and the clock. addPackages sets the package
 * count and the initial byte total, and attributeBytes adds to that total. onDownloadComplete and
 * onRestoreFailure only add fields to the event, while onFinishRestore stops the monitor, adds the
 * success fields and records the event at high priority.
 */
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

public class RestoreMetricHelper {

    private final Context mContext;
    private final MetricsFactory mMetricsFactory;
    /**
     * One event is reused by every call and sent only by onFinishRestore.
     */
    private final MetricEvent mMetricEvent;
    private final RestoreMetricNames mMetricNames;
    private WifiMetricMonitor mWifiMonitor;

    /**
     * This stays 0 until onStartRestore runs, in which case the measured time would be the whole
     * elapsedRealtime since boot.
     */
    private long mFullRestoreStartMillis = 0;
    private int mPackageCount;
    /**
     * This value is replaced by addPackages and increased by attributeBytes.
     */
    private long mFullRestoreBytesAttributed = 0;

    /**
     * Constructor that initializes necessary information that will be required to
     * emit metrics.
     * @param context Application context.
     * @param metricNames Interface used to determine under what names this helper should emit
     *      metrics.
     */
    public RestoreMetricHelper(Context context, RestoreMetricNames metricNames) {
        mContext = context;
        mMetricNames = metricNames;
        mMetricsFactory = BackupMetricsHelper.getMetricsFactory(mContext);
        mMetricEvent = BackupMetricsHelper.createMetricEvent(mContext, mMetricNames.getMetricSource());
        mWifiMonitor = new WifiMetricMonitor(mContext);
    }

    /**
     * Adds the given number of bytes to the total attributed to this restore.
     * @param delta Bytes to accumulate to the total.
     */
    public void attributeBytes(long delta) {
        // The delta is added to whatever addPackages set, so a later addPackages call discards
        // these additions.
        mFullRestoreBytesAttributed += delta;
    }

    public void onStartRestore() {
        mWifiMonitor.start();
        mFullRestoreStartMillis = SystemClock.elapsedRealtime();
    }

    public void addPackages(Map<PackageInfo, PackageBackup> packageMap) {
        // For example, a map of three backups sized 100, 200 and 300 gives a count of 3 and a byte
        // total of 600.
        mPackageCount = packageMap.size();
        mFullRestoreBytesAttributed = getTotalBytes(packageMap.values());
    }

    private long getTotalBytes(Collection<PackageBackup> packageBackups) {
        long total = 0;
        for (PackageBackup backup : packageBackups) {
            total += backup.getSize();
        }
        return total;
    }

    public void onFinishRestore() {
        mWifiMonitor.stop();

        final long restoreTime = SystemClock.elapsedRealtime() - mFullRestoreStartMillis;

        // A finished restore writes the failure counter as 0 into the same event.
        mMetricEvent.addCounter(mMetricNames.getFailureMetric(), 0.0);
        mMetricEvent.addCounter(mMetricNames.getPackageCountMetric(), mPackageCount);
        mMetricEvent.addTimer(mMetricNames.getTimeSuccessMetric(), restoreTime);
        mMetricEvent.addCounter(mMetricNames.getBytesMetric(), mFullRestoreBytesAttributed);

        mMetricsFactory.record(mMetricEvent, Priority.HIGH);
    }

    public void onRestoreFailure(Exception e) {
        final long failureTime = SystemClock.elapsedRealtime() - mFullRestoreStartMillis;
        // The monitor is read while it is still running; only onFinishRestore stops it.
        mMetricEvent.addCounter(mMetricNames.getRestoreFailedWifiDroppedMetric(),
                mWifiMonitor.wasWifiDropped() ? 1.0 : 0.0);
        mMetricEvent.addCounter(mMetricNames.getFailureMetric(), 1.0);
        mMetricEvent.addTimer(mMetricNames.getTimeFailureMetric(), failureTime);
        mMetricEvent.addString(
                mMetricNames.getFailureExceptionClassMetric(),
                e.getClass().getSimpleName());
        // The exception message is added only when it is non-null and non-empty.
        if (e.getMessage() != null && e.getMessage().length() > 0) {
            mMetricEvent.addString(
                    mMetricNames.getFailureExceptionMessage(),
                    e.getMessage());
        }
    }

    public void onDownloadComplete(boolean success) {
        // This counter is added to the shared event and goes out only when onFinishRestore records
        // it.
        mMetricEvent.addCounter(mMetricNames.getDownloadSuccessMetric(), success ? 1.0 : 0.0);
    }

    /**
     * Replaces the WifiMetricMonitor used by this helper.
     * @param wifiMonitor WifiMetricMonitor.
     */
    public void setWifiMonitor(WifiMetricMonitor wifiMonitor) {
        // Replace the monitor before onStartRestore, so that start, wasWifiDropped and stop all
        // reach the same instance.
        mWifiMonitor = wifiMonitor;
    }

    /**
     * Creates the helper of one restore, named by its log string.
     */
    public interface Factory {
        /**
         * Returns a RestoreMetricHelper for the restore named by the given log string.
         */
        RestoreMetricHelper create(String restoreLogString);
    }
}
