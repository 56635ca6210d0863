package com.amazon.oobe.commons.metrics;

/**
 * The interface methods to perform control of Minerva metrics
 */
public interface IMetricsManager {
    /**
     * In MetricsManager this records to the CloudWatch schema only.
     */
    void logCounterMetric(String counterName);
    void logMinervaMetric(String metricName);
    void startModuleMetricsTimer(String timerName);
    void stopAndLogModuleMetricsTimer(String timerName);
    /**
     * Removes every stored module timer, including ones still running.
     */
    void clearModuleTimerSharedPreferences();
}
