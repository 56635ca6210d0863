/*
 * Implements the platform backup transport on top of a remote backup service client. A backup pass
 * runs startBackupPass, then performBackup for each package, then finishBackupPass. A restore runs
 * startFullRestore or startRestore, then nextRestorePackage and getRestoreData in turn, then
 * finishRestore. Two fields carry state between these calls: mBackupPassState is non-null only
 * between a started pass and finishBackupPass, and mRestoreManager stays set from the start of a
 * restore until finishRestore clears it. Retryable failures store a delay in mBackupRetryTime,
 * either the shorter device delay or a delay the service returns, and requestBackupTime hands that
 * delay out once.
 */
package com.amazon.device.backup.transport;

import android.app.backup.RestoreSet;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;
import com.amazon.dcp.settings.SettingLong;
import com.amazon.device.CustomerAttributesHelper;
import com.amazon.device.backup.R;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.metrics.ApplicationDataMetricsExecutor;
import com.amazon.device.backup.metrics.ApplicationDataMetricsHelper;
import com.amazon.device.backup.metrics.BackupMetricsHelper;
import com.amazon.device.backup.metrics.BackupPackageMetricHelper;
import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.remote.DPBrServiceRequestFailureException;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.settings.prefs.InternalPrefsEditor;
import com.amazon.device.backup.state.BackupPassState;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.state.BackupStatePublisher;
import com.amazon.device.backup.transport.backup.BackupHandler;
import com.amazon.device.backup.transport.policy.BackupPolicy;
import com.amazon.device.backup.transport.restore.LastBackupTimeRestorer;
import com.amazon.device.backup.transport.restore.OobeRestoreManager;
import com.amazon.device.backup.transport.restore.RestoreManager;
import com.amazon.device.backup.transport.restore.util.AutoRestoreManagerUtil;
import com.amazon.device.util.BackupManagerUtil;
import com.amazon.dp.backup.BackupTypes;
import com.amazon.dp.backup.GetRestorePointsOutput;
import com.amazon.dp.backup.RestorePoint;
import com.amazon.dp.backup.StartBackupPassResponse;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.android.internal.backup.IBackupTransport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class AmazonBackupTransport extends IBackupTransport.Stub {

    public static final String TRANSPORT_DIR_NAME = AmazonBackupTransport.class.getName();
    /**
     * Default delay handed out by requestBackupTime once any pending delay has been used: 19
     * hours, which is 68,400,000 ms, read through the "BACKUP_RETRY_MILLIS" setting.
     */
    static final SettingLong BACKUP_SERVICE_RETRY_MILLIS = new SettingLong(
            "BACKUP_RETRY_MILLIS",
            TimeUnit.MILLISECONDS.convert(19, TimeUnit.HOURS));

    /**
     * Shorter delay used after a local policy refusal or a failed service request: 1 hour, which
     * is 3,600,000 ms by default.
     */
    static final SettingLong BACKUP_DEVICE_RETRY_MILLIS = new SettingLong(
            "BACKUP_DEVICE_RETRY_MILLIS",
            TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS));

    private static final BackupLogger LOG = new BackupLogger();

    private static final String TAG = AmazonBackupTransport.class.getSimpleName();
    private final Context mContext;
    private final DPBrServiceClient mBackupService;
    private final RestoreTokenMap mRestoreTokenMap;
    private final PackageBackupMetadata mBackupMetadata;
    private final BackupPolicy mBackupPolicy;
    private final ConnectivityManager mConnectivityManager;
    private final BackupHandler mBackupHandler;
    private final InternalPrefs mInternalPrefs;
    private final MAPAccountManager mMAPAccountManager;
    /**
     * Next value requestBackupTime returns. Failure paths and cloud throttling overwrite it, and
     * requestBackupTime resets it to the service default after each read.
     */
    long mBackupRetryTime;

    private BackupStatePublisher mBackupStatePublisher;
    private final BackupState mBackupState;
    /**
     * Restore manager for the restore in progress, or null. startFullRestore or startRestore sets
     * it, finishRestore clears it, and getAvailableRestoreSets checks it to decide whether to
     * query the service.
     */
    RestoreManager mRestoreManager = null;
    /**
     * Created by a successful startBackupPass and cleared by finishBackupPass; performBackup
     * refuses to run while it is null.
     */
    private BackupPassState mBackupPassState = null;
    private final ApplicationDataMetricsHelper mApplicationDataMetricsHelper;
    private final ApplicationDataMetricsExecutor mApplicationDataMetricsExecutor;
    /**
     * Full Wi-Fi lock, acquired when a pass starts and released when that pass finishes, so the
     * two calls must stay paired.
     */
    private final WifiManager.WifiLock mWifiLock;

    /**
     * Fingerprint of the signatures of the "android" system package. It is sent when registering a
     * backup source and when listing restore points, so only restore points matching this build
     * signature are requested.
     */
    private String mBuildSignature;

    /**
     * Stores the collaborators, starts the retry delay at the service default, and computes the
     * build signature once, so later service calls reuse it.
     */
    public AmazonBackupTransport(Context context,
                                 DPBrServiceClient backupService,
                                 BackupHandler backupHandler,
                                 RestoreTokenMap restoreTokenMap,
                                 PackageBackupMetadata backupMetadata,
                                 BackupPolicy backupPolicy,
                                 ConnectivityManager connectivityManager,
                                 PackageFingerprinter packageFingerprinter,
                                 MAPAccountManager mapAccountManager,
                                 BackupState backupState) {
        mContext = context;
        mBackupService = backupService;
        mRestoreTokenMap = restoreTokenMap;
        mBackupMetadata = backupMetadata;
        mBackupPolicy = backupPolicy;
        mConnectivityManager = connectivityManager;
        mBackupHandler = backupHandler;
        mInternalPrefs = new InternalPrefs(mContext);
        mMAPAccountManager = mapAccountManager;
        mBackupState = backupState;

        mBackupRetryTime = BACKUP_SERVICE_RETRY_MILLIS.getValue();
        mBackupStatePublisher = BackupStatePublisher.getInstance(context);

        mApplicationDataMetricsHelper = new ApplicationDataMetricsHelper(mContext);
        mApplicationDataMetricsExecutor = new ApplicationDataMetricsExecutor(mApplicationDataMetricsHelper);

        final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // The lock is only created here; startBackupPass acquires it.
        mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);

        try {
            final PackageInfo androidInfo = mContext.getPackageManager().getPackageInfo("android",
                    PackageManager.GET_SIGNATURES);
            mBuildSignature = packageFingerprinter.getFingerprint(androidInfo);
        } catch (PackageManager.NameNotFoundException nnfe) {
            Log.wtf(TAG, "" + nnfe.getMessage(), nnfe);
            mBuildSignature = "";
        }
    }

    @Override
    public String name() throws RemoteException {
        return "AmazonBackup";
    }

    @Override
    public Intent configurationIntent() {
        return null;
    }

    @Override
    public String currentDestinationString() {
        return mContext.getString(R.string.transport_destination_string);
    }

    @Override
    public String transportDirName() {
        return TRANSPORT_DIR_NAME;
    }

    @Override
    public long requestBackupTime() {
        // Hand out the pending retry time once, then fall back to the service default.
        final long retryTime = mBackupRetryTime;
        // Example: after the cloud asks for a 7,200,000 ms delay, the first call returns 7,200,000
        // and the next returns 68,400,000.
        mBackupRetryTime = BACKUP_SERVICE_RETRY_MILLIS.getValue();

        return retryTime;
    }

    @Override
    public boolean isIncrementalBackupSupported() {
        return false;
    }

    /**
     * Returns 0 on success and 1 on failure. Cloud data is erased only when backup is disabled, at
     * least one account is registered, and the customer acknowledged the opt-out. Every path that
     * gets past the try block clears the transport-initialized flag, so the next pass registers a
     * new backup source.
     */
    @Override
    public int initializeDevice() {
        int status = 0;

        try {
            if (!BackupManagerUtil.getInstance().isBackupEnabled()) {
                // With no accounts this returns 0 early, leaving the initialized flag untouched.
                if (mMAPAccountManager.getAccounts().isEmpty()) {
                    LOG.info("initializeDevice", "Backup has been disabled but there are no registered accounts");
                    return status;
                }

                if (mInternalPrefs.hasCustomerAcknowledgedOptOut()) {
                    LOG.info("initializeDevice",
                            "Backup has been disabled and customer acknowledged opt-out. Erasing backups");

                    // This uses the stored source id, so it must run before removeBackupSourceId
                    // below.
                    mBackupService.deleteBackupSource(
                            mInternalPrefs.
                                    getBackupSourceId());

                    final Intent deleteBackupIntent = new Intent("com.amazon.backup.intent.DELETE_BACKUP");
                    // Only receivers holding this permission get the broadcast.
                    mContext.sendBroadcast(deleteBackupIntent, "com.amazon.backup.permission.LISTEN_TO_AMAZON_BACKUP");

                    // Clearing the acknowledgement means a later call erases again only after a
                    // new opt-out is acknowledged.
                    mInternalPrefs
                            .edit()
                            .removeLastBackupTime()
                            .removeBackupSourceId()
                            .clearOptOutAcknowledgement()
                            .apply();
                }
            } else {
                LOG.info("initializeDevice", "Backup is enabled, not erasing data on cloud drive");
            }
        } catch (DPBrServiceRequestFailureException e) {
            Log.e(TAG, "initializeDevice: the request to deleteBackupSource failed.", e);
            status = 1;
            mBackupRetryTime = BACKUP_DEVICE_RETRY_MILLIS.getValue();
            return status;
        } catch (RuntimeException exception) {
            Log.e(TAG, "initializeDevice: the request to deleteBackupSource failed.", exception);
            status = 1;
            Log.wtf(TAG, "" + exception.getMessage(), exception);
            return status;
        } catch (RemoteException re) {
            // Reported as a failure so the erase is retried after the shorter delay.
            Log.e(TAG, "initializeDevice: the request to deleteBackupSource failed.", re);
            status = 1;
            mBackupRetryTime = BACKUP_DEVICE_RETRY_MILLIS.getValue();
            return status;
        }

        final InternalPrefsEditor prefsEditor = mInternalPrefs.edit();
        // commit is used instead of apply so that a failed write can be reported as status 1.
        prefsEditor.setIsTransportInitialized(false);

        if (!prefsEditor.commit()) {
            Log.wtf(TAG, "initializeDevice: failed to commit shared preferences.");
            status = 1;
        } else {
            LOG.info("initializeDevice", " initialize device was successful");
        }

        return status;
    }

    @Deprecated
    /**
     * Deprecated notification that a backup pass is about to start.
     * Call #startBackupPass(String [], boolean) instead.
     */
    public int startBackupPass(boolean manual) {
        Log.wtf(TAG, "Called deprecated startBackupPass API.");
        final String[] dummyPackageNames = { "All" };
        return startBackupPass(dummyPackageNames, manual);
    }

    /**
     * @param packageNames The packages that we have or will attempt to perform a backup on during
     * this pass.
     * @param isManual true if the backup request was at the request of a user (as opposed to be
     * initiated by the system).
     */
    @Override
    public int startBackupPass(String[] packageNames, boolean isManual) {
        // Returns 0 when the pass starts and -1 when it is throttled. The local policy is checked
        // first, with no network use. Then ensureDeviceInitialized may register a source, and only
        // if that succeeds is the cloud asked. A denial from one of the two helpers leaves
        // mBackupRetryTime as that helper set it.
        int eventStatus = 0;

        if (mBackupPolicy.isBackupAllowed(isManual)) {
            if (ensureDeviceInitialized() && isCloudAllowingBackup(isManual)) {
                LOG.info("startBackupPass", "backup started", "manual", isManual);
                // Uses the same per-package policy as isBackupCurrentlyAllowed. For example, five
                // names of which three are allowed give a pass expecting three packages.
                mBackupPassState = new BackupPassState(getNumPackagesToBackUp(packageNames, isManual), isManual);
                mBackupStatePublisher.setBackupPassInProgress(mBackupPassState);

                // Released in finishBackupPass; any path that starts a pass must reach that
                // method.
                mWifiLock.acquire();
                mApplicationDataMetricsExecutor.tryExecuteAsync();
            } else {
                LOG.error("startBackupPass", "backup was delayed by cloud or device");
                mBackupStatePublisher.onThrottled();
                eventStatus = -1;
            }
        } else {
            LOG.error("startBackupPass", "backup was delayed by device");
            mBackupStatePublisher.onThrottled();
            mBackupRetryTime = BACKUP_DEVICE_RETRY_MILLIS.getValue();
            eventStatus = -1;
        }

        return eventStatus;
    }

    /**
     * Returns false when the service asks for a delay or the request fails. Example: a delay of
     * 600,000 ms blocks an automatic pass and sets the retry delay to 600,000. A manual pass goes
     * ahead anyway if the service allows manual passes now. A delay of 0 never blocks. A
     * non-service exception blocks without changing the retry delay.
     */
    private boolean isCloudAllowingBackup(boolean isManual) {
        boolean isCloudAllowingBackup = true;

        try {
            final StartBackupPassResponse response
                    = mBackupService.startBackupPass(mInternalPrefs.getBackupSourceId());

            final long allowBackupMillis = response.getAllowBackupAfterMilliSeconds();
            // The condition reduces to: delay > 0 and not (manual and allowNowIfManual).
            if (allowBackupMillis > 0
                    && (!isManual
                            || (isManual && !response.isAllowNowIfManual()))) {
                mBackupRetryTime = allowBackupMillis;
                LOG.info("isCloudAllowingBackup", String.format("cloud delayed backup for %d millis", mBackupRetryTime));
                isCloudAllowingBackup = false;
            }
        } catch (DPBrServiceRequestFailureException e) {
            Log.e(TAG, "startBackupPass: failed to start backup pass.", e);
            mBackupRetryTime = BACKUP_DEVICE_RETRY_MILLIS.getValue();
            isCloudAllowingBackup = false;
        } catch (Exception e) {
            Log.e(TAG, "startBackupPass: failed to start backup pass.", e);
            Log.wtf(TAG, "" + e.getMessage(), e);
            isCloudAllowingBackup = false;
        }

        return isCloudAllowingBackup;
    }

    /**
     * Returns true at once when the initialized flag is set. Otherwise it registers a new backup
     * source for this build signature. It then stores the new id, drops the last backup time that
     * belonged to the old source, and sets the flag, all in one editor. A false commit makes the
     * method return false, so the pass does not start.
     */
    boolean ensureDeviceInitialized() {
        if (!mInternalPrefs.isTransportInitialized()) {
            try {
                final String backupSourceId
                        = mBackupService.createBackupSource(mBuildSignature)
                                .getBackupSourceId();

                final InternalPrefsEditor prefsEditor = mInternalPrefs.edit();
                prefsEditor.setBackupSourceId(backupSourceId);
                prefsEditor.removeLastBackupTime();
                prefsEditor.setIsTransportInitialized(true);

                if (!prefsEditor.commit()) {
                    Log.wtf(TAG, "startBackupPass: failed to commit shared preferences.");
                    return false;
                }
            } catch (DPBrServiceRequestFailureException e) {
                Log.e(TAG, "ensureDeviceInitialized: error initializing.", e);
                mBackupRetryTime = BACKUP_DEVICE_RETRY_MILLIS.getValue();
                return false;
            } catch (Exception e) {
                Log.e(TAG, "startBackupPass: error initializing.", e);
                Log.wtf(TAG, "" + e.getMessage(), e);
                return false;
            }
        }

        return true;
    }

    /**
     * Counts the names the policy allows for this pass type; an empty array gives 0.
     */
    private int getNumPackagesToBackUp(String[] packageNames, boolean isManual) {
        int numPackagesToBackUp = 0;
        for (String packageName : packageNames) {
            if (mBackupPolicy.isPackageBackupAllowed(packageName, isManual)) {
                numPackagesToBackUp++;
            }
        }

        return numPackagesToBackUp;
    }

    /**
     * Backs up the data of the given package.
     *
     * @param packageInfo The package that will be backed up.
     * @param fd Pipe to file contents
     * @return 0 on success, 1 on failure or if no backup pass is in progress.
     */
    @Override
    public int performBackup(PackageInfo packageInfo, ParcelFileDescriptor fd) {
        int eventStatus = 0;
        if (isBackupPassInProgress()) {
            // The size is taken from the descriptor before the upload and is reused for metadata,
            // metrics and progress.
            final long backupSize = fd.getStatSize();

            final String packageName = packageInfo.packageName;
            // A fresh metric helper for each package; the id from onBackupStarted is closed in the
            // finally block on both success and failure.
            final BackupPackageMetricHelper backupPackageMetricHelper = new BackupPackageMetricHelper(mContext, mConnectivityManager);
            final long uniqueId = backupPackageMetricHelper.onBackupStarted(packageName);
            mBackupState.onBackupStarted(packageInfo, BackupTypes.KEY_VALUE);

            try {
                final String backupSourceId = mInternalPrefs.getBackupSourceId();

                LOG.info("performBackup", "backing up",
                        "backupSourceId", backupSourceId,
                        "packageName", packageName,
                        "dataSize", backupSize
                );

                final String newBackupToken
                        = mBackupHandler.performBackupAndGetToken(backupPackageMetricHelper, packageInfo, fd, backupSourceId);

                // Per-package time and size are recorded only after the handler returns without
                // throwing.
                mBackupMetadata.setPackageBackupTime(packageName, new Date());
                mBackupMetadata.setPackageBackupSize(packageName, backupSize);

                LOG.debug("performBackup", "completed backup",
                        "packageName", packageName,
                        "newBackupToken", newBackupToken
                );

                backupPackageMetricHelper.onPartUploaded(backupSize);
                mBackupStatePublisher.onPackageBackupCompleted(backupSize, packageName);
                mBackupState.onBackupCompleted(packageInfo, BackupTypes.KEY_VALUE, backupSize);
            } catch (Exception e) {
                Log.e(TAG, String.format("performBackup: error backing up package %s", packageName),
                        e);
                Log.wtf(TAG, "" + e.getMessage(), e);

                eventStatus = 1;
                mBackupStatePublisher.onPackageBackupFailed(packageName, e);
                mBackupState.onBackupFailed(packageInfo, BackupTypes.KEY_VALUE, e);
            } finally {
                backupPackageMetricHelper.onBackupFinished(uniqueId);
            }
        } else {
            // With no pass in progress, returns 1 without reading the descriptor.
            eventStatus = 1;
        }

        return eventStatus;
    }

    /**
     * Called after a package has been backed up.
     *
     * @return Always 0; there is nothing left to do.
     */
    @Override
    public int finishBackup() {
        return 0;
    }

    @Override
    public boolean isBackupPassInProgress() {
        return mBackupPassState != null;
    }

    /**
     * Notification that the backup pass has finished.
     *
     * @param status 0 if all backups within the pass were successful, any other
     * value if there was some failure.
     */
    @Override
    public void finishBackupPass(int status) {
        // Calling this without a pass only logs a warning; the Wi-Fi lock is not released because
        // it was not acquired.
        if (mBackupPassState == null) {
            LOG.warn("finishBackupPass", "backup pass not in progress");
        } else {
            try {
                final String backupSourceId = mInternalPrefs.getBackupSourceId();
                final String deviceName = CustomerAttributesHelper.getInstance(mContext).getDeviceName();
                final long lastBackupDateMillis = mBackupService.endBackupPass(backupSourceId, deviceName).getLastBackupTime();

                LOG.info("finishBackupPass", "lastBackupDateMillis - millis since epoch", lastBackupDateMillis);
            } catch (Exception e) {
                Log.e(TAG, String.format("finishBackupPass: error calling service. status=%d", status),
                        e);
                Log.wtf(TAG, "" + e.getMessage(), e);
            }
            LOG.info("finishBackupPass", "backup pass finished",
                    "status", status
            );

            boolean isSuccessful = (status == 0);
            if (isSuccessful) {
                // Read and reset by the daily metrics.
                mInternalPrefs.edit().setDailyBackupSuccess().apply();
            }
            mBackupStatePublisher.setBackupPassEnded(System.currentTimeMillis(), isSuccessful);
            // Clearing the state makes performBackup return 1 until the next startBackupPass.
            mBackupPassState = null;
            mWifiLock.release();
        }
    }

    @Override
    public boolean isBackupCurrentlyAllowed(PackageInfo packageInfo) {
        final boolean backupAllowed
                = mBackupPolicy.isPackageBackupAllowed(packageInfo.packageName,
                        mBackupPassState.isManual());

        // Only increment progress for packages that should be backed up
        if (backupAllowed) {
            mBackupStatePublisher.incrementBackupProgress();
        }

        return backupAllowed;
    }

    @Override
    public RestoreSet[] getAvailableRestoreSets() {
        RestoreSet[] restoreSets = null;

        if ((mRestoreManager == null) || (mRestoreManager.getToken() == -1)) {
            LOG.info("getAvailableRestoreSets", "getting restore sets");

            final MetricsFactory metricsFactory = BackupMetricsHelper.getMetricsFactory(mContext);
            final MetricEvent metrics = BackupMetricsHelper.createMetricEvent(mContext, "getAvailableRestoreSets");

            metrics.startTimer("getRestorePointsTimer");

            try {
                final List<RestoreSet> uiRestoreSets = new ArrayList<>(0);
                if (mInternalPrefs.getIsBackupBlockedByEnterpriseMDMPolicy()) {
                    LOG.info("getAvailableRestoreSets", "Backup and restore is blocked by enterprise policy. Returning empty restore sets.");
                    // This return exits from inside the try, so the finally block still stops the
                    // timer and records the metric.
                    return new RestoreSet[]{};
                }

                final List<RestorePoint> dpbrRestorePoints = new ArrayList<>();
                String nextToken = null;
                // Paging starts with a null token, passes each page's next token to the following
                // call, and stops when the service returns none; a page with a null list adds
                // nothing.
                do {
                    final GetRestorePointsOutput restorePointsOutput = mBackupService.getRestorePoints(mBuildSignature, nextToken, null);

                    final List<RestorePoint> restorePointsForPage = restorePointsOutput.getRestorePoints();
                    if (restorePointsForPage != null) {
                        dpbrRestorePoints.addAll(restorePointsForPage);
                    }

                    nextToken = restorePointsOutput.getNextToken();
                    LOG.debug("getAvailableRestoreSets", "Finished read page.", "nextToken", nextToken);
                } while (nextToken != null);

                // Receives the complete list of points before they are turned into sets.
                LastBackupTimeRestorer.getInstance(mContext)
                        .restoreLastBackupTime(dpbrRestorePoints);

                for (RestorePoint restorePoint : dpbrRestorePoints) {
                    final String dpbrRestorePointId = restorePoint.getRestorePointId();
                    final String name = restorePoint.getDeviceAccount().getDeviceAccountName();
                    // The token map turns the service's string id into the long token the platform
                    // uses; startRestore maps it back.
                    final long token = mRestoreTokenMap.getToken(dpbrRestorePointId);
                    // The last backup time, as decimal milliseconds, goes into the RestoreSet's
                    // device field.
                    final String time = Long.toString(restorePoint.getLastBackupTimeUtcMillis());

                    final RestoreSet uiRestoreSet = new RestoreSet(name, time, token);

                    LOG.debug("getAvailableRestoreSets", "adding restore set to list",
                            "name", uiRestoreSet.name,
                            "time", uiRestoreSet.device,
                            "token", uiRestoreSet.token);

                    uiRestoreSets.add(uiRestoreSet);
                }

                LOG.info("getAvailableRestoreSets", "got restore sets",
                        "size", uiRestoreSets.size());

                metrics.addCounter("restorePointCount", uiRestoreSets.size());

                restoreSets = uiRestoreSets.toArray(new RestoreSet[uiRestoreSets.size()]);
            } catch (Exception e) {
                Log.e(TAG, "getAvailableRestoreSets: error getting restore sets", e);
                Log.wtf(TAG, "" + e.getMessage(), e);

                metrics.addCounter("getRestorePointsErrorCount", 1);
            } finally {
                metrics.stopTimer("getRestorePointsTimer");
                metricsFactory.record(metrics, Priority.HIGH);
            }
        } else {
            restoreSets = new RestoreSet[1];
            // Name and device are left empty; only the token set by the earlier restore selection
            // matters.
            restoreSets[0] = new RestoreSet("", "", mRestoreManager.getToken());

            LOG.info("getAvailableRestoreSets", "Returning previously selected token");
        }

        return restoreSets;
    }

    @Override
    public long getCurrentRestoreSet() {
        // Maps this device's backup source id through the same token map that holds restore point
        // ids.
        return mRestoreTokenMap.getToken(mInternalPrefs.getBackupSourceId());
    }

    @Override
    public void startFullRestore(long restoreSetToken) {
        Log.i("startFullRestore", "Starting full restore with token " + restoreSetToken);
        // Replaces any existing manager. A following startRestore reuses this one rather than
        // creating the automatic manager.
        mRestoreManager = new OobeRestoreManager(mContext, mBackupService, restoreSetToken);
    }

    @Override
    public int startRestore(long restoreSetToken, PackageInfo[] packagesToRestore) {
        int eventStatus = 0;

        try {
            final String dpbrRestorePoint = mRestoreTokenMap.getRestorePointId(restoreSetToken);
            LOG.info("startRestore", "starting restore", "restorePoint", dpbrRestorePoint);

            if (mRestoreManager == null) {
                mRestoreManager = AutoRestoreManagerUtil.getInstance(mContext, mBackupService);
            }

            mRestoreManager.startRestore(dpbrRestorePoint, packagesToRestore);
        } catch (Exception e) {
            Log.e("startRestore", "Exception thrown starting restore", e);
            Log.wtf(TAG, "" + e.getMessage(), e);

            eventStatus = 1;
        }

        return eventStatus;
    }

    @Override
    public String nextRestorePackage() {
        if (mRestoreManager == null) {
            throw new IllegalStateException("Restore is not in progress");
        }

        String packageName = mRestoreManager.nextRestorePackage();

        return packageName;
    }

    @Override
    public int getRestoreData(ParcelFileDescriptor targetBackupData) {
        if (mRestoreManager == null) {
            throw new IllegalStateException("Restore not in progress");
        }

        try {
            mRestoreManager.getRestoreDataForCurrentPackage(targetBackupData);
        } catch (Exception e) {
            Log.e("restoreState", "Could not write restore data for backup agent",
                    e);
            Log.wtf(TAG, "" + e.getMessage(), e);
            return 1;
        } finally {
            IOUtils.closeQuietly(targetBackupData);
        }

        return 0;
    }

    @Override
    public void finishRestore() {
        if (mRestoreManager != null) {
            mRestoreManager.finishRestore();
        }

        // Cleared even when no manager existed, so the next getAvailableRestoreSets queries the
        // service again.
        mRestoreManager = null;

        LOG.info("finishRestore", "finished restore");
    }

    /**
     * Request that all data for the given package be deleted on the backend.
     * Not implemented; always reports an error.
     *
     * @return 1
     */
    @Override
    public int clearBackupData(PackageInfo packageInfo) {
        LOG.warn("clearBackupData",
                "deleting package data has not been implemented yet"
        );

        int status = 1;

        return status;
    }

    @Override
    public boolean isRestoreCurrentlyAllowed(PackageInfo packageInfo) {
        return true;
    }
}
