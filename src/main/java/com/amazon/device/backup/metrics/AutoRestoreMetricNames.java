/*
 * Supplies the fixed metric keys that RestoreMetricHelper writes during an automatic restore; each
 * getter returns a constant string, so the helper's single event is created under the AutoRestore
 * sub source and its counters and timers carry AutoRestore-prefixed names.
 */
package com.amazon.device.backup.metrics;

/**
 * Implementation of {@link RestoreMetricNames}
 * Holds metric names used by {@link RestoreMetricHelper} during auto restore.
 */
public class AutoRestoreMetricNames implements RestoreMetricNames {
    @Override
    public String getFailureMetric() {
        return "AutoRestoreFailure";
    }

    @Override
    public String getFailureExceptionClassMetric() {
        return "AutoRestoreExceptionClass";
    }

    @Override
    public String getFailureExceptionMessage() {
        return "AutoRestoreExceptionMessage";
    }

    @Override
    public String getPackageCountMetric() {
        return "AutoRestorePackageCount";
    }

    /**
     * The success and failure timer names differ only in their /Success or /Failure suffix.
     */
    @Override
    public String getTimeSuccessMetric() {
        return "TimeAutoRestore/Success";
    }

    @Override
    public String getTimeFailureMetric() {
        return "TimeAutoRestore/Failure";
    }

    @Override
    public String getBytesMetric() {
        return "BytesAutoRestore";
    }

    /**
     * RestoreMetricHelper reads this once, in its constructor, as the sub source of the one event
     * it fills.
     */
    @Override
    public String getMetricSource() {
        return "AutoRestore";
    }

    @Override
    public String getDownloadSuccessMetric() {
        return "AutoRestoreDataDownloadSucess";
    }

    @Override
    public String getRestoreFailedWifiDroppedMetric() {
        return "AutoRestoreFailedWifiDropped";
    }
}
