/*
 * Builds and records one "HttpRetry" metric event per finished HTTP request, each tagged with the
 * request URI and a retry count. One overload reports a request that ended with an exception and
 * always records; the other reports one that ended with a status line and records only for non-200
 * codes. Each call makes a fresh event, so calls share only the context and factory.
 */
package com.amazon.device.backup.metrics;

import android.content.Context;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;

import org.apache.http.HttpRequest;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

import javax.inject.Inject;

public class RetryMetricHelper {

    private final MetricsFactory mMetricsFactory;
    private final Context mContext;

    @Inject
    public RetryMetricHelper(Context context) {
        mContext = context;
        mMetricsFactory = BackupMetricsHelper.getMetricsFactory(context);
    }

    public void onHttpRequestFinished(int executionCount, HttpRequest currentRequest, Exception e) {
        String uri = currentRequest.getRequestLine().getUri();
        MetricEvent mMetricEvent = BackupMetricsHelper.createMetricEvent(mContext, "HttpRetry");
        // The execution count includes the first attempt, so subtracting one gives retries: a
        // request finishing on its third execution reports RetryCount 2.
        mMetricEvent.addCounter("RetryCount", executionCount - 1);
        mMetricEvent.addString("RequestUri", uri);

        if (e != null) {
            mMetricEvent.addString("ExceptionClass", e.getClass().getSimpleName());
            // Null or empty messages are skipped, leaving only the exception class.
            if (e.getMessage() != null && e.getMessage().length() > 0) {
                mMetricEvent.addString("ExceptionMessage", e.getMessage());
            }
        }

        mMetricsFactory.record(mMetricEvent, Priority.HIGH);
    }

    public void onHttpRequestFinished(int executionCount, HttpRequest currentRequest, StatusLine statusLine) {
        String uri = currentRequest.getRequestLine().getUri();

        // A 200 response records nothing, whatever the retry count.
        if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
            MetricEvent mMetricEvent = BackupMetricsHelper.createMetricEvent(mContext, "HttpRetry");
            mMetricEvent.addCounter("RetryCount", executionCount - 1);
            mMetricEvent.addString("RequestUri", uri);
            mMetricEvent.addString("StatusCode", Integer.toString(statusLine.getStatusCode()));
            mMetricEvent.addString("ErrorMessage", statusLine.getReasonPhrase());

            mMetricsFactory.record(mMetricEvent, Priority.HIGH);
        }
    }
}
