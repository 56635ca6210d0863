/*
 * Builds and injects BackupSettingsActivity instances for the dependency graph. attach resolves
 * the fragment binding and the AppCompatActivity members binding through the Linker, and
 * getDependencies reports both. get creates an activity with its no-argument constructor and fills
 * it through injectMembers, which sets the fragment field and then delegates to the superclass
 * binding.
 */
package com.amazon.device.backup.settings;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.device.settings.BackupPreferenceFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BackupSettingsActivity$$InjectAdapter extends Binding<BackupSettingsActivity> implements Provider<BackupSettingsActivity>, MembersInjector<BackupSettingsActivity> {
  private Binding<BackupPreferenceFragment> mBackupPreferenceFragment;
  private Binding<AppCompatActivity> supertype;

  public BackupSettingsActivity$$InjectAdapter() {
    // Unlike a members-only binding, the non-null provide key lets the graph request whole
    // instances through get; false means each request builds a new activity.
    super("com.amazon.device.backup.settings.BackupSettingsActivity", "members/com.amazon.device.backup.settings.BackupSettingsActivity", false, BackupSettingsActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mBackupPreferenceFragment = (Binding<BackupPreferenceFragment>) linker.requestBinding("com.amazon.device.settings.BackupPreferenceFragment", BackupSettingsActivity.class, getClass().getClassLoader());
    supertype = (Binding<AppCompatActivity>) linker.requestBinding("members/androidx.appcompat.app.AppCompatActivity", BackupSettingsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencyBindings) {
    dependencyBindings.add(mBackupPreferenceFragment);
    dependencyBindings.add(supertype);
  }

  @Override
  public BackupSettingsActivity get() {
    BackupSettingsActivity result = new BackupSettingsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BackupSettingsActivity object) {
    object.mBackupPreferenceFragment = mBackupPreferenceFragment.get();
    supertype.injectMembers(object);
  }

}
