/*
 * Supplies a Dagger 1 graph with the backup transport, a device backup policy and small factories
 * for backup and restore objects. Most factories are anonymous classes that capture
 * javax.inject.Provider handles and call get on them inside create. Each created object therefore
 * receives whatever the graph supplies at that moment, combined with per-call values from the
 * caller such as a package, a file, a token or a progress aggregator. Four methods are @Singleton:
 * the transport, the two restore-manager factories and the downloader factory; the others run
 * again for every injection. The AutoBackupState factory consumes this module's own
 * BackupHandler.Factory binding through a Provider.
 */
package com.amazon.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.EnvironmentWrapper;
import android.os.ParcelFileDescriptor;

import com.amazon.android.app.IAmazonDownloadManager;
import com.amazon.device.backup.metrics.AutoRestoreMetricNames;
import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.metrics.OobeRestoreMetricNames;
import com.amazon.device.backup.metrics.RestoreMetricHelper;
import com.amazon.device.backup.metrics.RestorePackageMetricHelper;
import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.remote.DPBrServiceClientImpl;
import com.amazon.device.backup.service.BackupAndRestoreService;
import com.amazon.device.backup.settings.ManualBackupPreference;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.transport.AmazonBackupTransport;
import com.amazon.device.backup.transport.BackupPolicyCache;
import com.amazon.device.backup.transport.BackupTransportService;
import com.amazon.device.backup.transport.PackageFingerprinter;
import com.amazon.device.backup.transport.ToggleableConnectivityGuard;
import com.amazon.device.backup.transport.backup.AutoBackupState;
import com.amazon.device.backup.transport.backup.BackupHandler;
import com.amazon.device.backup.transport.backup.BackupUploader;
import com.amazon.device.backup.transport.encryption.EncryptionUtil;
import com.amazon.device.backup.transport.policy.BackupPolicy;
import com.amazon.device.backup.transport.policy.ConnectivityPolicy;
import com.amazon.device.backup.transport.policy.DemoModePolicy;
import com.amazon.device.backup.transport.policy.DeviceBackupPolicy;
import com.amazon.device.backup.transport.policy.MultipleBackupPolicyWrapper;
import com.amazon.device.backup.transport.policy.PreventAllBackupsPolicy;
import com.amazon.device.backup.transport.policy.RegistrationPolicy;
import com.amazon.device.backup.transport.restore.AutoRestoreManager;
import com.amazon.device.backup.transport.restore.AutoRestoreState;
import com.amazon.device.backup.transport.restore.OobeRestoreManager;
import com.amazon.device.backup.transport.restore.PackageBackupInfoGetter;
import com.amazon.device.backup.transport.restore.PackageRestoreState;
import com.amazon.device.backup.transport.restore.RestoreDownloader;
import com.amazon.device.backup.transport.restore.RestoreFileManager;
import com.amazon.device.backup.transport.restore.progress.ProgressReportAggregator;
import com.amazon.device.backup.transport.restore.progress.ProgressReporterAppRestore;
import com.amazon.device.backup.transport.restore.util.FileValidator;
import com.amazon.device.backup.utils.NetworkUtils;
import com.amazon.device.debug.TransportDebugService;
import com.amazon.device.debug.restore.PackageRestoreHistory;
import com.amazon.device.restore.RestoreStateRecorder;
import com.amazon.device.settings.BarSettings;
import com.amazon.dp.backup.PackageBackup;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.apache.commons.io.FileUtilsWrapper;
import org.apache.commons.io.IOUtilsWrapper;

/**
 * This module provides methods that provide the following objects:
 * <ul>
 * <li>Device backup policy</li>
 * <li>AutoBackupState</li>
 * <li>AutoRestoreManager</li>
 * <li>AutoRestoreState</li>
 * <li>BackupHandler</li>
 * <li>OOBERestoreManager</li>
 * <li>PackageBackupInfoGetter</li>
 * <li>PackageRestoreState</li>
 * <li>RestoreDownloader</li>
 * <li>RestoreMetricHelper</li>
 * <li>RestorePackageMetricHelper</li>
 * </ul>
 *
 */
@Module(
		library = true,
		complete = false,
		injects = {
                BackupTransportService.class,
                TransportDebugService.class,
                BackupAndRestoreService.class,
                ManualBackupPreference.class,
                AmazonBackupTransport.class
        }
)
public class TransportServiceModule{
    
    /**
     * Provides the process's one backup transport, the one BackupTransportService hands the
     * platform.
     * @param context
     * @param backupState
     * @return the backup transport
     */
    @Provides
    @Singleton
    public AmazonBackupTransport provideAmazonBackupTransport(final Context context, final BackupState backupState) {
        // Delegates construction to a static method of BackupTransportService. With @Singleton,
        // the graph calls this once, and every injection point that asks for AmazonBackupTransport
        // shares the object that call returned.
        return BackupTransportService.createBackupTransport(context, backupState);
    }

    /**
     * Provides device backup policy
     * @param context
     * @param barSettingsProvider
     * @param mapAccountManager
     * @param networkUtils
     * @return device backup policy
     */
    @Provides
    @Named("backupPolicy")
    public DeviceBackupPolicy provideBackupPolicy(final Context context,
                                           final javax.inject.Provider<BarSettings> barSettingsProvider,
                                           final MAPAccountManager mapAccountManager,
                                           final NetworkUtils networkUtils){
        // This method has no @Singleton, so every injection gets new policy objects. The device
        // policy allows a scheduled backup when the BarSettings switch and each of the
        // registration, connectivity and demo-mode policies allow it.
        final DeviceBackupPolicy preventAllBackupsPolicy = new PreventAllBackupsPolicy(barSettingsProvider.get());
        // Combines three policies, built once per call of this method, that all hold the same
        // Context. Their checks run each time the returned policy is asked, not here.
        final BackupPolicy backupPolicies = new MultipleBackupPolicyWrapper(
                new RegistrationPolicy(context),
                new ConnectivityPolicy(context),
                new DemoModePolicy(context));
        // The lambda checks the BarSettings-based policy first, and the && short-circuits, so the
        // wrapped policies are not consulted when that check returns false. BarSettings was
        // fetched from its provider once, when this method ran, so each policy object keeps the
        // BarSettings instance it was built with. The false argument is passed unchanged to the
        // wrapper.
        return () -> preventAllBackupsPolicy.isBackupAllowed() && backupPolicies.isBackupAllowed(false);
    }

    /**
     * Provides AutoRestoreManager.Factory
     * @param contextProvider
     * @param barSettingsProvider
     * @param packageRestoreHistoryProvider
     * @param toggleableConnectivityGuardProvider
     * @param restoreDownloaderFactoryProvider
     * @param restoreMetricHelperFactoryProvider
     * @param packageRestoreStateFactoryProvider
     * @param packageBackupInfoGetterFactoryProvider
     * @param restoreFileManagerProvier
     * @param autoRestoreStateFactoryProvider
     * @param restoreStateRecorderProvider
     * @return AutoRestoreManager.Factory
     */
    @Provides
    @Singleton
    public AutoRestoreManager.Factory provideAutoRestoreManagerFactory(final javax.inject.Provider<Context> contextProvider,
                                                                final javax.inject.Provider<BarSettings> barSettingsProvider,
                                                                final javax.inject.Provider<PackageRestoreHistory> packageRestoreHistoryProvider,
                                                                final javax.inject.Provider<ToggleableConnectivityGuard> toggleableConnectivityGuardProvider,
                                                                final javax.inject.Provider<RestoreDownloader.Factory> restoreDownloaderFactoryProvider,
                                                                final javax.inject.Provider<RestoreMetricHelper.Factory> restoreMetricHelperFactoryProvider,
                                                                final javax.inject.Provider<PackageRestoreState.Factory> packageRestoreStateFactoryProvider,
                                                                final javax.inject.Provider<PackageBackupInfoGetter.Factory> packageBackupInfoGetterFactoryProvider,
                                                                final javax.inject.Provider<RestoreFileManager> restoreFileManagerProvier,
                                                                final javax.inject.Provider<AutoRestoreState.Factory> autoRestoreStateFactoryProvider,
                                                                final javax.inject.Provider<RestoreStateRecorder> restoreStateRecorderProvider){
        // One factory per graph because of @Singleton. The captured providers let every create
        // call build a fresh manager.
        return new AutoRestoreManager.Factory() {
            // create calls contextProvider.get twice, once for the manager and once for the new
            // DPBrServiceClientImpl. If the Context binding is not a singleton, the two Context
            // objects may differ.
            @Override
            public AutoRestoreManager create() {
                // The manager builds its own helpers; it needs a context and a service client.
                return new AutoRestoreManager(contextProvider.get(),
                        new DPBrServiceClientImpl(contextProvider.get()));
            }
        };
    }

    /**
     * Provides OobeRestoreManager.Factory
     * @param contextProvider
     * @param barSettingsProvider
     * @param packageRestoreHistoryProvider
     * @param restoreDownloaderFactoryProvider
     * @param restoreMetricHelperFactoryProvider
     * @param packageRestoreStateFactoryProvider
     * @param packageBackupInfoGetterFactoryProvider
     * @param toggleableConnectivityGuardProvider
     * @param restoreFileManagerProvider
     * @param autoRestoreStateFactoryProvider
     * @param restoreStateRecorderProvider
     * @return OobeRestoreManager.Factory
     */
    @Provides
    @Singleton
    public OobeRestoreManager.Factory provideOobeRestoreManagerFactory(final javax.inject.Provider<Context> contextProvider,
                                                                final javax.inject.Provider<BarSettings> barSettingsProvider,
                                                                final javax.inject.Provider<PackageRestoreHistory> packageRestoreHistoryProvider,
                                                                final javax.inject.Provider<RestoreDownloader.Factory> restoreDownloaderFactoryProvider,
                                                                final javax.inject.Provider<RestoreMetricHelper.Factory> restoreMetricHelperFactoryProvider,
                                                                final javax.inject.Provider<PackageRestoreState.Factory> packageRestoreStateFactoryProvider,
                                                                final javax.inject.Provider<PackageBackupInfoGetter.Factory> packageBackupInfoGetterFactoryProvider,
                                                                final javax.inject.Provider<ToggleableConnectivityGuard> toggleableConnectivityGuardProvider,
                                                                final javax.inject.Provider<RestoreFileManager> restoreFileManagerProvider,
                                                                final javax.inject.Provider<AutoRestoreState.Factory> autoRestoreStateFactoryProvider,
                                                                final javax.inject.Provider<RestoreStateRecorder> restoreStateRecorderProvider){
        // Singleton factory. Each create builds a new OobeRestoreManager with its own
        // DPBrServiceClientImpl rather than the graph's DPBrServiceClient binding.
        return new OobeRestoreManager.Factory() {
            // The token is stored only in the manager built by this call. Two creates with
            // different tokens yield two independent managers.
            @Override
            public OobeRestoreManager create(long restoreSetToken) {
                // The restore set token is the only value the caller supplies, and it is passed
                // through unchanged.
                return new OobeRestoreManager(contextProvider.get(),
                        new DPBrServiceClientImpl(contextProvider.get()),
                        restoreSetToken);
            }
        };
    }

    /**
     * Provides RestoreDownloader.Factory
     * @param fileValidatorProvider
     * @param connectivityManagerProvider
     * @param amazonDownloadManagerProvider
     * @param restoreFileManagerProvider
     * @return RestoreDownloader.Factory
     */
    @Provides
    @Singleton
    public RestoreDownloader.Factory provideRestoreDownloaderFactory(final javax.inject.Provider<FileValidator> fileValidatorProvider,
                                                              final javax.inject.Provider<ConnectivityManager> connectivityManagerProvider,
                                                              final javax.inject.Provider<IAmazonDownloadManager> amazonDownloadManagerProvider,
                                                              final javax.inject.Provider<RestoreFileManager> restoreFileManagerProvider){
        // Singleton factory. Each create builds a new RestoreDownloader from the current provider
        // values.
        return new RestoreDownloader.Factory() {
            @Override
            public RestoreDownloader create(ProgressReportAggregator progressReportAggregator) {
                // The caller's progress aggregator is the second argument, between the file
                // validator and the connectivity manager. Every other argument is fetched from its
                // provider at the moment create runs.
                return new RestoreDownloader(fileValidatorProvider.get(),
                        progressReportAggregator,
                        connectivityManagerProvider.get(),
                        amazonDownloadManagerProvider.get(),
                        restoreFileManagerProvider.get());
            }
        };
    }
    
    /**
     * Provides PackageBackupInfoGetter.Factory
     * @param contextProvider
     * @param serviceClientProvider
     * @param connectivityGuardProvider
     * @return PackageBackupInfoGetter.Factory
     */
    @Provides
    public PackageBackupInfoGetter.Factory providePackageBackupInfoGetterFactory(final javax.inject.Provider<Context> contextProvider,
                                                                          final javax.inject.Provider<DPBrServiceClient> serviceClientProvider,
                                                                          final javax.inject.Provider<ToggleableConnectivityGuard> connectivityGuardProvider){
        // Unscoped: each injection returns a new factory object, though all such factories read
        // the same providers.
        return new PackageBackupInfoGetter.Factory() {
            @Override
            public PackageBackupInfoGetter create(ProgressReportAggregator progressReportAggregator) {
                // Unlike the restore managers, the service client here comes from the graph's
                // DPBrServiceClient binding. The caller's progress aggregator is passed last.
                return new PackageBackupInfoGetter(contextProvider.get(),
                        serviceClientProvider.get(),
                        connectivityGuardProvider.get(),
                        progressReportAggregator);
            }
        };
    }

    /**
     * Provides RestoreMetricHelper.Factory
     * @param contextProvider
     * @param connectivityManagerProvider
     * @param metricsManagerProvider
     * @return RestoreMetricHelper.Factory
     */
    @Provides
    public RestoreMetricHelper.Factory provideRestoreMetricHelperFactory(final javax.inject.Provider<Context> contextProvider,
                                                                  final javax.inject.Provider<ConnectivityManager> connectivityManagerProvider,
                                                                  final javax.inject.Provider<MetricsManager> metricsManagerProvider){
        // Unscoped factory. Each create returns a new helper.
        return new RestoreMetricHelper.Factory() {
            // Lowercasing with Locale.US makes the match case-insensitive and independent of the
            // device locale. For example, "OOBE_Restore" becomes "oobe_restore", contains "oobe"
            // and gets OobeRestoreMetricNames, while "AutoRestore" gets AutoRestoreMetricNames. A
            // null restoreLogString throws a NullPointerException at toLowerCase.
            @Override
            public RestoreMetricHelper create(String restoreLogString) {
                // The metric names of a setup-time restore, or else of an automatic restore.
                return new RestoreMetricHelper(contextProvider.get(),
                        restoreLogString.toLowerCase(Locale.US).contains("oobe")
                                ? new OobeRestoreMetricNames() : new AutoRestoreMetricNames());
            }
        };
    }

    /**
     * Provides PackageRestoreState.Factory
     * @param contextProvider
     * @return PackageRestoreState.Factory
     */
    @Provides
    public PackageRestoreState.Factory providePackageRestoreStateFactory(final javax.inject.Provider<Context> contextProvider){
        // PackageRestoreState builds its per-package metric helper from the context.
        return new PackageRestoreState.Factory() {
            // Combines a Context from the graph with three per-call values: progress reporter,
            // package info and package backup, passed to the constructor in that order.
            @Override
            public PackageRestoreState create(ProgressReporterAppRestore progressReporter, PackageInfo packageInfo, PackageBackup packageBackup) {
                return new PackageRestoreState(contextProvider.get(),
                        progressReporter,
                        packageInfo,
                        packageBackup);
            }
        };
    }

    /**
     * Provides RestorePackageMetricHelper.Factory
     * @param contextProvider
     * @return RestorePackageMetricHelper.Factory
     */
    @Provides
    public RestorePackageMetricHelper.Factory provideRestorePackageMetricHelperFactory(final javax.inject.Provider<Context> contextProvider){
        // Unscoped. Each create fetches a Context and pairs it with the caller's package info and
        // backup record.
        return new RestorePackageMetricHelper.Factory() {
            @Override
            public RestorePackageMetricHelper create(PackageInfo packageInfo, PackageBackup packageBackup) {
                // A new helper per call, so helpers created for different packages share nothing
                // but the Context binding.
                return new RestorePackageMetricHelper(contextProvider.get(),
                        packageInfo,
                        packageBackup);
            }
        };
    }

    /**
     * Provides BackupHandler.Factory
     * @param contextProvider
     * @param serviceClientProvider
     * @param packageFingerprinterProvider
     * @param backupUploaderProvider
     * @param environmentWrapperProvider
     * @param ioUtilsWrapperProvider
     * @param fileUtilsWrapperProvider
     * @param encryptionUtilProvider
     * @param internalPrefsProvider
     * @param customerAttributesHelperProvider
     * @return BackupHandler.Factory
     */
    @Provides
    public BackupHandler.Factory provideBackupHandlerFactory(final javax.inject.Provider<Context> contextProvider,
                                                      final javax.inject.Provider<DPBrServiceClient> serviceClientProvider,
                                                      final javax.inject.Provider<PackageFingerprinter> packageFingerprinterProvider,
                                                      final javax.inject.Provider<BackupUploader> backupUploaderProvider,
                                                      final javax.inject.Provider<EnvironmentWrapper> environmentWrapperProvider,
                                                      final javax.inject.Provider<IOUtilsWrapper> ioUtilsWrapperProvider,
                                                      final javax.inject.Provider<FileUtilsWrapper> fileUtilsWrapperProvider,
                                                      final javax.inject.Provider<EncryptionUtil> encryptionUtilProvider,
                                                      final javax.inject.Provider<InternalPrefs> internalPrefsProvider,
                                                      final javax.inject.Provider<CustomerAttributesHelper> customerAttributesHelperProvider){
        // The factory is rebuilt on each injection. The AutoBackupState factory below reaches it
        // through a Provider and asks for a fresh one on every create.
        return new BackupHandler.Factory() {
            @Override
            public BackupHandler create(PackageInfo packageInfo, String backupType) {
                // The handler takes the package, its type and the backup source per call.
                return new BackupHandler(serviceClientProvider.get(),
                        packageFingerprinterProvider.get(),
                        backupUploaderProvider.get());
            }
        };
    }

    /**
     * Provides AutoBackupState.Factory
     * @param ioUtilsWrapperProvider
     * @param fileUtilsWrapperProvider
     * @param factoryProvider
     * @param policyCacheProvider
     * @param contextProvider
     * @return AutoBackupState.Factory
     */
    @Provides
    AutoBackupState.Factory provideAutoBackupStateFactory(final javax.inject.Provider<IOUtilsWrapper> ioUtilsWrapperProvider,
                                                          final javax.inject.Provider<FileUtilsWrapper> fileUtilsWrapperProvider,
                                                          final javax.inject.Provider<BackupHandler.Factory> factoryProvider,
                                                          final javax.inject.Provider<BackupPolicyCache> policyCacheProvider,
                                                          final javax.inject.Provider<Context> contextProvider){
        // Package-private, and called by the adapter in the same package, so this method cannot be
        // made private without breaking that call.
        return new AutoBackupState.Factory() {
            @Override
            public AutoBackupState create(PackageInfo packageInfo, ParcelFileDescriptor backupData) throws FileNotFoundException {
                // Each create fetches a BackupHandler.Factory and asks it for a handler of type
                // "FULL_STREAM" before constructing the state; the backup file descriptor is
                // passed through unchanged. Nothing here catches a FileNotFoundException, so one
                // raised while building the state reaches the caller.
                return new AutoBackupState(ioUtilsWrapperProvider.get(),
                        fileUtilsWrapperProvider.get(),
                        factoryProvider.get().create(packageInfo, "FULL_STREAM"),
                        packageInfo,
                        backupData,
                        policyCacheProvider.get(),
                        contextProvider.get());
            }
        };
    }

    /**
     * Provides AutoRestoreState.Factory
     * @param ioUtilsWrapperProvider
     * @param fileUtilsWrapperProvider
     * @return AutoRestoreState.Factory
     */
    @Provides
    AutoRestoreState.Factory provideAutoRestoreStateFactory(final javax.inject.Provider<IOUtilsWrapper> ioUtilsWrapperProvider,
                                                            final javax.inject.Provider<FileUtilsWrapper> fileUtilsWrapperProvider){
        // Package-private and unscoped, like the AutoBackupState factory.
        return new AutoRestoreState.Factory() {
            @Override
            public AutoRestoreState create(File fileToRestore) throws FileNotFoundException {
                // Wraps the given file with freshly fetched IO and file wrappers. A
                // FileNotFoundException raised here passes to the caller of create.
                return new AutoRestoreState(ioUtilsWrapperProvider.get(),
                        fileUtilsWrapperProvider.get(),
                        fileToRestore);
            }
        };
    }

}
