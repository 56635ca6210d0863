/*
 * Builds metric events for three Minerva schemas (general, per-package and non-anonymous) and
 * hands them to a single-thread executor, which passes each one to the Minerva client's record
 * call. A static map keyed by metric name holds running aggregates: aggregateMetric adds to them,
 * and logAggregatedMetricEvent turns one into a single logged event and removes it.
 * aggregateDailyMetrics uses a timestamp in InternalPrefs to log the backup-enabled and
 * daily-success metrics no more than once per 24 hours. shutdown must come last, because it stops
 * the executor and then the client.
 */
package com.amazon.device.backup.metrics;

import amazon.device.logger.BARLog;

import android.content.Context;

import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.transport.TransportContextHelper;
import com.amazon.device.settings.BarSettings;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.minerva.client.api.Predefined;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MetricsManager {
    private static final String TAG = BARLog.getBackupTag(MetricsManager.class);

    /**
     * Static, so every MetricsManager instance shares these aggregates. An entry stays until its
     * name is logged through logMetricEvent or logAggregatedMetricEvent, or until shutdown clears
     * the whole map.
     */
    private static Map<String, AggregatedMetricEvent> sAggregatedMetricEventsMap = new HashMap<>();
    private final AmazonMinerva mMinervaClient;
    private final Context mContext;
    /**
     * One worker thread records events in the order they were submitted, and callers never wait on
     * the client.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final BarSettings mBarSettings;
    private final MetricsManagerHelper mMetricsManagerHelper;

    public MetricsManager(AmazonMinerva minervaTransport, Context context, BarSettings settings, MetricsManagerHelper metricsManagerHelper) {
        mMinervaClient = minervaTransport;
        mContext = context;
        mBarSettings = settings;
        mMetricsManagerHelper = metricsManagerHelper;
    }

    private MetricEvent createMetricEvent(final MinervaMetricSchemas schema) {
        final MetricEvent metricEvent = new MetricEvent(schema.getMetricGroupId(),
                schema.getSchemaId(), schema.getSamplingRate());
        return metricEvent;
    }

    private AggregatedMetricEvent createAggregatedMetricEvent(final String metricName,
            AggregationType aggregationType) {
        return new AggregatedMetricEvent(metricName, aggregationType);
    }

    /**
     * The first call for a name creates an event with the given aggregation type. Later calls
     * reuse the stored event and ignore their aggregationType argument. For example, aggregating 3
     * and then 5 under one name adds both values to the same event.
     */
    public void aggregateMetric(String metric, double value, AggregationType aggregationType) {
        AggregatedMetricEvent aggregatedMetricEvent;
        if (checkIfAggregatedMetricEventExists(metric))
            aggregatedMetricEvent = sAggregatedMetricEventsMap.get(metric);
        else
            aggregatedMetricEvent = createAggregatedMetricEvent(metric, aggregationType);

        if (aggregatedMetricEvent != null) {
            aggregatedMetricEvent.addAggregatedDouble(value);
            // For a new event this put stores it. For an existing event it stores the same
            // reference again.
            sAggregatedMetricEventsMap.put(metric, aggregatedMetricEvent);
        }
    }

    /**
     * Logs a metric and drops any aggregated value kept for it
     *
     * @param metric the string metric
     * @param value  units logged
     */
    public void logMetricEvent(final String metric, final double value) {
        MinervaMetricSchemas OTA_METRICS_SCHEMA = MinervaMetricSchemas.BARMetrics;
        final MetricEvent metricEvent = createMetricEvent(OTA_METRICS_SCHEMA);
        metricEvent.addString(MetricConstants.BAR_METRIC_NAME, metric);
        metricEvent.addDouble(MetricConstants.BAR_METRIC_VAL, value);
        addPredefinedData(metricEvent);
        recordMetricEvent(metricEvent);
        // Logging a name directly also discards any aggregate pending under that name, so the next
        // aggregateMetric call for it starts a new event.
        sAggregatedMetricEventsMap.remove(metric);
    }

    public void logNonAnonymousMetrics(String metricEventName, double value, String ingressPoint) {
        MinervaMetricSchemas NON_ANONYMOUS_METRICS_SCHEMA = MinervaMetricSchemas.BARNonAnonymousMetrics;
        final MetricEvent metricEvent = createMetricEvent(NON_ANONYMOUS_METRICS_SCHEMA);
        metricEvent.addString(MetricConstants.BAR_METRIC_EVENT_NAME, metricEventName);
        metricEvent.addString(MetricConstants.METRIC_INGRESS_POINT, ingressPoint);
        metricEvent.addDouble(MetricConstants.METRIC_QUANTITATIVE_VALUE, value);
        addPredefinedNonAnonymousData(metricEvent);
        recordMetricEvent(metricEvent);
    }

    /**
     * Each package event carries the package name, its backup type, and the metric name and value
     * as separate fields of the package schema. The general device fields are added too.
     */
    public void logPackageMetrics(final String packageName, final String packageBackupType,
            final String metric, final double value) {
        MinervaMetricSchemas PACKAGE_METRICS_SCHEMA = MinervaMetricSchemas.BARPackageMetrics;
        final MetricEvent metricEvent = createMetricEvent(PACKAGE_METRICS_SCHEMA);
        metricEvent.addString(MetricConstants.PACKAGE_BACKUP_TYPE, packageBackupType);
        metricEvent.addString(MetricConstants.PACKAGE_METRIC_NAME, metric);
        metricEvent.addDouble(MetricConstants.PACKAGE_METRIC_VAL, value);
        metricEvent.addString(MetricConstants.PACKAGE_NAME, packageName);
        addPredefinedData(metricEvent);
        recordMetricEvent(metricEvent);
    }

    /**
     * Logs the aggregate's current value as one ordinary metric event. The entry is removed
     * afterwards, so the next aggregation for this name starts again from a new event.
     */
    public void logAggregatedMetricEvent(String metricName) {
        if (checkIfAggregatedMetricEventExists(metricName)) {
            AggregatedMetricEvent aggregatedMetricEvents = sAggregatedMetricEventsMap.get(metricName);
            if (aggregatedMetricEvents != null)
                logMetricEvent(metricName, aggregatedMetricEvents.getMetricValue());
            else
                BARLog.wtf(TAG, "metric event is not yet initialised for " + metricName);
            sAggregatedMetricEventsMap.remove(metricName);
        } else {
            BARLog.i(TAG, String.format("No metrics were captured for %s to record", metricName));
        }
    }

    /**
     * Returns the stored event object itself, or null if nothing has been aggregated under that
     * name since it was last logged.
     */
    public static AggregatedMetricEvent getAggregatedMetricEvent(String metricName) {
        return sAggregatedMetricEventsMap.get(metricName);
    }

    public void scheduleAggregatedBackupMetricsRecording() {
        mMetricsManagerHelper.scheduleMetricsRecordingJob();
    }

    public void runAggregatedBackupMetricsRecording() {
        mMetricsManagerHelper.runMetricsRecordingJobNow();
    }

    /**
     * Only the null check and the log line run on the caller's thread. The record call runs later
     * on the executor, so any exception from the client is not thrown to the caller.
     */
    private void recordMetricEvent(final MetricEvent metricEvent) {
        if (metricEvent == null) {
            throw new IllegalArgumentException("Cannot record a null metric event");
        } else {
            BARLog.i(TAG, "Record MetricEvent: " + metricEvent);
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mMinervaClient.record(metricEvent);
            }
        });
    }

    private boolean checkIfAggregatedMetricEventExists(String metricName) {
        return (sAggregatedMetricEventsMap != null && sAggregatedMetricEventsMap.get(metricName) != null);
    }

    /**
     * Events that use the general or package schemas get the device type, the software version and
     * the transport's version name.
     */
    private void addPredefinedData(MetricEvent metricEvent) {
        metricEvent.addPredefined(Predefined.DEVICE_TYPE);
        metricEvent.addPredefined(Predefined.SOFTWARE_VERSION);
        metricEvent.addString(MetricConstants.BAR_TRANSPORT_VERSION, TransportContextHelper.getVersionName(mContext));
    }

    /**
     * The non-anonymous schema gets a wider set of predefined fields, which includes the device
     * and customer identifiers.
     */
    void addPredefinedNonAnonymousData(MetricEvent metricEvent) {
        metricEvent.addPredefined(Predefined.SOFTWARE_VERSION);
        metricEvent.addPredefined(Predefined.BUILD_TYPE);
        metricEvent.addPredefined(Predefined.MODEL);
        metricEvent.addPredefined(Predefined.DEVICE_TYPE);
        metricEvent.addPredefined(Predefined.TIME_ZONE);
        metricEvent.addPredefined(Predefined.MARKETPLACE_ID);
        metricEvent.addPredefined(Predefined.COUNTRY_OF_RESIDENCE);
        metricEvent.addPredefined(Predefined.DEVICE_LANGUAGE);
        metricEvent.addPredefined(Predefined.PLATFORM);
        metricEvent.addPredefined(Predefined.OTA_GROUP_NAME);
        metricEvent.addPredefined(Predefined.DEVICE_ID);
        metricEvent.addPredefined(Predefined.CUSTOMER_ID);
    }

    /**
     * A last time of -1 means the daily metrics have never been recorded. Example: if lastSync was
     * 10:00 one day, a call at 09:00 the next day is 23 hours later and is skipped, while a call
     * at 10:00 runs.
     */
    public void aggregateDailyMetrics(boolean isBackupEnabled) {
        long elapsedTimeMiliSecond = TimeUnit.DAYS.toMillis(1);
        long lastSync = new InternalPrefs(mContext).getLastDailyMetricsTime();
        long now = System.currentTimeMillis();
        if (lastSync == -1 || (now - lastSync) >= elapsedTimeMiliSecond) {
            // The new time is saved before anything is logged. A second call within the same day
            // is then skipped even if logging below fails.
            new InternalPrefs(mContext).edit()
                    .setLastDailyMetricsRecordTime(now)
                    .apply();

            logDailyBackupEnabledMetric(isBackupEnabled);
            logDailyBackupSuccessMetric();
        }
    }

    /**
     * Logs 1 for enabled and 0 for disabled to both the anonymous and the non-anonymous schemas,
     * always with the settings page as the ingress point.
     */
    void logDailyBackupEnabledMetric(boolean isBackupEnabled) {
        BARLog.i(TAG, "logDailyBackupEnabledMetric | is backup enabled: " +
                isBackupEnabled);

        if (isBackupEnabled) {
            logMetricEvent(MetricConstants.IS_BACKUP_ENABLED_DAILY_CHECK, 1);
            logNonAnonymousMetrics(MetricConstants.IS_BACKUP_ENABLED_DAILY_CHECK, 1,
                    MetricConstants.INGRESS_POINT_SETTINGS);
        } else {
            logMetricEvent(MetricConstants.IS_BACKUP_ENABLED_DAILY_CHECK, 0);
            logNonAnonymousMetrics(MetricConstants.IS_BACKUP_ENABLED_DAILY_CHECK, 0,
                    MetricConstants.INGRESS_POINT_SETTINGS);
        }
    }

    /**
     * Sends the stored daily success value as it stands, then resets it so the next daily check
     * reflects only the backups in between. The log line calls any value other than 1 a failure.
     */
    void logDailyBackupSuccessMetric() {
        int dailyBackupSuccess = new InternalPrefs(mContext).getDailyBackupSuccess();
        BARLog.i(TAG, "logDailyBackupSuccessMetric | Daily backup is " +
                (dailyBackupSuccess == 1 ? "success" : "failure"));

        logMetricEvent(MetricConstants.DAILY_BACKUP_SUCCESS, dailyBackupSuccess);
        new InternalPrefs(mContext).edit()
                .resetDailyBackupSuccess()
                .apply();
    }

    /**
     * Order matters here. The executor stops taking work and is awaited with no time limit, so
     * queued record calls reach the client before the client is shut down. If the thread is
     * interrupted, its flag is restored and the client is still shut down.
     */
    public void shutdown() {
        sAggregatedMetricEventsMap.clear();
        mExecutorService.shutdown();
        try {
            mExecutorService.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mMinervaClient.shutdown();
    }
}
