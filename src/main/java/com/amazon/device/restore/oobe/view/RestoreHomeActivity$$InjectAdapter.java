/*
 * Supplies Dagger's object graph with a binding that can both construct a RestoreHomeActivity and
 * fill its injected fields. The linker first calls attach, which resolves one binding per injected
 * field plus a members binding for BaseRestoreActivity. getDependencies then reports all of them
 * as members-injection dependencies. get and injectMembers read from those resolved bindings, so
 * they depend on attach having run first.
 */
package com.amazon.device.restore.oobe.view;

import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.settings.BarSettings;
import com.amazon.device.settings.SettingsManager;
import com.amazon.oobe.commons.state.StateChangeNotifier;
import com.amazon.oobe.commons.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Class which provides a binding to be used by Dagger's Object Graph, to inject members for the
 * Restore Home Activity.
 */
public final class RestoreHomeActivity$$InjectAdapter extends Binding<RestoreHomeActivity> implements
    MembersInjector<RestoreHomeActivity>, Provider<RestoreHomeActivity>
{
  private Binding<StateChangeNotifier> mChangeNotifier;
  private Binding<NetworkUtils> mNetworkUtils;
  private Binding<BarSettings> mBarSettings;
  private Binding<InternalPrefs> mInternalPrefs;
  private Binding<MetricsManager> mMetricsManager;
  private Binding<RestoreHelper> mRestoreHelper;
  private Binding<SettingsManager> mSettingsManager;
  private Binding<BaseRestoreActivity> supertype;

  public RestoreHomeActivity$$InjectAdapter() {
    // The first key is the provide key and the second, prefixed "members/", is the
    // members-injection key; false marks the binding as not a singleton, and the class is passed
    // as the requester.
    super("com.amazon.device.restore.oobe.view.RestoreHomeActivity", "members/com.amazon.device.restore.oobe.view.RestoreHomeActivity", false, RestoreHomeActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // Every field binding is requested by the fully qualified type name, with RestoreHomeActivity
    // as the requester for error reporting and this adapter's class loader for lookup.
    mChangeNotifier = (Binding<StateChangeNotifier>) linker.requestBinding("com.amazon.oobe.commons.state.StateChangeNotifier", RestoreHomeActivity.class, getClass().getClassLoader());
    mNetworkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.amazon.oobe.commons.utils.NetworkUtils", RestoreHomeActivity.class, getClass().getClassLoader());
    mBarSettings = (Binding<BarSettings>) linker.requestBinding("com.amazon.device.settings.BarSettings", RestoreHomeActivity.class, getClass().getClassLoader());
    mInternalPrefs = (Binding<InternalPrefs>) linker.requestBinding("com.amazon.device.backup.settings.prefs.InternalPrefs", RestoreHomeActivity.class, getClass().getClassLoader());
    mMetricsManager = (Binding<MetricsManager>) linker.requestBinding("com.amazon.device.backup.metrics.MetricsManager", RestoreHomeActivity.class, getClass().getClassLoader());
    mRestoreHelper = (Binding<RestoreHelper>) linker.requestBinding("com.amazon.device.restore.oobe.view.RestoreHelper", RestoreHomeActivity.class, getClass().getClassLoader());
    mSettingsManager = (Binding<SettingsManager>) linker.requestBinding("com.amazon.device.settings.SettingsManager", RestoreHomeActivity.class, getClass().getClassLoader());
    // Uses the "members/" key, so the linker resolves the superclass's members injector rather
    // than a provider.
    supertype = (Binding<BaseRestoreActivity>) linker.requestBinding("members/com.amazon.device.restore.oobe.view.BaseRestoreActivity", RestoreHomeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and getBindings stays empty, because get()
    // uses the no-argument constructor and needs no constructor arguments.
    injectMembersBindings.add(mChangeNotifier);
    injectMembersBindings.add(mNetworkUtils);
    injectMembersBindings.add(mBarSettings);
    injectMembersBindings.add(mInternalPrefs);
    injectMembersBindings.add(mMetricsManager);
    injectMembersBindings.add(mRestoreHelper);
    injectMembersBindings.add(mSettingsManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RestoreHomeActivity get() {
    // Builds the activity with its no-argument constructor and then fills its fields.
    RestoreHomeActivity result = new RestoreHomeActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RestoreHomeActivity object) {
    // Assigns the package-private fields directly, which is possible because the adapter is in the
    // same package.
    object.mChangeNotifier = mChangeNotifier.get();
    object.mNetworkUtils = mNetworkUtils.get();
    object.mBarSettings = mBarSettings.get();
    object.mInternalPrefs = mInternalPrefs.get();
    object.mMetricsManager = mMetricsManager.get();
    object.mRestoreHelper = mRestoreHelper.get();
    object.mSettingsManager = mSettingsManager.get();
    // Fields declared in BaseRestoreActivity are filled last, after this class's own fields.
    supertype.injectMembers(object);
  }
}
