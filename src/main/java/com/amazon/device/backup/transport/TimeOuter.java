/*
 * One-shot timeout that, when it fires on its own Timer thread, logs the name, sets mTimedOut and
 * releases the semaphore the caller passed in, waking a thread blocked on acquire. prepareTimeout
 * arms it, cancelTimeout disarms it, and resetTimeout restarts the full wait. All of these are
 * synchronized on the instance, so the timer thread and callers see mTimedOut and mTimeoutTimer
 * consistently. Nothing resets mTimedOut, so once it fires, isTimedOut stays true.
 */
package com.amazon.device.backup.transport;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class TimeOuter {
    static final String TAG = TimeOuter.class.getSimpleName();
    
    final String mName;
    // How long to wait before giving up
    final long mTimeoutMillis;

    Timer mTimeoutTimer;

    boolean mTimedOut = false;

    /**
     * Owned by the caller, who blocks on it; this class only releases one permit when the timeout
     * fires.
     */
    final Semaphore mTimeOut;
    
    public TimeOuter(final long timeoutMillis, final Semaphore timedOut, final String name) {
        mTimeoutMillis = timeoutMillis;
        mTimeOut = timedOut;
        mName = name;
    }

    public synchronized void prepareTimeout() {
        // The name labels the timer thread.
        mTimeoutTimer = new Timer(mName);
        TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {
                timeOut();
            }
        };
        // Fires once after mTimeoutMillis; Timer.schedule throws IllegalArgumentException for a
        // negative delay.
        mTimeoutTimer.schedule(timeoutTask, mTimeoutMillis);
    }

    private synchronized void timeOut() {
        Log.w(TAG, mName + " timed out");
        mTimedOut = true;
        mTimeOut.release();
    }

    /**
     * Does nothing before prepareTimeout: a download can report progress before its timeout is
     * armed.
     */
    public synchronized void cancelTimeout() {
        if (mTimeoutTimer == null) {
            return;
        }
        mTimeoutTimer.cancel();
        mTimeoutTimer.purge();
        mTimeoutTimer = null;
    }

    /**
     * Starts a new full-length wait from now, discarding whatever time was left on the previous
     * one.
     */
    public synchronized void resetTimeout() {
        cancelTimeout();
        prepareTimeout();
    }

    public synchronized boolean isTimedOut() {
        return mTimedOut;
    }
    
}
