package com.amazon.device.backup.transport.backup;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<BackupUploader>} implementation which satisfies
 * Dagger's infrastructure requirements.
 */
public final class BackupUploader$$InjectAdapter extends Binding<BackupUploader> implements Provider<BackupUploader> {
  /**
   * Filled in by attach and read by get; get must not run before linking.
   */
  private Binding<Context> context;

  public BackupUploader$$InjectAdapter() {
    // Keys are fully qualified class names. false means not a singleton, so every get builds a new
    // uploader.
    super("com.amazon.device.backup.transport.backup.BackupUploader", "members/com.amazon.device.backup.transport.backup.BackupUploader", false, BackupUploader.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>)linker.requestBinding("android.content.Context", BackupUploader.class, getClass().getClassLoader());
  }

  /**
   * Used internally gather a complete list of the transitive dependencies
   * of this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Lists the constructor dependency so the graph can check it is bound.
    getBindings.add(context);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract
   * for {@code Provider<BackupUploader>}.
   */
  @Override
  public BackupUploader get() {
    return new BackupUploader(context.get());
  }

}
