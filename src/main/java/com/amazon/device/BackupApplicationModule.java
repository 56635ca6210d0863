/*
 * Supplies the application-wide objects for the backup and restore graph: platform services looked
 * up from the stored application Context, shared state objects, the remote service client chain
 * and the metrics helpers. Binding adapters call these methods and pass in dependencies resolved
 * from the graph, mostly as Provider or Lazy wrappers that the methods dereference at once.
 * Methods marked @Singleton are cached by the graph, and the others run on every injection.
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
import com.amazon.device.backup.remote.DPBrServiceClientImpl;
import com.amazon.device.backup.remote.RequestHandler;
import com.amazon.device.backup.remote.srr.SrrRequestHandler;
import com.amazon.device.backup.remote.retry.AutoRetryClient;
import com.amazon.device.backup.remote.retry.IRetryStrategy;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.settings.prefs.InternalPrefsEditor;
import com.amazon.device.backup.state.ManualBackupState;
import com.amazon.device.backup.transport.BackupPolicyCache;
import com.amazon.device.backup.transport.PackageFingerprinter;
import com.amazon.device.backup.transport.backup.BackupStateRecorder;
import com.amazon.device.backup.transport.restore.progress.RestoreProgressObserver;
import com.amazon.device.backup.utils.BARJobScheduler;
import com.amazon.device.restore.RestoreState;
import com.amazon.device.restore.oobe.RestoreStateHolder;
import com.amazon.device.settings.BarSettings;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.amazon.oobe.commons.state.StateChangeNotifier;
import com.amazon.oobe.commons.utils.NetworkUtils;

import dagger.Lazy;

import javax.inject.Provider;
import javax.inject.Singleton;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class BackupApplicationModule {
    /**
     * The application Context given at construction; every service lookup and constructor here
     * uses it, and Context injection returns it unchanged.
     */
    private final Context mApp;

    public BackupApplicationModule(Context application) {
        mApp = application;
    }

    public Context provideApplicationContext() {
        return mApp;
    }

    public SystemWrapper provideSystemWrapper() {
        return new SystemWrapper();
    }

    public JobScheduler provideJobScheduler() {
        // The cast is unchecked at compile time, and a null from the service lookup reaches the
        // injection point as null.
        return (JobScheduler) mApp.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Singleton
    public RestoreProgressObserver provideRestoreProgressObserver() {
        return RestoreProgressObserver.getInstance();
    }

    @Singleton
    public RestoreState provideRestoreState() {
        return RestoreState.getInstance(mApp);
    }

    @Singleton
    public ManualBackupState provideManualBackupState() {
        return ManualBackupState.getInstance(mApp);
    }

    public ConnectivityManager provideConnectivityManager() {
        return (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public IAmazonDownloadManager provideIAmazonDownloadManager() {
        // Looks the service up by a custom name string rather than a Context constant;
        // getSystemService returns null for a name the device does not register.
        return (IAmazonDownloadManager) mApp.getSystemService("amazon_download");
    }

    @Singleton
    public BackupManager provideBackupManager() {
        return new BackupManager(mApp);
    }

    public MAPAccountManager provideMAPAccountManager() {
        return new MAPAccountManager(mApp);
    }

    public InternalPrefsEditor provideInternalPrefsEditor() {
        // Builds a new InternalPrefs per call and returns only its editor.
        return new InternalPrefs(mApp).edit();
    }

    public DPBrServiceClient providesDPBrServiceClient(Lazy<RequestHandler> requestHandler,
                                                Provider<ServiceMetricsHelper.Factory> serviceMetricHelperFactoryProvider,
                                                Provider<BarSettings> barSettingsProvider) {
        // The client reads its timeouts from the settings cache and records its own service
        // metrics, so only the request handler is handed on.
        return new DPBrServiceClientImpl(requestHandler.get(), mApp);
    }

    /**
     * Builds an SrrRequestHandler from the injected context alone.
     */
    public RequestHandler provideRequestHandler(Context context, Provider<RetryMetricHelper> retryMetricHelper,
                                         Provider<BarSettings> barSettingsProvider) {
        return new SrrRequestHandler(context);
    }

    @Singleton
    public BackupPolicyCache provideBackupPolicyCache(Provider<Context> contextProvider,
                                               Provider<DPBrServiceClient> backupServiceProvider,
                                               Provider<BackupStateRecorder> stateRecorderProvider,
                                               Provider<PackageFingerprinter> packageFingerprinterProvider,
                                               Provider<BarSettings> barSettingsProvider,
                                               Provider<ManualBackupState> manualBackupStateProvider) {
        // All six Providers are dereferenced immediately, so the cache holds instances; because
        // the binding is a singleton, these instances stay fixed for the cache's lifetime.
        return new BackupPolicyCache(contextProvider.get(), backupServiceProvider.get(),
                stateRecorderProvider.get(), packageFingerprinterProvider.get(), barSettingsProvider.get(),
                manualBackupStateProvider.get());
    }

    /**
     * The parameters are final because the anonymous factory captures them; they are read only
     * when create runs.
     */
    public AutoRetryClient.Factory provideRetryClientFactory(final Provider<Context> context,
                                                      final Provider<RetryMetricHelper> retryMetricHelper) {
        return new AutoRetryClient.Factory() {
            @Override
            public AutoRetryClient create(int timeout, IRetryStrategy retryStrategy) {
                // Each create call builds a separate HTTP client whose connection timeout is the
                // given value in milliseconds. For example, create(15000, strategy) gives a client
                // that gives up on a connect after 15 seconds, and 0 means no connect timeout.
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                // The Context is fetched from its Provider on each create call, not when the
                // factory is made.
                return new AutoRetryClient(httpClient, retryStrategy, context.get());
            }
        };
    }

    /**
     * The returned factory's create builds a new ServiceMetricsHelper with no arguments on every
     * call.
     */
    public ServiceMetricsHelper.Factory provideServiceMetricsHelperFactory(final Provider<MetricsManager> metricsManagerProvider) {
        return new ServiceMetricsHelper.Factory() {
            @Override
            public ServiceMetricsHelper create() {
                return new ServiceMetricsHelper();
            }
        };
    }

    @Singleton
    public MetricsManager provideMetricsManager(Provider<AmazonMinerva> minervaProvider,
                                         Provider<BarSettings> barSettingsProvider,
                                         Provider<MetricsManagerHelper> metricsManagerHelperProvider) {
        // Dereferences all three Providers during construction; the graph's singleton cache means
        // this runs once.
        return new MetricsManager(minervaProvider.get(), mApp, barSettingsProvider.get(), metricsManagerHelperProvider.get());
    }

    @Singleton
    public MetricsManagerHelper provideMetricsManagerHelper(Provider<BarSettings> barSettingsProvider,
                                                     Provider<BARJobScheduler> barJobSchedulerProvider) {
        // Calls provideJobScheduler directly instead of receiving the scheduler from the graph, so
        // the helper gets its own lookup of the platform service.
        return new MetricsManagerHelper(mApp, barSettingsProvider.get(),
                barJobSchedulerProvider.get(), provideJobScheduler());
    }

    @Singleton
    public AmazonMinerva provideAmazonMinervaClient() {
        // Builds the metrics client for the fixed region "us-east-1"; as a singleton this happens
        // once per graph.
        return AmazonMinervaClientBuilder
                .standard(mApp)
                .withRegion("us-east-1")
                .build();
    }

    @Singleton
    public StateChangeNotifier providesStateChangeNotifier() {
        // Each notifier is created around a new RestoreStateHolder; as a singleton, the graph
        // keeps exactly one such pair.
        return new StateChangeNotifier(new RestoreStateHolder());
    }

    @Singleton
    public NetworkUtils providesNetworkUtils() {
        return new NetworkUtils();
    }
}
