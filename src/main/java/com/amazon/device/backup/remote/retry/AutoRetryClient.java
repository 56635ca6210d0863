/*
 * Wraps another HttpClient and re-sends a request when an IRetryStrategy says the failure is
 * recoverable. It sleeps for the strategy's interval between attempts and reports the final
 * attempt count to RetryMetricHelper. Every execute overload funnels into execute(HttpHost,
 * HttpRequest, HttpContext), the only place where attempts happen, and the response-handler
 * overloads apply the handler to the final response only. The attempt counter is a local variable
 * of each call, while the strategy and metric helper are instance fields that package-level
 * setters can replace.
 */
package com.amazon.device.backup.remote.retry;

import android.content.Context;

import com.amazon.dcp.framework.Checks;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.metrics.RetryMetricHelper;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * A composite http client intended to wrap underlying HttpClient implementations,
 * adding retry logic based on the strategy included here-- as well as retry
 * metrics reporting.  By default: up to 3 executions with a base interval taken
 * from the retry interval setting, with exponential backoff used to multiply the
 * interval between attempts.
 *
 */
public class AutoRetryClient implements HttpClient {
    private static final BackupLogger LOG = new BackupLogger();

    private final HttpClient mInnerClient;
    private IRetryStrategy mRetryStrategy;
    private RetryMetricHelper mRetryMetricHelper;

    public AutoRetryClient(final HttpClient client, final Context context) {
        // The default strategy allows 3 executions in total: one first try plus up to two retries,
        // each retry preceded by a doubling sleep.
        this(client, new DPBrAutoRetryStrategy(3), context);
    }

    public AutoRetryClient(final HttpClient client, final IRetryStrategy retryStrategy, final Context context) {
        Checks.checkNotNull(client, IllegalArgumentException.class, "HTTP client must not be null");
        Checks.checkNotNull(retryStrategy, IllegalArgumentException.class, "Retry strategy must not be null");
        Checks.checkNotNull(context, IllegalArgumentException.class, "Context must not be null");
        mInnerClient = client;
        mRetryStrategy = retryStrategy;
        mRetryMetricHelper = new RetryMetricHelper(context);
    }

    @Override
    public HttpParams getParams() {
        return mInnerClient.getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return mInnerClient.getConnectionManager();
    }

    @Override
    public HttpResponse execute(final HttpHost target, final HttpRequest request, final HttpContext context) throws IOException {
        IOException exception = null;
        HttpResponse response = null;
        // Counts finished attempts. It is raised after each failure or response, before the
        // strategy is consulted, so the strategy sees 1 after the first attempt.
        int executionCount = 0;

        do {
            try {
                response = mInnerClient.execute(target, request, context);
            } catch (IOException e) {
                ++executionCount;
                LOG.warn("execute", "Exception executing request", "exception", e);
                exception = e;
                // With the default limit of 3, exceptions on attempts 1 and 2 lead to a retry. An
                // exception on attempt 3 is rethrown wrapped, after the metric records 3 attempts.
                if (!mRetryStrategy.retryRequest(exception, executionCount)) {
                    mRetryMetricHelper.onHttpRequestFinished(executionCount, request, exception);
                    throw new IOException("Exception executing request", exception);
                }
                retrySleepHelper(executionCount, request);
                // Skips the response checks below and jumps to the loop condition, which is always
                // true, so the request is sent again.
                continue;
            }

            // This should never happen
            if (response == null) {
                throw new IllegalStateException("HTTP response cannot be null.");
            }
            StatusLine statusLine = response.getStatusLine();
            // A returned response also goes to the strategy, so a 5xx status can trigger a retry.
            // When no retry is wanted, the response is returned to the caller whatever its status.
            if (!mRetryStrategy.retryRequest(response, ++executionCount, context)) {
                mRetryMetricHelper.onHttpRequestFinished(executionCount, request, statusLine);
                break;
            } else {
                LOG.info("execute", "retrying failed request", "retryInterval", "statusLine", statusLine);

                // Consume response content to release connection
                response.getEntity().consumeContent();
                response = null;
            }

            retrySleepHelper(executionCount, request);
        } while (true);

        return response;
    }

    private void retrySleepHelper(final int executionCount, final HttpRequest request) throws InterruptedIOException {
        // The interval depends on how many attempts have finished. With the default strategy, the
        // sleep after attempt 1 is one base interval and the sleep after attempt 2 is twice that.
        long retryInterval = mRetryStrategy.getRetryInterval(executionCount);
        try {
            LOG.info("retrySleepHelper", "sleeping", "retryInterval", retryInterval);
            Thread.sleep(retryInterval);
        } catch (InterruptedException interruptedException) {
            mRetryMetricHelper.onHttpRequestFinished(executionCount - 1, request, interruptedException);
            // The interrupt is reported as an I/O failure so callers that handle IOException also
            // stop, and the metric is recorded before the throw.
            throw new InterruptedIOException();
        }
    }

    @Override
    public HttpResponse execute(final HttpUriRequest request) throws IOException {
        return this.execute(request, (HttpContext) null);
    }

    public HttpResponse execute(final HttpUriRequest request, final HttpContext context) throws IOException {
        URI uri = request.getURI();
        // java.net.URI reports port -1 when the URI names none, and HttpHost then uses the
        // scheme's default port.
        HttpHost target = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
        return this.execute(target, request, context);
    }

    public HttpResponse execute(final HttpHost target, final HttpRequest request) throws IOException {
        return this.execute(target, request, (HttpContext) null);
    }

    public <T> T execute(final HttpUriRequest request, final ResponseHandler<? extends T> responseHandler) throws IOException {
        return this.execute(request, responseHandler, (HttpContext) null);
    }

    public <T> T execute(final HttpUriRequest request, final ResponseHandler<? extends T> responseHandler,
                         final HttpContext context) throws IOException {
        HttpResponse response = this.execute(request, context);
        // The handler sees only the last response, after all retries are done.
        return responseHandler.handleResponse(response);
    }

    public <T> T execute(final HttpHost target, final HttpRequest request, final ResponseHandler<? extends T> responseHandler)
            throws IOException {
        return this.execute(target, request, responseHandler, (HttpContext) null);
    }

    public <T> T execute(final HttpHost target, final HttpRequest request, final ResponseHandler<? extends T> responseHandler,
                         final HttpContext context) throws IOException {
        HttpResponse response = this.execute(target, request, context);
        return responseHandler.handleResponse(response);
    }

    /**
     * Package-level setters replace the collaborators chosen in the constructor.
     */
    void setRetryMetricHelper(final RetryMetricHelper retryMetricHelper) {
        mRetryMetricHelper = retryMetricHelper;
    }

    void setRetryStrategy(final IRetryStrategy retryStrategy) {
        this.mRetryStrategy = retryStrategy;
    }

    /**
     * Creates a retrying client with the given connection timeout and strategy.
     */
    public interface Factory {
        AutoRetryClient create(int timeout, IRetryStrategy retryStrategy);
    }
}
