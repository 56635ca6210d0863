/*
 * Sends a prepared entity to the storage endpoint described by a service-supplied HttpRequest.
 * copyRequest rebuilds that description as an Apache HTTP request. It takes scheme, host and port
 * from the endpoint and the path from the resource path. It URL-encodes the parameter map into the
 * query string, picks PUT or POST from the verb and copies every header. upload attaches the
 * entity, sends it through a retrying client with a configurable connect timeout, and fails on any
 * status other than 200. Each call builds its own client and shuts its connection manager down
 * afterward, so no connection survives between uploads.
 */
package com.amazon.device.backup.transport.backup;

import android.content.Context;

import com.amazon.dcp.settings.SettingInteger;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.remote.retry.AutoRetryClient;
import com.amazon.dp.backup.HttpRequest;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Uploads a backup to the backup service.
 */
public class BackupUploader {
    private static final BackupLogger LOG = new BackupLogger();

    /**
     * Connect timeout in milliseconds, defaulting to 20000 (20 seconds); it is read again on every
     * upload.
     */
    private final SettingInteger mConnectionTimeout = new SettingInteger(
            "upload_connection_timeout", 20000);

    private final Context mContext;

    public BackupUploader(Context context) {
        mContext = context;
    }

    public void upload(HttpEntity httpEntity, HttpRequest uploadRequest)
            throws IOException {
        // first set up the connection parameters
        HttpParams connectionParams = new DefaultHttpClient().getParams();
        HttpConnectionParams.setConnectionTimeout(connectionParams, mConnectionTimeout.getValue());

        // now create the client, with retry logic.
        HttpClient httpclient = new AutoRetryClient(
                new DefaultHttpClient(connectionParams),
                mContext);

        HttpEntityEnclosingRequestBase uploadRequestBase = copyRequest(uploadRequest);
        uploadRequestBase.setEntity(httpEntity);
        try {
            // upload the file
            HttpResponse uploadResponse = httpclient.execute(uploadRequestBase);
            // A missing status line is reported as IllegalStateException, which BackupHandler
            // turns into an IOException.
            if (uploadResponse.getStatusLine() == null) {
                throw new IllegalStateException("Status line is null after executing upload.");
            }

            int statusCode = uploadResponse.getStatusLine().getStatusCode();
            // Only 200 counts as success; a 201 or 204, for example, still fails the upload.
            if (statusCode != HttpStatus.SC_OK) {
                Header[] headers = uploadResponse.getAllHeaders();
                // Repeated header names keep only their last value in this log map.
                Map<String, String> headerStrings = new HashMap<String, String>(headers.length);
                for (Header header : headers) {
                    headerStrings.put(header.getName(), header.getValue());
                }
                String reason = uploadResponse.getStatusLine().getReasonPhrase();
                LOG.error("upload", "Request failed", "status code", statusCode,
                    "reason phrase", reason, "headers", headerStrings);
                throw new IllegalStateException(
                        "Unexpected response from storage upload: " + statusCode);
            }
        } finally {
            // Runs after success or failure, releasing the client's connections.
            httpclient.getConnectionManager().shutdown();
        }
    }

    private HttpEntityEnclosingRequestBase copyRequest(HttpRequest requestToCopy) {
        // URI.create throws IllegalArgumentException on a malformed endpoint; getPort gives -1
        // when no port is written, and the port is then left out of the built URI.
        URI endpoint = URI.create(requestToCopy.getEndpoint());
        String scheme = endpoint.getScheme();
        String host = endpoint.getHost();
        int port = endpoint.getPort();

        String path = requestToCopy.getResourcePath();

        Set<Entry<String, String>> parametersToCopy = requestToCopy.getParameters().entrySet();
        List<NameValuePair> parameters = new ArrayList<NameValuePair>(parametersToCopy.size());
        for (Entry<String, String> parameterToCopy : parametersToCopy) {
            parameters.add(new BasicNameValuePair(parameterToCopy.getKey(),
                    parameterToCopy.getValue()));
        }
        // Encodes with the platform default charset; parameter order follows the map's iteration
        // order.
        String queryString = URLEncodedUtils.format(parameters, Charset.defaultCharset().name());

        // Any path or query in the endpoint string is dropped; only its scheme, host and port are
        // used.
        URI uri = createURI(scheme, host, port, path, queryString);

        String methodName = requestToCopy.getHttpVerb();
        HttpEntityEnclosingRequestBase request = createHttpRequest(methodName, uri);

        for (Entry<String, String> header : requestToCopy.getHeaders().entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }

        return request;
    }

    private URI createURI(String scheme, String host, int port, String path, String queryString) {
        try {
            return URIUtils.createURI(scheme, host, port, path, queryString, null /* fragment */);
        } catch (URISyntaxException e) {
            // There's probably no recovery from this.
            throw new RuntimeException(e);
        }
    }

    private HttpEntityEnclosingRequestBase createHttpRequest(String methodName, URI uri) {
        HttpRequestBase request;
        // The verb must exactly equal "PUT" or "POST", case included; any other value fails before
        // anything is sent.
        if (HttpPut.METHOD_NAME.equals(methodName)) {
            request = new HttpPut(uri);
        } else if (HttpPost.METHOD_NAME.equals(methodName)) {
            request = new HttpPost(uri);
        } else {
            throw new IllegalArgumentException("Unexpected method name: " + methodName);
        }

        // The cast holds because both branches build entity-enclosing requests.
        return (HttpEntityEnclosingRequestBase)request;
    }
}
