package com.amazon.oobe.commons.metrics;

import android.content.Context;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.oobe.commons.accounts.AccountsHelper;
import com.amazon.oobe.commons.accounts.PreferredMarketPlace;
import com.amazon.oobe.commons.utils.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Helper class for accessing the MAP apis required for the Minerva Metrics
 */
public class MinervaMAPHelper {
    private static final String TAG = LogUtils.getTag(MinervaMAPHelper.class);

    private static final String UNKNOWN = "UNKNOWN";

    /**
     * One shared worker thread: a slow account call delays every later fetch queued behind it.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();

    private MAPAccountManager mMAPAccountManager;
    private AccountsHelper mAccountsHelper;

    private static MinervaMAPHelper sInstance;

    private Context mContext;

    private String customerId;
    private String marketPlaceId;
    private String amazonRegion;

    private MinervaMAPHelper() {
        customerId = UNKNOWN;
        marketPlaceId = UNKNOWN;
        amazonRegion = UNKNOWN;
    }

    private MinervaMAPHelper(Context context) {
        customerId = UNKNOWN;
        marketPlaceId = UNKNOWN;
        amazonRegion = UNKNOWN;
        mContext = context;
        mMAPAccountManager = new MAPAccountManager(mContext);
        mAccountsHelper = new AccountsHelper();
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMarketPlaceId() {
        return marketPlaceId;
    }

    public void setMarketPlaceId(String marketPlaceId) {
        this.marketPlaceId = marketPlaceId;
    }

    public String getAmazonRegion() {
        return amazonRegion;
    }

    public void setAmazonRegion(String amazonRegion) {
        this.amazonRegion = amazonRegion;
    }



    /**
     * Get the instance of the helper to get the MAP account related identifiers
     * @param context
     * @return
     */
    public static MinervaMAPHelper getInstance(Context context) {
        // The first caller's context is kept. Later calls get the same instance and their context
        // is ignored.
        if (sInstance == null) {
            sInstance = new MinervaMAPHelper(context);
        }
        return sInstance;
    }

    /**
     * Sets the customer attributes
     */
    public void setCustomerAttributes() {
        Log.i(TAG, "Setting the customer attributes");
        getCustomerIdFromMAP();
        getMarketPlaceIdFromMAP();
        // Must run after the marketplace fetch, because the region is derived from marketPlaceId.
        getAmazonRegionFromPFM();
    }

    /**
     * Resets the customer attributes to UNKNOWN
     */
    public void unsetCustomerAttributes() {
        Log.i(TAG, "Un-Setting the customer attributes");
        setCustomerId(UNKNOWN);
        setMarketPlaceId(UNKNOWN);
        setAmazonRegion(UNKNOWN);
    }


    /**
     * Get the customer account id using MAP Account Api
     */
    private void getCustomerIdFromMAP() {
        setCustomerId(getOrDefault(mMAPAccountManager.getAccount()));
    }

    /**
     * Get the Marketplace Id using PFM Api
     */
    private void getMarketPlaceIdFromMAP() {
        // Invoking the PFM from a background thread
        Future<String> emidFuture = EXECUTOR_SERVICE.submit(new Callable<String>() {
            @Override
            public String call() {
                // false is passed through as given to AccountsHelper.
                return mAccountsHelper.getAmazonAccountPFM(mContext, false);
            }
        });
        // wait for the result.
        try {
            // Blocks the calling thread for up to 7 seconds. A timeout, an interruption or a
            // failed call all leave UNKNOWN, as does a null result.
            setMarketPlaceId(getOrDefault(emidFuture.get(7, TimeUnit.SECONDS)));
        } catch (Exception e) {
            setMarketPlaceId(UNKNOWN);
        }
    }

    private void getAmazonRegionFromPFM() {
        try {
            // An UNKNOWN marketplace gives an UNKNOWN region. Otherwise a realm R becomes
            // "AmazonR".
            String amazonRegion = UNKNOWN.equals(marketPlaceId) ? UNKNOWN :
                            String.format("Amazon%s", PreferredMarketPlace.fromEMID(marketPlaceId).getRealm());
            setAmazonRegion(amazonRegion);
        } catch (Exception e) {
            setAmazonRegion(UNKNOWN);
        }
    }
    /**
     * Method will get the passed value. Will return the default value if null
     * @param val
     * @return - valid value or UNKNOWN for null value
     */
    private String getOrDefault(String val) {
        if (val != null) {
            return val;
        } else {
            return UNKNOWN;
        }
    }
}
