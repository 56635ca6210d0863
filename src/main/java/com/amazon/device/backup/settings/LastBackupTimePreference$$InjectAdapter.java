/*
 * Fills the injected fields of an already constructed LastBackupTimePreference. attach looks up
 * bindings for the manual backup state, the backup state recorder, the platform BackupManager and
 * the Fluid Preference superclass. getDependencies reports all four of them. injectMembers copies
 * each binding's value into the object before injecting the superclass members, so attach must
 * already have run.
 */
package com.amazon.device.backup.settings;

import amazon.fluid.preference.Preference;

import android.app.backup.BackupManager;

import com.amazon.device.backup.state.ManualBackupState;
import com.amazon.device.backup.transport.backup.BackupStateRecorder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LastBackupTimePreference$$InjectAdapter extends Binding<LastBackupTimePreference>
    implements MembersInjector<LastBackupTimePreference> {
  private Binding<ManualBackupState> mManualBackupState;
  private Binding<BackupStateRecorder> mBackupStateRecorder;
  private Binding<BackupManager> mBackupManager;
  private Binding<Preference> supertype;

  public LastBackupTimePreference$$InjectAdapter() {
    // With a null provide key, the graph can inject this preference but never create it.
    super(null, "members/com.amazon.device.backup.settings.LastBackupTimePreference", false, LastBackupTimePreference.class);
  }

  @Override
  public void attach(Linker linker) {
    mManualBackupState = (Binding<ManualBackupState>) linker.requestBinding("com.amazon.device.backup.state.ManualBackupState", LastBackupTimePreference.class, getClass().getClassLoader());
    mBackupStateRecorder = (Binding<BackupStateRecorder>) linker.requestBinding("com.amazon.device.backup.transport.backup.BackupStateRecorder", LastBackupTimePreference.class, getClass().getClassLoader());
    // The preference's init replaces this injected BackupManager right after injection, creating
    // its own from the application context.
    mBackupManager = (Binding<BackupManager>) linker.requestBinding("android.app.backup.BackupManager", LastBackupTimePreference.class, getClass().getClassLoader());
    supertype = (Binding<Preference>) linker.requestBinding("members/amazon.fluid.preference.Preference", LastBackupTimePreference.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencyBindings) {
    dependencyBindings.add(mManualBackupState);
    dependencyBindings.add(mBackupStateRecorder);
    dependencyBindings.add(mBackupManager);
    dependencyBindings.add(supertype);
  }

  @Override
  public void injectMembers(LastBackupTimePreference object) {
    object.mManualBackupState = mManualBackupState.get();
    object.mBackupStateRecorder = mBackupStateRecorder.get();
    object.mBackupManager = mBackupManager.get();
    supertype.injectMembers(object);
  }

}
