/* Plain stand-in for the sign-in service (not rebuilt). */
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class AuthenticationMethodFactory {
    private final String mAccount;

    public AuthenticationMethodFactory(Context context, String account) {
        mAccount = account;
    }

    public AuthenticationMethod newAuthenticationMethod(AuthenticationType type) {
        return new AuthenticationMethod(mAccount, type);
    }
}
