/* Stand-in for the remote configuration client (not served): a configuration's JSON. */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration {
    private final String mJson;

    Configuration(String json) {
        mJson = json;
    }

    public JSONObject getAsJsonObject() {
        try {
            return new JSONObject(mJson);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getAsJsonString() {
        return mJson;
    }
}
