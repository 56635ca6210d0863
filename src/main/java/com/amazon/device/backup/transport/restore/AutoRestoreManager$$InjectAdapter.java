/*
 * Supplies AutoRestoreManager objects to a Dagger object graph, both by building new ones and by
 * filling in injected fields. attach looks up one binding for each of the eleven constructor
 * arguments and a members binding for RestoreManager, getDependencies reports them back to the
 * graph, and get calls each constructor binding, builds the object and then injects the
 * RestoreManager fields. attach must have run before get or injectMembers, because every binding
 * field stays null until then.
 */
package com.amazon.device.backup.transport.restore;

import android.content.Context;

import com.amazon.device.backup.metrics.RestoreMetricHelper;
import com.amazon.device.backup.transport.ToggleableConnectivityGuard;
import com.amazon.device.debug.restore.PackageRestoreHistory;
import com.amazon.device.restore.RestoreStateRecorder;
import com.amazon.device.settings.BarSettings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The one adapter acts as the Binding, the Provider and the MembersInjector, so the graph uses the
 * same object to create instances and to inject existing ones.
 */
public final class AutoRestoreManager$$InjectAdapter extends Binding<AutoRestoreManager> implements MembersInjector<AutoRestoreManager>, Provider<AutoRestoreManager> {
  private Binding<Context> context;
  private Binding<BarSettings> barSettings;
  private Binding<PackageRestoreHistory> packageRestoreHistory;
  private Binding<RestoreDownloader.Factory> restoreDownloaderFactory;
  private Binding<RestoreMetricHelper.Factory> restoreMetricHelperFactory;
  private Binding<PackageRestoreState.Factory> packageRestoreStateFactory;
  private Binding<PackageBackupInfoGetter.Factory> packageBackupInfoGetterFactory;
  private Binding<ToggleableConnectivityGuard> toggleableConnectivityGuard;
  private Binding<RestoreFileManager> restoreFileManager;
  private Binding<AutoRestoreState.Factory> fullRestoreStateFactory;
  private Binding<RestoreStateRecorder> restoreStateRecorder;
  /**
   * Keyed with the "members/" prefix, so it injects only the fields and methods declared on
   * RestoreManager, not a provided RestoreManager instance.
   */
  private Binding<RestoreManager> supertype;

  public AutoRestoreManager$$InjectAdapter() {
    // The first key is used when the type is requested and the "members/" key when only injection
    // is needed; false means not singleton, so each get builds a new AutoRestoreManager.
    super("com.amazon.device.backup.transport.restore.AutoRestoreManager", "members/com.amazon.device.backup.transport.restore.AutoRestoreManager", false, AutoRestoreManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are plain class-name strings, with '$' for nested Factory types, so renaming or moving
    // any dependency class needs the matching key changed here.
    context = (Binding<Context>) linker.requestBinding("android.content.Context", AutoRestoreManager.class, getClass().getClassLoader());
    barSettings = (Binding<BarSettings>) linker.requestBinding("com.amazon.device.settings.BarSettings", AutoRestoreManager.class, getClass().getClassLoader());
    packageRestoreHistory = (Binding<PackageRestoreHistory>) linker.requestBinding("com.amazon.device.debug.restore.PackageRestoreHistory", AutoRestoreManager.class, getClass().getClassLoader());
    restoreDownloaderFactory = (Binding<RestoreDownloader.Factory>) linker.requestBinding("com.amazon.device.backup.transport.restore.RestoreDownloader$Factory", AutoRestoreManager.class, getClass().getClassLoader());
    restoreMetricHelperFactory = (Binding<RestoreMetricHelper.Factory>) linker.requestBinding("com.amazon.device.backup.metrics.RestoreMetricHelper$Factory", AutoRestoreManager.class, getClass().getClassLoader());
    packageRestoreStateFactory = (Binding<PackageRestoreState.Factory>) linker.requestBinding("com.amazon.device.backup.transport.restore.PackageRestoreState$Factory", AutoRestoreManager.class, getClass().getClassLoader());
    packageBackupInfoGetterFactory = (Binding<PackageBackupInfoGetter.Factory>) linker.requestBinding("com.amazon.device.backup.transport.restore.PackageBackupInfoGetter$Factory", AutoRestoreManager.class, getClass().getClassLoader());
    toggleableConnectivityGuard = (Binding<ToggleableConnectivityGuard>) linker.requestBinding("com.amazon.device.backup.transport.ToggleableConnectivityGuard", AutoRestoreManager.class, getClass().getClassLoader());
    restoreFileManager = (Binding<RestoreFileManager>) linker.requestBinding("com.amazon.device.backup.transport.restore.RestoreFileManager", AutoRestoreManager.class, getClass().getClassLoader());
    fullRestoreStateFactory = (Binding<AutoRestoreState.Factory>) linker.requestBinding("com.amazon.device.backup.transport.restore.AutoRestoreState$Factory", AutoRestoreManager.class, getClass().getClassLoader());
    restoreStateRecorder = (Binding<RestoreStateRecorder>) linker.requestBinding("com.amazon.device.restore.RestoreStateRecorder", AutoRestoreManager.class, getClass().getClassLoader());
    // The two extra flags mean RestoreManager is not required to declare injected members, and
    // this binding is not reported as unused.
    supertype = (Binding<RestoreManager>) linker.requestBinding("members/com.amazon.device.backup.transport.restore.RestoreManager", AutoRestoreManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go into getBindings while the superclass injection goes into
    // injectMembersBindings, so the graph can check both kinds separately.
    getBindings.add(context);
    getBindings.add(barSettings);
    getBindings.add(packageRestoreHistory);
    getBindings.add(restoreDownloaderFactory);
    getBindings.add(restoreMetricHelperFactory);
    getBindings.add(packageRestoreStateFactory);
    getBindings.add(packageBackupInfoGetterFactory);
    getBindings.add(toggleableConnectivityGuard);
    getBindings.add(restoreFileManager);
    getBindings.add(fullRestoreStateFactory);
    getBindings.add(restoreStateRecorder);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AutoRestoreManager get() {
    // Arguments follow the AutoRestoreManager constructor's parameter order, each read from its
    // binding on every call.
    AutoRestoreManager result = new AutoRestoreManager(context.get(), barSettings.get(), packageRestoreHistory.get(), restoreDownloaderFactory.get(), restoreMetricHelperFactory.get(), packageRestoreStateFactory.get(), packageBackupInfoGetterFactory.get(), toggleableConnectivityGuard.get(), restoreFileManager.get(), fullRestoreStateFactory.get(), restoreStateRecorder.get());
    // Field injection happens only after construction, so RestoreManager's injected fields are
    // still unset inside the constructor.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AutoRestoreManager object) {
    // All member injection is passed to RestoreManager's binding; no fields declared on
    // AutoRestoreManager itself are injected here.
    supertype.injectMembers(object);
  }

}
