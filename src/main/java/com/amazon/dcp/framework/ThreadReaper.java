package com.amazon.dcp.framework;

import android.os.Debug;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadReaper {

    private ScheduledThreadPoolExecutor mReaperThreadPool = null;

    /**
     * Only one pending interrupt is scheduled. start() must run before stop(), which dereferences
     * the pool.
     */
    public void start() {
        mReaperThreadPool = new ScheduledThreadPoolExecutor(1);

        final Thread testThread = Thread.currentThread();
        long reaperInterval;
        // The debugger is only checked at start. Otherwise the test thread is interrupted after 3
        // seconds.
        if (!Debug.isDebuggerConnected()) {
            reaperInterval = 3;
        } else {
            // wait forever if debugger is being used
            reaperInterval = Long.MAX_VALUE;
        }
        mReaperThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                testThread.interrupt();
            }
        }, reaperInterval, TimeUnit.SECONDS);
    }

    public void stop() {
        // This drops the pending interrupt so that shutting down does not fire it at the test
        // thread.
        mReaperThreadPool.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        mReaperThreadPool.shutdown();

        try {
            mReaperThreadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            mReaperThreadPool = null;
        } catch (InterruptedException e) {
            // Ignore this if it occurs - we don't care if we are getting interrupted
            // in the shutdown step
        }
    }
}
