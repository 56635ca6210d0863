package com.amazon.device.backup.remote.retry;

import com.amazon.device.settings.BarSettings;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

/**
 * Simple strategy which only takes into account whether or not an http error
 * as well is the number of attempts.  On error (status code)
 * it assumes that some intermittent transport issue occurred and that we should
 * make a best effort to retry operations.
 */
public class S3RetryStrategy implements IRetryStrategy {

    /**
     * A strategy retries while executionCount < MAX_ATTEMPTS, which allows at most three attempts
     * in total.
     */
    private static final int MAX_ATTEMPTS = 3; // 1 initial request and 2 retries

    private final BarSettings mBarSettings;

    /**
     * Basic CTOR
     *
     * @param barSettings
     */
    public S3RetryStrategy(final BarSettings barSettings) {
        mBarSettings = barSettings;
    }

    @Override
    public boolean retryRequest(HttpResponse httpResponse, int executionCount, HttpContext context) {
        // Every 4xx and 5xx status is retried, client errors included.
        return httpResponse.getStatusLine().getStatusCode() >= HttpURLConnection.HTTP_BAD_REQUEST
                && executionCount < MAX_ATTEMPTS;
    }

    @Override
    public int getRetryInterval(int fromRetry) {
        // Exponential back off function
        return mBarSettings.getS3RetryInterval() * (int) Math.pow(2, fromRetry - 1);
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount) {
        // Every IOException is retried regardless of its type; only the attempt count matters.
        return executionCount < MAX_ATTEMPTS;
    }


}
