package com.amazon.device.settings;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link BarSettings}
 *
 */
public final class BarSettings$$InjectAdapter extends Binding<BarSettings> implements javax.inject.Provider<BarSettings> {
    private Binding<SettingsManager> settingsManager;
    private Binding<Context> context;

    public BarSettings$$InjectAdapter() {
        super("com.amazon.device.settings.BarSettings", "members/com.amazon.device.settings.BarSettings", true, BarSettings.class);
    }

    /**
     * Requests the bindings of the constructor dependencies from the linker.
     */
    @Override
    public void attach(Linker linker) {
        // Keys are fully qualified class names and must match bindings the object graph provides.
        settingsManager = (Binding<SettingsManager>) linker.requestBinding("com.amazon.device.settings.SettingsManager", BarSettings.class, getClass().getClassLoader());
        context = (Binding<Context>) linker.requestBinding("android.content.Context", BarSettings.class, getClass().getClassLoader());
    }

    /**
     * Specify the bindings for the dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(settingsManager);
        getBindings.add(context);
    }

    /**
     * Creates the instance from the injected dependencies.
     * @return The new instance.
     */
    @Override
    public BarSettings get() {
        // Arguments follow the BarSettings constructor order: settings manager, then context.
        return new BarSettings(settingsManager.get(), context.get());
    }
}
