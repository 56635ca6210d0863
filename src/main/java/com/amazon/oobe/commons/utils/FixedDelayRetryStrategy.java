package com.amazon.oobe.commons.utils;

import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.oobe.commons.metrics.MetricsManager;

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
 * The retry will be a fixed delay between each attempt.
 * Only the configured recoverable exceptions are retried.
 */
public class FixedDelayRetryStrategy implements RetryStrategy
{

    /**
     * Null unless built with the MetricsManager constructor; every metric call checks for it.
     */
    private MetricsManager metricsManager;

    /**
     * The maximum total time allowed for the operation and its retries
     */
    private long mMaxExpiryTimeMillis;

    /**
     * The maximum number of attempts to try the operation
     */
    private int mMaxAttempts;

    /**
     * The fixed delay between each attempt.
     */
    private long mFixedDelayMillis;

    /**
     * The default list of recoverable exceptions.
     */
    private static final Collection<Class<? extends Throwable>> DEFAULT_COMMON_RECOVERABLE_THROWABLES =
            Collections.unmodifiableList(Arrays.asList(ConnectException.class,
                                                       IOException.class,
                                                       SocketException.class,
                                                       SocketTimeoutException.class,
                                                       SSLHandshakeException.class,
                                                       UnknownHostException.class,
                                                       AuthenticatedURLConnection.NoCredentialsException.class));

    /**
     * The list of exceptions that are to be considered recoverable
     */
    private Collection<Class<? extends Throwable>> mRecoverableExceptions = new ArrayList<>();

    /**
     * Create a fixed delay retry strategy with defaults:
     *  - The default list recoverable exceptions
     *  - default 10 seconds timeout
     *  - default 3 retries
     *  - default delay between retries is 500 millisecond
     */
    public FixedDelayRetryStrategy() {
        mRecoverableExceptions.addAll(DEFAULT_COMMON_RECOVERABLE_THROWABLES);
        this.mMaxExpiryTimeMillis = 10000;
        this.mMaxAttempts = 3;
        this.mFixedDelayMillis = 500;
    }

    /**
     * Create a fixed delay retry strategt with the given parameters
     * @param recoverableExceptions list of recoverable exceptions.
     * @param maxExpiryTime Total time to wait for the operation to succeed or retry
     * @param maxAttempts Maximum number of attempts to make before giving up
     * @param fixedDelayMillis Delay in milliseconds
     */
    public FixedDelayRetryStrategy(final Collection<Class<? extends Throwable>> recoverableExceptions,
                                   final long maxExpiryTime,
                                   final int maxAttempts,
                                   final long fixedDelayMillis)
    {
        mRecoverableExceptions.addAll(recoverableExceptions);
        this.mMaxExpiryTimeMillis = maxExpiryTime;
        this.mMaxAttempts = maxAttempts;
        this.mFixedDelayMillis = fixedDelayMillis;
    }

    public FixedDelayRetryStrategy(final MetricsManager metricsManager){
        // Takes the defaults first: a 10 second budget, 3 attempts and a 500 ms delay.
        this();
        this.metricsManager = metricsManager;
    }

    /**
     * Get the delay in milliseconds to wait before retrying operation.
     * The delay before each attempt is fixed.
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

            // If the next attempt will expire, don't attempt to retry
            final long elapsed = System.currentTimeMillis() - startTime;
            // Stops once elapsed time plus one delay reaches the budget. With defaults, 9,400 ms
            // elapsed still allows a retry and 9,500 ms does not.
            if (elapsed + mFixedDelayMillis >= mMaxExpiryTimeMillis) {
                if (metricsManager != null) {
                    metricsManager.logCounterMetric("CALL_TIMEOUT");
                }
                return -1;
            }
            // The same delay every call; no state changes between attempts.
            return mFixedDelayMillis;
        }else {
            // Also logged when the exception is not recoverable, not only when attempts run out.
            if (metricsManager != null) {
                metricsManager.logCounterMetric("MAX_RETRIES_REACHED");
            }
        }
        return -1;
    }
}
