package com.amazon.dcp.framework;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Represents an HttpClient for use with unit tests
 */
public class TestHttpClient extends MockHttpClient {
    /**
     * Lookup uses URI equality, so the request URI must equal the registered one in every
     * component, including query.
     */
    private Map<URI, HttpResponse> mResponses;

    /**
     * Main constructor
     */
    public TestHttpClient() {
        mResponses = new HashMap<URI, HttpResponse>();
    }

    /**
     * Associate an HttpResponse to a request URL on the object
     * @param uri the fully-qualified Uri that will lead to this response
     * @param response the HttpResponse to return on the next call to execute
     */
    public void addResponse(URI uri, HttpResponse response) {
        // Registering the same URI again replaces the earlier response.
        mResponses.put(uri, response);
    }
    /**
     * Overrides execute to add some barebones functionality.  Returns based on
     * value passed into addResponse. Method can be called multiple times and
     * will return the same HttpResponse every time. Fails if a matching
     * response cannot be found.
     */
    @Override
    public HttpResponse execute(HttpUriRequest request) {
        HttpResponse response = mResponses.get(request.getURI());
        if (response == null) {
            // Assert.fail throws, so a null response is never returned.
            Assert.fail(
                "Can't find response that corresponds to " + request.getURI());
        }
        return response;
    }

    /**
     * Extends the original MockHttpResponse by handling
     * {@link MockHttpResponse#addHeader(Header)} just a bit different. (By
     * storing them in a more easy-to-access format)
     */
    public static class TestHttpResponse extends MockHttpResponse {
        /**
         * Holds one header per name: adding a header with an existing name replaces the earlier
         * one. getAllHeaders returns them in hash order, not insertion order.
         */
        private Map<String, Header> mHeaders = new HashMap<String, Header>();

        /**
         * Adds this header to an internal map to be used upon a call to
         * {@link #getAllHeaders()}
         */
        @Override
        public void addHeader(Header header) {
            mHeaders.put(header.getName(), header);
        }

        @Override
        public Header[] getAllHeaders() {
            return mHeaders.values().toArray(
                new Header[mHeaders.size()]);
        }


        @Override
        public Header getFirstHeader(String name) {
            return mHeaders.get(name);
        }

        /**
         * Returns an array of length 1 for any value of 'name', holding the
         * header stored for that name, or {@code null} if there is none.
         */
        @Override
        public Header[] getHeaders(String name) {
            // Never empty: the single slot holds null when no header has this name.
            return new Header[] {
              mHeaders.get(name)
            };
        }

        /**
         * Just returns {@link #getFirstHeader(String)}
         */
        @Override
        public Header getLastHeader(String name) {
            // With one header per name, the first and last headers are the same.
            return getFirstHeader(name);
        }
    }
}
