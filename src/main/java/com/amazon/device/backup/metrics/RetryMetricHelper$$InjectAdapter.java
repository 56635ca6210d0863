package com.amazon.device.backup.metrics;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for the {@code @Inject} annotated constructor of {@link RetryMetricHelper}.
 */
public final class RetryMetricHelper$$InjectAdapter extends Binding<RetryMetricHelper> implements Provider<RetryMetricHelper> {
  private Binding<MetricsManager> metricsManager;

  public RetryMetricHelper$$InjectAdapter() {
    // The false makes this binding unscoped, so each get builds a new helper.
    super("com.amazon.device.backup.metrics.RetryMetricHelper", "members/com.amazon.device.backup.metrics.RetryMetricHelper", false, RetryMetricHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key is MetricsManager's fully qualified class name. It must match the key under which
    // MetricsManager is bound, so renaming or moving that class changes it.
    metricsManager = (Binding<MetricsManager>) linker.requestBinding("com.amazon.device.backup.metrics.MetricsManager", RetryMetricHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the constructor dependency is listed; no fields are injected.
    getBindings.add(metricsManager);
  }

  @Override
  public RetryMetricHelper get() {
    return new RetryMetricHelper(metricsManager.get());
  }
}
