package com.amazon.device.backup.transport.backup;

import com.amazon.device.backup.remote.retry.AutoRetryClient;
import com.amazon.device.settings.BarSettings;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.apache.commons.io.IOUtilsWrapper;

/**
 * A {@code Binding<BackupUploader>} implementation which satisfies
 * Dagger's infrastructure requirements.
 */
public final class BackupUploader$$InjectAdapter extends Binding<BackupUploader> implements Provider<BackupUploader> {
  /**
   * Filled in by attach and read by get; get must not run before linking.
   */
  private Binding<AutoRetryClient.Factory> retryClientFactory;
  private Binding<IOUtilsWrapper> ioUtilsWrapper;
  private Binding<BarSettings> barSettings;

  public BackupUploader$$InjectAdapter() {
    // Keys are fully qualified class names. false means not a singleton, so every get builds a new
    // uploader with its own HTTP client.
    super("com.amazon.device.backup.transport.backup.BackupUploader", "members/com.amazon.device.backup.transport.backup.BackupUploader", false, BackupUploader.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // A nested class is keyed by its binary name, with '$'.
    retryClientFactory = (Binding<AutoRetryClient.Factory>)linker.requestBinding("com.amazon.device.backup.remote.retry.AutoRetryClient$Factory", BackupUploader.class, getClass().getClassLoader());
    ioUtilsWrapper = (Binding<IOUtilsWrapper>)linker.requestBinding("org.apache.commons.io.IOUtilsWrapper", BackupUploader.class, getClass().getClassLoader());
    barSettings = (Binding<BarSettings>)linker.requestBinding("com.amazon.device.settings.BarSettings", BackupUploader.class, getClass().getClassLoader());
  }

  /**
   * Used internally gather a complete list of the transitive dependencies
   * of this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Lists all three constructor dependencies so the graph can check they are bound.
    getBindings.add(retryClientFactory);
    getBindings.add(ioUtilsWrapper);
    getBindings.add(barSettings);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract
   * for {@code Provider<BackupUploader>}.
   */
  @Override
  public BackupUploader get() {
    // Arguments follow the constructor's order.
    return new BackupUploader(retryClientFactory.get(), ioUtilsWrapper.get(), barSettings.get());
  }

}
