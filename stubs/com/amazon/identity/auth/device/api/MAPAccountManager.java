/*
 * Plain stand-in for the sign-in service's account manager (not rebuilt): the registered account
 * is the platform account of type ACCOUNT_TYPE (AccountManager), whose name is the directed id.
 */
package com.amazon.identity.auth.device.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class MAPAccountManager {
    public static final String ACCOUNT_TYPE = "com.amazon.account";
    private final Context mContext;

    public MAPAccountManager(Context context) {
        mContext = context;
    }

    /** The directed id of the primary account, or null when none is registered. */
    public String getAccount() {
        Set<String> accounts = getAccounts();
        return accounts.isEmpty() ? null : accounts.iterator().next();
    }

    public Set<String> getAccounts() {
        Set<String> names = new LinkedHashSet<>();
        for (Account account : AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE)) {
            names.add(account.name);
        }
        return names;
    }
}
