/*
 * Connects TransportServiceModule to a Dagger 1 object graph. It lists the module's
 * members-injection keys, creates the module, and registers one provides binding for each of its
 * twelve @Provides methods, each under the string key that the method's return type and qualifier
 * produce. Every nested binding class follows the same sequence: the constructor records the key
 * and whether the binding is a singleton, attach asks the Linker for one binding per method
 * parameter, getDependencies reports those bindings to the graph, and get calls the module method
 * with their current values. The dependency fields stay null until attach runs, so get works only
 * after linking. Most parameters are requested under javax.inject.Provider keys, so the module
 * method receives a lazy handle and nothing is built until something calls get on that handle.
 */
package com.amazon.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.EnvironmentWrapper;

import com.amazon.android.app.IAmazonDownloadManager;
import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.metrics.RestoreMetricHelper;
import com.amazon.device.backup.metrics.RestorePackageMetricHelper;
import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.transport.AmazonBackupTransport;
import com.amazon.device.backup.transport.BackupPolicyCache;
import com.amazon.device.backup.transport.PackageFingerprinter;
import com.amazon.device.backup.transport.ToggleableConnectivityGuard;
import com.amazon.device.backup.transport.backup.AutoBackupState;
import com.amazon.device.backup.transport.backup.BackupHandler;
import com.amazon.device.backup.transport.backup.BackupUploader;
import com.amazon.device.backup.transport.encryption.EncryptionUtil;
import com.amazon.device.backup.transport.policy.DeviceBackupPolicy;
import com.amazon.device.backup.transport.restore.AutoRestoreManager;
import com.amazon.device.backup.transport.restore.AutoRestoreState;
import com.amazon.device.backup.transport.restore.OobeRestoreManager;
import com.amazon.device.backup.transport.restore.PackageBackupInfoGetter;
import com.amazon.device.backup.transport.restore.PackageRestoreState;
import com.amazon.device.backup.transport.restore.RestoreDownloader;
import com.amazon.device.backup.transport.restore.RestoreFileManager;
import com.amazon.device.backup.transport.restore.util.FileValidator;
import com.amazon.device.backup.utils.NetworkUtils;
import com.amazon.device.debug.restore.PackageRestoreHistory;
import com.amazon.device.restore.RestoreStateRecorder;
import com.amazon.device.settings.BarSettings;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import org.apache.commons.io.FileUtilsWrapper;
import org.apache.commons.io.IOUtilsWrapper;

/**
 * A {@code ModuleAdapter} implementation for {@link com.amazon.device.TransportServiceModule TransportServiceModule}.
 */
public final class TransportServiceModule$$ModuleAdapter extends ModuleAdapter<TransportServiceModule> {
  private static final String[] INJECTS = { "members/com.amazon.device.backup.transport.BackupTransportService", "members/com.amazon.device.debug.TransportDebugService", "members/com.amazon.device.backup.service.BackupAndRestoreService", "members/com.amazon.device.backup.settings.ManualBackupPreference", "members/com.amazon.device.backup.transport.AmazonBackupTransport", };
  /**
   * Empty, because the module asks for no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty, because TransportServiceModule includes no other module. Keys it needs but does not
   * bind, such as Context and MAPAccountManager, must be bound by another module installed in the
   * same graph.
   */
  private static final Class<?>[] INCLUDES = { };

  /**
   * The arguments are, in order: module class, injects, static injections, overrides false,
   * includes, complete false and library true. complete false lets this module depend on keys it
   * does not bind itself. library true keeps the graph from treating this module's unused bindings
   * as errors.
   */
  public TransportServiceModule$$ModuleAdapter() {
    super(TransportServiceModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * The graph calls this when no module instance was handed to it. TransportServiceModule has a
   * no-argument constructor and no fields, so a fresh instance behaves the same as any other.
   */
  @Override public TransportServiceModule newModule() {
    return new TransportServiceModule();
  }

  @Override public void getBindings(BindingsGroup map, TransportServiceModule module) {
    map.contributeProvidesBinding("com.amazon.device.backup.transport.AmazonBackupTransport", new ProvideAmazonBackupTransportProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=backupPolicy)/com.amazon.device.backup.transport.policy.DeviceBackupPolicy", new ProvideBackupPolicyProvidesAdapter(module));
    map.contributeProvidesBinding("com.amazon.device.backup.transport.restore.AutoRestoreManager$Factory", new ProvideAutoRestoreManagerFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.amazon.device.backup.transport.restore.OobeRestoreManager$Factory", new ProvideOobeRestoreManagerFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.amazon.device.backup.transport.restore.RestoreDownloader$Factory", new ProvideRestoreDownloaderFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.amazon.device.backup.transport.restore.PackageBackupInfoGetter$Factory", new ProvidePackageBackupInfoGetterFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.amazon.device.backup.metrics.RestoreMetricHelper$Factory", new ProvideRestoreMetricHelperFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.amazon.device.backup.transport.restore.PackageRestoreState$Factory", new ProvidePackageRestoreStateFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.amazon.device.backup.metrics.RestorePackageMetricHelper$Factory", new ProvideRestorePackageMetricHelperFactoryProvidesAdapter(module));
    // This BackupHandler$Factory binding is also consumed by the AutoBackupState factory binding,
    // through a Provider key. Part of this module therefore depends on another of its own
    // bindings.
    map.contributeProvidesBinding("com.amazon.device.backup.transport.backup.BackupHandler$Factory", new ProvideBackupHandlerFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.amazon.device.backup.transport.backup.AutoBackupState$Factory", new ProvideAutoBackupStateFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.amazon.device.backup.transport.restore.AutoRestoreState$Factory", new ProvideAutoRestoreStateFactoryProvidesAdapter(module));
  }

  /**
   * Binding for {@link TransportServiceModule#provideAmazonBackupTransport}.
   */
  public static final class ProvideAmazonBackupTransportProvidesAdapter extends ProvidesBinding<AmazonBackupTransport> implements Provider<AmazonBackupTransport> {
    /**
     * The module instance whose provideAmazonBackupTransport this binding calls. It is set once in
     * the constructor and never replaced.
     */
    private final TransportServiceModule module;
    /**
     * Filled by attach. Until then it is null, so calling get before linking throws a
     * NullPointerException.
     */
    private Binding<Context> context;
    /**
     * Requested as a plain key rather than a Provider key, so get resolves a BackupState value
     * before the module method runs.
     */
    private Binding<BackupState> backupState;

    public ProvideAmazonBackupTransportProvidesAdapter(TransportServiceModule module) {
      // The second argument, true, marks this binding as a singleton, in step with @Singleton on
      // provideAmazonBackupTransport. The last two strings name the module and the method so the
      // binding can identify its source.
      super("com.amazon.device.backup.transport.AmazonBackupTransport", true, "com.amazon.device.TransportServiceModule", "provideAmazonBackupTransport");
      this.module = module;
      // Library flag at the binding level: the graph does not report this binding as unused when
      // nothing injects it.
      setLibrary(true);
    }

    /**
     * Each requestBinding call asks the Linker to resolve one key. The class loader lets the
     * Linker load a class for a key that has no explicit binding. The casts are unchecked because
     * the Linker returns an untyped Binding, so a key whose type disagrees with the field fails
     * only when the value is used.
     */
    @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", TransportServiceModule.class, getClass().getClassLoader());
      backupState = (Binding<BackupState>) linker.requestBinding("com.amazon.device.backup.state.BackupState", TransportServiceModule.class, getClass().getClassLoader());
    }

    /**
     * Reports every binding that get relies on, so the graph can check them together with this
     * one. The members-injection set is left empty because the module method receives finished
     * values, not objects that need their fields injected.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(backupState);
    }

    /**
     * Reads both dependency values and passes them to the module. Because the binding is a
     * singleton, the graph keeps the first result, so this runs once per graph.
     */
    @Override public AmazonBackupTransport get() {
      return module.provideAmazonBackupTransport(context.get(), backupState.get());
    }
  }

  /**
   * Binding for {@link TransportServiceModule#provideBackupPolicy}.
   */
  public static final class ProvideBackupPolicyProvidesAdapter extends ProvidesBinding<DeviceBackupPolicy> implements Provider<DeviceBackupPolicy> {
    private final TransportServiceModule module;
    private Binding<Context> context;
    /**
     * Requested under the Provider key, so provideBackupPolicy receives a handle, and BarSettings
     * is built only when the module calls get on it.
     */
    private Binding<Provider<BarSettings>> barSettingsProvider;
    /**
     * MAPAccountManager and NetworkUtils are requested as plain keys and are resolved to values on
     * every get, before the module method runs.
     */
    private Binding<MAPAccountManager> mapAccountManager;
    private Binding<NetworkUtils> networkUtils;

    public ProvideBackupPolicyProvidesAdapter(TransportServiceModule module) {
      // The key carries the Named(backupPolicy) qualifier, written as the annotation's text
      // followed by a slash and the type. The second argument, false, agrees with the unscoped
      // module method, so the graph calls get for each injection.
      super("@javax.inject.Named(value=backupPolicy)/com.amazon.device.backup.transport.policy.DeviceBackupPolicy", false, "com.amazon.device.TransportServiceModule", "provideBackupPolicy");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Three of these keys are plain types and one is a Provider key. This adapter binds none of
     * the four, so all of them must be bound elsewhere in the graph.
     */
    @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", TransportServiceModule.class, getClass().getClassLoader());
      barSettingsProvider = (Binding<Provider<BarSettings>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.settings.BarSettings>", TransportServiceModule.class, getClass().getClassLoader());
      mapAccountManager = (Binding<MAPAccountManager>) linker.requestBinding("com.amazon.identity.auth.device.api.MAPAccountManager", TransportServiceModule.class, getClass().getClassLoader());
      networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.amazon.device.backup.utils.NetworkUtils", TransportServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(barSettingsProvider);
      getBindings.add(mapAccountManager);
      getBindings.add(networkUtils);
    }

    /**
     * Values are passed in the module method's parameter order: context, BarSettings provider,
     * account manager, network utilities.
     */
    @Override public DeviceBackupPolicy get() {
      return module.provideBackupPolicy(context.get(), barSettingsProvider.get(), mapAccountManager.get(), networkUtils.get());
    }
  }

  /**
   * Binding for {@link TransportServiceModule#provideAutoRestoreManagerFactory}.
   */
  public static final class ProvideAutoRestoreManagerFactoryProvidesAdapter extends ProvidesBinding<AutoRestoreManager.Factory> implements Provider<AutoRestoreManager.Factory> {
    private final TransportServiceModule module;
    /**
     * The first of eleven Provider-typed bindings. For a Provider key, the binding's get returns
     * the Provider itself, so none of the wrapped objects is built while the factory is created.
     */
    private Binding<Provider<Context>> contextProvider;
    private Binding<Provider<BarSettings>> barSettingsProvider;
    private Binding<Provider<PackageRestoreHistory>> packageRestoreHistoryProvider;
    private Binding<Provider<ToggleableConnectivityGuard>> toggleableConnectivityGuardProvider;
    private Binding<Provider<RestoreDownloader.Factory>> restoreDownloaderFactoryProvider;
    private Binding<Provider<RestoreMetricHelper.Factory>> restoreMetricHelperFactoryProvider;
    private Binding<Provider<PackageRestoreState.Factory>> packageRestoreStateFactoryProvider;
    private Binding<Provider<PackageBackupInfoGetter.Factory>> packageBackupInfoGetterFactoryProvider;
    /**
     * The field name restoreFileManagerProvier is used as spelled here and in the module
     * parameter. What gets resolved is decided by the key string in attach, not by the field name.
     */
    private Binding<Provider<RestoreFileManager>> restoreFileManagerProvier;
    private Binding<Provider<AutoRestoreState.Factory>> autoRestoreStateFactoryProvider;
    private Binding<Provider<RestoreStateRecorder>> restoreStateRecorderProvider;

    public ProvideAutoRestoreManagerFactoryProvidesAdapter(TransportServiceModule module) {
      // Singleton true, in step with @Singleton on the module method, so the graph holds one
      // AutoRestoreManager.Factory.
      super("com.amazon.device.backup.transport.restore.AutoRestoreManager$Factory", true, "com.amazon.device.TransportServiceModule", "provideAutoRestoreManagerFactory");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Every key here has the form javax.inject.Provider<...> with the fully qualified generic type
     * inside. The Linker resolves such a key through the binding of the inner type.
     */
    @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
      contextProvider = (Binding<Provider<Context>>) linker.requestBinding("javax.inject.Provider<android.content.Context>", TransportServiceModule.class, getClass().getClassLoader());
      barSettingsProvider = (Binding<Provider<BarSettings>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.settings.BarSettings>", TransportServiceModule.class, getClass().getClassLoader());
      packageRestoreHistoryProvider = (Binding<Provider<PackageRestoreHistory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.debug.restore.PackageRestoreHistory>", TransportServiceModule.class, getClass().getClassLoader());
      toggleableConnectivityGuardProvider = (Binding<Provider<ToggleableConnectivityGuard>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.ToggleableConnectivityGuard>", TransportServiceModule.class, getClass().getClassLoader());
      // This key, and the keys for the RestoreMetricHelper, PackageRestoreState,
      // PackageBackupInfoGetter and AutoRestoreState factories, resolve to bindings that this same
      // adapter registers in getBindings.
      restoreDownloaderFactoryProvider = (Binding<Provider<RestoreDownloader.Factory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.restore.RestoreDownloader$Factory>", TransportServiceModule.class, getClass().getClassLoader());
      restoreMetricHelperFactoryProvider = (Binding<Provider<RestoreMetricHelper.Factory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.metrics.RestoreMetricHelper$Factory>", TransportServiceModule.class, getClass().getClassLoader());
      packageRestoreStateFactoryProvider = (Binding<Provider<PackageRestoreState.Factory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.restore.PackageRestoreState$Factory>", TransportServiceModule.class, getClass().getClassLoader());
      packageBackupInfoGetterFactoryProvider = (Binding<Provider<PackageBackupInfoGetter.Factory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.restore.PackageBackupInfoGetter$Factory>", TransportServiceModule.class, getClass().getClassLoader());
      restoreFileManagerProvier = (Binding<Provider<RestoreFileManager>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.restore.RestoreFileManager>", TransportServiceModule.class, getClass().getClassLoader());
      autoRestoreStateFactoryProvider = (Binding<Provider<AutoRestoreState.Factory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.restore.AutoRestoreState$Factory>", TransportServiceModule.class, getClass().getClassLoader());
      // RestoreStateRecorder comes from another package and is not bound in this adapter, so
      // another module or a constructor binding must supply it.
      restoreStateRecorderProvider = (Binding<Provider<RestoreStateRecorder>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.restore.RestoreStateRecorder>", TransportServiceModule.class, getClass().getClassLoader());
    }

    /**
     * Reports all eleven bindings that attach requested, in the same order.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextProvider);
      getBindings.add(barSettingsProvider);
      getBindings.add(packageRestoreHistoryProvider);
      getBindings.add(toggleableConnectivityGuardProvider);
      getBindings.add(restoreDownloaderFactoryProvider);
      getBindings.add(restoreMetricHelperFactoryProvider);
      getBindings.add(packageRestoreStateFactoryProvider);
      getBindings.add(packageBackupInfoGetterFactoryProvider);
      getBindings.add(restoreFileManagerProvier);
      getBindings.add(autoRestoreStateFactoryProvider);
      getBindings.add(restoreStateRecorderProvider);
    }

    /**
     * Values are passed in the module method's parameter order, with the
     * ToggleableConnectivityGuard provider fourth. The OobeRestoreManager binding passes the same
     * provider eighth, so the two argument lists cannot be copied into each other.
     */
    @Override public AutoRestoreManager.Factory get() {
      return module.provideAutoRestoreManagerFactory(contextProvider.get(), barSettingsProvider.get(), packageRestoreHistoryProvider.get(), toggleableConnectivityGuardProvider.get(), restoreDownloaderFactoryProvider.get(), restoreMetricHelperFactoryProvider.get(), packageRestoreStateFactoryProvider.get(), packageBackupInfoGetterFactoryProvider.get(), restoreFileManagerProvier.get(), autoRestoreStateFactoryProvider.get(), restoreStateRecorderProvider.get());
    }
  }

  /**
   * Binding for {@link TransportServiceModule#provideOobeRestoreManagerFactory}.
   */
  public static final class ProvideOobeRestoreManagerFactoryProvidesAdapter extends ProvidesBinding<OobeRestoreManager.Factory> implements Provider<OobeRestoreManager.Factory> {
    private final TransportServiceModule module;
    private Binding<Provider<Context>> contextProvider;
    private Binding<Provider<BarSettings>> barSettingsProvider;
    private Binding<Provider<PackageRestoreHistory>> packageRestoreHistoryProvider;
    private Binding<Provider<RestoreDownloader.Factory>> restoreDownloaderFactoryProvider;
    private Binding<Provider<RestoreMetricHelper.Factory>> restoreMetricHelperFactoryProvider;
    private Binding<Provider<PackageRestoreState.Factory>> packageRestoreStateFactoryProvider;
    private Binding<Provider<PackageBackupInfoGetter.Factory>> packageBackupInfoGetterFactoryProvider;
    /**
     * Declared after the factory providers, matching where this parameter sits in
     * provideOobeRestoreManagerFactory.
     */
    private Binding<Provider<ToggleableConnectivityGuard>> toggleableConnectivityGuardProvider;
    private Binding<Provider<RestoreFileManager>> restoreFileManagerProvider;
    private Binding<Provider<AutoRestoreState.Factory>> autoRestoreStateFactoryProvider;
    private Binding<Provider<RestoreStateRecorder>> restoreStateRecorderProvider;

    public ProvideOobeRestoreManagerFactoryProvidesAdapter(TransportServiceModule module) {
      // Singleton true, as the module method carries @Singleton, so one OobeRestoreManager.Factory
      // serves the whole graph.
      super("com.amazon.device.backup.transport.restore.OobeRestoreManager$Factory", true, "com.amazon.device.TransportServiceModule", "provideOobeRestoreManagerFactory");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Requests the same eleven keys as the automatic-restore binding, so both restore-manager
     * factories draw on the same sibling and external bindings.
     */
    @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
      contextProvider = (Binding<Provider<Context>>) linker.requestBinding("javax.inject.Provider<android.content.Context>", TransportServiceModule.class, getClass().getClassLoader());
      barSettingsProvider = (Binding<Provider<BarSettings>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.settings.BarSettings>", TransportServiceModule.class, getClass().getClassLoader());
      packageRestoreHistoryProvider = (Binding<Provider<PackageRestoreHistory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.debug.restore.PackageRestoreHistory>", TransportServiceModule.class, getClass().getClassLoader());
      restoreDownloaderFactoryProvider = (Binding<Provider<RestoreDownloader.Factory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.restore.RestoreDownloader$Factory>", TransportServiceModule.class, getClass().getClassLoader());
      restoreMetricHelperFactoryProvider = (Binding<Provider<RestoreMetricHelper.Factory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.metrics.RestoreMetricHelper$Factory>", TransportServiceModule.class, getClass().getClassLoader());
      packageRestoreStateFactoryProvider = (Binding<Provider<PackageRestoreState.Factory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.restore.PackageRestoreState$Factory>", TransportServiceModule.class, getClass().getClassLoader());
      packageBackupInfoGetterFactoryProvider = (Binding<Provider<PackageBackupInfoGetter.Factory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.restore.PackageBackupInfoGetter$Factory>", TransportServiceModule.class, getClass().getClassLoader());
      toggleableConnectivityGuardProvider = (Binding<Provider<ToggleableConnectivityGuard>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.ToggleableConnectivityGuard>", TransportServiceModule.class, getClass().getClassLoader());
      restoreFileManagerProvider = (Binding<Provider<RestoreFileManager>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.restore.RestoreFileManager>", TransportServiceModule.class, getClass().getClassLoader());
      autoRestoreStateFactoryProvider = (Binding<Provider<AutoRestoreState.Factory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.restore.AutoRestoreState$Factory>", TransportServiceModule.class, getClass().getClassLoader());
      restoreStateRecorderProvider = (Binding<Provider<RestoreStateRecorder>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.restore.RestoreStateRecorder>", TransportServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextProvider);
      getBindings.add(barSettingsProvider);
      getBindings.add(packageRestoreHistoryProvider);
      getBindings.add(restoreDownloaderFactoryProvider);
      getBindings.add(restoreMetricHelperFactoryProvider);
      getBindings.add(packageRestoreStateFactoryProvider);
      getBindings.add(packageBackupInfoGetterFactoryProvider);
      getBindings.add(toggleableConnectivityGuardProvider);
      getBindings.add(restoreFileManagerProvider);
      getBindings.add(autoRestoreStateFactoryProvider);
      getBindings.add(restoreStateRecorderProvider);
    }

    @Override public OobeRestoreManager.Factory get() {
      // The eighth argument is the connectivity guard provider and the ninth is the
      // RestoreFileManager provider, matching the module signature. Every parameter has a distinct
      // Provider type, so passing them in the wrong order does not compile.
      return module.provideOobeRestoreManagerFactory(contextProvider.get(), barSettingsProvider.get(), packageRestoreHistoryProvider.get(), restoreDownloaderFactoryProvider.get(), restoreMetricHelperFactoryProvider.get(), packageRestoreStateFactoryProvider.get(), packageBackupInfoGetterFactoryProvider.get(), toggleableConnectivityGuardProvider.get(), restoreFileManagerProvider.get(), autoRestoreStateFactoryProvider.get(), restoreStateRecorderProvider.get());
    }
  }

  /**
   * Binding for {@link TransportServiceModule#provideRestoreDownloaderFactory}.
   */
  public static final class ProvideRestoreDownloaderFactoryProvidesAdapter extends ProvidesBinding<RestoreDownloader.Factory> implements Provider<RestoreDownloader.Factory> {
    private final TransportServiceModule module;
    /**
     * The first of four Provider bindings. The factory returned by the module calls get on each of
     * them inside create, so every downloader takes what the graph supplies at that moment.
     */
    private Binding<Provider<FileValidator>> fileValidatorProvider;
    private Binding<Provider<ConnectivityManager>> connectivityManagerProvider;
    private Binding<Provider<IAmazonDownloadManager>> amazonDownloadManagerProvider;
    private Binding<Provider<RestoreFileManager>> restoreFileManagerProvider;

    public ProvideRestoreDownloaderFactoryProvidesAdapter(TransportServiceModule module) {
      // Singleton true, so one factory object serves every create call in the graph.
      super("com.amazon.device.backup.transport.restore.RestoreDownloader$Factory", true, "com.amazon.device.TransportServiceModule", "provideRestoreDownloaderFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
      fileValidatorProvider = (Binding<Provider<FileValidator>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.restore.util.FileValidator>", TransportServiceModule.class, getClass().getClassLoader());
      // Neither ConnectivityManager nor IAmazonDownloadManager is bound by this adapter, so
      // another module in the graph must bind them.
      connectivityManagerProvider = (Binding<Provider<ConnectivityManager>>) linker.requestBinding("javax.inject.Provider<android.net.ConnectivityManager>", TransportServiceModule.class, getClass().getClassLoader());
      amazonDownloadManagerProvider = (Binding<Provider<IAmazonDownloadManager>>) linker.requestBinding("javax.inject.Provider<com.amazon.android.app.IAmazonDownloadManager>", TransportServiceModule.class, getClass().getClassLoader());
      restoreFileManagerProvider = (Binding<Provider<RestoreFileManager>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.restore.RestoreFileManager>", TransportServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(fileValidatorProvider);
      getBindings.add(connectivityManagerProvider);
      getBindings.add(amazonDownloadManagerProvider);
      getBindings.add(restoreFileManagerProvider);
    }

    @Override public RestoreDownloader.Factory get() {
      // The values passed are Providers, not downloaders. RestoreDownloader instances are made
      // later, one per create call on the returned factory.
      return module.provideRestoreDownloaderFactory(fileValidatorProvider.get(), connectivityManagerProvider.get(), amazonDownloadManagerProvider.get(), restoreFileManagerProvider.get());
    }
  }

  /**
   * Binding for {@link TransportServiceModule#providePackageBackupInfoGetterFactory}.
   */
  public static final class ProvidePackageBackupInfoGetterFactoryProvidesAdapter extends ProvidesBinding<PackageBackupInfoGetter.Factory> implements Provider<PackageBackupInfoGetter.Factory> {
    private final TransportServiceModule module;
    private Binding<Provider<Context>> contextProvider;
    private Binding<Provider<DPBrServiceClient>> serviceClientProvider;
    private Binding<Provider<ToggleableConnectivityGuard>> connectivityGuardProvider;

    public ProvidePackageBackupInfoGetterFactoryProvidesAdapter(TransportServiceModule module) {
      // Singleton false, matching the unscoped module method. Each injection builds a new factory,
      // yet every such factory forwards to the same three provider bindings.
      super("com.amazon.device.backup.transport.restore.PackageBackupInfoGetter$Factory", false, "com.amazon.device.TransportServiceModule", "providePackageBackupInfoGetterFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
      contextProvider = (Binding<Provider<Context>>) linker.requestBinding("javax.inject.Provider<android.content.Context>", TransportServiceModule.class, getClass().getClassLoader());
      // DPBrServiceClient is taken from the graph here, whereas the two restore-manager factories
      // construct DPBrServiceClientImpl directly.
      serviceClientProvider = (Binding<Provider<DPBrServiceClient>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.remote.DPBrServiceClient>", TransportServiceModule.class, getClass().getClassLoader());
      // This is the same ToggleableConnectivityGuard key that the restore-manager bindings
      // request. The field name differs, but the key string decides what is resolved.
      connectivityGuardProvider = (Binding<Provider<ToggleableConnectivityGuard>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.ToggleableConnectivityGuard>", TransportServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextProvider);
      getBindings.add(serviceClientProvider);
      getBindings.add(connectivityGuardProvider);
    }

    @Override public PackageBackupInfoGetter.Factory get() {
      // Passes context, service client and guard providers in the module's parameter order.
      return module.providePackageBackupInfoGetterFactory(contextProvider.get(), serviceClientProvider.get(), connectivityGuardProvider.get());
    }
  }

  /**
   * Binding for {@link TransportServiceModule#provideRestoreMetricHelperFactory}.
   */
  public static final class ProvideRestoreMetricHelperFactoryProvidesAdapter extends ProvidesBinding<RestoreMetricHelper.Factory> implements Provider<RestoreMetricHelper.Factory> {
    private final TransportServiceModule module;
    private Binding<Provider<Context>> contextProvider;
    private Binding<Provider<ConnectivityManager>> connectivityManagerProvider;
    private Binding<Provider<MetricsManager>> metricsManagerProvider;

    public ProvideRestoreMetricHelperFactoryProvidesAdapter(TransportServiceModule module) {
      // Unscoped, so each injection of RestoreMetricHelper.Factory calls the module again and gets
      // a new factory.
      super("com.amazon.device.backup.metrics.RestoreMetricHelper$Factory", false, "com.amazon.device.TransportServiceModule", "provideRestoreMetricHelperFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
      contextProvider = (Binding<Provider<Context>>) linker.requestBinding("javax.inject.Provider<android.content.Context>", TransportServiceModule.class, getClass().getClassLoader());
      connectivityManagerProvider = (Binding<Provider<ConnectivityManager>>) linker.requestBinding("javax.inject.Provider<android.net.ConnectivityManager>", TransportServiceModule.class, getClass().getClassLoader());
      // MetricsManager is requested under a Provider key, so it is not built when the factory is
      // built.
      metricsManagerProvider = (Binding<Provider<MetricsManager>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.metrics.MetricsManager>", TransportServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextProvider);
      getBindings.add(connectivityManagerProvider);
      getBindings.add(metricsManagerProvider);
    }

    @Override public RestoreMetricHelper.Factory get() {
      // Passes the three providers in the module's parameter order: context, connectivity manager,
      // metrics manager.
      return module.provideRestoreMetricHelperFactory(contextProvider.get(), connectivityManagerProvider.get(), metricsManagerProvider.get());
    }
  }

  /**
   * Binding for {@link TransportServiceModule#providePackageRestoreStateFactory}.
   */
  public static final class ProvidePackageRestoreStateFactoryProvidesAdapter extends ProvidesBinding<PackageRestoreState.Factory> implements Provider<PackageRestoreState.Factory> {
    private final TransportServiceModule module;
    private Binding<Provider<Context>> contextProvider;

    public ProvidePackageRestoreStateFactoryProvidesAdapter(TransportServiceModule module) {
      // Unscoped binding with a single dependency.
      super("com.amazon.device.backup.transport.restore.PackageRestoreState$Factory", false, "com.amazon.device.TransportServiceModule", "providePackageRestoreStateFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
      // Only the Context provider is needed. The returned factory takes the progress reporter and
      // the package details as arguments to create.
      contextProvider = (Binding<Provider<Context>>) linker.requestBinding("javax.inject.Provider<android.content.Context>", TransportServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextProvider);
    }

    @Override public PackageRestoreState.Factory get() {
      // Hands over the Context provider itself, so each PackageRestoreState gets its Context at
      // the moment it is created.
      return module.providePackageRestoreStateFactory(contextProvider.get());
    }
  }

  /**
   * Binding for {@link TransportServiceModule#provideRestorePackageMetricHelperFactory}.
   */
  public static final class ProvideRestorePackageMetricHelperFactoryProvidesAdapter extends ProvidesBinding<RestorePackageMetricHelper.Factory> implements Provider<RestorePackageMetricHelper.Factory> {
    private final TransportServiceModule module;
    private Binding<Provider<Context>> contextProvider;

    public ProvideRestorePackageMetricHelperFactoryProvidesAdapter(TransportServiceModule module) {
      // This binding is unscoped and depends only on the context. Each returned factory fetches
      // it at every create().
      super("com.amazon.device.backup.metrics.RestorePackageMetricHelper$Factory", false, "com.amazon.device.TransportServiceModule", "provideRestorePackageMetricHelperFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
      // Same Context provider key as the PackageRestoreState binding, so both factories share the
      // graph's Context binding.
      contextProvider = (Binding<Provider<Context>>) linker.requestBinding("javax.inject.Provider<android.content.Context>", TransportServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextProvider);
    }

    @Override public RestorePackageMetricHelper.Factory get() {
      // Returns a new factory on every call, since the binding is not a singleton.
      return module.provideRestorePackageMetricHelperFactory(contextProvider.get());
    }
  }

  /**
   * Binding for {@link TransportServiceModule#provideBackupHandlerFactory}.
   */
  public static final class ProvideBackupHandlerFactoryProvidesAdapter extends ProvidesBinding<BackupHandler.Factory> implements Provider<BackupHandler.Factory> {
    private final TransportServiceModule module;
    private Binding<Provider<Context>> contextProvider;
    private Binding<Provider<DPBrServiceClient>> serviceClientProvider;
    private Binding<Provider<PackageFingerprinter>> packageFingerprinterProvider;
    private Binding<Provider<BackupUploader>> backupUploaderProvider;
    /**
     * EnvironmentWrapper, IOUtilsWrapper and FileUtilsWrapper are requested under keys built from
     * their own packages, android.os and org.apache.commons.io.
     */
    private Binding<Provider<EnvironmentWrapper>> environmentWrapperProvider;
    private Binding<Provider<IOUtilsWrapper>> ioUtilsWrapperProvider;
    private Binding<Provider<FileUtilsWrapper>> fileUtilsWrapperProvider;
    private Binding<Provider<EncryptionUtil>> encryptionUtilProvider;
    private Binding<Provider<InternalPrefs>> internalPrefsProvider;
    /**
     * CustomerAttributesHelper is in this adapter's own package, so it needs no import and its key
     * is com.amazon.device.CustomerAttributesHelper.
     */
    private Binding<Provider<CustomerAttributesHelper>> customerAttributesHelperProvider;

    public ProvideBackupHandlerFactoryProvidesAdapter(TransportServiceModule module) {
      // Unscoped, matching the module method, which carries no @Singleton.
      super("com.amazon.device.backup.transport.backup.BackupHandler$Factory", false, "com.amazon.device.TransportServiceModule", "provideBackupHandlerFactory");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Ten keys, one for each parameter of provideBackupHandlerFactory, requested in the same order
     * as the fields are declared.
     */
    @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
      contextProvider = (Binding<Provider<Context>>) linker.requestBinding("javax.inject.Provider<android.content.Context>", TransportServiceModule.class, getClass().getClassLoader());
      serviceClientProvider = (Binding<Provider<DPBrServiceClient>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.remote.DPBrServiceClient>", TransportServiceModule.class, getClass().getClassLoader());
      packageFingerprinterProvider = (Binding<Provider<PackageFingerprinter>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.PackageFingerprinter>", TransportServiceModule.class, getClass().getClassLoader());
      backupUploaderProvider = (Binding<Provider<BackupUploader>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.backup.BackupUploader>", TransportServiceModule.class, getClass().getClassLoader());
      environmentWrapperProvider = (Binding<Provider<EnvironmentWrapper>>) linker.requestBinding("javax.inject.Provider<android.os.EnvironmentWrapper>", TransportServiceModule.class, getClass().getClassLoader());
      ioUtilsWrapperProvider = (Binding<Provider<IOUtilsWrapper>>) linker.requestBinding("javax.inject.Provider<org.apache.commons.io.IOUtilsWrapper>", TransportServiceModule.class, getClass().getClassLoader());
      fileUtilsWrapperProvider = (Binding<Provider<FileUtilsWrapper>>) linker.requestBinding("javax.inject.Provider<org.apache.commons.io.FileUtilsWrapper>", TransportServiceModule.class, getClass().getClassLoader());
      encryptionUtilProvider = (Binding<Provider<EncryptionUtil>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.encryption.EncryptionUtil>", TransportServiceModule.class, getClass().getClassLoader());
      internalPrefsProvider = (Binding<Provider<InternalPrefs>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.settings.prefs.InternalPrefs>", TransportServiceModule.class, getClass().getClassLoader());
      customerAttributesHelperProvider = (Binding<Provider<CustomerAttributesHelper>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.CustomerAttributesHelper>", TransportServiceModule.class, getClass().getClassLoader());
    }

    /**
     * Reports all ten bindings, so the graph sees every dependency of the BackupHandler factory.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextProvider);
      getBindings.add(serviceClientProvider);
      getBindings.add(packageFingerprinterProvider);
      getBindings.add(backupUploaderProvider);
      getBindings.add(environmentWrapperProvider);
      getBindings.add(ioUtilsWrapperProvider);
      getBindings.add(fileUtilsWrapperProvider);
      getBindings.add(encryptionUtilProvider);
      getBindings.add(internalPrefsProvider);
      getBindings.add(customerAttributesHelperProvider);
    }

    @Override public BackupHandler.Factory get() {
      // Hands over all ten providers in parameter order. Which of them each BackupHandler receives
      // is decided inside the module's create.
      return module.provideBackupHandlerFactory(contextProvider.get(), serviceClientProvider.get(), packageFingerprinterProvider.get(), backupUploaderProvider.get(), environmentWrapperProvider.get(), ioUtilsWrapperProvider.get(), fileUtilsWrapperProvider.get(), encryptionUtilProvider.get(), internalPrefsProvider.get(), customerAttributesHelperProvider.get());
    }
  }

  /**
   * Binding for {@link TransportServiceModule#provideAutoBackupStateFactory}.
   */
  public static final class ProvideAutoBackupStateFactoryProvidesAdapter extends ProvidesBinding<AutoBackupState.Factory> implements Provider<AutoBackupState.Factory> {
    private final TransportServiceModule module;
    private Binding<Provider<IOUtilsWrapper>> ioUtilsWrapperProvider;
    private Binding<Provider<FileUtilsWrapper>> fileUtilsWrapperProvider;
    /**
     * A Provider for the BackupHandler.Factory that this adapter registers. Because it is resolved
     * lazily, an AutoBackupState factory can exist before any handler factory is built.
     */
    private Binding<Provider<BackupHandler.Factory>> factoryProvider;
    private Binding<Provider<BackupPolicyCache>> policyCacheProvider;
    private Binding<Provider<Context>> contextProvider;

    public ProvideAutoBackupStateFactoryProvidesAdapter(TransportServiceModule module) {
      // Unscoped: each injection builds a new AutoBackupState.Factory.
      super("com.amazon.device.backup.transport.backup.AutoBackupState$Factory", false, "com.amazon.device.TransportServiceModule", "provideAutoBackupStateFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
      ioUtilsWrapperProvider = (Binding<Provider<IOUtilsWrapper>>) linker.requestBinding("javax.inject.Provider<org.apache.commons.io.IOUtilsWrapper>", TransportServiceModule.class, getClass().getClassLoader());
      fileUtilsWrapperProvider = (Binding<Provider<FileUtilsWrapper>>) linker.requestBinding("javax.inject.Provider<org.apache.commons.io.FileUtilsWrapper>", TransportServiceModule.class, getClass().getClassLoader());
      // The key for the sibling BackupHandler$Factory binding, wrapped in Provider.
      factoryProvider = (Binding<Provider<BackupHandler.Factory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.backup.BackupHandler$Factory>", TransportServiceModule.class, getClass().getClassLoader());
      // BackupPolicyCache is not bound by this adapter, so another module or a constructor binding
      // must supply it.
      policyCacheProvider = (Binding<Provider<BackupPolicyCache>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.BackupPolicyCache>", TransportServiceModule.class, getClass().getClassLoader());
      contextProvider = (Binding<Provider<Context>>) linker.requestBinding("javax.inject.Provider<android.content.Context>", TransportServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(ioUtilsWrapperProvider);
      getBindings.add(fileUtilsWrapperProvider);
      getBindings.add(factoryProvider);
      getBindings.add(policyCacheProvider);
      getBindings.add(contextProvider);
    }

    @Override public AutoBackupState.Factory get() {
      // Passes the five providers in the module's parameter order, which puts Context last, unlike
      // most of the other bindings.
      return module.provideAutoBackupStateFactory(ioUtilsWrapperProvider.get(), fileUtilsWrapperProvider.get(), factoryProvider.get(), policyCacheProvider.get(), contextProvider.get());
    }
  }

  /**
   * Binding for {@link TransportServiceModule#provideAutoRestoreStateFactory}.
   */
  public static final class ProvideAutoRestoreStateFactoryProvidesAdapter extends ProvidesBinding<AutoRestoreState.Factory> implements Provider<AutoRestoreState.Factory> {
    private final TransportServiceModule module;
    /**
     * Only the IO and file wrapper providers are needed. The file to restore reaches the returned
     * factory through its create method.
     */
    private Binding<Provider<IOUtilsWrapper>> ioUtilsWrapperProvider;
    private Binding<Provider<FileUtilsWrapper>> fileUtilsWrapperProvider;

    public ProvideAutoRestoreStateFactoryProvidesAdapter(TransportServiceModule module) {
      // Unscoped, so every injection gets its own AutoRestoreState.Factory.
      super("com.amazon.device.backup.transport.restore.AutoRestoreState$Factory", false, "com.amazon.device.TransportServiceModule", "provideAutoRestoreStateFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
      // Same FileUtilsWrapper key as the BackupHandler and AutoBackupState bindings, so all three
      // resolve through one binding.
      ioUtilsWrapperProvider = (Binding<Provider<IOUtilsWrapper>>) linker.requestBinding("javax.inject.Provider<org.apache.commons.io.IOUtilsWrapper>", TransportServiceModule.class, getClass().getClassLoader());
      fileUtilsWrapperProvider = (Binding<Provider<FileUtilsWrapper>>) linker.requestBinding("javax.inject.Provider<org.apache.commons.io.FileUtilsWrapper>", TransportServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(ioUtilsWrapperProvider);
      getBindings.add(fileUtilsWrapperProvider);
    }

    @Override public AutoRestoreState.Factory get() {
      // Passes the two wrapper providers. The factory fetches their values on each create.
      return module.provideAutoRestoreStateFactory(ioUtilsWrapperProvider.get(), fileUtilsWrapperProvider.get());
    }
  }
}
