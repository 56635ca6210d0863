/*
 * Times an interval with System.nanoTime and records it as a named timer on the given metric
 * event. start marks the time, and stop adds the elapsed time and clears the start, so each start
 * allows at most one recording. Once discard has been called, stop records nothing.
 */
package com.amazon.identity.platform.metric;

import com.amazon.client.metrics.MetricEvent;

class PeriodicMetricsTimer extends PlatformMetricsTimer {
    private static final String TAG = PeriodicMetricsTimer.class.getName();

    private final MetricEvent mPeriodicMetricEvent;
    private final String mTimerName;

    /**
     * A value of -1 means not started, and stop checks for any negative value.
     */
    private long mStartTimeNanos = (long) -1;
    private boolean mDiscard = false;

    PeriodicMetricsTimer(final MetricEvent periodicMetricEvent, final String timerName) {
        mPeriodicMetricEvent = periodicMetricEvent;
        mTimerName = timerName;
    }

    @Override
    public void start() {
        mStartTimeNanos = System.nanoTime();
    }

    @Override
    public void stop() {
        if (mDiscard) {
            new StringBuilder("Timer already discarded : ").append(mTimerName);
        } else if (mStartTimeNanos < 0) {
            new StringBuilder("Timer not started : ").append(mTimerName);
        } else {
            // For example, 2,500,000 ns elapsed is added as 2.5.
            long elapsedTimeNanos = System.nanoTime() - mStartTimeNanos;
            // This reset means a second stop without a new start records nothing.
            mStartTimeNanos = (long) -1;
            // Recorded in milliseconds
            mPeriodicMetricEvent.addTimer(mTimerName, ((double) elapsedTimeNanos) / 1000000.0d);
        }
    }

    @Override
    public void discard() {
        mDiscard = true;
    }

    @Override
    public void stopAndDiscard() {
        // stop runs before discard so the running interval is still recorded.
        stop();
        discard();
    }
}
