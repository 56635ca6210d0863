/*
 * Supplies the fixed metric keys that RestoreMetricHelper writes during an out-of-box restore;
 * each getter returns a constant string, so the helper's event is created under the FullRestore
 * sub source and its counters and timers carry FullRestore-prefixed names.
 */
package com.amazon.device.backup.metrics;

/**
 * Implementation of {@link RestoreMetricNames}
 * Holds metric names used by {@link RestoreMetricHelper} during out of box restore.
 */
public class OobeRestoreMetricNames implements RestoreMetricNames {
    @Override
    public String getFailureMetric() {
        return "FullRestoreFailure";
    }

    @Override
    public String getFailureExceptionClassMetric() {
        return "FullRestoreExceptionClass";
    }

    @Override
    public String getFailureExceptionMessage() {
        return "FullRestoreExceptionMessage";
    }

    @Override
    public String getPackageCountMetric() {
        return "FullRestorePackageCount";
    }

    /**
     * The success and failure timer names differ only in their /Success or /Failure suffix.
     */
    @Override
    public String getTimeSuccessMetric() {
        return "TimeFullRestore/Success";
    }

    @Override
    public String getTimeFailureMetric() {
        return "TimeFullRestore/Failure";
    }

    @Override
    public String getBytesMetric() {
        return "BytesFullRestore";
    }

    /**
     * RestoreMetricHelper reads this once, in its constructor, as the sub source of the one event
     * it fills.
     */
    @Override
    public String getMetricSource() {
        return "FullRestore";
    }

    @Override
    public String getDownloadSuccessMetric() {
        return "RestoreDataDownloadSucess";
    }

    @Override
    public String getRestoreFailedWifiDroppedMetric() {
        return "FullRestoreFailedWifiDropped";
    }
}
