/*
 * Dagger binding that builds a RestoreInBackgroundHelper through its no-argument constructor and
 * then sets its two injected fields. attach must run first, since it resolves the bindings that
 * get and injectMembers later read. getDependencies reports those bindings as members-injection
 * dependencies, not constructor ones.
 */
package com.amazon.device.restore;

import android.app.backup.BackupManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code RestoreInBackgroundHelper}.
 */
public final class RestoreInBackgroundHelper$$InjectAdapter extends Binding<RestoreInBackgroundHelper> implements MembersInjector<RestoreInBackgroundHelper>, Provider<RestoreInBackgroundHelper> {
  /**
   * Null until attach resolves it; every later get reads from it.
   */
  private Binding<BackupManager> mBackupManager;
  private Binding<RestoreState> mRestoreState;

  public RestoreInBackgroundHelper$$InjectAdapter() {
    // The false singleton flag means each get call builds a new helper rather than reusing one.
    super("com.amazon.device.restore.RestoreInBackgroundHelper", "members/com.amazon.device.restore.RestoreInBackgroundHelper", false, RestoreInBackgroundHelper.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBackupManager = (Binding<BackupManager>)linker.requestBinding("android.app.backup.BackupManager", RestoreInBackgroundHelper.class, getClass().getClassLoader());
    mRestoreState = (Binding<RestoreState>)linker.requestBinding("com.amazon.device.restore.RestoreState", RestoreInBackgroundHelper.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's transitive dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These go into the members set because they are assigned to fields after construction, not
    // passed to the constructor.
    injectMembersBindings.add(mBackupManager);
    injectMembersBindings.add(mRestoreState);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public RestoreInBackgroundHelper get() {
    RestoreInBackgroundHelper result = new RestoreInBackgroundHelper();
    // The constructor leaves both fields null, so without this step the helper would have no
    // BackupManager or RestoreState.
    injectMembers(result);
    return result;
  }

  /**
   * Injects bindings into the given instance.
   */
  @Override
  public void injectMembers(RestoreInBackgroundHelper object) {
    object.mBackupManager = mBackupManager.get();
    object.mRestoreState = mRestoreState.get();
  }
}
