/*
 * Holds one AuthenticationMethodFactory and passes each newAuthenticationMethod call straight to
 * it. HttpURLConnectionRequestExecutor receives this wrapper through its constructor and asks it
 * for an OAuth method on every request.
 */
package com.amazon.device.backup.remote.http;

import com.amazon.identity.auth.device.api.AuthenticationMethod;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.identity.auth.device.api.AuthenticationType;

public class AuthenticationMethodFactoryWrapper {

    private final AuthenticationMethodFactory mInner;

    public AuthenticationMethodFactoryWrapper(final AuthenticationMethodFactory inner) {
        mInner = inner;
    }

    public AuthenticationMethod newAuthenticationMethod(final AuthenticationType type) {
        return mInner.newAuthenticationMethod(type);
    }

}
