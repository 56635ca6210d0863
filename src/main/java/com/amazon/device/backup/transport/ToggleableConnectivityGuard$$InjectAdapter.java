package com.amazon.device.backup.transport;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding to instantiate a ToggleableConnectivityGuard.
 *
 */
public final class ToggleableConnectivityGuard$$InjectAdapter extends Binding<ToggleableConnectivityGuard>
        implements Provider<ToggleableConnectivityGuard> {

    private Binding<Context> context;

    public ToggleableConnectivityGuard$$InjectAdapter() {
        // The first key is the provided type and the second the members key; false marks it not
        // singleton, so each get builds a new guard.
        super("com.amazon.device.backup.transport.ToggleableConnectivityGuard", "members/com.amazon.device.backup.transport.ToggleableConnectivityGuard", false, ToggleableConnectivityGuard.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // The key is the fully qualified type name the dependency is provided under; the class
        // argument names which type requires it.
        context = (Binding<Context>) linker.requestBinding("android.content.Context", ToggleableConnectivityGuard.class, getClass().getClassLoader());
    }

    /**
     * Used internally retrieve a list of dependencies of the class, so that they too may be Injected and
     * the dependency graph is satisfied.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The context is the constructor argument, so it goes in getBindings; the guard has no
        // injected fields, so injectMembersBindings stays empty.
        getBindings.add(context);
    }

    /**
     * Returns a fully injected instance of the class managed by this binding.
     */
    @Override
    public ToggleableConnectivityGuard get() {
        // attach must have run first, or this binding is null.
        return new ToggleableConnectivityGuard(context.get());
    }
}
