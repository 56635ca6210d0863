/*
 * Reads the registered account's marketplace attributes (PFM, COR and the account pool) from the
 * MAP CustomerAttributeStore and tracks a global "poke done" flag. The get paths block on a
 * MAPFuture built by getAttribute, optionally asking MAP for a forced refresh; the peek paths call
 * peekAttribute and never block on a future. Each resulting Bundle is reduced either by
 * extractActualOrDefault, which falls back to the attribute default, or by extractActual, which
 * reads only the stored value. Every attribute path first checks device registration and returns
 * null when the device is not registered or the lookup fails.
 */
package com.amazon.oobe.commons.accounts;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.android.os.MultipleProfileHelper;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.utils.LogUtils;

import java.util.EnumSet;
import java.util.concurrent.ExecutionException;

public class AccountsHelper {

    private static final String TAG = LogUtils.getTag(AccountsHelper.class);

    /**
     * Determines if the current profile is secondary user
     * @return true if secondary user, false otherwise
     */
    public static boolean isSecondaryUser() {
        // Profile id 0 counts as the primary user; any other profile id is a secondary user.
        return MultipleProfileHelper.myProfileId() != 0;
    }

    /***
     * This method gets the current PFM value, optionally forcing a refresh of the attribute.
     *
     * @param context
     * @return String. the PFM value or the attribute default, null if unavailable
     */
    public String getAmazonAccountPFM(Context context, boolean forceFetch) {

        final Bundle attributeBundle = getActualAmazonAccountAttribute(context,
                "PFM", forceFetch);
        return extractActualOrDefault(attributeBundle);
    }

    /***
     * This method gets the current COR value, optionally forcing a refresh of the attribute.
     *
     * @param context
     * @return String. the COR value or the attribute default, null if unavailable
     */
    public String getAmazonAccountCOR(Context context, boolean forceFetch) {
        final Bundle attributeBundle = getActualAmazonAccountAttribute(context,
                "COR", forceFetch);

        return extractActualOrDefault(attributeBundle);
    }

    /***
     * This method gets the bundle holding the current COR attribute, optionally forcing a refresh.
     *
     * @param context
     * @return Bundle. the COR attribute bundle, null if unavailable
     */
    public Bundle getAmazonAccountCORBundle(Context context, boolean forceFetch) {
        return getActualAmazonAccountAttribute(context,
                "COR", forceFetch);
    }

    public String peekAmazonAccountPFM(Context context) {
        return extractActualOrDefault(peekAttribute(context, "PFM"));

    }

    public String peekAmazonAccountCOR(Context context) {
        return extractActualOrDefault(
                peekAttribute(context, "COR"));
    }

    /**
     * Null bundles from an unregistered device or a failed fetch become a null string instead of
     * reaching CustomerAttributeStore.
     */
    private String extractActualOrDefault(Bundle attributeBundle) {
        if (attributeBundle != null) {
            return CustomerAttributeStore.getValueOrAttributeDefault(attributeBundle);
        } else {
            return null;
        }
    }

    public String peekActualAmazonAccountPFM(Context context) {
        return extractActual(peekAttribute(context, "PFM"));
    }

    public String peekActualAmazonAccountCOR(Context context) {
        return extractActual(
                peekAttribute(context, "COR"));
    }

    /**
     * Unlike extractActualOrDefault, this reads only "value_key" and does not fall back to the
     * attribute default, so an attribute with no stored value yields null.
     */
    private String extractActual(Bundle peekAttribute) {
        if (peekAttribute != null) {
            return peekAttribute.getString("value_key");
        } else {
            return null;
        }
    }

    public String peekAmazonAccountPool(Context context) {
        return extractActualOrDefault(peekAttribute(context,
                "com.amazon.dcp.sso.token.device.accountpool"));
    }

    /**
     * Builds the MAP request for the account returned by MAPAccountManager; with fetchAttribute
     * true the ForceRefresh option is passed, otherwise the store may answer from what it already
     * holds.
     */
    private MAPFuture<Bundle> getAttribute(Context context, String pfm, boolean fetchAttribute) {
        final CustomerAttributeStore cas = CustomerAttributeStore.getInstance(context);
        final MAPAccountManager accountManager = new MAPAccountManager(context);
        // Only fetch the attribute if we have the device registered
        if (!DeviceUtils.isDeviceRegistered(context)) {
            Log.e(TAG, "Device not registered inside getAttribute");
            return null;
        }
        String localAccount = accountManager.getAccount();
        if (fetchAttribute) {
            return cas.getAttribute(localAccount, pfm, null,
                    EnumSet.of(CustomerAttributeStore.GetAttributeOptions.ForceRefresh));
        } else {
            return cas.getAttribute(localAccount, pfm, null);
        }
    }

    private Bundle getActualAmazonAccountAttribute(Context context, String pfm, boolean fetchAttribute) {
        // Registration is also checked inside getAttribute; either check can produce a null
        // return, which the future check below handles.
        if (!DeviceUtils.isDeviceRegistered(context)) {
            Log.e(TAG, "Device not registered when entering getActualAmazonAccountAttribute");
            return null;
        }

        final MAPFuture<Bundle> future = getAttribute(context, pfm, fetchAttribute);

        if (future == null) {
            Log.e(TAG, "Future is null while fetching COR/PFM");
            return null;
        }

        try {
            // Blocks the calling thread until MAP answers.
            return future.get();
        } catch (MAPCallbackErrorException e) {
            Log.e(TAG, "Error retrieving COR/PFM value: " + e.toString());
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by the interruption so code further up the stack
            // can still see it.
            Thread.currentThread().interrupt();
            Log.e(TAG, "Error retrieving COR/PFM value: " + e.toString());
        } catch (ExecutionException e) {
            Log.e(TAG, "Error retrieving COR/PFM value: " + e.toString());

        }
        // All three failure kinds end here, so callers get the same null as for an unregistered
        // device.
        return null;
    }


    /**
     * Reads the attribute for the current account directly from the store, with no future and no
     * refresh.
     */
    private Bundle peekAttribute(Context context, String pfm) {
        final CustomerAttributeStore cas = CustomerAttributeStore.getInstance(context);
        final MAPAccountManager accountManager = new MAPAccountManager(context);

        // Only peek the attribute if we have the device registered
        if (!DeviceUtils.isDeviceRegistered(context)) {
            Log.e(TAG, "Device not registered inside peekAttribute");
            return null;
        }
        String localAccount = accountManager.getAccount();
        return cas.peekAttribute(localAccount, pfm);
    }


    public static boolean shouldPoke(Context context){
        // isEmpty is true both when the setting was never written (null) and after clearPokeValue
        // wrote "", so either state means the poke is still needed.
        return TextUtils.isEmpty(Settings.Global.getString(context.getContentResolver(), "is_poke_done"));
    }

    public static void clearPokeValue(Context context) {
          // Writing "" rather than a non-empty value makes shouldPoke return true again.
          Settings.Global.putString(context.getContentResolver(), "is_poke_done", "");
    }

    public static void setPokeDone(Context context){
        Log.i(TAG,"Setting poke done");
        Settings.Global.putString(context.getContentResolver(),"is_poke_done","done");
    }

    public String getActualAmazonAccountPFM(Context context, boolean forceFetch) {
        final Bundle attributeBundle = getActualAmazonAccountAttribute(context,
                "PFM", forceFetch);
        return extractActual(attributeBundle);
    }

    public String getActualAmazonAccountCOR(Context context, boolean forceFetch) {
        final Bundle attributeBundle = getActualAmazonAccountAttribute(context,
                "COR", forceFetch);
        return extractActual(attributeBundle);
    }

    /**
     * Despite the get prefix, this overload and the COR one below peek the stored attribute rather
     * than fetching it.
     */
    public String getAmazonAccountPFM(Context context) {
        return extractActualOrDefault(peekAttribute(context, "PFM"));
    }

    public String getAmazonAccountCOR(Context context) {
        return extractActualOrDefault(peekAttribute(context, "COR"));
    }
}
