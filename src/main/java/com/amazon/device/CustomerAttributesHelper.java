/*
 * Reads device identity attributes (device type, serial name, device name) for the current account
 * from the customer attribute store. Each getter asks the account manager for the account,
 * requests one attribute key, blocks on the returned result and reduces the bundle to a value or
 * the attribute's default. Any failure is logged and yields null. A shared instance can be
 * injected through setInstance so that getInstance returns it instead of building a new helper.
 */
package com.amazon.device;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.device.util.MAPAccountManagerUtil;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import javax.inject.Inject;

public class CustomerAttributesHelper {
    private final static String TAG = CustomerAttributesHelper.class.getSimpleName();
    /**
     * Only setInstance writes this field, because getInstance never stores what it builds, so
     * while no instance has been set each getInstance call creates a fresh helper.
     */
    private static CustomerAttributesHelper sInstance = null;
    private CustomerAttributeStore mCustomerAttributeStore;
    private final MAPAccountManager mAccountManager;

    @Inject
    CustomerAttributesHelper(Context context) {
        mCustomerAttributeStore = CustomerAttributeStore.getInstance(context);
        mAccountManager = MAPAccountManagerUtil.getInstance(context);
    }

    public static CustomerAttributesHelper getInstance(Context mContext) {
        return (sInstance == null)? new CustomerAttributesHelper(mContext): sInstance;
    }

    public static void setInstance(CustomerAttributesHelper customerAttributesHelper) {
        Log.w(TAG, "Setting instance.");
        sInstance = customerAttributesHelper;
    }

    public String getDeviceType() {
        String deviceType = null;
        try {
            // get() waits for the store's asynchronous lookup to finish, and its result is cast to
            // a Bundle and reduced to the stored value or the attribute's default; any exception,
            // including a failed cast or an interrupted wait, lands in the catch and leaves the
            // result null.
            deviceType = CustomerAttributeStore.getValueOrAttributeDefault(
                    (Bundle) mCustomerAttributeStore.getAttribute(
                            mAccountManager.getAccount(),
                            "com.amazon.dcp.sso.token.devicedevicetype", null).get());
        } catch (Exception e) {
            Log.e(TAG, "Failed to retrieve the DeviceType", e);
        }

        return deviceType;
    }

    /** @return null to denote error*/
    public String getDsn() {
        String dsn = null;
        try {
            dsn = CustomerAttributeStore.getValueOrAttributeDefault(
                    (Bundle) mCustomerAttributeStore.getAttribute(
                            mAccountManager.getAccount(),
                            "com.amazon.dcp.sso.token.device.deviceserialname", null).get());
        } catch (Exception e) {
            Log.e(TAG, "Failed to retrieve the DSN", e);
        }

        return dsn;
    }

    /** @return null to denote error*/
    public String getDeviceName() {
        String deviceName = null;

        try {
            deviceName = CustomerAttributeStore.getValueOrAttributeDefault(
                    (Bundle) mCustomerAttributeStore.getAttribute(
                            mAccountManager.getAccount(),
                            "com.amazon.dcp.sso.property.devicename", null).get());
        } catch (Exception e) {
            Log.e(TAG, "Failed to retrieve deviceName", e);
        }

        return deviceName;
    }
}
