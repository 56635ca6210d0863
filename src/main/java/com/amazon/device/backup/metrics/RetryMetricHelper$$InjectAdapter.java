package com.amazon.device.backup.metrics;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for the {@code @Inject} annotated constructor of {@link RetryMetricHelper}.
 */
public final class RetryMetricHelper$$InjectAdapter extends Binding<RetryMetricHelper> implements Provider<RetryMetricHelper> {
  private Binding<Context> context;

  public RetryMetricHelper$$InjectAdapter() {
    // The false makes this binding unscoped, so each get builds a new helper.
    super("com.amazon.device.backup.metrics.RetryMetricHelper", "members/com.amazon.device.backup.metrics.RetryMetricHelper", false, RetryMetricHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key is Context's fully qualified class name. It must match the key under which Context
    // is bound.
    context = (Binding<Context>) linker.requestBinding("android.content.Context", RetryMetricHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the constructor dependency is listed; no fields are injected.
    getBindings.add(context);
  }

  @Override
  public RetryMetricHelper get() {
    return new RetryMetricHelper(context.get());
  }
}
