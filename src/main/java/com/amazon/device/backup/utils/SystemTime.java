package com.amazon.device.backup.utils;

import android.os.SystemClock;

/**
 * Wrapper around {@link System#currentTimeMillis()} and {@link SystemClock#elapsedRealtime()} that
 * allows us to unit test methods that rely on these values.
 */
public final class SystemTime {

    public interface TimeSource {

        long currentTimeMillis();

        /**
         * Counts from boot, including sleep, and does not jump when the wall clock is changed,
         * unlike currentTimeMillis.
         */
        long elapsedRealTime();
    }

    /**
     * Static, so swapping the source affects every caller until REAL_TIME is set back.
     */
    private static TimeSource sTimeSource;

    public static final TimeSource REAL_TIME = new TimeSource() {

        @Override
        public long elapsedRealTime() {
            return SystemClock.elapsedRealtime();
        }

        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    };

    static {
        sTimeSource = REAL_TIME;
    }

    private SystemTime() {
        // Do not instantiate
    }

    public static long currentTimeMillis() {
        return sTimeSource.currentTimeMillis();
    }

    public static long elapsedRealTime() {
        return sTimeSource.elapsedRealTime();
    }

    public static void setTimeSource(final TimeSource source) {
        sTimeSource = source;
    }

}
