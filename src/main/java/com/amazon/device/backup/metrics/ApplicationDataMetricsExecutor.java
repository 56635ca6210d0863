package com.amazon.device.backup.metrics;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Simple wrapper class to prevent parallel metric collection and fail fast.
 */
public class ApplicationDataMetricsExecutor {
    private static final String TAG = ApplicationDataMetricsExecutor.class.getSimpleName();

    private final ApplicationDataMetricsHelper mApplicationDataMetricsHelper;
    private final ExecutorService mExecutorService;

    /**
     * Construct a new ApplicationDataMetricsExecutor that is pinned to a single thread.
     * @param applicationDataMetricsHelper The helper to actually measure the data when
     * called.
     */
    public ApplicationDataMetricsExecutor(
            ApplicationDataMetricsHelper applicationDataMetricsHelper) {
        mApplicationDataMetricsHelper = applicationDataMetricsHelper;

        // A SynchronousQueue holds no tasks, so while the single thread is busy a new task is
        // rejected instead of waiting. This is what drops overlapping requests.
        final BlockingQueue<Runnable> runnableQueue = new SynchronousQueue<Runnable>();
        mExecutorService = new ThreadPoolExecutor(
                1, 1,
                0L, TimeUnit.SECONDS,
                runnableQueue);
    }

    /**
     * Execute the metrics gathering. If a request is already running a new request will be
     * ignored.
     */
    public void tryExecuteAsync() {
        // Rejection is the normal path when a collection is already running, and the request is
        // dropped without logging.
        try {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Exceptions are logged inside the task so a failed run does not escape into
                    // the executor.
                    try {
                        mApplicationDataMetricsHelper.emitPackageDataMetrics();
                    }
                    catch (Exception e) {
                        Log.e(TAG, "An Exception was thrown while collecting application data metrics", e);
                    }
                }
            });
        }
        catch (final RejectedExecutionException e) {
            // Another metrics request is running, we can safely drop this one.
        }
    }
}
