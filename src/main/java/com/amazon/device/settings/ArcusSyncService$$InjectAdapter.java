/*
 * Dagger binding for ArcusSyncService that both creates instances and fills existing ones: get
 * calls the no-argument constructor and then injectMembers, which sets mSettingsManager from the
 * SettingsManager binding that attach requested. The service itself uses only the members path,
 * injecting itself from onStartJob.
 */
package com.amazon.device.settings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ArcusSyncService$$InjectAdapter extends Binding<ArcusSyncService> implements MembersInjector<ArcusSyncService>, Provider<ArcusSyncService> {
    private Binding<SettingsManager> mSettingsManager;

    public ArcusSyncService$$InjectAdapter() {
        super("com.amazon.device.settings.ArcusSyncService", "members/com.amazon.device.settings.ArcusSyncService", false, ArcusSyncService.class);
    }

    @Override
    public void attach(Linker linker) {
        this.mSettingsManager = (Binding<SettingsManager>) linker.requestBinding("com.amazon.device.settings.SettingsManager", ArcusSyncService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // SettingsManager is a field dependency, not a constructor one, so it goes into the
        // members set.
        injectMembersBindings.add(this.mSettingsManager);
    }

    @Override
    public ArcusSyncService get() {
        ArcusSyncService result = new ArcusSyncService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ArcusSyncService object) {
        object.mSettingsManager = this.mSettingsManager.get();
    }
}
