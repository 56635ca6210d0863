/* Stand-in for the remote configuration client (not served): see RemoteConfigurationManager. */
package com.amazonaws.mobileconnectors.remoteconfiguration;

public interface ConfigurationSyncCallback {
    void onConfigurationModified(Configuration configuration);

    void onConfigurationUnmodified(Configuration configuration);

    void onFailure(Exception cause);

    void onThrottle(long waitTimeMillis);
}
