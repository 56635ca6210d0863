/* Plain stand-in for the sign-in service (not rebuilt): how a request is authenticated, for an account. */
package com.amazon.identity.auth.device.api;

public class AuthenticationMethod {
    final String mAccount;
    final AuthenticationType mType;

    AuthenticationMethod(String account, AuthenticationType type) {
        mAccount = account;
        mType = type;
    }
}
