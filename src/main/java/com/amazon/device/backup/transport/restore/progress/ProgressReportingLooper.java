package com.amazon.device.backup.transport.restore.progress;

import android.content.Context;
import android.os.Handler;

/**
 * Every 100 ms on the main thread, it pushes the aggregate progress scaled to
 * 0..Integer.MAX_VALUE.
 */
public class ProgressReportingLooper {
    public static final int PROGRESS_REPORTING_INTERVAL_MILLIS = 100;

    private boolean mRunning = false;
    private final Context mContext;
    private final ProgressServiceHelper mProgressService;
    private final Handler mHandler;
    private final Runnable mProgressUpdater;

    public ProgressReportingLooper(Context context, final ProgressReportAggregator aggregator) {
        mContext = context;
        mProgressService = new ProgressServiceHelper(mContext);
        mHandler = new Handler(context.getMainLooper());
        mProgressUpdater = new Runnable() {
            @Override
            public void run() {
                long aggregateCurrentProgress = aggregator.getCurrentProgress();
                long aggregateMaxProgress = aggregator.getMaxProgress();

                int normalizedProgress = normalizeToInt(aggregateCurrentProgress,
                        aggregateMaxProgress);

                mProgressService.setCurrentProgress(normalizedProgress);
                // The max stays fixed because current is already scaled to it.
                mProgressService.setMaxProgress(Integer.MAX_VALUE);
                // The settings restore screen shows the same progress as a percentage.
                RestoreProgressObserver.getInstance().updateProgress(
                        (int) (aggregateCurrentProgress * 100 / Math.max(aggregateMaxProgress, 1)));

                // After stop() the last tick runs once and posts no other.
                if (mRunning) {
                    mHandler.postDelayed(mProgressUpdater, PROGRESS_REPORTING_INTERVAL_MILLIS);
                }
            }

            private int normalizeToInt(long current, long max) {
                // For example, 75 of 150 gives 0.5 * Integer.MAX_VALUE, about 1073741824. Float
                // precision makes small steps coarse.
                float asFloat = ((float) current / ((float) (max == 0 ? 1 : max)))
                        * Integer.MAX_VALUE;
                return Math.round(asFloat);
            }
        };
    }

    public void start() {
        mRunning = true;
        mProgressService.bind();

        // The first update arrives after one interval, not immediately.
        mHandler.postDelayed(mProgressUpdater, PROGRESS_REPORTING_INTERVAL_MILLIS);
    }

    /**
     * Ends the chain with one last tick, so the final progress is reported even when the last
     * tick ran just before the restore finished.
     */
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mProgressUpdater);
        mHandler.post(mProgressUpdater);
        mProgressService.unbind();
    }
}
