/*
 * Simulates progress for a task whose real progress is unknown, from the time elapsed since
 * start() against an estimate. The ratio is a 90% exponential approach shaped by the estimate plus
 * a 10% linear part that fills over 45 minutes, so it keeps rising until stop() pins it at 1.
 * Progress is reported out of Long.MAX_VALUE.
 */
package com.amazon.device.backup.transport.restore.progress;

import com.amazon.device.backup.utils.SystemTime;

import java.util.concurrent.TimeUnit;

public class FictionalProgressReporter implements ProgressReporter {
    private static final String TAG = FictionalProgressReporter.class.getSimpleName();

    private static final long MAX_TIMEOUT = TimeUnit.MINUTES.toMillis(45); // 45 minutes

    private final double mSlowenator;
    private long mStartTimeMillis = 0;
    private boolean mStopped = false;

    public FictionalProgressReporter(long tp90EstimateMillis) {
        // Approximately ln(10): the exponential part reaches 90% at the estimate.
        mSlowenator = tp90EstimateMillis / 2.30259;
    }

    public void start() {
        mStartTimeMillis = SystemTime.elapsedRealTime();
    }

    public void stop() {
        if (!isStarted()) {
            throw new IllegalStateException("stopped progress before starting");
        }

        mStopped = true;
    }

    /**
     * Relies on elapsedRealTime being positive once started; a start time of zero reads as not
     * started.
     */
    boolean isStarted() {
        return mStartTimeMillis > 0;
    }

    double getProgressRatio() {
        if (!isStarted()) {
            return 0d;
        } else if (mStopped) {
            return 1d;
        } else {
            return dynamicProgress() + fixedProgress();
        }
    }

    private double dynamicProgress() {
        // With an estimate of 10000 ms, at 10000 ms elapsed this is (1 - 0.1) * 0.9 = 0.81.
        return (1 - Math.pow(Math.E, (-1 * elapsedTime() / mSlowenator))) * 0.90;
    }

    private double fixedProgress() {
        // Reaches 0.1 at 45 minutes and keeps growing after that.
        return ((double) elapsedTime() / MAX_TIMEOUT) * (1.0 - 0.90);
    }

    @Override
    public long getCurrentProgress() {
        return (long) (getProgressRatio() * getMaxProgress());
    }

    @Override
    public long getMaxProgress() {
        return Long.MAX_VALUE;
    }

    private long elapsedTime() {
        return SystemTime.elapsedRealTime() - mStartTimeMillis;
    }
}
