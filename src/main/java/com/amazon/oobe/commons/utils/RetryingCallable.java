package com.amazon.oobe.commons.utils;

import java.util.concurrent.Callable;

/**
 * Calls the wrapped Callable again after each thrown Exception, waiting
 * the delay given by the RetryStrategy, until it succeeds or the strategy
 * returns a negative delay.
 */
public class RetryingCallable<T> implements Callable<T> {
    final private RetryStrategy mRetryStrategy;
    final private Callable<T> mCallable;

    /**
     * Construct the RetryingCallable with the given RetryStrategy
     * and Callable.
     *
     * @param strategy The strategy used to compute the delay times to submit
     *                 work.
     * @param callable The Callable to execute.
     */
    public RetryingCallable(final RetryStrategy strategy, final Callable<T> callable) {
        mCallable = callable;
        mRetryStrategy = strategy;
    }

    /**
     * Makes calls to the provided callable until it does not throw a Exception;
     *
     * An interrupt during the sleep between attempts ends the retries with
     * an InterruptedException.
     *
     * Care must be taken when certain task throw exceptions that it's intended to
     * continue which could lead to infinite loops.
     */
    @Override
    public T call() throws Exception {
        int       completionCount   = 0;
        // Taken once before the first call, so the strategy can bound the total time across all
        // attempts.
        final long startTimeMillis = System.currentTimeMillis();

        while (true) {
            // Only Exception is caught; an Error escapes at once without a retry.
            try {
                return mCallable.call();
            } catch (Exception e) {
                // Counts failures, so the first failure passes 1 to the strategy.
                completionCount++;

                /*
                 * Ask the strategy for the next delay; a negative delay
                 * means give up and rethrow the last exception.
                 */
                final long delay = mRetryStrategy.nextDelayMillis(startTimeMillis, completionCount, e);
                if (delay < 0) {
                    throw e;
                }

                // A zero delay retries at once. The sleep blocks the calling thread.
                Thread.sleep(delay);
            }
        }
    }

}
