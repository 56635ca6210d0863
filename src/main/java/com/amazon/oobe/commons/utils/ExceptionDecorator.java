package com.amazon.oobe.commons.utils;

import android.content.Context;

import com.amazon.oobe.commons.accounts.AccountsHelper;

/**
 * Singleton class for fetching and decorating exception text with OOBE flow, device and network state.
 */
public final class ExceptionDecorator {
    /**
     * Holds the Context from the first getInstance call for the life of the process.
     */
    private static ExceptionDecorator sInstance;
    private Context context;
    private NetworkUtils networkUtils;

    /** Private constructor to force a singleton instance */
    private ExceptionDecorator(final Context context) {
        this.context = context;
        this.networkUtils = new NetworkUtils();
    }


    /**
     * Get or create the singleton instance for this class
     */
    public static synchronized ExceptionDecorator getInstance(final Context context) {
        // Created once under the class lock; the context passed on later calls is ignored.
        if (sInstance == null) {
            sInstance = new ExceptionDecorator(context);
        }
        return sInstance;
    }

    /**
     * Decorate exception text with OOBE flow, device and network state.
     * The decorated exception text will have the following state:
     * OOBE Flow, Device Registered, Network Connected and MarketPlace ID
     *
     * @param text Exception text original exception text
     * @return String decorated exception text
     */
    public String decorateException(final String text) {
        // Null text gives an empty string, and no state lookups are made.
        if(text != null) {
            // Every part is looked up on each call, so the text reflects state at that moment; a
            // missing flow id or marketplace prints NOT AVAILABLE.
            return String.format("%s OOBE flow: %s, Device Registered: %s, Network Connected: %s, Marketplace: %s",
                                 text, getFlowId(), getDeviceState(), getNetworkState(), getMarketplace());
        } else {
            return "";
        }
    }

    /**
     * Find the device registration status.
     *
     * @return String YES/NO
     */
    private String getDeviceState() {
        if (DeviceUtils.isDeviceRegistered(context)) {
            return "YES";
        } else {
            return "NO";
        }
    }

    /**
     * Find the network state.
     *
     * @return String YES/NO
     */
    private String getNetworkState() {
        if (networkUtils.isDeviceConnectedToNetwork(context)) {
            return "YES";
        } else {
            return "NO";
        }
    }

    /**
     * Find the Marketplace ID of the Amazon account.
     *
     * @return String Marketplace ID
     */
    private String getMarketplace() {
        final AccountsHelper accountsHelper = new AccountsHelper();
        final String marketplaceId = accountsHelper.getAmazonAccountPFM(context);
        if (marketplaceId != null) {
            return marketplaceId;
        } else {
            return "NOT AVAILABLE";
        }
    }

    /**
     * Find the OOBE flow ID
     * @return String flow ID
     */
    private String getFlowId() {
        final String flowId = OOBEStateUtils.getFlowId(context);
        if (flowId != null) {
            return flowId;
        } else {
            return "NOT AVAILABLE";
        }
    }
}
