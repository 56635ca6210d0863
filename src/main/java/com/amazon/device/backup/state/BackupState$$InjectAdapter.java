/*
 * Dagger binding for BackupState: get() builds a new instance with the no-argument constructor,
 * and the framework calls it through Provider.
 */
package com.amazon.device.backup.state;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class BackupState$$InjectAdapter extends Binding<BackupState> implements Provider<BackupState> {

  public BackupState$$InjectAdapter() {
    // The true argument marks the binding as singleton, keyed by the class name and its members
    // key.
    super("com.amazon.device.backup.state.BackupState", "members/com.amazon.device.backup.state.BackupState", true, BackupState.class);
  }

  @Override
  public BackupState get() {
    return new BackupState();
  }
}
