/*
 * Dagger binding that builds RestoreStateRecorder by passing a resolved Context and InternalPrefs
 * to its constructor. attach must run before get, since it fills both bindings.
 */
package com.amazon.device.restore;

import android.content.Context;

import com.amazon.device.backup.settings.prefs.InternalPrefs;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code RestoreStateRecorder}.
 */
public final class RestoreStateRecorder$$InjectAdapter extends Binding<RestoreStateRecorder> implements Provider<RestoreStateRecorder> {
  private Binding<Context> context;
  private Binding<InternalPrefs> internalPrefs;

  public RestoreStateRecorder$$InjectAdapter() {
    // The true flag marks the binding as a singleton, so the graph keeps one recorder.
    super("com.amazon.device.restore.RestoreStateRecorder", "members/com.amazon.device.restore.RestoreStateRecorder", true, RestoreStateRecorder.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    context = (Binding<Context>)linker.requestBinding("android.content.Context", RestoreStateRecorder.class, getClass().getClassLoader());
    internalPrefs = (Binding<InternalPrefs>)linker.requestBinding("com.amazon.device.backup.settings.prefs.InternalPrefs", RestoreStateRecorder.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's transitive dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as get dependencies because both values are constructor arguments.
    getBindings.add(context);
    getBindings.add(internalPrefs);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public RestoreStateRecorder get() {
    // Both dependencies are resolved at each call, before the constructor runs.
    return new RestoreStateRecorder(context.get(), internalPrefs.get());
  }
}
