/*
 * Dagger binding that builds SettingsManager from six injected dependencies. attach looks up each
 * dependency's binding by its fully qualified class name, getDependencies reports those bindings
 * to the graph, and get calls each binding's get and passes the results to the constructor. attach
 * must run before get, because the binding fields stay null until then.
 */
package com.amazon.device.settings;

import android.content.Context;
import android.os.SystemWrapper;

import com.amazon.device.CustomerAttributesHelper;
import com.amazon.device.backup.utils.BARJobScheduler;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link SettingsManager}
 *
 */
public final class SettingsManager$$InjectAdapter extends Binding<SettingsManager> implements javax.inject.Provider<SettingsManager> {
    /**
     * One binding per constructor parameter, each filled in by attach.
     */
    private Binding<Context> context;
    private Binding<ArcusSyncPersistence> arcusSyncPersistence;
    private Binding<SystemWrapper> systemWrapper;
    private Binding<CustomerAttributesHelper> customerAttributesHelper;
    private Binding<RemoteConfigurationManagerWrapper> remoteConfigurationManagerWrapper;
    private Binding<BARJobScheduler> barJobScheduler;

    public SettingsManager$$InjectAdapter() {
        // The true flag registers this as a singleton binding, in line with @Singleton on
        // SettingsManager.
        super("com.amazon.device.settings.SettingsManager", "members/com.amazon.device.settings.SettingsManager", true, SettingsManager.class);
    }

    /**
     * Requests the bindings of the constructor dependencies from the linker.
     */
    @Override
    public void attach(Linker linker) {
        // Each request names SettingsManager as the class that needs the binding and uses this
        // adapter's class loader to find the type.
        context = (Binding<Context>) linker.requestBinding("android.content.Context", SettingsManager.class, getClass().getClassLoader());
        arcusSyncPersistence = (Binding<ArcusSyncPersistence>) linker.requestBinding("com.amazon.device.settings.ArcusSyncPersistence", SettingsManager.class, getClass().getClassLoader());
        systemWrapper = (Binding<SystemWrapper>) linker.requestBinding("android.os.SystemWrapper", SettingsManager.class, getClass().getClassLoader());
        customerAttributesHelper = (Binding<CustomerAttributesHelper>) linker.requestBinding("com.amazon.device.CustomerAttributesHelper", SettingsManager.class, getClass().getClassLoader());
        remoteConfigurationManagerWrapper = (Binding<RemoteConfigurationManagerWrapper>) linker.requestBinding("com.amazon.device.settings.RemoteConfigurationManagerWrapper", SettingsManager.class, getClass().getClassLoader());
        barJobScheduler = (Binding<BARJobScheduler>) linker.requestBinding("com.amazon.device.backup.utils.BARJobScheduler", SettingsManager.class, getClass().getClassLoader());
    }

    /**
     * Specify the bindings for the dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All six are constructor dependencies, so they go into getBindings and none into
        // injectMembersBindings.
        getBindings.add(context);
        getBindings.add(arcusSyncPersistence);
        getBindings.add(systemWrapper);
        getBindings.add(customerAttributesHelper);
        getBindings.add(remoteConfigurationManagerWrapper);
        getBindings.add(barJobScheduler);
    }

    /**
     * Creates the instance from the injected dependencies.
     * @return The new instance.
     */
    @Override
    public SettingsManager get() {
        // Argument order must match the SettingsManager constructor; building the instance also
        // runs that constructor's side effects, including job scheduling and the first sync.
        return new SettingsManager(context.get(), arcusSyncPersistence.get(), systemWrapper.get(), customerAttributesHelper.get(), remoteConfigurationManagerWrapper.get(), barJobScheduler.get());
    }
}
