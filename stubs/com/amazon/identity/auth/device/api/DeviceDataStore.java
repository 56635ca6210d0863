/* Plain stand-in for the sign-in service's device data (not rebuilt): a value is the platform's
 * global setting "device_data.<key>". */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.provider.Settings;

public class DeviceDataStore {
    private final Context mContext;

    private DeviceDataStore(Context context) {
        mContext = context;
    }

    public static DeviceDataStore getInstance(Context context) {
        return new DeviceDataStore(context);
    }

    public String getValue(String key) throws DeviceDataStoreException {
        String value = Settings.Global.getString(mContext.getContentResolver(), "device_data." + key);
        if (value == null) {
            throw new DeviceDataStoreException("no device value " + key);
        }
        return value;
    }
}
