/*
 * Plain stand-in for the sign-in service's customer attribute store (not rebuilt): an attribute of
 * an account is the user data stored under its key on the platform account (AccountManager).
 */
package com.amazon.identity.auth.device.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import java.util.EnumSet;

public class CustomerAttributeStore {
    public static final String VALUE_KEY = "value_key";
    public static final String DEFAULT_VALUE_KEY = "default_value_key";

    public enum GetAttributeOptions {
        ForceRefresh
    }

    private final Context mContext;

    private CustomerAttributeStore(Context context) {
        mContext = context;
    }

    public static CustomerAttributeStore getInstance(Context context) {
        return new CustomerAttributeStore(context);
    }

    public MAPFuture<Bundle> getAttribute(String account, String key, Callback callback) {
        return getAttribute(account, key, callback, EnumSet.noneOf(GetAttributeOptions.class));
    }

    public MAPFuture<Bundle> getAttribute(String account, String key, Callback callback,
            EnumSet<GetAttributeOptions> options) {
        final Bundle result = peekAttribute(account, key);
        if (callback != null) {
            callback.onSuccess(result);
        }
        return () -> result;
    }

    /** The stored value, without asking the service; an empty bundle when there is none. */
    public Bundle peekAttribute(String account, String key) {
        Bundle bundle = new Bundle();
        if (account != null) {
            bundle.putString(VALUE_KEY, AccountManager.get(mContext).getUserData(
                    new Account(account, MAPAccountManager.ACCOUNT_TYPE), key));
        }
        return bundle;
    }

    public static String getValueOrAttributeDefault(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String value = bundle.getString(VALUE_KEY);
        return value != null ? value : bundle.getString(DEFAULT_VALUE_KEY);
    }
}
