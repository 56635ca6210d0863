/*
 * Keeps in-memory wall-clock timers keyed by name, and on stop logs the elapsed milliseconds
 * through the owning MetricsManager as a CW counter metric.
 */
package com.amazon.oobe.commons.metrics;

import android.util.Log;

import com.amazon.oobe.commons.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains the operations that can be performed on Timers
 */

class TimerMetrics implements ITimerMetrics {


    private static final String TAG = LogUtils.getTag(TimerMetrics.class);
    /**
     * Static, so all instances share the timers, and the timers are lost when the process ends.
     */
    private static final Map<String, Long> sTimerMap = new HashMap<>();
    private final MetricsManager mMetricsManager;

    /**
     * Construct the TimerMetrics object
     * @param metricsManager
     */
    public TimerMetrics(MetricsManager metricsManager) {
        this.mMetricsManager = metricsManager;
    }

    @Override
    public void startTimer(String timerName) {
        // A second start for a name that is already running keeps the original start time.
        if (null == sTimerMap.get(timerName)) {
            sTimerMap.put(timerName, System.currentTimeMillis());
        } else {
            Log.e(TAG , "Metrics timer already running : " + timerName);
        }
    }

    @Override
    public void stopTimer(String timerName) {
        Long startTime = sTimerMap.get(timerName);
        if (null != startTime) {
            // Removing the entry before logging lets the same name start again right away.
            sTimerMap.remove(timerName);
            // For example, a start at 1000 ms and a stop at 3500 ms logs 2500.0.
            double hangTime = System.currentTimeMillis() - startTime;
            mMetricsManager.logCounterMetric(timerName, hangTime);
        } else {
            Log.e(TAG , "Metrics timer doesn't exists. Not stopping : " + timerName);
        }
    }

    @Override
    public void cancelTimer(String timerName) {
        // Removes the timer without logging, and does nothing if the name is absent.
        sTimerMap.remove(timerName);
    }
}
