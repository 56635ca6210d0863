package com.amazon.device.backup.transport;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger} {@code InjectAdapter} class to provide the binding
 * required by Dagger's {@code ObjectGraph}.  This code is machine
 * generated.
 */
public final class RestoreTokenMap$$InjectAdapter
    extends Binding<RestoreTokenMap> implements Provider<RestoreTokenMap> {

    // Bindings for injected dependencies.
    private Binding<Context> context;

    /**
     * Constructor for the {@code InjectAdapter}.
     */
    public RestoreTokenMap$$InjectAdapter() {
        // false means not a singleton. Each get() creates a new helper, and all helpers open the
        // same database file.
        super("com.amazon.device.backup.transport.RestoreTokenMap",
            "members/com.amazon.device.backup.transport.RestoreTokenMap",
            false,
            RestoreTokenMap.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(final Linker linker) {
        context = (Binding<Context>)
            linker.requestBinding("android.content.Context",
                RestoreTokenMap.class,
                getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        // Context is the only constructor dependency.
        getBindings.add(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestoreTokenMap get() {
        // Builds the map and its database helper; the database itself is opened only when a method
        // runs.
        return new RestoreTokenMap(context.get());
    }
}
