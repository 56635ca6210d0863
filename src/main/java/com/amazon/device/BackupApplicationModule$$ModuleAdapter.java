/*
 * Registers each provider method of BackupApplicationModule with a Dagger 1 object graph under
 * string keys, so that injection requests for those types reach the module. getBindings hands one
 * adapter per provided type to the BindingsGroup. Each adapter holds the shared module instance
 * and, in get(), calls the matching module method. Adapters whose module method takes arguments
 * first resolve those arguments in attach(Linker) and report them from getDependencies, and only
 * then can serve get(). The singleton flag passed to each adapter decides whether the graph caches
 * the first result or calls the module again on every request.
 */
package com.amazon.device;

import android.app.backup.BackupManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemWrapper;

import com.amazon.android.app.IAmazonDownloadManager;
import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.metrics.MetricsManagerHelper;
import com.amazon.device.backup.metrics.RetryMetricHelper;
import com.amazon.device.backup.metrics.ServiceMetricsHelper;
import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.remote.RequestHandler;
import com.amazon.device.backup.remote.retry.AutoRetryClient;
import com.amazon.device.backup.settings.prefs.InternalPrefsEditor;
import com.amazon.device.backup.state.ManualBackupState;
import com.amazon.device.backup.transport.BackupPolicyCache;
import com.amazon.device.backup.transport.PackageFingerprinter;
import com.amazon.device.backup.transport.backup.BackupStateRecorder;
import com.amazon.device.backup.transport.restore.progress.RestoreProgressObserver;
import com.amazon.device.backup.utils.BARJobScheduler;
import com.amazon.device.restore.RestoreState;
import com.amazon.device.settings.BarSettings;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.oobe.commons.state.StateChangeNotifier;
import com.amazon.oobe.commons.utils.NetworkUtils;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Contributes the provider bindings of {@code BackupApplicationModule} to the object graph.
 */
public final class BackupApplicationModule$$ModuleAdapter extends ModuleAdapter<BackupApplicationModule> {
  private static final String[] INJECTS = { 
      "members/com.amazon.device.backup.BackupApplication",
      "members/com.amazon.device.backup.settings.BackupEnabledPreference",
      "members/com.amazon.device.backup.service.MetricsRecordingService",
      "members/com.amazon.device.backup.settings.LastBackupTimePreference",
      "members/com.amazon.device.backup.settings.ManualBackupPreference", 
      "members/com.amazon.device.backup.settings.BackupSettingsActivity", 
      "members/com.amazon.device.settings.BackupPreferenceFragment",
      "members/com.amazon.device.restore.oobe.view.BaseRestoreActivity",
      "members/com.amazon.device.restore.oobe.view.RestoreHomeActivity",
      "members/com.amazon.device.restore.oobe.view.RestoreSelectionActivity",
      "members/com.amazon.device.restore.oobe.view.RestoreSelectionAdapter",
      "members/com.amazon.device.restore.oobe.AvailableBackupsFetcherTask",
      "members/com.amazon.device.backup.DisableBackupOnAccountDeregisterReceiver",
      "members/com.amazon.device.backup.FirstRunStateChangeReceiver",
      "members/com.amazon.device.restore.settings.RestorePreference",
      "members/com.amazon.device.restore.oobe.view.OOBERestoreActivity",
      "members/com.amazon.device.restore.settings.SettingsRestoreActivity",
      "members/com.amazon.device.settings.ArcusSyncService",
      "members/com.amazon.device.restore.settings.SettingsRestoreActivity",
      "members/com.amazon.device.restore.oobe.view.RestoreLoadingActivity",
      "members/com.amazon.device.restore.RestoreStateRecorder",
      "members/com.amazon.device.backup.EnableBackupInFireOptionsReceiver",
      "members/com.amazon.device.backup.settings.prefs.InternalPrefsEditor",
      "members/com.amazon.device.backup.manager.AmazonBackupManagerService"
  };

  /**
   * Empty, so this module asks the graph to set no static fields.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { 
  };

  /**
   * Bindings of TransportServiceModule join the same graph whenever this module is installed,
   * which is one place keys requested here but not contributed by getBindings can be satisfied.
   */
  private static final Class<?>[] INCLUDES = { 
      com.amazon.device.TransportServiceModule.class,
  };

  public BackupApplicationModule$$ModuleAdapter() {
    // The flags in order: this module does not override other modules' bindings, so a duplicate
    // key is an error rather than a replacement; it declares itself complete, so every dependency
    // must resolve within it, its includes or injectable constructors; and it is not a library
    // module.
    super(com.amazon.device.BackupApplicationModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/, 
        INCLUDES, 
        true /* complete*/,
        false /* library*/);
  }

  /**
   * Every adapter receives the same module, so module state such as the stored application Context
   * is common to all of them. Keys are fully qualified type names and must match character for
   * character the keys other bindings request, for example "android.content.Context" as requested
   * by the RequestHandler adapter.
   */
  @Override public void getBindings(BindingsGroup map, BackupApplicationModule module) {
    map.contributeProvidesBinding("android.content.Context", 
        new ProvideApplicationContextProvidesAdapter(module));

    map.contributeProvidesBinding("android.os.SystemWrapper",
        new ProvideSystemWrapperProvidesAdapter(module));

    map.contributeProvidesBinding("android.app.job.JobScheduler", 
        new ProvideJobSchedulerProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.device.backup.transport.restore.progress.RestoreProgressObserver", 
        new ProvideRestoreProgressObserverProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.device.restore.RestoreState", 
        new ProvideRestoreStateProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.device.backup.state.ManualBackupState", 
        new ProvideManualBackupStateProvidesAdapter(module));

    map.contributeProvidesBinding("android.net.ConnectivityManager", 
        new ProvideConnectivityManagerProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.android.app.IAmazonDownloadManager", 
        new ProvideIAmazonDownloadManagerProvidesAdapter(module));

    map.contributeProvidesBinding("android.app.backup.BackupManager", 
        new ProvideBackupManagerProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.identity.auth.device.api.MAPAccountManager", 
        new ProvideMAPAccountManagerProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.device.backup.settings.prefs.InternalPrefsEditor", 
        new ProvideInternalPrefsEditorProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.device.backup.remote.DPBrServiceClient", 
        new ProvidesDPBrServiceClientProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.device.backup.remote.RequestHandler", 
        new ProvideRequestHandlerProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.device.backup.transport.BackupPolicyCache", 
        new ProvideBackupPolicyCacheProvidesAdapter(module));

    // Nested types use their binary name with '$', so a request for AutoRetryClient.Factory must
    // use "AutoRetryClient$Factory" to find this binding.
    map.contributeProvidesBinding("com.amazon.device.backup.remote.retry.AutoRetryClient$Factory", 
        new ProvideRetryClientFactoryProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.device.backup.metrics.ServiceMetricsHelper$Factory", 
        new ProvideServiceMetricsHelperFactoryProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.device.backup.metrics.MetricsManager", 
        new ProvideMetricsManagerProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.device.backup.metrics.MetricsManagerHelper", 
        new ProvideMetricsManagerHelperProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.minerva.client.api.AmazonMinerva", 
        new ProvideAmazonMinervaClientProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.oobe.commons.state.StateChangeNotifier", 
        new ProvidesStateChangeNotifierProvidesAdapter(module));

    map.contributeProvidesBinding("com.amazon.oobe.commons.utils.NetworkUtils", 
        new ProvidesNetworkUtilsProvidesAdapter(module));
  }

  /**
   * A {@code Binding<SystemWrapper>} that delegates to {@code
   * BackupApplicationModule#provideSystemWrapper()}.
   */
  public static final class ProvideSystemWrapperProvidesAdapter extends ProvidesBinding<SystemWrapper>
      implements Provider<SystemWrapper> {
    /**
     * The module whose provider method get() calls; getBindings passes the same instance to every
     * adapter.
     */
    private final BackupApplicationModule module;

    public ProvideSystemWrapperProvidesAdapter(BackupApplicationModule module) {
      // NOT_SINGLETON makes the graph call get() on every injection, so each injected
      // SystemWrapper is a separate new object.
      super("android.os.SystemWrapper", NOT_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideSystemWrapper");
      this.module = module;
      // Marks the single binding as non-library, in line with the library flag of the module
      // adapter.
      setLibrary(false);
    }

    @Override public SystemWrapper get() {
      return module.provideSystemWrapper();
    }
  }

  /**
   * A {@code Binding<Context>} that injects the dependencies of {@code
   * BackupApplicationModule#provideApplicationContext()} and
   * delegates to that method.
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final BackupApplicationModule module;

    public ProvideApplicationContextProvidesAdapter(BackupApplicationModule module) {
      // Not cached by the graph, but every call returns the Context the module stored at
      // construction, so every injection still sees one object.
      super("android.content.Context", NOT_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideApplicationContext");
      this.module = module;
      setLibrary(false);
    }

    @Override public Context get() {
      return module.provideApplicationContext();
    }
  }

  /**
   * A {@code Binding<JobScheduler>} that injects the dependencies of {@code
   * BackupApplicationModule#provideJobScheduler()} and
   * delegates to that method.
   */
  public static final class ProvideJobSchedulerProvidesAdapter extends ProvidesBinding<JobScheduler>
      implements Provider<JobScheduler> {
    private final BackupApplicationModule module;

    public ProvideJobSchedulerProvidesAdapter(BackupApplicationModule module) {
      // Each injection repeats the getSystemService lookup through the module; nothing is cached
      // at this level.
      super("android.app.job.JobScheduler", NOT_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideJobScheduler");
      this.module = module;
      setLibrary(false);
    }

    @Override public JobScheduler get() {
      return module.provideJobScheduler();
    }
  }

  /**
   * A {@code Binding<RestoreProgressObserver>} that injects the dependencies of {@code
   * BackupApplicationModule#provideRestoreProgressObserver()} and
   * delegates to that method.
   */
  public static final class ProvideRestoreProgressObserverProvidesAdapter extends ProvidesBinding<RestoreProgressObserver>
      implements Provider<RestoreProgressObserver> {
    private final BackupApplicationModule module;

    public ProvideRestoreProgressObserverProvidesAdapter(BackupApplicationModule module) {
      // IS_SINGLETON makes the graph run get() once and reuse the first result for the graph's
      // lifetime; this flag must agree with the @Singleton annotation on the module method.
      super("com.amazon.device.backup.transport.restore.progress.RestoreProgressObserver", IS_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideRestoreProgressObserver");
      this.module = module;
      setLibrary(false);
    }

    @Override public RestoreProgressObserver get() {
      // Delegates to the static accessor RestoreProgressObserver.getInstance(), which the
      // singleton flag limits to one call per graph.
      return module.provideRestoreProgressObserver();
    }
  }

  /**
   * A {@code Binding<RestoreState>} that injects the dependencies of {@code
   * BackupApplicationModule#provideRestoreState()} and
   * delegates to that method.
   */
  public static final class ProvideRestoreStateProvidesAdapter extends ProvidesBinding<RestoreState>
      implements Provider<RestoreState> {
    private final BackupApplicationModule module;

    public ProvideRestoreStateProvidesAdapter(BackupApplicationModule module) {
      // Singleton, so RestoreState.getInstance is reached only on the first request for this key.
      super("com.amazon.device.restore.RestoreState", IS_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideRestoreState");
      this.module = module;
      setLibrary(false);
    }

    @Override public RestoreState get() {
      return module.provideRestoreState();
    }
  }

  /**
   * A {@code Binding<ManualBackupState>} that injects the dependencies of {@code
   * BackupApplicationModule#provideManualBackupState()} and
   * delegates to that method.
   */
  public static final class ProvideManualBackupStateProvidesAdapter extends ProvidesBinding<ManualBackupState>
      implements Provider<ManualBackupState> {
    private final BackupApplicationModule module;

    public ProvideManualBackupStateProvidesAdapter(BackupApplicationModule module) {
      // Singleton; the Provider<ManualBackupState> requested by the BackupPolicyCache adapter
      // resolves to this binding and so yields this same cached instance.
      super("com.amazon.device.backup.state.ManualBackupState", IS_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideManualBackupState");
      this.module = module;
      setLibrary(false);
    }

    @Override public ManualBackupState get() {
      return module.provideManualBackupState();
    }
  }

  /**
   * A {@code Binding<ConnectivityManager>} that injects the dependencies of {@code
   * BackupApplicationModule#provideConnectivityManager()} and
   * delegates to that method.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends ProvidesBinding<ConnectivityManager>
      implements Provider<ConnectivityManager> {
    private final BackupApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(BackupApplicationModule module) {
      // Each injection looks up the connectivity service again through the module.
      super("android.net.ConnectivityManager", NOT_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideConnectivityManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public ConnectivityManager get() {
      return module.provideConnectivityManager();
    }
  }

  /**
   * A {@code Binding<IAmazonDownloadManager>} that injects the dependencies of {@code
   * BackupApplicationModule#provideIAmazonDownloadManager()} and
   * delegates to that method.
   */
  public static final class ProvideIAmazonDownloadManagerProvidesAdapter extends ProvidesBinding<IAmazonDownloadManager>
      implements Provider<IAmazonDownloadManager> {
    private final BackupApplicationModule module;

    public ProvideIAmazonDownloadManagerProvidesAdapter(BackupApplicationModule module) {
      super("com.amazon.android.app.IAmazonDownloadManager", NOT_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideIAmazonDownloadManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public IAmazonDownloadManager get() {
      // Can return null, because the module looks the service up by a name string and
      // getSystemService returns null for a name the device does not register; injected fields
      // then hold null.
      return module.provideIAmazonDownloadManager();
    }
  }

  /**
   * A {@code Binding<BackupManager>} that injects the dependencies of {@code
   * BackupApplicationModule#provideBackupManager()} and
   * delegates to that method.
   */
  public static final class ProvideBackupManagerProvidesAdapter extends ProvidesBinding<BackupManager>
      implements Provider<BackupManager> {
    private final BackupApplicationModule module;

    public ProvideBackupManagerProvidesAdapter(BackupApplicationModule module) {
      // Singleton, so one BackupManager built from the application Context serves the whole graph.
      super("android.app.backup.BackupManager", IS_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideBackupManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public BackupManager get() {
      return module.provideBackupManager();
    }
  }

  /**
   * A {@code Binding<MAPAccountManager>} that injects the dependencies of {@code
   * BackupApplicationModule#provideMAPAccountManager()} and
   * delegates to that method.
   */
  public static final class ProvideMAPAccountManagerProvidesAdapter extends ProvidesBinding<MAPAccountManager>
      implements Provider<MAPAccountManager> {
    private final BackupApplicationModule module;

    public ProvideMAPAccountManagerProvidesAdapter(BackupApplicationModule module) {
      // Not singleton: each injection constructs a new MAPAccountManager.
      super("com.amazon.identity.auth.device.api.MAPAccountManager", NOT_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideMAPAccountManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public MAPAccountManager get() {
      return module.provideMAPAccountManager();
    }
  }

  /**
   * A {@code Binding<InternalPrefsEditor>} that injects the dependencies of {@code
   * BackupApplicationModule#provideInternalPrefsEditor()} and
   * delegates to that method.
   */
  public static final class ProvideInternalPrefsEditorProvidesAdapter extends ProvidesBinding<InternalPrefsEditor>
      implements Provider<InternalPrefsEditor> {
    private final BackupApplicationModule module;

    public ProvideInternalPrefsEditorProvidesAdapter(BackupApplicationModule module) {
      // Not singleton, and the module builds a fresh InternalPrefs per call, so each injection
      // point gets its own editor object.
      super("com.amazon.device.backup.settings.prefs.InternalPrefsEditor", NOT_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideInternalPrefsEditor");
      this.module = module;
      setLibrary(false);
    }

    @Override public InternalPrefsEditor get() {
      return module.provideInternalPrefsEditor();
    }
  }

  /**
   * A {@code Binding<DPBrServiceClient>} that injects the dependencies of {@code
   * BackupApplicationModule#providesDPBrServiceClient()} and
   * delegates to that method.
   */
  public static final class ProvidesDPBrServiceClientProvidesAdapter extends ProvidesBinding<DPBrServiceClient>
      implements Provider<DPBrServiceClient> {
    private final BackupApplicationModule module;
    /**
     * Requested as a Lazy so that building the RequestHandler is deferred until Lazy.get(); the
     * module calls that at once, so a handler is built alongside each client.
     */
    private Binding<Lazy<RequestHandler>> requestHandler;
    /**
     * Provider wrappers hand the module a source for the dependency instead of an instance, so
     * nothing is built until the module calls get() on it.
     */
    private Binding<Provider<ServiceMetricsHelper.Factory>> serviceMetricHelperFactoryProvider;
    private Binding<Provider<BarSettings>> barSettingsProvider;

    public ProvidesDPBrServiceClientProvidesAdapter(BackupApplicationModule module) {
      super("com.amazon.device.backup.remote.DPBrServiceClient", NOT_SINGLETON, "com.amazon.device.BackupApplicationModule", "providesDPBrServiceClient");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // These fields stay null until the Linker calls attach, so get() must not run before
      // linking. The "dagger.Lazy<...>" key asks the Linker for a Lazy wrapped around the
      // RequestHandler binding contributed in getBindings.
      requestHandler = (Binding<Lazy<RequestHandler>>) linker.requestBinding("dagger.Lazy<com.amazon.device.backup.remote.RequestHandler>", BackupApplicationModule.class, getClass().getClassLoader());
      serviceMetricHelperFactoryProvider = (Binding<Provider<ServiceMetricsHelper.Factory>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.metrics.ServiceMetricsHelper$Factory>", BackupApplicationModule.class, getClass().getClassLoader());
      barSettingsProvider = (Binding<Provider<BarSettings>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.settings.BarSettings>", BackupApplicationModule.class, getClass().getClassLoader());
    }

    /**
     * Reports every binding obtained in attach, so the graph's analysis sees the full dependency
     * set of this binding.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(requestHandler);
      getBindings.add(serviceMetricHelperFactoryProvider);
      getBindings.add(barSettingsProvider);
    }

    @Override public DPBrServiceClient get() {
      // Resolves the Lazy and both Providers from their bindings and passes them unevaluated to
      // providesDPBrServiceClient. Because neither this binding nor the RequestHandler binding is
      // a singleton, each injection yields a new client with a new handler.
      return module.providesDPBrServiceClient(requestHandler.get(), serviceMetricHelperFactoryProvider.get(), barSettingsProvider.get());
    }
  }

  /**
   * A {@code Binding<RequestHandler>} that injects the dependencies of {@code
   * BackupApplicationModule#provideRequestHandler()} and
   * delegates to that method.
   */
  public static final class ProvideRequestHandlerProvidesAdapter extends ProvidesBinding<RequestHandler>
      implements Provider<RequestHandler> {
    private final BackupApplicationModule module;
    /**
     * Requested as a plain binding, not a Provider, so the Context instance itself is resolved
     * each time get() runs.
     */
    private Binding<Context> context;
    private Binding<Provider<RetryMetricHelper>> retryMetricHelper;
    private Binding<Provider<BarSettings>> barSettingsProvider;

    public ProvideRequestHandlerProvidesAdapter(BackupApplicationModule module) {
      super("com.amazon.device.backup.remote.RequestHandler", NOT_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideRequestHandler");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // This key has no wrapper and resolves to the Context binding contributed in getBindings,
      // which returns the module's stored application Context.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BackupApplicationModule.class, getClass().getClassLoader());
      retryMetricHelper = (Binding<Provider<RetryMetricHelper>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.metrics.RetryMetricHelper>", BackupApplicationModule.class, getClass().getClassLoader());
      barSettingsProvider = (Binding<Provider<BarSettings>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.settings.BarSettings>", BackupApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(retryMetricHelper);
      getBindings.add(barSettingsProvider);
    }

    @Override public RequestHandler get() {
      // The Context is evaluated here and passed as an instance; the two Providers are passed
      // unevaluated.
      return module.provideRequestHandler(context.get(), retryMetricHelper.get(), barSettingsProvider.get());
    }
  }

  /**
   * A {@code Binding<BackupPolicyCache>} that injects the dependencies of {@code
   * BackupApplicationModule#provideBackupPolicyCache()} and
   * delegates to that method.
   */
  public static final class ProvideBackupPolicyCacheProvidesAdapter extends ProvidesBinding<BackupPolicyCache>
      implements Provider<BackupPolicyCache> {
    private final BackupApplicationModule module;
    /**
     * Six Provider bindings; the module dereferences each one while constructing the cache, so all
     * six dependencies are built on the first request.
     */
    private Binding<Provider<Context>> contextProvider;
    private Binding<Provider<DPBrServiceClient>> backupServiceProvider;
    private Binding<Provider<BackupStateRecorder>> stateRecorderProvider;
    private Binding<Provider<PackageFingerprinter>> packageFingerprinterProvider;
    private Binding<Provider<BarSettings>> barSettingsProvider;
    private Binding<Provider<ManualBackupState>> manualBackupStateProvider;

    public ProvideBackupPolicyCacheProvidesAdapter(BackupApplicationModule module) {
      // Singleton: the cache, along with the DPBrServiceClient and RequestHandler created for it,
      // is built once and reused by every injection point.
      super("com.amazon.device.backup.transport.BackupPolicyCache", IS_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideBackupPolicyCache");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Keys for types that getBindings does not contribute, such as BackupStateRecorder,
      // PackageFingerprinter and BarSettings, must be bound by an included module or an injectable
      // constructor, or linking fails.
      contextProvider = (Binding<Provider<Context>>) linker.requestBinding("javax.inject.Provider<android.content.Context>", BackupApplicationModule.class, getClass().getClassLoader());
      backupServiceProvider = (Binding<Provider<DPBrServiceClient>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.remote.DPBrServiceClient>", BackupApplicationModule.class, getClass().getClassLoader());
      stateRecorderProvider = (Binding<Provider<BackupStateRecorder>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.backup.BackupStateRecorder>", BackupApplicationModule.class, getClass().getClassLoader());
      packageFingerprinterProvider = (Binding<Provider<PackageFingerprinter>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.transport.PackageFingerprinter>", BackupApplicationModule.class, getClass().getClassLoader());
      barSettingsProvider = (Binding<Provider<BarSettings>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.settings.BarSettings>", BackupApplicationModule.class, getClass().getClassLoader());
      manualBackupStateProvider = (Binding<Provider<ManualBackupState>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.state.ManualBackupState>", BackupApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextProvider);
      getBindings.add(backupServiceProvider);
      getBindings.add(stateRecorderProvider);
      getBindings.add(packageFingerprinterProvider);
      getBindings.add(barSettingsProvider);
      getBindings.add(manualBackupStateProvider);
    }

    @Override public BackupPolicyCache get() {
      // Hands Provider objects to the module; under the singleton wrapper this runs once per
      // graph.
      return module.provideBackupPolicyCache(contextProvider.get(), backupServiceProvider.get(), stateRecorderProvider.get(), packageFingerprinterProvider.get(), barSettingsProvider.get(), manualBackupStateProvider.get());
    }
  }

  /**
   * A {@code Binding<AutoRetryClient.Factory>} that injects the dependencies of {@code
   * BackupApplicationModule#provideRetryClientFactory()} and
   * delegates to that method.
   */
  public static final class ProvideRetryClientFactoryProvidesAdapter extends ProvidesBinding<AutoRetryClient.Factory>
      implements Provider<AutoRetryClient.Factory> {
    private final BackupApplicationModule module;
    /**
     * Held as a Provider so the factory can fetch the Context at the moment it creates each client
     * instead of when the factory is built.
     */
    private Binding<Provider<Context>> context;
    private Binding<Provider<RetryMetricHelper>> retryMetricHelper;

    public ProvideRetryClientFactoryProvidesAdapter(BackupApplicationModule module) {
      // Not singleton: each injection gets a new factory object, and every such factory builds
      // clients the same way.
      super("com.amazon.device.backup.remote.retry.AutoRetryClient$Factory", NOT_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideRetryClientFactory");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      context = (Binding<Provider<Context>>) linker.requestBinding("javax.inject.Provider<android.content.Context>", BackupApplicationModule.class, getClass().getClassLoader());
      retryMetricHelper = (Binding<Provider<RetryMetricHelper>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.metrics.RetryMetricHelper>", BackupApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(retryMetricHelper);
    }

    @Override public AutoRetryClient.Factory get() {
      // Both Providers are passed unevaluated; the module captures them in the factory it returns.
      return module.provideRetryClientFactory(context.get(), retryMetricHelper.get());
    }
  }

  /**
   * A {@code Binding<ServiceMetricsHelper.Factory>} that injects the dependencies of {@code
   * BackupApplicationModule#provideServiceMetricsHelperFactory()} and
   * delegates to that method.
   */
  public static final class ProvideServiceMetricsHelperFactoryProvidesAdapter extends ProvidesBinding<ServiceMetricsHelper.Factory>
      implements Provider<ServiceMetricsHelper.Factory> {
    private final BackupApplicationModule module;
    /**
     * Depends on MetricsManager through a Provider, so building a factory does not force the
     * singleton MetricsManager and its metrics client to be created.
     */
    private Binding<Provider<MetricsManager>> metricsManagerProvider;

    public ProvideServiceMetricsHelperFactoryProvidesAdapter(BackupApplicationModule module) {
      super("com.amazon.device.backup.metrics.ServiceMetricsHelper$Factory", NOT_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideServiceMetricsHelperFactory");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      metricsManagerProvider = (Binding<Provider<MetricsManager>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.metrics.MetricsManager>", BackupApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(metricsManagerProvider);
    }

    @Override public ServiceMetricsHelper.Factory get() {
      // Not singleton, so each injection gets a new factory; the DPBrServiceClient adapter reaches
      // this binding through a Provider key.
      return module.provideServiceMetricsHelperFactory(metricsManagerProvider.get());
    }
  }

  /**
   * A {@code Binding<MetricsManager>} that injects the dependencies of {@code
   * BackupApplicationModule#provideMetricsManager()} and
   * delegates to that method.
   */
  public static final class ProvideMetricsManagerProvidesAdapter extends ProvidesBinding<MetricsManager>
      implements Provider<MetricsManager> {
    private final BackupApplicationModule module;
    /**
     * The metrics client and helper both resolve to singleton bindings contributed in getBindings,
     * so the manager is built from the shared instances.
     */
    private Binding<Provider<AmazonMinerva>> minervaProvider;
    private Binding<Provider<BarSettings>> barSettingsProvider;
    private Binding<Provider<MetricsManagerHelper>> metricsManagerHelperProvider;

    public ProvideMetricsManagerProvidesAdapter(BackupApplicationModule module) {
      // Singleton: one MetricsManager per graph, built on the first request.
      super("com.amazon.device.backup.metrics.MetricsManager", IS_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideMetricsManager");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      minervaProvider = (Binding<Provider<AmazonMinerva>>) linker.requestBinding("javax.inject.Provider<com.amazon.minerva.client.api.AmazonMinerva>", BackupApplicationModule.class, getClass().getClassLoader());
      barSettingsProvider = (Binding<Provider<BarSettings>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.settings.BarSettings>", BackupApplicationModule.class, getClass().getClassLoader());
      metricsManagerHelperProvider = (Binding<Provider<MetricsManagerHelper>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.metrics.MetricsManagerHelper>", BackupApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(minervaProvider);
      getBindings.add(barSettingsProvider);
      getBindings.add(metricsManagerHelperProvider);
    }

    @Override public MetricsManager get() {
      // Passes three Providers; the module dereferences each one during construction, creating the
      // metrics client and the helper if they do not exist yet.
      return module.provideMetricsManager(minervaProvider.get(), barSettingsProvider.get(), metricsManagerHelperProvider.get());
    }
  }

  /**
   * A {@code Binding<MetricsManagerHelper>} that injects the dependencies of {@code
   * BackupApplicationModule#provideMetricsManagerHelper()} and
   * delegates to that method.
   */
  public static final class ProvideMetricsManagerHelperProvidesAdapter extends ProvidesBinding<MetricsManagerHelper>
      implements Provider<MetricsManagerHelper> {
    private final BackupApplicationModule module;
    private Binding<Provider<BarSettings>> barSettingsProvider;
    /**
     * BARJobScheduler is not contributed by getBindings and must be bound elsewhere in the graph;
     * the module supplies the platform JobScheduler that the helper also needs directly, not
     * through this binding.
     */
    private Binding<Provider<BARJobScheduler>> barJobSchedulerProvider;

    public ProvideMetricsManagerHelperProvidesAdapter(BackupApplicationModule module) {
      // Singleton, so the helper and the JobScheduler looked up for it stay fixed for the graph's
      // lifetime.
      super("com.amazon.device.backup.metrics.MetricsManagerHelper", IS_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideMetricsManagerHelper");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      barSettingsProvider = (Binding<Provider<BarSettings>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.settings.BarSettings>", BackupApplicationModule.class, getClass().getClassLoader());
      barJobSchedulerProvider = (Binding<Provider<BARJobScheduler>>) linker.requestBinding("javax.inject.Provider<com.amazon.device.backup.utils.BARJobScheduler>", BackupApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(barSettingsProvider);
      getBindings.add(barJobSchedulerProvider);
    }

    @Override public MetricsManagerHelper get() {
      return module.provideMetricsManagerHelper(barSettingsProvider.get(), barJobSchedulerProvider.get());
    }
  }

  /**
   * A {@code Binding<AmazonMinerva>} that injects the dependencies of {@code
   * BackupApplicationModule#provideAmazonMinervaClient()} and
   * delegates to that method.
   */
  public static final class ProvideAmazonMinervaClientProvidesAdapter extends ProvidesBinding<AmazonMinerva>
      implements Provider<AmazonMinerva> {
    private final BackupApplicationModule module;

    public ProvideAmazonMinervaClientProvidesAdapter(BackupApplicationModule module) {
      // Singleton: the metrics client builder runs only once per graph.
      super("com.amazon.minerva.client.api.AmazonMinerva", IS_SINGLETON, "com.amazon.device.BackupApplicationModule", "provideAmazonMinervaClient");
      this.module = module;
      setLibrary(false);
    }

    @Override public AmazonMinerva get() {
      return module.provideAmazonMinervaClient();
    }
  }

  /**
   * A {@code Binding<StateChangeNotifier>} that injects the dependencies of {@code
   * BackupApplicationModule#providesStateChangeNotifier()} and
   * delegates to that method.
   */
  public static final class ProvidesStateChangeNotifierProvidesAdapter extends ProvidesBinding<StateChangeNotifier>
      implements Provider<StateChangeNotifier> {
    private final BackupApplicationModule module;

    public ProvidesStateChangeNotifierProvidesAdapter(BackupApplicationModule module) {
      // Singleton, so every injection point shares one notifier together with the state holder it
      // was created with.
      super("com.amazon.oobe.commons.state.StateChangeNotifier", IS_SINGLETON, "com.amazon.device.BackupApplicationModule", "providesStateChangeNotifier");
      this.module = module;
      setLibrary(false);
    }

    @Override public StateChangeNotifier get() {
      return module.providesStateChangeNotifier();
    }
  }

  /**
   * A {@code Binding<NetworkUtils>} that injects the dependencies of {@code
   * BackupApplicationModule#providesNetworkUtils()} and
   * delegates to that method.
   */
  public static final class ProvidesNetworkUtilsProvidesAdapter extends ProvidesBinding<NetworkUtils>
      implements Provider<NetworkUtils> {
    private final BackupApplicationModule module;

    public ProvidesNetworkUtilsProvidesAdapter(BackupApplicationModule module) {
      // Singleton; every injection shares one NetworkUtils.
      super("com.amazon.oobe.commons.utils.NetworkUtils", IS_SINGLETON, "com.amazon.device.BackupApplicationModule", "providesNetworkUtils");
      this.module = module;
      setLibrary(false);
    }

    @Override public NetworkUtils get() {
      return module.providesNetworkUtils();
    }
  }
}
