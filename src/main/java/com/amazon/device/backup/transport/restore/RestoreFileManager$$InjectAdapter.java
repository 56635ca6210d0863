/*
 * Supplies RestoreFileManager instances to the injection graph. attach resolves the Context
 * binding through the linker, getDependencies reports it as a dependency, and get builds a new
 * manager from the resolved Context on each call. attach must run before get, because context
 * stays null until then.
 */
package com.amazon.device.backup.transport.restore;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Source file for Dagger injection generated from annotations in RestoreFileManager
 *
 */
public final class RestoreFileManager$$InjectAdapter extends Binding<RestoreFileManager> implements Provider<RestoreFileManager> {
  private Binding<Context> context;

  public RestoreFileManager$$InjectAdapter() {
    super("com.amazon.device.backup.transport.restore.RestoreFileManager", "members/com.amazon.device.backup.transport.restore.RestoreFileManager", true, RestoreFileManager.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", RestoreFileManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectionBindings) {
    getBindings.add(context);
  }

  @Override
  public RestoreFileManager get() {
    return new RestoreFileManager(context.get());
  }
}
