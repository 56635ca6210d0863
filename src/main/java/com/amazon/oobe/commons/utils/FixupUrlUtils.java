/*
 * Builds the account fix-up URL and the cookie domain for the active account's marketplace. Both
 * start from the account's PFM id, which AccountsHelper supplies. The URL comes from the
 * "afup_url" setting when that is present; otherwise it comes from a string resource filled with
 * the marketplace's cookie domain.
 */
package com.amazon.oobe.commons.utils;

import android.content.Context;
import android.util.Log;

import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.accounts.AccountsHelper;
import com.amazon.oobe.commons.accounts.PreferredMarketPlace;
import com.amazon.oobe.commons.settings.SettingsStore;

public class FixupUrlUtils {
    private static final String TAG = LogUtils.getTag(FixupUrlUtils.class);

    /**
     * Get account fixup URL based on PFM of the active account.
     */
    public static String getAccountFixupUrl(Context context) {
        String emid = getAccountPFM(context);
        // A null result means no template is configured, so the resource-based URL is used
        // instead.
        String afupUrl = (String) SettingsStore.getInstance(context).peekSettingValue("afup_url", null);
        if (afupUrl == null) {
            String baseUrl = context.getString(R.string.account_fix_url, getDomain(emid));
            Log.i(TAG, "Falling back to default values, PFM : " + emid + " Base URL: " + baseUrl);
            return baseUrl;
        }
        String stateSelectionLetters = PreferredMarketPlace.fromEMID(emid).toString();
        // The template receives two letters: UK is passed as "GB", and every other marketplace
        // passes its toString unchanged.
        String marketLetters = PreferredMarketPlace.UK.toString().equals(stateSelectionLetters) ? "GB" : stateSelectionLetters;
        // afupUrl is used as a format pattern, so its first placeholder receives the letters.
        String url = String.format(afupUrl, marketLetters);
        Log.i(TAG, "AccountFixup URL for PFM : " + emid + "URL: " + url);
        return url;
    }

    /**
     * Get the authority (cookie domain) of the account's marketplace.
     *
     * @return only domain
     */
    public static String getAuthority(Context context) {
        String emid = getAccountPFM(context);
        String domain = getDomain(emid);
        Log.i(TAG, "PFM : " + emid + " Authority: " + domain);
        return domain;
    }


    private static String getDomain(String emid) {
        return PreferredMarketPlace.fromEMID(emid).getCookieDomain();
    }

    private static String getAccountPFM(final Context context) {
        String emid = new AccountsHelper().getAmazonAccountPFM(context);
        // Null and empty ids both fall back to the same fixed default id, so callers never get
        // null here.
        return (emid != null && !emid.isEmpty()) ? emid : "ATVPDKIKX0DER";
    }
}
