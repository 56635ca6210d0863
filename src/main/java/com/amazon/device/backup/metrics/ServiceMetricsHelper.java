package com.amazon.device.backup.metrics;

import android.content.Context;
import android.os.SystemClock;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;

/**
 * Provides an easy mechanism for recording metrics when a call is invoked and when a call completes or fails.
 *
 * Usage:
 *
 *   ServiceMetricsHelper metrics = new ServiceMetricsHelper();
 *   metrics.startProfiling(Context context, ServiceMetricNames.METHOD_NAME); //Pass in the metric enum that matches this method
 *   [work]
 *   metrics.stopProfiling(boolean [success | fail], [exception message]);
 *
 *   The metric must be added to the enumeration in ServiceMetricNames for it to emit.
 */
public class ServiceMetricsHelper {

    private long mCallTimestampMillis;
    private MetricEvent mMetricEvent;
    private MetricsFactory mMetricsFactory;
    private ServiceMetricNames mMetric;

    public void startProfiling(Context context, ServiceMetricNames metric) {
        mMetric = metric;
        mMetricsFactory = BackupMetricsHelper.getMetricsFactory(context);
        mMetricEvent = BackupMetricsHelper.createMetricEvent(context, metric.getSourceName());
        mCallTimestampMillis = SystemClock.elapsedRealtime();
    }

    public void stopProfiling(boolean isSuccess, String errorMessage) {
        // mMetric is set only by startProfiling, so a null value means profiling never began.
        if (mMetric == null) {
            throw new IllegalStateException("Must call startProfiling() before calling stopProfiling().");
        }

        mMetricEvent.addTimer(mMetric.getNameForLatency(), SystemClock.elapsedRealtime()
                - mCallTimestampMillis);
        // Success is emitted as a 1/0 counter on every call, so failures are counted too, not just
        // omitted.
        mMetricEvent.addCounter(mMetric.getNameForSuccess(), (isSuccess) ? 1.0 : 0);
        // A null message leaves the exception key out entirely.
        if (errorMessage != null) {
            mMetricEvent.addString(mMetric.getNameForException(), errorMessage);
        }

        mMetricsFactory.record(mMetricEvent, Priority.HIGH);
    }

    /**
     * Creates the helper for one service call.
     */
    public interface Factory {
        ServiceMetricsHelper create();
    }
}
