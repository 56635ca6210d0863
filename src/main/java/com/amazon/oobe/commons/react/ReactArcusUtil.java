/*
 * Looks up per-marketplace service endpoints for React Native screens from the settings store. The
 * account's marketplace id (PFM) is read, defaulting to US when empty, checked against the
 * service's allow list, and mapped to a realm that completes the setting key. A found endpoint is
 * returned with a trailing slash; a marketplace outside the list or an empty setting gives null.
 */
package com.amazon.oobe.commons.react;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.oobe.commons.accounts.AccountsHelper;
import com.amazon.oobe.commons.accounts.PreferredMarketPlace;
import com.amazon.oobe.commons.settings.SettingsStore;
import com.amazon.oobe.commons.utils.LogUtils;
import com.facebook.react.bridge.ReactContext;

import java.util.Arrays;
import java.util.List;

/**
 * ReactArcusUtil helps read Arcus Endpoint URLs based on PFM and Realm
 */
public class ReactArcusUtil {

    private static final String TAG = LogUtils.getTag(ReactArcusUtil.class);

    /**
     * JumpStart endpoints are looked up only for these four marketplaces.
     */
    private static final List<String> JUMPSTART_ENABLED_PFM =
            Arrays.asList(PreferredMarketPlace.US.getEMID(),
                    PreferredMarketPlace.UK.getEMID(),
                    PreferredMarketPlace.DE.getEMID(),
                    PreferredMarketPlace.JP.getEMID());

    /**
     * A superset of the JumpStart list: the same four marketplaces plus six more.
     */
    private static final List<String> APPSTORE_ENABLED_PFM =
            Arrays.asList(PreferredMarketPlace.US.getEMID(),
                    PreferredMarketPlace.UK.getEMID(),
                    PreferredMarketPlace.DE.getEMID(),
                    PreferredMarketPlace.JP.getEMID(),
                    PreferredMarketPlace.ES.getEMID(),
                    PreferredMarketPlace.IT.getEMID(),
                    PreferredMarketPlace.CA.getEMID(),
                    PreferredMarketPlace.BR.getEMID(),
                    PreferredMarketPlace.AU.getEMID(),
                    PreferredMarketPlace.FR.getEMID());

    /**
     * @param context The context for eCommerce features in Settings shall be fetched based on
     * @return EndPointValue for JumpStart
     */
    public static String getOOBEServiceUrl(final ReactContext context) {
        String pfm = getPFM(context);
        if (JUMPSTART_ENABLED_PFM.contains(pfm)) {
            return loadEndPointValue(pfm, "coral_service_endpoint_%s", context);
        }
        return null;
    }

    /**
     * @param context The context for eCommerce features in Settings shall be fetched based on
     * @return EndPointValue for AppStore
     */
    public static String getAppStoreServiceUrl(final ReactContext context) {
        String pfm = getPFM(context);
        if (APPSTORE_ENABLED_PFM.contains(pfm)) {
            return loadEndPointValue(pfm, "appstore_url_%s", context);
        }
        return null;
    }

    private static String loadEndPointValue(String pfm, String format, ReactContext context) {
        // The marketplace's realm fills the %s, so each format yields one key per realm, and
        // marketplaces sharing a realm share an endpoint.
        final String settingsStoreKey = String.format(format,
                PreferredMarketPlace.fromEMID(pfm).getRealm());

        Log.d(TAG, "ArcusKey: " + settingsStoreKey);
        // With this default a missing setting comes back empty, and the check below turns that
        // into null.
        String arcusEnPoint =
                (String) SettingsStore.getInstance(context).peekSettingValue(settingsStoreKey, "");

        if(TextUtils.isEmpty(arcusEnPoint)){
            return null;
        }

        // Append a trailing "/" to the endpoint
        arcusEnPoint = arcusEnPoint + "/";
        // For example, a stored value E is returned as E followed by "/".
        return arcusEnPoint;
    }

    private static String getPFM(ReactContext context) {
        // A new helper on every call, so the PFM is read again each time and an account change is
        // picked up.
        AccountsHelper accountsHelper = new AccountsHelper();
        String pfm = accountsHelper.peekAmazonAccountPFM(context);

        if (TextUtils.isEmpty(pfm)) {
            pfm = PreferredMarketPlace.US.getEMID(); // Default to the US marketplace
        }
        return pfm;
    }
}
