/*
 * Gathers aggregated metric values from MetricsManager into one PersistableBundle and hands that
 * bundle as extras to a persisted job with id 0 that targets MetricsRecordingService.
 * scheduleMetricsRecordingJob adds the current values and delays the job by the backup upload
 * timeout plus five minutes. runMetricsRecordingJobNow takes the pending job's extras and
 * reschedules the job to run at once. The bundle is kept between calls, so values pile up under
 * their metric names, and a later write replaces an earlier value with the same name.
 */
package com.amazon.device.backup.metrics;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.amazon.device.backup.service.MetricsRecordingService;
import com.amazon.device.backup.utils.BARJobScheduler;
import com.amazon.device.settings.BarSettings;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

/**
 * Collects aggregated metric data into a bundle and schedules the metrics recording job with it.
 */
@Singleton
public class MetricsManagerHelper {
    private final BarSettings mBarSettings;
    private final BARJobScheduler mBarJobScheduler;
    private final JobScheduler mJobScheduler;
    private final long mBackupMetricsRecordingDelay;
    private final Context mContext;

    /**
     * Shared by both scheduling paths. runMetricsRecordingJobNow replaces it with the pending
     * job's extras.
     */
    private PersistableBundle mAggregatedMetricDataBundle = new PersistableBundle();


    public MetricsManagerHelper(Context context, final BarSettings barSettings,
                         final BARJobScheduler barJobScheduler,
                         final JobScheduler jobScheduler) {
        mContext = context;
        mBarSettings = barSettings;
        mBarJobScheduler = barJobScheduler;
        mJobScheduler = jobScheduler;
        // Both terms are added as milliseconds. For example, a timeout of 600000 gives 600000 +
        // 300000 = 900000 ms of minimum latency.
        mBackupMetricsRecordingDelay = mBarSettings.getBackupUploadTimeout() + TimeUnit.MINUTES.toMillis(5);
    }

    /**
     * Writes any metric data collected to bundle and schedules a metrics recording job.
     * The metrics recording job will be run by the system once the minimum latency has been
     * met.
     */
    public void scheduleMetricsRecordingJob() {
        writeMetricDataToBundle();
        // Job id 0 is also used by runMetricsRecordingJobNow and getPendingJob(0), so every path
        // acts on the same job.
        JobInfo jobInfo = new JobInfo.Builder(0,
                new ComponentName(mContext, MetricsRecordingService.class))
                        .setPersisted(true)
                        .setExtras(mAggregatedMetricDataBundle)
                        .setMinimumLatency(mBackupMetricsRecordingDelay)
                        .build();
        mBarJobScheduler.rescheduleJob(jobInfo);
    }

    /**
     * Takes the metric data of the pending metrics recording job, if there is one, and
     * reschedules that job to run immediately.
     */
    public void runMetricsRecordingJobNow() {
        // getPendingJob returns null when no job with id 0 is pending. In that case nothing is
        // scheduled and the bundle is left unchanged.
        JobInfo pendingJob = mJobScheduler.getPendingJob(0);
        if (pendingJob == null) {
            return;
        }
        // Adopting the pending extras makes the shared bundle and the new job carry the same
        // values that were already scheduled.
        mAggregatedMetricDataBundle = pendingJob.getExtras();
        JobInfo jobInfo = new JobInfo.Builder(0,
                new ComponentName(mContext, MetricsRecordingService.class))
                        .setPersisted(true)
                        .setExtras(mAggregatedMetricDataBundle)
                        .setMinimumLatency(1)
                        .setOverrideDeadline(1)
                        .build();
        mBarJobScheduler.rescheduleJob(jobInfo);
    }

    /**
     * Package metrics are written first, then service metrics, then HttpRetryCount. If two writes
     * use the same name, the later one wins.
     */
    private void writeMetricDataToBundle() {
        writeAggregatedBackupPackageMetricsInToBundle();
        writeAggregatedBackupServiceMetricsInToBundle();
        AggregatedMetricEvent httpRetryCount =
                MetricsManager.getAggregatedMetricEvent("HttpRetryCount");
        putAggregatedMetricValueIntoBundle(httpRetryCount);
    }

    private void writeAggregatedBackupPackageMetricsInToBundle() {
        for (String metric : MetricConstants.AGGREGATED_BACKUP_PACKAGE_METRICS) {
            AggregatedMetricEvent metricEvent =
                    MetricsManager.getAggregatedMetricEvent(metric);
            putAggregatedMetricValueIntoBundle(metricEvent);

            // Each package metric name is looked up three times: plain, with the "FULL_STREAM_"
            // prefix and with the "KEY_VALUE_" prefix. For example, "Foo" also gives
            // "FULL_STREAM_Foo" and "KEY_VALUE_Foo".
            AggregatedMetricEvent streamingMetricEvent =
                    MetricsManager.getAggregatedMetricEvent
                            (String.format("%s_%s", "FULL_STREAM",
                                    metric));
            putAggregatedMetricValueIntoBundle(streamingMetricEvent);

            AggregatedMetricEvent kvMetricEvent =
                    MetricsManager.getAggregatedMetricEvent
                            (String.format("%s_%s", "KEY_VALUE",
                                    metric));
            putAggregatedMetricValueIntoBundle(kvMetricEvent);
        }
    }

    private void writeAggregatedBackupServiceMetricsInToBundle() {
        for (String metric : MetricConstants.AGGREGATED_BACKUP_SERVICE_METRICS) {
            AggregatedMetricEvent metricEvent =
                    MetricsManager.getAggregatedMetricEvent(metric);
            putAggregatedMetricValueIntoBundle(metricEvent);
        }
    }
    private void putAggregatedMetricValueIntoBundle(AggregatedMetricEvent metricEvent) {
        // A null event is skipped, so any value already stored under that name stays in the
        // bundle.
        if (metricEvent != null) {
            mAggregatedMetricDataBundle.putDouble(metricEvent.getMetricName(),
                    metricEvent.getMetricValue());
        }
    }
}
