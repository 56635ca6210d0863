/*
 * Builds BackupTransportService for Dagger by calling its no-argument constructor and then setting
 * its mBackupTransport field. attach looks up that single binding, and getDependencies reports it
 * as a members-injection dependency.
 */
package com.amazon.device.backup.transport;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger} {@code InjectAdapter} class to provide the binding
 * required by Dagger's {@code ObjectGraph}.  This code is machine
 * generated.
 */
public final class BackupTransportService$$InjectAdapter
    extends Binding<BackupTransportService>
    implements Provider<BackupTransportService>, MembersInjector<BackupTransportService> {

    // Bindings for injected dependencies.
    private Binding<AmazonBackupTransport> mBackupTransport;

    /**
     * Constructor for the {@code InjectAdapter}.
     */
    public BackupTransportService$$InjectAdapter() {
        super("com.amazon.device.backup.transport.BackupTransportService",
            "members/com.amazon.device.backup.transport.BackupTransportService",
            false,
            BackupTransportService.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(final Linker linker) {
        mBackupTransport = (Binding<AmazonBackupTransport>)
            linker.requestBinding("com.amazon.device.backup.transport.AmazonBackupTransport",
                BackupTransportService.class,
                getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        // This binding goes into injectMembersBindings, not getBindings, because its value is set
        // on a field after construction.
        injectMembersBindings.add(mBackupTransport);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BackupTransportService get() {
        // Construction and injection happen in two steps, so without the next line the returned
        // service's field would stay unset.
        BackupTransportService result = new BackupTransportService();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public  void injectMembers(final BackupTransportService instance) {
        // The field is written directly from this same-package adapter, so it cannot be private in
        // BackupTransportService.
        instance.mBackupTransport = mBackupTransport.get();
    }
}
