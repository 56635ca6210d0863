package com.amazon.device.backup.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.inject.Inject;

/**
 * Exists to break dependency on {@link java.net.URL} so that code that should use a
 * {@link java.net.URL} can be unit tested.
 */
public class URLWrapper {
    // private constructor so only Factory can create URLWrapper objects
    private URLWrapper(final URL url) {
        mURL = url;
    }

    private final URL mURL;

    public HttpURLConnection openConnection() throws IOException {
        // The cast assumes an http or https URL. Other schemes, such as file, throw
        // ClassCastException.
        return (HttpURLConnection) mURL.openConnection();
    }

    public static class Factory {
        @Inject
        public Factory() {
        }

        /**
         * MalformedURLException surfaces unchecked. A URI that is not absolute makes toURL throw
         * IllegalArgumentException.
         */
        public URLWrapper create(final URI uri) {
            try {
                return new URLWrapper(uri.toURL());
            } catch (final MalformedURLException mue) {
                throw new RuntimeException(mue);
            }
        }
    }
}
