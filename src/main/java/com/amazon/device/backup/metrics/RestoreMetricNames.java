/*
 * Lists the metric keys and the sub source that RestoreMetricHelper writes under, so one helper
 * can report different kinds of restore.
 */
package com.amazon.device.backup.metrics;

/**
 * Interface that holds metric names used by {@link RestoreMetricHelper}.
 */
public interface RestoreMetricNames {

    String getFailureMetric();

    String getFailureExceptionClassMetric();

    String getFailureExceptionMessage();

    String getPackageCountMetric();

    String getTimeSuccessMetric();

    String getTimeFailureMetric();

    String getBytesMetric();

    /**
     * The helper uses this value as the sub source of its event.
     */
    String getMetricSource();

    String getDownloadSuccessMetric();

    String getRestoreFailedWifiDroppedMetric();
}
