/*
 * Stand-in for the remote configuration client (not served). One manager per app id per process;
 * it starts from the given default configuration and a sync fetches the app's configuration from
 * the local source that the global setting "remote_configuration_url" names (an http: or file:
 * address; the app id and the attributes go as query parameters). The sync runs synchronously and
 * answers modified, unmodified or failure; on failure the configuration is kept.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RemoteConfigurationManager {
    public static final String SOURCE_SETTING = "remote_configuration_url";
    private static final Map<String, RemoteConfigurationManager> MANAGERS = new HashMap<>();

    private final Context mContext;
    private final String mAppId;
    private final Attributes mAttributes = new Attributes();
    private Configuration mConfiguration;

    private RemoteConfigurationManager(Context context, String appId, JSONObject defaults) {
        mContext = context;
        mAppId = appId;
        mConfiguration = new Configuration(defaults == null ? "{}" : defaults.toString());
    }

    public static Builder forAppId(Context context, String appId) {
        return new Builder(context, appId);
    }

    public Attributes openAttributes() {
        return mAttributes;
    }

    public synchronized Configuration openConfiguration() {
        return mConfiguration;
    }

    public void sync(ConfigurationSyncCallback callback) {
        String source = Settings.Global.getString(mContext.getContentResolver(), SOURCE_SETTING);
        try {
            if (source == null) {
                throw new IOException("no remote configuration source");
            }
            Uri.Builder address = Uri.parse(source).buildUpon().appendQueryParameter("appId", mAppId);
            for (Map.Entry<String, Object> attribute : mAttributes.getAll().entrySet()) {
                address.appendQueryParameter(attribute.getKey(), String.valueOf(attribute.getValue()));
            }
            String fetched;
            try (InputStream in = new URL(address.build().toString()).openStream()) {
                fetched = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).toString();
            }
            Configuration configuration;
            boolean modified;
            synchronized (this) {
                modified = !fetched.equals(mConfiguration.getAsJsonString());
                if (modified) {
                    mConfiguration = new Configuration(fetched);
                }
                configuration = mConfiguration;
            }
            if (modified) {
                callback.onConfigurationModified(configuration);
            } else {
                callback.onConfigurationUnmodified(configuration);
            }
        } catch (IOException | JSONException e) {
            callback.onFailure(e);
        }
    }

    public static class Builder {
        private final Context mContext;
        private final String mAppId;
        private JSONObject mDefaults;

        Builder(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        public Builder withDefaultConfiguration(JSONObject defaults) {
            mDefaults = defaults;
            return this;
        }

        public RemoteConfigurationManager createOrGet() {
            synchronized (MANAGERS) {
                RemoteConfigurationManager manager = MANAGERS.get(mAppId);
                if (manager == null) {
                    manager = new RemoteConfigurationManager(mContext, mAppId, mDefaults);
                    MANAGERS.put(mAppId, manager);
                }
                return manager;
            }
        }
    }
}
