/*
 * Dagger member-injection adapter that fills the four injected fields of
 * AvailableBackupsFetcherTask. attach looks up a binding for each field's type by key,
 * getDependencies reports them to the graph, and injectMembers copies each binding's value into
 * the matching field. attach must run before injectMembers, because the binding fields stay null
 * until then.
 */
package com.amazon.device.restore.oobe;

import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.restore.oobe.view.RestoreHelper;
import com.amazon.oobe.commons.state.StateChangeNotifier;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AvailableBackupsFetcherTask$$InjectAdapter extends Binding<AvailableBackupsFetcherTask> implements MembersInjector<AvailableBackupsFetcherTask> {
  private Binding<StateChangeNotifier> mChangeNotifier;
  private Binding<InternalPrefs> mInternalPrefs;
  private Binding<MetricsManager> mMetricsManager;
  private Binding<RestoreHelper> mRestoreHelper;

  public AvailableBackupsFetcherTask$$InjectAdapter() {
    // The provide key is null and only the "members/" key is given, so this binding injects fields
    // of an existing task but never constructs one; false marks it as not a singleton.
    super(null, "members/com.amazon.device.restore.oobe.AvailableBackupsFetcherTask", false, AvailableBackupsFetcherTask.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mChangeNotifier = (Binding<StateChangeNotifier>) linker.requestBinding("com.amazon.oobe.commons.state.StateChangeNotifier", AvailableBackupsFetcherTask.class, getClass().getClassLoader());
    mInternalPrefs = (Binding<InternalPrefs>) linker.requestBinding("com.amazon.device.backup.settings.prefs.InternalPrefs", AvailableBackupsFetcherTask.class, getClass().getClassLoader());
    mMetricsManager = (Binding<MetricsManager>) linker.requestBinding("com.amazon.device.backup.metrics.MetricsManager", AvailableBackupsFetcherTask.class, getClass().getClassLoader());
    mRestoreHelper = (Binding<RestoreHelper>) linker.requestBinding("com.amazon.device.restore.oobe.view.RestoreHelper", AvailableBackupsFetcherTask.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the member-injection set, not getBindings, because they feed fields rather
    // than a constructor.
    injectMembersBindings.add(mChangeNotifier);
    injectMembersBindings.add(mInternalPrefs);
    injectMembersBindings.add(mMetricsManager);
    injectMembersBindings.add(mRestoreHelper);
  }

  @Override
  public void injectMembers(AvailableBackupsFetcherTask object) {
    // get() is called again on every injection, so each task receives whatever its bindings supply
    // at that moment.
    object.mChangeNotifier = mChangeNotifier.get();
    object.mInternalPrefs = mInternalPrefs.get();
    object.mMetricsManager = mMetricsManager.get();
    object.mRestoreHelper = mRestoreHelper.get();
  }
}
