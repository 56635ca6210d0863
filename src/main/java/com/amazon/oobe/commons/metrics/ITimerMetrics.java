package com.amazon.oobe.commons.metrics;

/**
 * The interface methods to perform timer operations
 */
interface ITimerMetrics {
    /**
     * Starts a metrics timer if it doesn't already exist
     * @param timerName
     */
    void startTimer(String timerName);

    /**
     * Stops a metrics timer if the corresponding timer name exists
     * @param timerName
     */
    void stopTimer(String timerName);

    /**
     * Deletes a metrics timer if it exists
     * @param timerName
     */
    void cancelTimer(String timerName);
}
