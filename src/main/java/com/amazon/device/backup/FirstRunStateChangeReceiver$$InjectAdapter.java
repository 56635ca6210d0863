/*
 * Dagger binding that creates FirstRunStateChangeReceiver objects and sets their RestoreHelper
 * field from the object graph. attach must run first because it looks up the RestoreHelper binding
 * by its class-name key, and both get and injectMembers dereference that binding.
 */
package com.amazon.device.backup;

import com.amazon.device.restore.oobe.view.RestoreHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FirstRunStateChangeReceiver$$InjectAdapter extends Binding<FirstRunStateChangeReceiver>
    implements Provider<FirstRunStateChangeReceiver>, MembersInjector<FirstRunStateChangeReceiver> {
  private Binding<com.amazon.device.restore.oobe.view.RestoreHelper> mRestoreHelper;

  public FirstRunStateChangeReceiver$$InjectAdapter() {
    // Not a singleton (false), so get returns a new receiver each time; the members key lets
    // injection also target an instance that already exists.
    super("com.amazon.device.backup.FirstRunStateChangeReceiver", "members/com.amazon.device.backup.FirstRunStateChangeReceiver", false, FirstRunStateChangeReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mRestoreHelper = (Binding<com.amazon.device.restore.oobe.view.RestoreHelper>) linker.requestBinding("com.amazon.device.restore.oobe.view.RestoreHelper", FirstRunStateChangeReceiver.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mRestoreHelper);
  }

  @Override
  public FirstRunStateChangeReceiver get() {
    FirstRunStateChangeReceiver result = new FirstRunStateChangeReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FirstRunStateChangeReceiver object) {
    // Replaces any RestoreHelper the object already held with the one the graph provides.
    object.mRestoreHelper = mRestoreHelper.get();
  }

}
