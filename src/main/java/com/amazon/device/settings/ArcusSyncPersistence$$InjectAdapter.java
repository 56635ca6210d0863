/*
 * Dagger binding that builds ArcusSyncPersistence through its constructor: attach looks up the
 * Context binding, getDependencies lists it as a constructor dependency, and get passes the
 * resolved Context to a new instance.
 */
package com.amazon.device.settings;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ArcusSyncPersistence$$InjectAdapter extends Binding<ArcusSyncPersistence> implements Provider<ArcusSyncPersistence> {
    private Binding<Context> context;

    public ArcusSyncPersistence$$InjectAdapter() {
        // true marks the binding as a singleton, matching @Singleton on ArcusSyncPersistence, so
        // Dagger reuses one instance.
        super("com.amazon.device.settings.ArcusSyncPersistence", "members/com.amazon.device.settings.ArcusSyncPersistence", true, ArcusSyncPersistence.class);
    }

    @Override
    public void attach(Linker linker) {
        this.context = (Binding<Context>) linker.requestBinding("android.content.Context", ArcusSyncPersistence.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(this.context);
    }

    @Override
    public ArcusSyncPersistence get() {
        return new ArcusSyncPersistence(this.context.get());
    }
}
