package com.amazon.oobe.commons.metrics;

import android.content.Context;
import android.util.Log;

import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.oobe.commons.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * MetricsManager class to publish metrics to Minerva.
 * It uses the Minerva Apis Record() to write the metrics to different schema files mapped to
 * CloudWatch and S3
 */
public class MetricsManager implements IMetricsManager {

    private static final String TAG = LogUtils.getTag(MetricsManager.class);

    private final MinervaEventProducer mMinervaEventProducer;
    private final TimerMetrics mTimerMetrics;
    private final ModuleTimerMetrics mModuleTimerMetrics;
    /**
     * Static: constructing another MetricsManager replaces the client that every instance records
     * to.
     */
    private static AmazonMinerva mMinervaClient;
    private Context mContext;

    /**
     * A single worker thread keeps Minerva records off the caller's thread, in the order they were
     * submitted.
     */
    private final ExecutorService mExecutorService = newWorkerExecutor();

    /**
     * Builds a one-thread, in-order executor whose thread ends while idle.
     */
    private static ExecutorService newWorkerExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * S3 Minerva Metrics Emission is allowed only for the Vigilance enabled flow
     */
    private static boolean isMinervaEnabledFlow = false;

    /**
     * Constructs the MetricsManager object with context
     *
     * @param context
     */
    public MetricsManager(Context context) {
        // Keeps the application context rather than the caller's, which may be short-lived.
        this.mContext = context.getApplicationContext();
        mMinervaClient = AmazonMinervaClientBuilder.standard(context).withRegion("us-east-1").build();
        mMinervaEventProducer = new MinervaEventProducer(mContext);
        mTimerMetrics = new TimerMetrics(this);
        mModuleTimerMetrics = new ModuleTimerMetrics(mContext, this);
    }

    /**
     * Publish a counter metric. Uses key and value of 1 when publishing the event.
     * @param counterName
     */
    @Override
    public void logCounterMetric(String counterName) {
        // Counter metrics go to the CloudWatch schema only, never to S3.
        logCounterMetric(counterName, 1D);
    }

    /**
     * Publish a counter metric. Uses counterName and value when publishing the event.
     */
    public void logCounterMetric(String counterName, Double value) {
        recordMinervaMetricToCW(counterName, value);
    }

    /**
     * Publishes a metric with the given name and a default value of 1.
     *
     * @param metricName to be emitted
     */
    public void logMinervaMetric(String metricName) {
        logMinervaMetric(metricName, 1D);
    }

    /**
     * Publishes a Vigilance metric to S3 schema
     *
     * @param metricName to be emitted
     */
    public void logVigilanceMetric(String metricName) {
        // Records nothing unless setMinervaEnabledFlow(true) was called.
        recordMinervaMetricToS3(metricName, 1D);
    }

    /**
     * Publishes a Vigilance metric to S3 schema
     *
     * @param metricName to be emitted
     * @param value of the metric
     */
    public void logVigilanceMetric(String metricName, Double value) {
        recordMinervaMetricToS3(metricName, value);
    }

    /**
     * Publishes a Vigilance metric to S3 and CW schema
     *
     * @param metricName to be emitted
     * @param value of the metric
     */
    public void logMinervaMetric(String metricName, Double value) {
        // Always records to CloudWatch. The S3 record happens only in the enabled flow.
        recordMinervaMetricToS3(metricName, value);
        recordMinervaMetricToCW(metricName, value);
    }

    /**
     * Record the agile metric to S3 schema file using Minerva Apis
     * @param metricName
     * @param value
     */
    private void recordMinervaMetricToS3(final String metricName, final Double value) {
        // The event is built only when the flag is set, so the MAP identifiers are not read
        // otherwise.
        if (isMinervaEnabledFlow) {
            MetricEvent event = mMinervaEventProducer.produceS3Event(metricName, value);
            Log.d(TAG, "recordMinervaMetricToS3 Event: " + event.toString());
            record(event);
        }
    }

    /**
     * Record the agile metric to CW schema file using Minerva Apis
     * @param metricName
     * @param value
     */
    private void recordMinervaMetricToCW(final String metricName, final Double value) {
        MetricEvent event = mMinervaEventProducer.produceCWEvent(metricName, value);
        Log.d(TAG, "recordMinervaMetricToCW Event: " + event.toString());
        record(event);
    }

    /**
     * Executes logging the metrics to minerva
     * @param event
     */
    private void record(MetricEvent event) {
        // Returns at once. A record that throws is raised on the worker thread, not to the caller.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mMinervaClient.record(event);
            }
        });
    }

    /**
     * Starts a metric timer for the  corresponding metricTimerTag
     */
    public void startMetricsTimer(String metricTimerTag) {
        // An in-memory timer that is shared by all instances and lost if the process dies.
        mTimerMetrics.startTimer(metricTimerTag);
    }

    /**
     * Stops a metric timer for the  corresponding metricTimerTag
     */
    public void stopAndLogMetricsTimer(String metricTimerTag) {
        mTimerMetrics.stopTimer(metricTimerTag);
    }

    /**
     * Cancels a metric timer for the  corresponding metricTimerTag without logging the metric
     */
    public void cancelMetricsTimer(String metricTimerTag) {
        mTimerMetrics.cancelTimer(metricTimerTag);
    }

    /**
     * Sets Minerva Metrics Emission for Vigilance Flow
     *
     * @param shouldEnable
     */
    public static void setMinervaEnabledFlow(boolean shouldEnable) {
        isMinervaEnabledFlow = shouldEnable;
    }

    /**
     * Shutdown the Minerva client
     */
    public void shutdownMinervaClient() {
        Log.i(TAG, "Shutting down MinervaClient");
        // The client is static, so this stops recording for every MetricsManager instance.
        mMinervaClient.shutdown();
    }

    /**
     * Starts a module metric timer for corresponding moduleMetricTimerTag
     * New module timer is created only if previous timer is already stopped.
     * @param moduleMetricTimerTag  module timer tag.
     */
    public void startModuleMetricsTimer(String moduleMetricTimerTag) {
        // A start time persisted in shared preferences. A second start for a running tag keeps the
        // original start time.
        mModuleTimerMetrics.startTimer(moduleMetricTimerTag);
    }

    /**
     * Stops a module metric timer for the  corresponding moduleMetricTimerTag
     * @param moduleMetricTimerTag  module timer tag.
     */
    public void stopAndLogModuleMetricsTimer(String moduleMetricTimerTag) {
        mModuleTimerMetrics.stopTimer(moduleMetricTimerTag);
    }

    /**
     * Clears the saved timer values from shared preference.
     * Note: Don't call this method until the saved timer values are extracted and logged as a metric
     */
    public void clearModuleTimerSharedPreferences() {
        // Clears all module timers, so any running one can no longer be stopped and logged.
        mModuleTimerMetrics.clearTimerSharedPreferences();
    }
}
