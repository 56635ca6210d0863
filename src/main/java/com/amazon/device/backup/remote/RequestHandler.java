package com.amazon.device.backup.remote;

import android.net.Uri;

/**
 * serverTimeoutMillis comes from per-operation settings and defaults to 30000.
 */
public interface RequestHandler {
    // Issues a POST request to the specified URI with the specified payload.
    <I,O> O post(Uri uri, I requestPayload, Class<O> responsePayloadTargetClass,
            int serverTimeoutMillis);

    // Issues a PUT request to the specified URI with the specified payload.
    public <I,O> O put(Uri uri, I requestPayload, Class<O> responsePayloadTargetClass,
            int serverTimeoutMillis);

    // Issues a GET request to the specified URI.
    public <O> O get(Uri uri, Class<O> responsePayloadTargetClass, int serverTimeoutMillis);

    /**
     * Issues a DELETE request with no payload. The client passes null as the response class.
     */
    public <O> O delete(Uri uri, Class<O> responsePayloadTargetClass, int serverTimeoutMillis);
}
