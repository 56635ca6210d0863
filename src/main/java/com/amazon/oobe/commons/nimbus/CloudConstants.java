/*
 * Shared string keys and identifiers: request and device-info map keys, stored-state keys, and
 * module class names paired with short module ID strings.
 */
package com.amazon.oobe.commons.nimbus;

public class CloudConstants
{
    public static final String FLOW_ID = "FLOW_ID";

    public static final String IS_WIFI_PREPENDED = "IS_WIFI_PREPENDED";

    public static final String PRE_NIMBUS   = "PRE_NIMBUS";

    public static final String CLOUD_VERSION   = "_cloud_version";
    public static final String STORED_APP_VERSION = "STORED_APP_VERSION";
    public static final String APP_VERSION  = "APP_VERSION";
    public static final String IF_OLD_VERSION = "IF_OLD_VERSION";
    public static final String IF_NEW_VERSION = "IF_NEW_VERSION";

    /**
     * Each module pair gives a fully qualified class name together with its short ID string.
     */
    public static final String REG_MODULE_NAME ="com.amazon.oobe.registration.RegistrationModule";
    public static final String REG_MODULE_ID = "REG";

    public static final String LANG_PICKER_MODULE_NAME = "com.amazon.kindle.otter.oobe.modules.languagePickerModule.LanguagePickerModule";
    public static final String LANG_PICKER_MODULE_ID = "LANG";

    public static final String WIFI_MODULE_NAME = "com.amazon.kindle.otter.oobe.modules.settings.wifi.WiFiSettingsModule";
    public static final String WIFI_MODULE_ID = "WIFI_1";

    public static final String CURRENT_STATE_KEY = "current_state";
    public static final String MODULE_NAME = "MODULE_NAME";
    public static final String SEPARATOR = "#";

    public static final String CLIENT_CONTEXT_KEY = "clientContext";
    /**
     * PFM, COR, LOCALE, OS_VERSION and APP_VERSION serve as keys both in ClientContext.asMap and
     * in the device info map built by OOBEReactNativeModule.
     */
    public static final String PFM = "PFM";
    public static final String COR = "COR";
    public static final String LOCALE = "LOCALE";
    /**
     * Includes the leading dot, so it can be appended directly to a base name, e.g. "flow" becomes
     * "flow.json".
     */
    public static final String FILE_EXT = ".json";
    public static final String API_TO_CALL_KEY = "API_OOBE_FLOW";

    public static final String OS_VERSION = "OS_VERSION";
}
