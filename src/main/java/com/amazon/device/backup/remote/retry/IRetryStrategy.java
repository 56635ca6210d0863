package com.amazon.device.backup.remote.retry;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

/**
 * Interface to decide whether an http request should be retried or not.
 */
public interface IRetryStrategy {

    /**
     * The aim of this method is to give the request execution logic the ability to
     * decide if a retry is needed.
     *
     * @param response HTTP response received for the execution failure.
     * @param executionCount indicating how many attempts have already been made.
     * @param context to store any state required by the {@link IRetryStrategy}
     * implementation in order to keep track of the retry counts, etc.
     * @return {@code true} if operation is recoverable and should be retried or
     * {@code false} otherwise.
     */
    boolean retryRequest(final HttpResponse response, final int executionCount,
            final HttpContext context);

    /**
     * The aim of this method is to give the request execution logic the ability to
     * decide if a retry is needed.
     *
     * @param exception that cause http request in progress to be aborted.
     * @param executionCount indicating how many attempts have already been made.
     * @return {@code true} if operation is recoverable and should be retried or
     * {@code false} otherwise.
     */
    boolean retryRequest(final IOException exception, final int executionCount);

    /**
     * The retry interval in milliseconds between subsequent retries.
     *
     * @param executionCount indicating how many attempts have already been made.
     * @return retry interval in milliseconds
     */
    int getRetryInterval(int executionCount);
}
