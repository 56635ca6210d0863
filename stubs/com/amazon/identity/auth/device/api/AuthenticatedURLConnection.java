/* Plain stand-in for the sign-in service (not rebuilt): opens a connection that names the account
 * in the Authorization header; without an account it refuses. */
package com.amazon.identity.auth.device.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AuthenticatedURLConnection {
    private AuthenticatedURLConnection() {
    }

    public static HttpURLConnection openConnection(URL url, AuthenticationMethod method) throws IOException {
        if (method.mAccount == null) {
            throw new NoCredentialsException("no account registered");
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Authorization", method.mType + " " + method.mAccount);
        return connection;
    }

    public static class NoCredentialsException extends IOException {
        public NoCredentialsException(String message) {
            super(message);
        }
    }
}
