package com.amazon.oobe.commons.settings;

import static com.amazon.oobe.commons.settings.SettingsConstant.DEVICE_BUILD_TYPE;
import static com.amazon.oobe.commons.settings.SettingsConstant.DEVICE_DSN;
import static com.amazon.oobe.commons.settings.SettingsConstant.DEVICE_PRODUCT_MODEL;
import static com.amazon.oobe.commons.settings.SettingsConstant.DEVICE_PRODUCT_NAME;
import static com.amazon.oobe.commons.settings.SettingsConstant.DEVICE_VERSION_INCREMENTAL;

import amazon.os.Build;

import android.content.Context;
import android.util.Log;

import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.utils.FileUtils;
import com.amazon.oobe.commons.utils.LogUtils;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import org.json.JSONObject;

/**
 * Configuration manager responsible for downloading, storing, and updating remote settings.
 */
public class SettingsStore {
    private static final String TAG = LogUtils.getTag(SettingsStore.class);

    private final Context mAppContext;
    private RemoteConfigurationManager mConfigManager;

    private static SettingsStore sInstance;
    private JSONObject mJSONConfiguration;

    /**
     * Private constructor so to disallow callers from constructing directly, thus enforcing the
     * singleton pattern.
     *
     * @param context used to create the configuration manager.
     */
    private SettingsStore(final Context context) {

        mAppContext = context;
    }

    /**
     * Only the context from the first call is kept, and contexts passed later are ignored. The
     * method is synchronized so two concurrent first calls cannot create two instances.
     */
    public static synchronized SettingsStore getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new SettingsStore(context);
        }

        return sInstance;
    }

    /**
     * Retrieves the setting from the currently loaded configuration.
     *
     * @param key the key to retrieve the setting at.
     * @param defaultValue the value to return if the setting is not set for the given key.
     * @return setting at the given key, or the default value.
     */
    public Object peekSettingValue(final String key, final Object defaultValue) {
        // Peeking never loads anything. It returns the default until a sync or a refresh has set
        // the configuration.
        if (mJSONConfiguration == null) {
            Log.i(TAG, "getSettingValue: null");
            return defaultValue;
        } else {
            return getValueFromConfiguration(key, defaultValue);
        }
    }

    /**
     * Sync happens only when nothing is loaded. The result arrives through a callback, so the
     * configuration can still be null right after this returns.
     */
    public void checkAndSyncArcusConfig() {
        if (mJSONConfiguration == null) {
            Log.i(TAG, "Arcus config is null, syncing.. ");
            syncRemoteSettings();
        }
    }

    /**
     * Unlike peek, this first loads the locally stored configuration when nothing is loaded, so it
     * gives a result on the same call.
     */
    public Object refreshAndPeekSettingValue(final String key, final Object defaultValue) {
        if (mJSONConfiguration == null) {
            refreshConfiguration();
        }
        return peekSettingValue(key, defaultValue);
    }

    /**
     * Syncs with remote settings, using a configuration manager.
     */
    public void syncRemoteSettings() {
        final long startTime = System.currentTimeMillis();
        // Every callback path leaves mJSONConfiguration set. The success paths use the fetched
        // configuration, and the failure and throttle paths use the stored one.
        getRemoteConfigurationManager().sync(new ConfigurationSyncCallback() {
            public void onConfigurationModified(final Configuration configuration) {
                Log.i(TAG, String.format("onConfigurationModified - Time taken: %s ms",
                                           System.currentTimeMillis() - startTime));
                mJSONConfiguration = configuration.getAsJsonObject();
            }

            public void onConfigurationUnmodified(final Configuration configuration) {
                Log.i(TAG, String.format("onConfigurationUnmodified - Time taken: %s ms",
                                           System.currentTimeMillis() - startTime));
                mJSONConfiguration = configuration.getAsJsonObject();
            }

            public void onFailure(Exception e) {
                Log.e(TAG, String.format("onFailure - Time taken: %s ms",
                                           System.currentTimeMillis() - startTime), e);
                // Falling back to the stored configuration lets readers still get values when the
                // sync fails.
                refreshConfiguration();
            }

            public void onThrottle(long l) {
                Log.w(TAG, String.format("onThrottle with %s ms left - Time taken: %s ms",
                                           l, System.currentTimeMillis() - startTime));
                refreshConfiguration();
            }
        });
    }

    /**
     * @return an instance of the configuration manager, creating one if necessary.
     */
    private RemoteConfigurationManager getRemoteConfigurationManager() {
        if (mConfigManager == null) {
            initConfigManager();
        }
        return mConfigManager;
    }

    /**
     * Creates the configuration manager using the {@link #mAppContext}.
     */
    private void initConfigManager() {
        mConfigManager = RemoteConfigurationManager.forAppId(mAppContext, getAppConfigurationId())
                                                   .withDefaultConfiguration(getDefaultConfig())
                                                   .createOrGet();
        // Device attributes are added only once, when the manager is first created.
        mConfigManager.openAttributes()
                      .addAttribute(DEVICE_PRODUCT_MODEL, Build.MODEL);

        mConfigManager.openAttributes()
                      .addAttribute(DEVICE_PRODUCT_NAME, Build.DEVICE);

        mConfigManager.openAttributes()
                      .addAttribute(DEVICE_VERSION_INCREMENTAL, Build.VERSION.INCREMENTAL);

        mConfigManager.openAttributes()
                      .addAttribute(DEVICE_DSN, DeviceUtils.getDeviceSerialNumber());

        mConfigManager.openAttributes()
                      .addAttribute(DEVICE_BUILD_TYPE, Build.TYPE);
    }

    /**
     * @return the default arcus configuration.
     */
    private JSONObject getDefaultConfig() {
        JSONObject arcusDefaultSettings;
        try {
            final FileUtils fileUtils = new FileUtils();
            final String rawJsonData = fileUtils.readAssetFile("defaultArcusConfig.json",
                    mAppContext);
            arcusDefaultSettings = new JSONObject(rawJsonData);
        } catch (Exception e) {
            // A missing or unparsable asset gives an empty default, so lookups fall through to the
            // per-call default values.
            arcusDefaultSettings = new JSONObject();
        }
        return arcusDefaultSettings;
    }

    /*
     * Returns the Configuration ID based on the FOS version
     */
    private String getAppConfigurationId() {
        // FOS8 devices use their own configuration ID, and all other versions share the generic
        // one.
        if (DeviceUtils.getFOSVersion() == DeviceUtils.FOSVersion.FOS8) {
            return "arn:aws:remote-config:us-west-2:000000000000:appConfig:FOS8_APP_CONFIG_ID";
        }

        return "arn:aws:remote-config:us-west-2:000000000000:appConfig:APP_CONFIG_ID";
    }

    /**
     * Refreshes the configuration with locally stored values in case the default configuration
     * currently is missing.
     */
    private void refreshConfiguration() {
        Log.i(TAG, "Refreshing Arcus configuration from db");
        // This reads the configuration already held by the manager and creates the manager first
        // if needed.
        mJSONConfiguration = getRemoteConfigurationManager().openConfiguration().getAsJsonObject();
    }

    /**
     * Fetches the value from the current configuration, returning default value if missing.
     *
     * @param key the unique identifier for the given persisted value we are trying to find.
     * @param defaultValue the default value we should return if the given key has no respective
     *                     stored value.
     *
     * @return the stored value, or the default value.
     */
    private Object getValueFromConfiguration(final String key, final Object defaultValue) {
        // opt returns null only for an absent key. A key stored as JSON null returns
        // JSONObject.NULL, not the default.
        final Object returnValue = mJSONConfiguration.opt(key);

        if (returnValue != null) {
            return returnValue;
        }

        return defaultValue;
    }
}
