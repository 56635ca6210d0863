/*
 * Measures one backup pass and reports it as BackupPass metric events. onBackupStarted starts
 * Wi-Fi monitoring, fetches the metrics factory, resets the data total, stamps the start time and,
 * if a previous backup time is stored, emits the interval since then as its own event. While the
 * pass runs, per-package callbacks add to the count and size, keep the latest failure and set the
 * throttle flag. onBackupCompleted stops the monitor and records one high-priority event with
 * success or failure counters, the pass duration and any failure details. onBackupStarted must run
 * before onBackupCompleted because the factory is only set there.
 */
package com.amazon.device.backup.metrics;

import android.content.Context;
import android.os.SystemClock;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.settings.prefs.InternalPrefs;

public class BackupPassMetricHelper {
    private static final BackupLogger LOG = new BackupLogger();

    private final Context mContext;
    /**
     * This stays null until onBackupStarted runs, and both recording paths call record on it.
     */
    private MetricsFactory mMetricsFactory;
    private WifiMetricMonitor mWifiMetricMonitor;

    /**
     * This is an elapsedRealtime reading, so the pass duration is not affected by wall-clock
     * changes.
     */
    private long mBackupPassTimestampMillis;

    private Long mFullBackupDataSize = 0L;
    private int mPackageBackupCount = 0;
    /**
     * Only the most recent failure is kept, because each onPackageBackupFailed call overwrites
     * this field and the exception.
     */
    private String mPackageBackupFailedName;
    private Exception mPackageBackupException;
    private boolean mThrottled = false;

    /**
     * Constructor for BackupPassMetricHelper.
     * @param context Application context used to fetch MetricsFactory instance.
     */
    public BackupPassMetricHelper(Context context) {
        mContext = context;
        mWifiMetricMonitor = new WifiMetricMonitor(context);
    }

    public void onBackupStarted() {
        LOG.verbose("onBackupStarted", "backup started");

        // The monitor is started first so that a Wi-Fi drop at any point in the pass shows in
        // wasWifiDropped when the pass fails.
        mWifiMetricMonitor.start();

        mMetricsFactory = BackupMetricsHelper.getMetricsFactory(mContext);

        mFullBackupDataSize = 0L;
        mBackupPassTimestampMillis = SystemClock.elapsedRealtime();

        final InternalPrefs internalPrefs = new InternalPrefs(mContext);
        final Long lastBackupTimestamp = internalPrefs.getLastBackupTime();

        if (lastBackupTimestamp == null) {
            LOG.verbose("onBackupStarted", "first backup");
        } else {
            // The stored time is compared with wall-clock time. For example, a stored value of
            // 1,000,000 and a current time of 4,600,000 give 3,600,000 ms.
            final long timeSinceLastBackup = System.currentTimeMillis() - lastBackupTimestamp;
            LOG.verbose("onBackupStarted", "time since last backup",
                    "timeSinceLastBackup", timeSinceLastBackup);
            emitTimeSinceLastBackupMetric(timeSinceLastBackup);
        }
    }

    public void onBackupCompleted(boolean succeeded) {
        mWifiMetricMonitor.stop();

        // A fresh event is created for each completion, separate from the event
        // emitTimeSinceLastBackupMetric sends.
        final MetricEvent metricEvent = BackupMetricsHelper.createMetricEvent(mContext,"BackupPass");

        long fullBackupTime = SystemClock.elapsedRealtime() - mBackupPassTimestampMillis;

        // Both FullBackupFailure and FullBackupSuccess are written as 0 or 1 on either path, so
        // every event carries both. The package count and data size are added only on success.
        if (succeeded) {
            metricEvent.addCounter("FullBackupFailure", 0.0);
            metricEvent.addCounter("FullBackupSuccess", 1.0);
            metricEvent.addTimer("FullBackupTime/Success", fullBackupTime);
            metricEvent.addCounter("FullBackupPackageCount", mPackageBackupCount);
            metricEvent.addCounter("FullBackupDataSize", mFullBackupDataSize);

            LOG.verbose("onBackupCompleted", "backup succeeded");
        } else {
            // The Wi-Fi-dropped counter is added only to failed passes.
            metricEvent.addCounter("FullBackupFailedWifiDropped",
                    mWifiMetricMonitor.wasWifiDropped() ? 1.0 : 0.0);
            metricEvent.addCounter("FullBackupFailure", 1.0);
            metricEvent.addCounter("FullBackupSuccess", 0.0);
            metricEvent.addTimer("FullBackupTime/Failure", fullBackupTime);

            LOG.error("onBackupCompleted", "backup failed");
        }

        metricEvent.addCounter("BackupThrottled", mThrottled ? 1.0 : 0.0);

        // The failing package's name becomes part of the key itself, with the value 1. For
        // example, pkg.a gives the key FullBackupFailure/pkg.a.
        if (mPackageBackupFailedName != null) {
            metricEvent.addString(
                    String.format("FullBackupFailure/%s", mPackageBackupFailedName), "1");
        }

        if (mPackageBackupException != null) {
            metricEvent.addString(
                    "BackupPackageExceptionClass",
                    mPackageBackupException.getClass().getSimpleName());
            // The message is added only when it is non-null and non-empty; the class name is added
            // whenever an exception was stored.
            if (mPackageBackupException.getMessage() != null
                    && mPackageBackupException.getMessage().length() > 0) {
                metricEvent.addString(
                        "BackupPackageExceptionMessage",
                        mPackageBackupException.getMessage());
            }
        }

        mMetricsFactory.record(metricEvent, Priority.HIGH);
    }

    /**
     * The count and size are totalled across all packages of the pass and reported by
     * onBackupCompleted only on success.
     */
    public void onPackageBackupCompleted(long dataSize) {
        mPackageBackupCount++;
        mFullBackupDataSize += dataSize;
    }

    public void onPackageBackupFailed(String packageName, Exception exception) {
        mPackageBackupFailedName = packageName;
        mPackageBackupException = exception;
    }

    public void onThrottled() {
        mThrottled = true;
    }

    /**
     * The interval goes into its own event and is recorded at once, before the pass outcome is
     * known.
     */
    private void emitTimeSinceLastBackupMetric(long timeSinceLastBackupMs) {
        final MetricEvent metricEvent = BackupMetricsHelper.createMetricEvent(mContext,"BackupPass");

        metricEvent.addTimer("TimeIntervalSinceLastBackup", timeSinceLastBackupMs);

        mMetricsFactory.record(metricEvent, Priority.HIGH);
    }

    /**
     * Replaces the WifiMetricMonitor used by this helper.
     * @param wifiMetricMonitor WifiMetricMonitor.
     */
    public void setWifiMetricMonitor(WifiMetricMonitor wifiMetricMonitor) {
        // Replace the monitor before onBackupStarted, so that the same instance receives both
        // start and stop.
        mWifiMetricMonitor = wifiMetricMonitor;
    }
}
