/*
 * Wraps the library's static AuthenticatedURLConnection.openConnection in an instance method,
 * which HttpURLConnectionRequestExecutor receives through its constructor and uses to open each
 * connection.
 */
package com.amazon.device.backup.remote.http;

import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class AuthenticatedURLConnectionWrapper {
    public HttpURLConnection openConnection(final URL url, final AuthenticationMethod method) throws IOException {
        return AuthenticatedURLConnection.openConnection(url, method);
    }
}
