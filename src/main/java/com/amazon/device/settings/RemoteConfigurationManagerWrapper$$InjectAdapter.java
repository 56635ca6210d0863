/*
 * Dagger binding for RemoteConfigurationManagerWrapper; that class takes no dependencies, so this
 * adapter overrides neither attach nor getDependencies, and get just calls the no-argument
 * constructor.
 */
package com.amazon.device.settings;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding for {@link RemoteConfigurationManagerWrapper}
 *
 */
public final class RemoteConfigurationManagerWrapper$$InjectAdapter extends Binding<RemoteConfigurationManagerWrapper> implements javax.inject.Provider<RemoteConfigurationManagerWrapper> {

    public RemoteConfigurationManagerWrapper$$InjectAdapter() {
        // The true flag marks the binding as singleton, matching @Singleton on the class.
        super("com.amazon.device.settings.RemoteConfigurationManagerWrapper", "members/com.amazon.device.settings.RemoteConfigurationManagerWrapper", true, RemoteConfigurationManagerWrapper.class);
    }

    /**
     * Creates the instance.
     * @return The new instance.
     */
    @Override
    public RemoteConfigurationManagerWrapper get() {
        return new RemoteConfigurationManagerWrapper();
    }
}
