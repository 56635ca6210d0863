/*
 * Builds WifiMetricMonitor objects for Dagger. attach looks up bindings for Context and
 * ConnectivityManager, getDependencies reports both to the graph, and get calls the constructor
 * with their current values. attach must run before get.
 */
package com.amazon.device.backup.metrics;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for the {@code @Inject} annotated constructor of {@link WifiMetricMonitor}.
 */
public final class WifiMetricMonitor$$InjectAdapter extends Binding<WifiMetricMonitor> implements Provider<WifiMetricMonitor> {
  private Binding<Context> context;
  private Binding<ConnectivityManager> connectivityManager;

  public WifiMetricMonitor$$InjectAdapter() {
    super("com.amazon.device.backup.metrics.WifiMetricMonitor", "members/com.amazon.device.backup.metrics.WifiMetricMonitor", false, WifiMetricMonitor.class);
  }

  @Override
  public void attach(Linker linker) {
    // The requested keys are fully qualified class names. They must match the keys under which
    // those types are bound, or linking fails.
    context = (Binding<Context>) linker.requestBinding("android.content.Context", WifiMetricMonitor.class, getClass().getClassLoader());
    connectivityManager = (Binding<ConnectivityManager>) linker.requestBinding("android.net.ConnectivityManager", WifiMetricMonitor.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(connectivityManager);
  }

  @Override
  public WifiMetricMonitor get() {
    // Constructor arguments are passed in the order context, then connectivityManager.
    return new WifiMetricMonitor(context.get(), connectivityManager.get());
  }
}
