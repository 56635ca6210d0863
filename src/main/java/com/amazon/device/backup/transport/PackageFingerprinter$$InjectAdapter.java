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
public final class PackageFingerprinter$$InjectAdapter
    extends Binding<PackageFingerprinter> implements Provider<PackageFingerprinter> {

    // Bindings for injected dependencies.
    private Binding<Context> context;

    /**
     * Constructor for the {@code InjectAdapter}.
     */
    public PackageFingerprinter$$InjectAdapter() {
        // false means not a singleton, so each get() creates a new fingerprinter.
        super("com.amazon.device.backup.transport.PackageFingerprinter",
            "members/com.amazon.device.backup.transport.PackageFingerprinter",
            false,
            PackageFingerprinter.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(final Linker linker) {
        // Context is the only dependency. The PackageManager constructor is not used by injection.
        context = (Binding<Context>)
            linker.requestBinding("android.content.Context",
                PackageFingerprinter.class,
                getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        getBindings.add(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PackageFingerprinter get() {
        // Delegates to the public constructor, which takes the PackageManager from the context.
        return new PackageFingerprinter(context.get());
    }
}
