/*
 * Acts as a fake clock for tests. Wall-clock time, elapsed realtime and new Dates all read one
 * settable millisecond field, while nanoTime is a separate counter. Both start from the real
 * values at construction and change only through the set and increment methods, each of which logs
 * the old and new value.
 */
package com.amazon.dcp.framework;

import android.util.Log;

import java.util.Date;

/**
 * Stubs out methods of the system for testing.
 */
public class TestSystem extends MockSystem {

    private static final String TAG = TestSystem.class.getName();

    /**
     * Advancing this moves currentTimeMillis, newDate and elapsedRealtime together.
     */
    private long mCurrentTimeMillis = System.currentTimeMillis();

    /**
     * Kept apart from the millisecond clock, so moving one never moves the other.
     */
    private long mNanoTime = System.nanoTime();

    /**
     * Sets this system's current time.
     */
    public void setCurrentTimeMillis(long time) {
        Log.i(TAG, String.format("Moving time from %s to %s", new Date(mCurrentTimeMillis),
                new Date(time)));
        mCurrentTimeMillis = time;
    }

    /**
     * Advances this system's current time.
     */
    public void incCurrentTimeMillis(long delta) {
        Log.i(TAG, String.format("Moving time from %s to %s", new Date(mCurrentTimeMillis),
                new Date(mCurrentTimeMillis + delta)));
        mCurrentTimeMillis += delta;
    }

    /** {@inheritDoc} */
    @Override
    public long currentTimeMillis() {
        return mCurrentTimeMillis;
    }

    /** {@inheritDoc} */
    @Override
    public Date newDate() {
        return new Date(currentTimeMillis());
    }

    /** {@inheritDoc} */
    @Override
    public long elapsedRealtime() {
        // Returns the wall-clock value, not time since boot, so both readings advance in step.
        return mCurrentTimeMillis;
    }

    /**
     * Sets this system's nanoTime
     */
    public void setNanoTime(long time) {
        Log.i(TAG, String.format("Moving nanoTime from %d to %d", mNanoTime, time));
        mNanoTime = time;
    }

    /**
     * Advances this system's nanoTime
     */
    public void incNanoTime(long delta) {
        Log.i(TAG, String.format("Moving nanoTime from %d to %d", mNanoTime, mNanoTime + delta));
        mNanoTime += delta;
    }

    /** {@inheritDoc} */
    @Override
    public long nanoTime() {
        return mNanoTime;
    }
}
