/*
 * String keys for remote configuration: device attribute names that SettingsStore attaches to its
 * configuration manager, and templates for lookup keys.
 */
package com.amazon.oobe.commons.settings;

/**
 * Constants used in OOBE Configuration Manager.
 */
public class SettingsConstant {
    public static final String MFA_EXTRAS_KEY = "mfa_extras_key";
    public static final String DEVICE_PRODUCT_MODEL = "DeviceModel";
    public static final String DEVICE_PRODUCT_NAME = "DeviceProductName";
    public static final String DEVICE_BUILD_TYPE = "DeviceBuildType";
    public static final String DEVICE_VERSION_INCREMENTAL = "DeviceVersionIncremental";
    public static final String DEVICE_DSN = "DeviceDSN";
    /**
     * Holds a %s placeholder, so this and the next key must be filled in with String.format before
     * they can be used as a lookup key.
     */
    public static final String OOBE_CORAL_SERVICE_ENDPOINT = "coral_service_endpoint_%s";
    public static final String APP_STORE_SERVICE_JS_KEY = "appstore_url_%s";
}
