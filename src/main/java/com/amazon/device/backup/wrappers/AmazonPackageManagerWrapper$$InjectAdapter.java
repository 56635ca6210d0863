/*
 * Builds AmazonPackageManagerWrapper for Dagger through its constructor. attach resolves the
 * Context binding through the linker, and getDependencies reports it. get then constructs a new
 * wrapper from the linked Context on each call, so attach must run before get.
 */
package com.amazon.device.backup.wrappers;

import dagger.internal.Binding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding to provide AmazonPackageManagerWrapper.
 */
public final class AmazonPackageManagerWrapper$$InjectAdapter extends Binding<com.amazon.device.backup.wrappers.AmazonPackageManagerWrapper> implements Provider<com.amazon.device.backup.wrappers.AmazonPackageManagerWrapper> {
  private Binding<android.content.Context> context;

  public AmazonPackageManagerWrapper$$InjectAdapter() {
    // The false flag marks the binding as not singleton-scoped, and the second string is the
    // members key.
    super("com.amazon.device.backup.wrappers.AmazonPackageManagerWrapper", "members/com.amazon.device.backup.wrappers.AmazonPackageManagerWrapper", false, com.amazon.device.backup.wrappers.AmazonPackageManagerWrapper.class);
  }

  @Override
  public void attach(dagger.internal.Linker linker) {
    context = (Binding<android.content.Context>) linker.requestBinding("android.content.Context", com.amazon.device.backup.wrappers.AmazonPackageManagerWrapper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(
      Set<Binding<?>> injectionBindings,
      Set<Binding<?>> dependencies) {
    // Context goes into injectionBindings because it is a constructor argument; the wrapper has no
    // injected fields.
    injectionBindings.add(context);
  }

  @Override
  public com.amazon.device.backup.wrappers.AmazonPackageManagerWrapper get() {
    return new com.amazon.device.backup.wrappers.AmazonPackageManagerWrapper(context.get());
  }

}
