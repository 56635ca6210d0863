/*
 * Dagger binding that creates EnableBackupInFireOptionsReceiver objects and sets their
 * MetricsManager field. The linker must call attach before get or injectMembers, because
 * mMetricsManager stays null until attach resolves it; getDependencies then reports that binding
 * so the graph can check it.
 */
package com.amazon.device.backup;

import com.amazon.device.backup.metrics.MetricsManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EnableBackupInFireOptionsReceiver$$InjectAdapter extends Binding<EnableBackupInFireOptionsReceiver>
    implements Provider<EnableBackupInFireOptionsReceiver>, MembersInjector<EnableBackupInFireOptionsReceiver> {
  private Binding<com.amazon.device.backup.metrics.MetricsManager> mMetricsManager;

  public EnableBackupInFireOptionsReceiver$$InjectAdapter() {
    // The third argument, false, marks the binding as not a singleton, so each get call builds a
    // fresh receiver.
    super("com.amazon.device.backup.EnableBackupInFireOptionsReceiver", "members/com.amazon.device.backup.EnableBackupInFireOptionsReceiver", false, EnableBackupInFireOptionsReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mMetricsManager = (Binding<com.amazon.device.backup.metrics.MetricsManager>) linker.requestBinding("com.amazon.device.backup.metrics.MetricsManager", EnableBackupInFireOptionsReceiver.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members dependency, since the receiver's constructor takes no injected
    // arguments.
    injectMembersBindings.add(mMetricsManager);
  }

  @Override
  public EnableBackupInFireOptionsReceiver get() {
    EnableBackupInFireOptionsReceiver result = new EnableBackupInFireOptionsReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EnableBackupInFireOptionsReceiver object) {
    object.mMetricsManager = mMetricsManager.get();
  }

}
