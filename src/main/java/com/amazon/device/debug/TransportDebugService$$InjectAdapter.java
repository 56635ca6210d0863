/*
 * Creates TransportDebugService for Dagger and fills its four injected fields. attach looks up one
 * binding per field through the linker, and getDependencies reports them. injectMembers copies
 * each binding's current value into the matching field. get builds the service with its
 * no-argument constructor and then injects it, so attach must run before get or injectMembers.
 */
package com.amazon.device.debug;

import dagger.MembersInjector;
import dagger.internal.Binding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding to provide dependencies for TransportDebugService
 */
public final class TransportDebugService$$InjectAdapter extends Binding<com.amazon.device.debug.TransportDebugService> implements Provider<com.amazon.device.debug.TransportDebugService>, MembersInjector<com.amazon.device.debug.TransportDebugService> {
  private Binding<com.amazon.device.backup.remote.DPBrServiceClient> mDPBrServiceClient;
  private Binding<com.amazon.device.backup.transport.RestoreTokenMap> mRestoreTokenMap;
  private Binding<com.amazon.device.backup.transport.PackageFingerprinter> mFingerprinter;
  private Binding<com.amazon.device.backup.state.BackupState> mBackupState;

  public TransportDebugService$$InjectAdapter() {
    // The false flag means the binding is not a singleton, so each get call yields a new service
    // object.
    super("com.amazon.device.debug.TransportDebugService", "members/com.amazon.device.debug.TransportDebugService", false, com.amazon.device.debug.TransportDebugService.class);
  }

  @Override
  public void attach(dagger.internal.Linker linker) {
    // Each key is the dependency's class name. The service class is passed as the requester, and
    // this adapter's class loader is used to load the binding.
    mDPBrServiceClient = (Binding<com.amazon.device.backup.remote.DPBrServiceClient>) linker.requestBinding("com.amazon.device.backup.remote.DPBrServiceClient", com.amazon.device.debug.TransportDebugService.class, getClass().getClassLoader());
    mRestoreTokenMap = (Binding<com.amazon.device.backup.transport.RestoreTokenMap>) linker.requestBinding("com.amazon.device.backup.transport.RestoreTokenMap", com.amazon.device.debug.TransportDebugService.class, getClass().getClassLoader());
    mFingerprinter = (Binding<com.amazon.device.backup.transport.PackageFingerprinter>) linker.requestBinding("com.amazon.device.backup.transport.PackageFingerprinter", com.amazon.device.debug.TransportDebugService.class, getClass().getClassLoader());
    mBackupState = (Binding<com.amazon.device.backup.state.BackupState>) linker.requestBinding("com.amazon.device.backup.state.BackupState", com.amazon.device.debug.TransportDebugService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(
      Set<Binding<?>> injectionBindings,
      Set<Binding<?>> dependencies) {
    // These go into dependencies rather than injectionBindings because they feed fields, not a
    // constructor.
    dependencies.add(mDPBrServiceClient);
    dependencies.add(mRestoreTokenMap);
    dependencies.add(mFingerprinter);
    dependencies.add(mBackupState);
  }

  @Override
  public com.amazon.device.debug.TransportDebugService get() {
    com.amazon.device.debug.TransportDebugService result = new com.amazon.device.debug.TransportDebugService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.amazon.device.debug.TransportDebugService object) {
    // The fields are package-private, so these writes compile only because this adapter sits in
    // the service's package.
    object.mDPBrServiceClient = mDPBrServiceClient.get();
    object.mRestoreTokenMap = mRestoreTokenMap.get();
    object.mFingerprinter = mFingerprinter.get();
    object.mBackupState = mBackupState.get();
  }

}
