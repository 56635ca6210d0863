/*
 * Dagger member-injection adapter for OOBERestoreActivity that fills its seven injected fields and
 * then hands the same object to the binding for BaseRestoreActivity. The linker calls attach
 * first, which resolves each dependency by its key string into a Binding field. getDependencies
 * then reports those bindings so the graph can be checked and linked. get and injectMembers read
 * the bindings only after that, so using the adapter before attach leaves every field null and
 * fails.
 */
package com.amazon.device.restore.oobe.view;

import android.app.backup.BackupManager;

import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.settings.BarSettings;
import com.amazon.oobe.commons.state.StateChangeNotifier;
import com.amazon.oobe.commons.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OOBERestoreActivity$$InjectAdapter extends Binding<OOBERestoreActivity> implements MembersInjector<OOBERestoreActivity>, Provider<OOBERestoreActivity> {
  private Binding<NetworkUtils> mNetworkUtils;
  private Binding<StateChangeNotifier> mChangeNotifier;
  private Binding<BarSettings> mBarSettings;
  private Binding<InternalPrefs> mInternalPrefs;
  private Binding<MetricsManager> mMetricsManager;
  private Binding<RestoreHelper> mRestoreHelper;
  private Binding<BackupManager> mBackupManager;
  private Binding<BaseRestoreActivity> supertype;

  public OOBERestoreActivity$$InjectAdapter() {
    // The provide key is the class name and the members key carries the "members/" prefix; the
    // false marks the binding as not a singleton, so each get builds a new activity.
    super("com.amazon.device.restore.oobe.view.OOBERestoreActivity", "members/com.amazon.device.restore.oobe.view.OOBERestoreActivity", false, com.amazon.device.restore.oobe.view.OOBERestoreActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mNetworkUtils = (Binding<NetworkUtils>)linker.requestBinding("com.amazon.oobe.commons.utils.NetworkUtils", com.amazon.device.restore.oobe.view.OOBERestoreActivity.class, getClass().getClassLoader());
    mChangeNotifier = (Binding<StateChangeNotifier>)linker.requestBinding("com.amazon.oobe.commons.state.StateChangeNotifier", com.amazon.device.restore.oobe.view.OOBERestoreActivity.class, getClass().getClassLoader());
    mBarSettings = (Binding<BarSettings>)linker.requestBinding("com.amazon.device.settings.BarSettings", com.amazon.device.restore.oobe.view.OOBERestoreActivity.class, getClass().getClassLoader());
    mInternalPrefs = (Binding<InternalPrefs>)linker.requestBinding("com.amazon.device.backup.settings.prefs.InternalPrefs", com.amazon.device.restore.oobe.view.OOBERestoreActivity.class, getClass().getClassLoader());
    mMetricsManager = (Binding<MetricsManager>)linker.requestBinding("com.amazon.device.backup.metrics.MetricsManager", com.amazon.device.restore.oobe.view.OOBERestoreActivity.class, getClass().getClassLoader());
    mRestoreHelper = (Binding<RestoreHelper>)linker.requestBinding("com.amazon.device.restore.oobe.view.RestoreHelper", com.amazon.device.restore.oobe.view.OOBERestoreActivity.class, getClass().getClassLoader());
    mBackupManager = (Binding<BackupManager>)linker.requestBinding("android.app.backup.BackupManager", com.amazon.device.restore.oobe.view.OOBERestoreActivity.class, getClass().getClassLoader());
    // The members-only key injects only BaseRestoreActivity's own fields; the first flag lets
    // linking succeed even if that class has no injected fields.
    supertype = (Binding<BaseRestoreActivity>)linker.requestBinding("members/com.amazon.device.restore.oobe.view.BaseRestoreActivity", com.amazon.device.restore.oobe.view.OOBERestoreActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight bindings go to the member-injection set and none to getBindings, because the
    // no-argument constructor needs no dependencies.
    injectMembersBindings.add(mNetworkUtils);
    injectMembersBindings.add(mChangeNotifier);
    injectMembersBindings.add(mBarSettings);
    injectMembersBindings.add(mInternalPrefs);
    injectMembersBindings.add(mMetricsManager);
    injectMembersBindings.add(mRestoreHelper);
    injectMembersBindings.add(mBackupManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.amazon.device.restore.oobe.view.OOBERestoreActivity get() {
    // A new instance is built on each call and filled through the same injectMembers path used for
    // existing objects.
    com.amazon.device.restore.oobe.view.OOBERestoreActivity result = new com.amazon.device.restore.oobe.view.OOBERestoreActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.amazon.device.restore.oobe.view.OOBERestoreActivity object) {
    // Each get asks the linked binding for its value, so a scoped dependency may return a shared
    // instance while others return a new one.
    object.mNetworkUtils = mNetworkUtils.get();
    object.mChangeNotifier = mChangeNotifier.get();
    object.mBarSettings = mBarSettings.get();
    object.mInternalPrefs = mInternalPrefs.get();
    object.mMetricsManager = mMetricsManager.get();
    object.mRestoreHelper = mRestoreHelper.get();
    object.mBackupManager = mBackupManager.get();
    // The supertype is injected last, after this class's own fields are set.
    supertype.injectMembers(object);
  }

}
