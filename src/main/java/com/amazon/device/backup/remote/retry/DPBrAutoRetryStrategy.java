/*
 * Decides retries by attempt count alone for I/O failures, and by attempt count plus status code
 * for responses. The sleep grows exponentially from a base read from the retry_interval_millis
 * setting.
 */
package com.amazon.device.backup.remote.retry;

import com.amazon.dcp.settings.SettingInteger;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.protocol.HttpContext;

/**
 * Class that uses a configurable initial retry interval, and exponentially backs off for each subsequent interval.
 */
public class DPBrAutoRetryStrategy implements IRetryStrategy {
    private static final SettingInteger INITIAL_RETRY_INTERVAL_MILLIS = new SettingInteger("retry_interval_millis", 1000);
    private final int mMaxExecutionCount;

    public DPBrAutoRetryStrategy(final int maxExecutionCount) {
        mMaxExecutionCount = maxExecutionCount;
    }

    @Override
    public boolean retryRequest(HttpResponse response, int executionCount, HttpContext httpContext) {
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();

        // Only status 500 and above is retried, and only while fewer than mMaxExecutionCount
        // attempts have run, so a 4xx is never retried.
        if (executionCount < mMaxExecutionCount && statusCode >= 500) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount) {
        if (executionCount < mMaxExecutionCount) {
            return true;
        }

        return false;
    }

    @Override
    public int getRetryInterval(int executionCount) {
        // Doubles per attempt: with a base of 1000 ms, attempts 1, 2 and 3 give 1000, 2000 and
        // 4000 ms.
        int retryInterval = INITIAL_RETRY_INTERVAL_MILLIS.getValue() * (int) Math.pow(2, executionCount - 1);
        return retryInterval;
    }
}
