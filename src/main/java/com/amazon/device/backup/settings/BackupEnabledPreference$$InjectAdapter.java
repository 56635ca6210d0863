/*
 * Fills the injected fields of a BackupEnabledPreference that has already been constructed
 * elsewhere. attach looks up each field's binding by key through the Linker, and getDependencies
 * reports those bindings for graph validation. injectMembers reads each binding's value and then
 * passes the object to the base switch preference's binding. attach must run before injectMembers,
 * because until then every binding field is null.
 */
package com.amazon.device.backup.settings;

import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.state.BackupState;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BackupEnabledPreference$$InjectAdapter extends Binding<BackupEnabledPreference>
    implements MembersInjector<BackupEnabledPreference> {
  private Binding<SettingsPageBackupAllower> mSettingsPageBackupAllower;
  private Binding<MetricsManager> mMetricsManager;
  private Binding<BackupState> mBackupState;
  private Binding<BaseBackupSwitchPreference> supertype;

  public BackupEnabledPreference$$InjectAdapter() {
    // A null provide key makes this a members-only binding, so the graph can inject this
    // preference but never construct it; false marks it as not a singleton.
    super(null, "members/com.amazon.device.backup.settings.BackupEnabledPreference", false, BackupEnabledPreference.class);
  }

  @Override
  public void attach(Linker linker) {
    mSettingsPageBackupAllower = (Binding<SettingsPageBackupAllower>) linker.requestBinding("com.amazon.device.backup.settings.SettingsPageBackupAllower", BackupEnabledPreference.class, getClass().getClassLoader());
    mMetricsManager = (Binding<MetricsManager>) linker.requestBinding("com.amazon.device.backup.metrics.MetricsManager", BackupEnabledPreference.class, getClass().getClassLoader());
    mBackupState = (Binding<BackupState>) linker.requestBinding("com.amazon.device.backup.state.BackupState", BackupEnabledPreference.class, getClass().getClassLoader());
    // The two trailing flags let linking succeed even when the base switch preference has no
    // injected members of its own.
    supertype = (Binding<BaseBackupSwitchPreference>) linker.requestBinding("members/com.amazon.device.backup.settings.BaseBackupSwitchPreference", BackupEnabledPreference.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencyBindings) {
    dependencyBindings.add(mSettingsPageBackupAllower);
    dependencyBindings.add(mMetricsManager);
    dependencyBindings.add(mBackupState);
    dependencyBindings.add(supertype);
  }

  @Override
  public void injectMembers(BackupEnabledPreference object) {
    object.mSettingsPageBackupAllower = mSettingsPageBackupAllower.get();
    object.mMetricsManager = mMetricsManager.get();
    object.mBackupState = mBackupState.get();
    // The base class's members are injected last, after the three subclass fields are set.
    supertype.injectMembers(object);
  }

}
