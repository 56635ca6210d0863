package com.amazon.oobe.commons.utils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.net.ssl.SSLHandshakeException;

/**
 * The retry delay doubles after each attempt.
 * Only the configured recoverable exceptions are retried.
 */
public class ExponentialBackoffRetryStrategy implements RetryStrategy
{
    /**
     * The maximum total time allowed for the operation and its retries
     */
    private long mMaxExpiryTimeMillis;

    /**
     * The maximum number of attempts to try the operation
     */
    private int mMaxAttempts;

    /**
     * The delay between each attempt. The delay doubles exponentially after each attempt.
     */
    private long mDelayMillis;

    /**
     * The configured delay that each new operation starts from.
     */
    private final long mInitialDelayMillis;

    /**
     * The default list of recoverable exceptions.
     */
    private static final Collection<Class<? extends Throwable>> DEFAULT_COMMON_RECOVERABLE_THROWABLES =
            Collections.unmodifiableList(Arrays.asList(ConnectException.class,
                                                       IOException.class,
                                                       SocketException.class,
                                                       SocketTimeoutException.class,
                                                       SSLHandshakeException.class,
                                                       UnknownHostException.class));

    /**
     * The list of exceptions that are to be considered recoverable
     */
    private Collection<Class<? extends Throwable>> mRecoverableExceptions = new ArrayList<>();

    /**
     * Create an exponential backoff retry strategy with defaults:
     *  - The default list recoverable exceptions
     *  - 30 second timeout
     *  - 5 retries
     *  - initial delay between retries is 100 millisecond
     */
    public ExponentialBackoffRetryStrategy() {
        mRecoverableExceptions.addAll(DEFAULT_COMMON_RECOVERABLE_THROWABLES);
        this.mMaxExpiryTimeMillis = 30000;
        this.mMaxAttempts = 5;
        this.mDelayMillis = 100;
        this.mInitialDelayMillis = this.mDelayMillis;
    }

    /**
     * Create an exponential backoff retry strategt with the given parameters
     * @param recoverableExceptions list of recoverable exceptions.
     * @param maxExpiryTime Total time to wait for the operation to succeed or retry
     * @param maxAttempts Maximum number of attempts to make before giving up
     * @param delayMillis Delay in milliseconds
     */
    public ExponentialBackoffRetryStrategy(final Collection<Class<? extends Throwable>> recoverableExceptions,
                                           final long maxExpiryTime,
                                           final int maxAttempts,
                                           final long delayMillis)
    {
        // Entries are copied into this instance's own list; a null collection throws here.
        mRecoverableExceptions.addAll(recoverableExceptions);
        this.mMaxExpiryTimeMillis = maxExpiryTime;
        this.mMaxAttempts = maxAttempts;
        this.mDelayMillis = delayMillis;
        this.mInitialDelayMillis = delayMillis;
    }

    /**
     * Get the delay in milliseconds to wait before retrying operation.
     * The delay before each attempt is doubled.
     *
     * @param startTime The time the operation started
     * @param attemptNumber number of attempts to perform operation, including the initial attempt
     * @param exception exception thrown when operation is attempted
     * @return delay in milliseconds to wait before retrying operation. -1, if there should not be
     * a retry.
     */
    @Override
    public long nextDelayMillis(final long startTime, final int attemptNumber, final Exception exception) {
        // Exact class match: a subclass of a listed exception is not retried unless it is listed
        // itself.
        if ((attemptNumber < mMaxAttempts) && (mRecoverableExceptions.contains(exception.getClass()))) {
            // The delay lives in the instance and is reset on the first retry of each operation,
            // so doubling carries over across calls of one operation. With defaults, successive
            // calls return 200, 400, 800 and 1600; attempt 5 gets -1.
            if (attemptNumber == 1) {
                mDelayMillis = mInitialDelayMillis;
            }
            final long delay = mDelayMillis;

            // Double the delay for the next attempt
            mDelayMillis *= 2;

            // If the time has expired, do not attempt
            final long elapsed = System.currentTimeMillis() - startTime;
            // Already at or past the total budget: stop even if attempts remain.
            if (elapsed >= mMaxExpiryTimeMillis) {
                return -1;
            }

            // If the next attempt will expire, don't attempt to retry
            if (System.currentTimeMillis() - startTime + mDelayMillis > mMaxExpiryTimeMillis) {
                long shortestDelay = System.currentTimeMillis() - startTime + mDelayMillis - mMaxExpiryTimeMillis;
                // If there is not enough time to wait for the necessary connect call
                // do not attempt to wait for connection
                if (mDelayMillis - shortestDelay < delay) {
                    return -1;
                }
                mDelayMillis -= shortestDelay;
            }
            // Returns the doubled delay, not the value held before this call.
            return mDelayMillis;
        }

        // Reached when attempts are used up or the exception class is not in the recoverable list.
        return -1;
    }
}
