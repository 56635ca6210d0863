package com.amazon.device.backup.transport;

import amazon.device.logger.BARLog;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Utility class that encapsulates the complexity of handling timeouts.
 * The timer is run as a separate thread, and will notify any observers
 * if/when a timeout occurs.
 */
public class TimeoutTimer extends Observable {
    private static final String TAG = BARLog.getBackupTag(TimeoutTimer.class);

    /** The name of this timer, this is used for making log entries/observer callbacks identifiable to the caller. */
    final String mName;
    /** The time in milliseconds that this timer will wait before triggering a timeout. */
    final long mTimeoutMillis;
    /** If a timeout has occurred. */
    boolean mTimedOut = false;
    Timer mTimeoutTimer;

    public TimeoutTimer(final long timeoutMillis, final String name) {
        mTimeoutMillis = timeoutMillis;
        mName = name;
    }

    /**
     * Prepare this timer for the next timeout session.
     */
    public synchronized void prepareTimeout() {
        // A fresh Timer is created every session because a cancelled java.util.Timer cannot
        // schedule again, and resetTimeout cancels before calling this.
        mTimeoutTimer = new Timer(mName);

        final TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {
                timeOut();
            }
        };

        mTimeoutTimer.schedule(timeoutTask, mTimeoutMillis);
    }

    /**
     * Cause a timeout to occur.
     * Called from the Timer thread.
     */
    synchronized void timeOut() {
        BARLog.w(TAG, "%s timed out", mName);
        // Nothing in this class clears this flag, so isTimedOut stays true after a later reset or
        // cancel.
        mTimedOut = true;
        // Observable delivers notifyObservers only after setChanged, so without it observers would
        // never hear of the timeout.
        setChanged();
        notifyObservers(this);
    }

    /**
     * Stop the timer from performing the timeout task.
     */
    public synchronized void cancelTimeout() {
        // prepareTimeout must have run since the last cancel, or the field is null here.
        mTimeoutTimer.cancel();
        mTimeoutTimer.purge();
        mTimeoutTimer = null;
    }

    /**
     * Resets a timeout.
     */
    public synchronized void resetTimeout() {
        cancelTimeout();
        prepareTimeout();
    }

    /**
     * Returns if a timeout occurred.
     * @return true when there has been a timeout, false otherwise.
     */
    public synchronized boolean isTimedOut() {
        return mTimedOut;
    }
}
