/* Plain stand-in for the sign-in service's tokens (not rebuilt): the cookies of a domain name the
 * account, and for a marketplace's domain they include its x-main cookie, its value made from the
 * account; without an account the answer is an error. */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

import com.amazon.oobe.commons.accounts.PreferredMarketPlace;

import java.util.ArrayList;
import java.util.List;

public class TokenManagement {
    public static final String COOKIES_KEY = "com.amazon.identity.auth.device.api.cookiekeys.all";

    public TokenManagement(Context context) {
    }

    public MAPFuture<Bundle> getCookies(String account, String domain, Bundle options, Callback callback) {
        final Bundle result = new Bundle();
        if (account == null) {
            result.putInt("com.amazon.dcp.sso.ErrorCode", 1);
            result.putString("com.amazon.dcp.sso.ErrorMessage", "no account registered");
            if (callback != null) {
                callback.onError(result);
            }
        } else {
            List<String> cookies = new ArrayList<>();
            cookies.add("account=" + account + "; Domain=" + domain);
            for (PreferredMarketPlace marketplace : PreferredMarketPlace.values()) {
                if (marketplace.getCookieDomain().equals(domain)) {
                    cookies.add(marketplace.getXMainPFMKey() + "=\"" + account + "\"; Domain=" + domain);
                }
            }
            result.putStringArray(COOKIES_KEY, cookies.toArray(new String[0]));
            if (callback != null) {
                callback.onSuccess(result);
            }
        }
        return () -> result;
    }
}
