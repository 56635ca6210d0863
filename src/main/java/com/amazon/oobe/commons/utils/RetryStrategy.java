package com.amazon.oobe.commons.utils;

/**
 * A strategy that provides the delay between attempting to connect
 * with a remote resource.
 */
public interface RetryStrategy {
    /**
     * Determines the next delay to use in milliseconds.
     *
     * @param startTimeMillis Time when the first attempt was started.
     * @param attempt Number of failed attempts so far, starts at 1.
     * @param lastException Last exception thrown by the callable.
     *
     * @return next delay in milliseconds, or a negative value to stop retrying.
     */
    long nextDelayMillis(long startTimeMillis, int attempt, Exception lastException);
}
