/*
 * Dagger binding that builds a PackageRestoreHistory from an injected Context. attach must run
 * before get, because it resolves the Context binding that get reads.
 */
package com.amazon.device.debug.restore;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for injecting an instance of {@link com.amazon.device.debug.restore.PackageRestoreHistory}.
 */
public final class PackageRestoreHistory$$InjectAdapter extends Binding<PackageRestoreHistory>
        implements Provider<PackageRestoreHistory> {
    private Binding<Context> context;

    public PackageRestoreHistory$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, a singleton flag of false
        // and the class that requires this binding.
        super("com.amazon.device.debug.restore.PackageRestoreHistory", "members/com.amazon.device.debug.restore.PackageRestoreHistory", false, PackageRestoreHistory.class);
    }

    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", PackageRestoreHistory.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Reporting the Context binding lets the graph check that it is present and link it before
        // get is called.
        getBindings.add(context);
    }

    @Override
    public PackageRestoreHistory get() {
        // A new PackageRestoreHistory is built on every call, with the Context the linked binding
        // supplies.
        PackageRestoreHistory result = new PackageRestoreHistory(context.get());
        return result;
    }
}
