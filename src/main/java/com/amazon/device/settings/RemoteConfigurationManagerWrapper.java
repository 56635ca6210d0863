/*
 * Injectable singleton around the library's static RemoteConfigurationManager factory, whose
 * createForAppId the SettingsManager constructor calls.
 */
package com.amazon.device.settings;

import android.content.Context;

import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RemoteConfigurationManagerWrapper {

    @Inject
    public RemoteConfigurationManagerWrapper() {
    }

    public RemoteConfigurationManager createForAppId(Context context,
                                                     String arcusArn) {
        // createOrGet returns the manager already made for this app id, or creates one.
        return RemoteConfigurationManager.forAppId(context, arcusArn).createOrGet();
    }
}
