/*
 * Builds Apache HttpClient DELETE, GET, POST and PUT requests for an Android Uri and stamps each
 * with a Content-Type header taken from the shared HttpEntitySerializer. POST and PUT also get a
 * body serialized by that same serializer, so the header and the body format always come from one
 * source.
 */
package com.amazon.device.backup.remote.http;

import android.net.Uri;

import com.amazon.dcp.framework.Checks;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;

/**
 * This class is responsible for creating HttpRequest objects.
 */
public class HttpRequestFactory {
    static final String CONTENT_TYPE_HEADER = "Content-Type";
    private final HttpEntitySerializer mHttpEntitySerializer;

    public HttpRequestFactory(final HttpEntitySerializer httpEntitySerializer) {
        Checks.checkNotNull(httpEntitySerializer,
                     IllegalArgumentException.class,
                     "serializer must not be null");
        mHttpEntitySerializer = httpEntitySerializer;
    }

    public HttpDelete createDeleteRequest(final Uri uri) {
        Checks.checkNotNull(uri, IllegalArgumentException.class, "uri must not be null");
        HttpDelete httpRequest = new HttpDelete(uri.toString());
        // The header is set even though DELETE carries no body here, so every request type gets
        // the same content type label.
        httpRequest.setHeader(CONTENT_TYPE_HEADER, mHttpEntitySerializer.getContentType().toString());
        return httpRequest;
    }

    public HttpGet createGetRequest(final Uri uri) {
        Checks.checkNotNull(uri, IllegalArgumentException.class, "uri must not be null");
        HttpGet httpRequest = new HttpGet(uri.toString());
        httpRequest.setHeader(CONTENT_TYPE_HEADER, mHttpEntitySerializer.getContentType().toString());
        return httpRequest;
    }

    public <T> HttpPost createPostRequest(final Uri uri, final T entity) {
        Checks.checkNotNull(uri, IllegalArgumentException.class, "uri must not be null");
        HttpPost httpRequest = new HttpPost(uri.toString());
        httpRequest.setHeader(CONTENT_TYPE_HEADER, mHttpEntitySerializer.getContentType().toString());
        // A null entity is allowed and yields a POST with no body. A non-null entity is serialized
        // eagerly, so serialization errors surface when the request is built rather than when it
        // is sent.
        if (entity != null) {
            httpRequest.setEntity(mHttpEntitySerializer.serialize(entity));
        }
        return httpRequest;
    }

    public <T> HttpPut createPutRequest(final Uri uri, final T entity) {
        Checks.checkNotNull(uri, IllegalArgumentException.class, "uri must not be null");
        HttpPut httpRequest = new HttpPut(uri.toString());
        httpRequest.setHeader(CONTENT_TYPE_HEADER, mHttpEntitySerializer.getContentType().toString());
        // Follows the same null-entity rule as createPostRequest.
        if (entity != null) {
            httpRequest.setEntity(mHttpEntitySerializer.serialize(entity));
        }
        return httpRequest;
    }
}
