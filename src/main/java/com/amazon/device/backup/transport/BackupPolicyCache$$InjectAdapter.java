/*
 * Builds BackupPolicyCache objects for Dagger's object graph by calling its six-argument
 * constructor. attach looks up one binding per constructor parameter, getDependencies reports
 * those six as construction-time dependencies, and get asks each binding for its value and passes
 * the values to the constructor. get reads the fields that attach fills, so attach must run first.
 */
package com.amazon.device.backup.transport;

import android.content.Context;

import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.state.ManualBackupState;
import com.amazon.device.backup.transport.backup.BackupStateRecorder;
import com.amazon.device.settings.BarSettings;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger} {@code InjectAdapter} class to provide the binding
 * required by Dagger's {@code ObjectGraph}.  This code is machine
 * generated.
 */
public final class BackupPolicyCache$$InjectAdapter
    extends Binding<BackupPolicyCache>
    implements Provider<BackupPolicyCache> {

    // Bindings for injected dependencies.
    private Binding<Context> context;
    /**
     * Like context above, each field stays null until attach runs and is then only read by
     * getDependencies and get.
     */
    private Binding<DPBrServiceClient> backupService;
    private Binding<BackupStateRecorder> backupStateRecorder;
    private Binding<PackageFingerprinter> fingerprinter;
    private Binding<BarSettings> barSettings;
    private Binding<ManualBackupState> manualBackupState;

    /**
     * Constructor for the {@code InjectAdapter}.
     */
    public BackupPolicyCache$$InjectAdapter() {
        // The two string keys are the provide key and the members key the linker files this
        // binding under. The class argument names BackupPolicyCache as the type these bindings
        // serve.
        super("com.amazon.device.backup.transport.BackupPolicyCache",
            "members/com.amazon.device.backup.transport.BackupPolicyCache",
            false,
            BackupPolicyCache.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(final Linker linker) {
        // The lookup key is the dependency's fully qualified class name. This adapter's class
        // loader is passed so the linker can load that type.
        context = (Binding<Context>)
            linker.requestBinding("android.content.Context", BackupPolicyCache.class, getClass().getClassLoader());
        backupService = (Binding<DPBrServiceClient>)
            linker.requestBinding("com.amazon.device.backup.remote.DPBrServiceClient",
            BackupPolicyCache.class, getClass().getClassLoader());
        backupStateRecorder = (Binding<BackupStateRecorder>)
            linker.requestBinding("com.amazon.device.backup.transport.backup.BackupStateRecorder",
            BackupPolicyCache.class, getClass().getClassLoader());
        fingerprinter = (Binding<PackageFingerprinter>)
            linker.requestBinding("com.amazon.device.backup.transport.PackageFingerprinter",
            BackupPolicyCache.class, getClass().getClassLoader());
        // BarSettings lives in a different package from the other dependencies, but it is
        // requested the same way, by its full class name.
        barSettings = (Binding<BarSettings>)
                linker.requestBinding("com.amazon.device.settings.BarSettings",
                        BackupPolicyCache.class, getClass().getClassLoader());
        manualBackupState = (Binding<ManualBackupState>)
            linker.requestBinding("com.amazon.device.backup.state.ManualBackupState",
            BackupPolicyCache.class, getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        // All six bindings go into getBindings and none into injectMembersBindings, because every
        // value is passed to the constructor rather than set on fields afterwards.
        getBindings.add(context);
        getBindings.add(backupService);
        getBindings.add(backupStateRecorder);
        getBindings.add(fingerprinter);
        getBindings.add(barSettings);
        getBindings.add(manualBackupState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BackupPolicyCache get() {
        // The arguments follow the constructor's parameter order. Each call builds a new
        // BackupPolicyCache, which also creates its own ObjectMapper and reads the default policy
        // from BarSettings.
        return new BackupPolicyCache(context.get(),
                                     backupService.get(),
                                     backupStateRecorder.get(),
                                     fingerprinter.get(),
                                     barSettings.get(),
                                     manualBackupState.get());
    }
}
