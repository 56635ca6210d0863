package com.amazon.device.backup.metrics;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Metric names and payload keys for backup and restore reporting. Names containing "%s" are
 * String.format patterns that take a backup type. For example, BACKUP_TYPE_TIME_SUCCESS with
 * "keyvalue" gives "keyvalue_TimeToBackup". BACKUP_PACKAGE_FAILURE and QUERY_BACKUP_POINTS_FAILED
 * put the value at the end instead. The AGGREGATED_* lists refer to constants declared further
 * down. That works only because those are compile-time String constants, so each must keep a
 * literal initializer or its list entry would be null. The lists are unmodifiable, so adding to
 * them at runtime throws UnsupportedOperationException.
 */
public final class MetricConstants {
    /**
     * indicates that backup has succeeded at least once for the device
     */
    public static final String DAILY_BACKUP_SUCCESS = "DailyBackupSuccess";

    /** indicates if backup is enabled or not */
    public static final String IS_BACKUP_ENABLED_DAILY_CHECK = "isBackupEnabledDailyCheck";

    /* indicates whether a daily backup has been attempted or not */
    public static final String BACKUP_RUN_STARTED = "BackupRunStarted";

    /** number of times backup is throttled for the entire backup run */
    public static final String BACKUP_FAILURE_THROTTLED_METRIC_KEY = "BackupFailureThrottled";

    /** Time from backup started to finished */
    public static final String BACKUP_TIME_SUCCESS = "TimeToBackup";

    /** Format for backup time stats scoped to a backup type */
    public static final String BACKUP_TYPE_TIME_SUCCESS = "%s_TimeToBackup";


    /** number of times package backup is throttled */
    public static final String BACKUP_PACKAGE_THROTTLE_COUNT = "PackageBackupThrottled";

    /** Format for package throttle stats scoped to a backup type */
    public static final String BACKUP_TYPE_PACKAGE_THROTTLE_COUNT = "%s_PackageBackupThrottled";


    /**Throttled since no data in the incoming backup data */
    public static final String THROTTLE_PACKAGE_NO_DATA_TO_BACKUP = "PackageBackupThrottledNoDataToBackup";

    /**Throttled since the incoming package's data has not changed */
    public static final String THROTTLE_PACKAGE_DATA_NOT_CHANGED = "PackageBackupThrottledDataNotChanged";

    /** Throttled since the package is too large */
    public static final String THROTTLE_PACKAGE_TOO_LARGE = "PackageBackupThrottledPackageTooLarge";

    /**Throttled since the device policy rejected the package */
    public static final String THROTTLE_DEVICE_POLICY_REJECTED = "PackageBackupThrottledDevicePolicyRejected";

    /**Throttled since the server policy rejected the package */
    public static final String THROTTLE_SERVER_POLICY_REJECTED = "PackageBackupThrottledServerPolicyRejected";

    /** Count of app OTAs during restore. */
    public static final String RESTORE_APP_OTA_COUNT = "RestoreOTACount";

    /** Count of system OTAs required during restore. */
    public static final String RESTORE_SYSTEM_OTA_COUNT = "RestoreSystemOTACount";

    /** Logged when an OTA is required for restore. */
    public static final String RESTORE_OTA_REQUIRED = "RestoreOTARequired";

    /** Logged when the restore activity is started. */
    public static final String RESTORE_ACTIVITY = "RestoreActivity";

    /** Logged when the restore percentage (number of packages/total packages) that was aborted. */
    public static final String RESTORE_ABORTED_PERCENTAGE = "RestorePackageFailureAbortPercentage";

    /** Logged when restore is blocked waiting for an OTA */
    public static final String BLOCKING_FOR_OTA = "BlockingForOTA";

    public static final String RESTORE = "Restore";

    /** Logged when the restore is started. */
    public static final String RESTORE_STARTED = "RestoreStarted";

    /** Logged when the restore has succeeded. */
    public static final String RESTORE_SUCCESSFUL = "RestoreSuccess";

    /** Logged when the restore has been cancelled. */
    public static final String RESTORE_CANCELLED = "RestoreCancelled";

    /**
     * Duration counterpart of RESTORE_CANCELLED, alongside RESTORE_SUCCEEDED_DURATION and
     * RESTORE_FAILED_DURATION below.
     */
    public static final String RESTORE_CANCELLED_DURATION = "RestoreCancelledDuration";

    /** Logged when the restore has failed. */
    public static final String RESTORE_FAILURE = "RestoreFailure";

    /** Logged when the restore beamed down the data successfully. */
    public static final String RESTORE_DATA_DOWNLOAD_SUCCESS = "RestoreDataDownloadSucess";

    /** Logged when restore is skipped. */
    public static final String RESTORE_SKIP = "RestoreSkipped";

    /** Logged when restore is resumed after OOBE. */
    public static final String RESTORE_RESUME_FROM_OOBE = "RestoreResumedFromOOBE";

    /** Logged when the restore has already been completed. */
    public static final String RESTORE_ALREADY_COMPLETED = "RestoreAlreadyCompleted";

    /** Logged when there is no amazon account found before beaming */
    public static final String RESTORE_FAILURE_NO_AMAZON_ACCOUNT = "RestoreFailedNoAmazonAccount";

    /** Logged when there is wifi network dropped before beaming */
    public static final String RESTORE_WIFI_DROPPED = "RestoreFailedWifiDropped";

    /**
     * Logged when the entire OOBE Restore Process has succeeded, this does not mean DPBR
     * was successful just that the user made it through our flow
     */
    public static final String OOBE_RESTORE_TIME = "OobeRestoreTime";

    /** Logged when the User is in Fire Options and chooses to enable backups */
    public static final String BACKUPS_ENABLED_FROM_FIRE_OPTIONS = "BackupsEnabledFromFireOptions";

    /** Logged when the User is in the OOBE Flow and completes the screen */
    public static final String BACKUPS_ENABLED_FROM_OOBE = "BackupsEnabledFromOOBE";

    /** Logged when the User is in the BarSettings Page and chooses to enable backups */
    public static final String BACKUPS_ENABLED_FROM_SETTINGS = "BackupsEnabledFromSettings";

    /** Logged when the User is in the BarSettings Page and chooses to disable backups */
    public static final String BACKUPS_DISABLED_FROM_SETTINGS = "BackupsDisabledFromSettings";

    /** Logged when the User is in the FireOptions Page and chooses to disable backups */
    public static final String BACKUPS_DISABLED_FROM_FIRE_OPTIONS = "BackupsDisabledFromFireOptions";

    /** Logged when restore fails on the restore home screen. */
    public static final String RESTORE_HOME_FAILURE = "RestoreFailure_AtRestoreHomeActivity";

    /** Logged when restore points are not available on the restore selection screen. */
    public static final String RESTORE_POINT_SELECTION_ERROR = "RestoreSelectionPointsNotAvailable";

    /** Logged when a restore point is selected. */
    public static final String RESTORE_POINT_SELECT = "RestorePointSelected";

    /** Logged when see more is chosen during restore. */
    public static final String RESTORE_SEE_MORE = "RestoreSeeMore";

    /** Number of restore points. */
    public static final String METRIC_RESTORE_POINT_COUNT = "RestorePointCount";

    /**
     * How long it takes to restore packages,
     * a restore token is received and there are some packages to restore
     */
    public static final String RESTORE_SUCCEEDED_DURATION = "RestoreSucceededDuration";

    /**
     * How long it takes to restore packages, from the moment the package restore selected to
     * moment we mount it.
     */
    public static final String RESTORE_PACKAGE_TIME = "RestorePackageTime";

    /**
     * How long it takes to ota packages.
     */
    public static final String RESTORE_OTA_DURATION = "RestoreOTADuration";

    /**
     * How long a failed restore took.
     */
    public static final String RESTORE_FAILED_DURATION = "RestoreFailedDuration";

    /** Restore time for successful and failed restores. */
    public static final String RESTORE_TIME_SUCCESS = "RestoreSuccessTime";
    public static final String RESTORE_TIME_FAILURE = "RestoreFailureTime";

    /**
     * Its value differs from RESTORE_PACKAGE_BYTES and TOTAL_RESTORE_PACKAGE_BYTES, so it is
     * reported under its own name and is not part of AGGREGATED_RESTORE_PACKAGE_METRICS.
     */
    public static final String RESTORE_BYTES = "RestoreBytes";

    /**
     * Fired when a manually backup is started by the user, normally in the settings page
     */
    public static final String MANUAL_BACKUP_STARTED = "ManualBackupStarted";

    /**
     * Fired when a manually backup completed, normally in the settings page.
     */
    public static final String MANUAL_BACKUP_FINISHED = "ManualBackupFinished";

    /**
     * Fired when a manually backup was triggered by user, but failed to set up the backup because
     * backup may be disabled in different scenarios
     */
    public static final String MANUAL_BACKUP_STOPPED = "ManualBackupStopped";

    /**
     * Fired when a manually backup triggered by the user, but backup is disabled.
     */
    public static final String MANUAL_BACKUP_FAILED_BACKUP_DISABLED = "ManualBackupFailedBackupDisabled";

    /**
     * Fired when a manually backup triggered, but it failed for an unknown reason
     */
    public static final String MANUAL_BACKUP_FAILED_UNKNOWN = "ManualBackupFailedUnknownError";

    /**
     * Fired when a manually backup triggered, but the network connection is not avaiable
     */
    public static final String MANUAL_BACKUP_FAILED_NETWORK = "ManualBackupFailedNetwork";

    /**
     * Fired when a manually backup triggered, but the system has reached it's max backup manual
     * attempts
     */
    public static final String MANUAL_BACKUP_FAILED_MAX_ATTEMPTS = "ManualBackupFailedMaxAttempts";

    /** Logged when the transport was not able to initialize.  init() was not called. */
    public static final String TRANSPORT_INITIALIZATION_FAILED = "TransportInitializationFailed";

    /**
     * How long package backup took for successful package backups only.
     */
    public static final String BACKUP_PACKAGE_TIME_SUCCESS = "TimeToBackupPackage";

    /** Format for package backup time stats scoped to a backup type */
    public static final String BACKUP_TYPE_PACKAGE_TIME_SUCCESS = "%s_TimeToBackupPackage";

    /** Keeps track of total number of backup packages that finished either with success or failures  */
    public static final String BACKUP_PACKAGE_COUNT = "BackupPackageCount";

    /** Format for daily package count scoped to a backup type */
    public static final String BACKUP_TYPE_BACKUP_PACKAGE_COUNT = "%s_BackupPackageCount";

    /** Total data size of package backups */
    public static final String BACKUP_PACKAGE_TOTAL_DATA_SIZE= "TotalDataSize";

    /** Format for package backup failure metrics */
    public static final String BACKUP_PACKAGE_FAILURE = "BackupPackageFailure_%s";

    /** number of package backup failed or should be retried  */
    public static final String BACKUP_PACKAGE_FAILURE_COUNT =  "PackageBackupFailed";

    /** Format for package backup failure stats scoped to a backup type */
    public static final String BACKUP_TYPE_PACKAGE_FAILURE_COUNT =  "%s_PackageBackupFailed";

    /** Total percentage of third party eligible apps backing up successfully */
    public static final String BACKUP_ELIGIBLE_3P_APPLICATIONS_PERCENTAGE = "BackupEligible3PApplicationsPercentage";

    /** Total percentage of eligible apps backing up successfully */
    public static final String BACKUP_ELIGIBLE_APPLICATIONS_PERCENTAGE = "BackupEligibleApplicationsPercentage";

    /** Prefix for daily percentage of stats scoped for this specific agent, i.e. keyvalue_BackupEligible3PApplicationsPercentage */
    public static final String BACKUP_TYPE_ELIGIBLE_3P_APPLICATIONS_PERCENTAGE = "%s_BackupEligible3PApplicationsPercentage";

    /** Prefix for daily percentage of stats scoped for this specific agent, i.e. keyvalue_BackupEligibleApplicationsPercentage */
    public static final String BACKUP_TYPE_ELIGIBLE_APPLICATIONS_PERCENTAGE = "%s_BackupEligibleApplicationsPercentage";

    /**
     * Key under which MetricsManager.logPackageMetrics stores the backup type string of a package
     * event.
     */
    public static final String PACKAGE_BACKUP_TYPE = "PackageBackupType";

    /** Package metric name and value keys */
    public static final String PACKAGE_METRIC_NAME = "Package_MetricName";
    /**
     * logPackageMetrics stores the metric name under PACKAGE_METRIC_NAME and its double value
     * under this key, next to PACKAGE_NAME and PACKAGE_BACKUP_TYPE.
     */
    public static final String PACKAGE_METRIC_VAL = "Package_MetricVal";

    /** Available package count on application manager  */
    public static final String INSTALLED_APPLICATIONS_COUNT = "ApplicationsCount";

    /** Available eligible package for backup  */
    public static final String INSTALLED_APPLICATIONS_ELIGIBLE_FOR_BACKUP= "ApplicationsEligibleForBackupCount";

    /** Available third party package count on application manager  */
    public static final String THIRD_PARTY_APPLICATIONS_COUNT = "ThirdPartyApplicationsCount";

    /** Available third party packages eligible for backup  */
    public static final String THIRD_PARTY_APPLICATIONS_ELIGIBLE_FOR_BACKUP= "ThirdPartyApplicationsEligibleForBackupCount";

    /**
     * Number of bytes restored for a package.
     */
    public static final String RESTORE_PACKAGE_BYTES = "RestorePackageBytes";

    /** number of restores aborted */
    public static final String RESTORE_ABORTED_COUNT = "RestoreAbortedCount";

    /** number of packages in the restore */
    public static final String RESTORE_PACKAGE_COUNT = "RestorePackageCount";

    /** total amount of bytes restored for ** restore only ** */
    public static final String TOTAL_RESTORE_PACKAGE_BYTES = "TotalRestoredPackageBytes";

    /** Format for total restored bytes scoped to a backup type */
    public static final String BACKUP_TYPE_TOTAL_RESTORE_PACKAGE_BYTES = "%s_TotalRestoredPackageBytes";

    /** number of Byte restored for ** restore only ** */
    public static final String BACKUP_TYPE_RESTORE_PACKAGE_BYTES = "%s_RestorePackageBytes";

    /** Format for package restore time scoped to a backup type */
    public static final String BACKUP_TYPE_RESTORE_PACKAGE_TIME = "%s_RestorePackageTime";

    /**
     * RestoreHomeActivity is the Description Screen
     */
    public static final String OOBE_RESTORE_HOME = "RestoreHomeActivity";


    /**
     * Logged for the restore selection screen
     */
    public static final String RESTORE_SELECTION_ACTIVITY = "RestoreSelectionActivity";

    /**
     * Logged when backup points are queried at the restore home screen
     */
    public static final String QUERY_BACKUP_POINTS_AT_RESTORE_HOME_ACTIVITY = "queryBackupPointsAtRestoreHomeActivity";

    /**
     * BAR Client reached out to backend to find out if we have data that we can beam
     * down.
     */
    public static final String RESTORE_POINT_EXISTS = "UsersWithRestorePoints";
    /**
     * Counterpart of RESTORE_POINT_EXISTS, for users whose lookup found no restore point.
     */
    public static final String NO_RESTORE_POINT_EXISTS = "UsersWithoutRestorePoints";

    /**
     * The QueryBackupPoints returned results
     */
    public static final String QUERY_BACKUP_POINTS_AVAILABLE = "QueryBackupPointsAvailable";
    /**
     * QUERY_BACKUP_POINTS_AVAILABLE and the failure format below count subsets of this. The format
     * takes a reason, so "Timeout" would give "QueryBackupPointsFailed_Timeout".
     */
    public static final String QUERY_BACKUP_POINTS = "QueryBackupPoints"; // total
    /** Format for failed queries of backup points */
    public static final String QUERY_BACKUP_POINTS_FAILED = "QueryBackupPointsFailed_%s";

    /**
     * How long file validation took
     */
    public static final String FILE_VALIDATION_TIME = "FileValidationTime";
    /**
     * No digest was found for the files
     */
    public static final String NO_DIGEST_FOUND = "NoDigestFoundCount";
    /**
     * These three, together with FILE_VALIDATION_TIME and NO_DIGEST_FOUND, make up
     * AGGREGATED_FILE_VALIDATOR_METRICS, so renaming one changes what that list names.
     */
    public static final String FILE_VALIDATION_FAILURE = "FileValidationFailure";
    public static final String VALID_DIGEST = "ValidDigestCount";
    public static final String INVALID_DIGEST = "InvalidDigestCount";

    /** network settings shown at the restore home screen */
    public static final String NETWORK_SETTINGS_RESTORE_HOME = "NetworkSettingsAtRestoreHome";

    /**
     * Counted when the network settings offered at the restore home screen are opened.
     */
    public static final String OPENED_NETWORK_SETTING_RESTORE_HOME = "OpenedNetworkSettingAtRestoreHome";

    /**
     * Counted when that same offer is passed over instead of opened.
     */
    public static final String SKIPPED_NETWORK_SETTING_RESTORE_HOME = "SkippedNetworkSettingAtRestoreHome";

    /**
     * no backup point was selected
     */
    public static final String NO_KEY_BACKUP_SELECTION = "RestoreFailure_NoBackupPointSelection";

    /**
     * restore failed while setting the restore token
     */
    public static final String RESTORE_SET_TOKEN_ERROR = "RestoreFailure_RestoreSetTokenError";

    /**
     * the restore token is already in use by another RestoreSet
     */
    public static final String RESTORE_FAILURE_TOKEN_IN_USE = "RestoreFailure_RestoreTokenAlreadyInUse";

    /**
     * restore manager types
     */
    public static final String RESTORE_MANAGER_TYPE_AUTO = "Auto";
    /**
     * Plain type tags rather than full metric names; Auto and Oobe are the two values defined
     * here.
     */
    public static final String RESTORE_MANAGER_TYPE_OOBE = "Oobe";

    /** Package backup failure reasons */
    public static final String FAILURE_REASON_UNKNOWN = "PackageBackupFailedReasonUnknown";
    public static final String FAILURE_BACKUP_TIMEOUT = "PackageBackupFailedTimeout";
    public static final String FAILURE_NOT_INITIALIZED = "PackageBackupFailedNotInitialized";
    public static final String FAILURE_NETWORK_DISCONNECTED = "PackageBackupFailedNetworkDisconnected";

    /** Restore failure reason when there are Not Enough Space on the device */
    public static final String RESTORE_OTA_FAILED_NOT_ENOUGH_SPACE = "RestoreOTAFailureNoSpace";

    /** Restore failure reason when the device's battery is low */
    public static final String RESTORE_OTA_FAILED_LOW_BATTERY = "RestoreOTAFailureLowBattery";

    /** Restore OTA failure reason for a generic error */
    public static final String RESTORE_OTA_FAILED_GENERIC_ERROR = "RestoreOTAFailureGenericError";

    /** indicates if backup is attempted when backup is not enabled and attempt rejected */
    public static final String FAILURE_BACKUP_NOT_ENABLED = "FailedBackupNotEnabled";

    /** Key for the transport version */
    public static final String BAR_TRANSPORT_VERSION = "BAR_TransportVersion";

    // Non anonymous metrics related constants
    public static final String BAR_NON_ANONYMOUS_METRICS_SCHEMA_ID = "bd25/2/03330463";
    public static final String BAR_NON_ANONYMOUS_METRICS_GROUP_ID = "koniobfo";
    /**
     * Event names of the kind passed to logNonAnonymousMetrics, which stores them under
     * BAR_METRIC_EVENT_NAME.
     */
    public static final String METRIC_EVENT_BACKUP_ENABLED = "BackupEnabled";
    public static final String METRIC_EVENT_BACKUP_DISABLED = "BackupDisabled";
    /**
     * Ingress point values, stored under METRIC_INGRESS_POINT. The daily backup-enabled check
     * always reports INGRESS_POINT_SETTINGS, whatever screen last changed the setting.
     */
    public static final String INGRESS_POINT_SETTINGS = "BarSettingsPage";
    public static final String INGRESS_POINT_FIRE_OPTIONS = "FireOptions";
    public static final String INGRESS_POINT_OOBE = "OOBE";
    /**
     * Payload keys of a non-anonymous event: event name, ingress point and numeric value, written
     * in that order by logNonAnonymousMetrics.
     */
    public static final String BAR_METRIC_EVENT_NAME = "metricEventName";
    public static final String METRIC_INGRESS_POINT = "ingressPoint";
    public static final String METRIC_QUANTITATIVE_VALUE = "quantitativeValue";
    public static final int SAMPLING_RATE = 150;
    public static final String REGION_ID = "us-east-1";
    /**
     * Payload keys of a generic event written by logMetricEvent. Aggregated values are logged
     * under these same two keys.
     */
    public static final String BAR_METRIC_NAME = "BAR_MetricName";
    public static final String BAR_METRIC_VAL = "BAR_MetricVal";
    /**
     * Key for the package name in per-package events written by logPackageMetrics.
     */
    public static final String PACKAGE_NAME = "PackageName";
    public static final String HTTP_RETRY_COUNT = "HttpRetryCount";

    /**The list of aggregated metrics records by the file validator **/
    public static final List<String> AGGREGATED_FILE_VALIDATOR_METRICS = Collections.unmodifiableList(Arrays.asList(
            FILE_VALIDATION_TIME,
            NO_DIGEST_FOUND,
            FILE_VALIDATION_FAILURE,
            VALID_DIGEST,
            INVALID_DIGEST
    ));

    /**The list of aggregated metrics records by Restore package agent **/
    public static final List<String> AGGREGATED_RESTORE_PACKAGE_METRICS = Collections.unmodifiableList(Arrays.asList(
            MetricConstants.RESTORE_PACKAGE_TIME,
            MetricConstants.RESTORE_PACKAGE_BYTES,
            MetricConstants.TOTAL_RESTORE_PACKAGE_BYTES
    ));
    /**The list of aggregated metrics records by Restore service agent **/
    public static final List<String> AGGREGATED_RESTORE_SERVICE_METRICS = Collections.unmodifiableList(Arrays.asList(
            MetricConstants.GET_PACKAGE_BACKUPS_SUCCESS,
            MetricConstants.GET_PACKAGE_BACKUPS_FAILURE,
            MetricConstants.GET_PACKAGE_BACKUPS_LATENCY
    ));
    /**The list of aggregated metrics records by Backup service agent **/
    public static final List<String> AGGREGATED_BACKUP_SERVICE_METRICS = Collections.unmodifiableList(Arrays.asList(
            MetricConstants.CREATE_BACKUP_SUCCESS,
            MetricConstants.CREATE_BACKUP_FAILURE,
            MetricConstants.CREATE_BACKUP_LATENCY,
            MetricConstants.CREATE_AUTO_BACKUP_SUCCESS,
            MetricConstants.CREATE_AUTO_BACKUP_FAILURE,
            MetricConstants.CREATE_AUTO_BACKUP_LATENCY,
            MetricConstants.CREATE_AUTO_BACKUP_LATENCY,
            MetricConstants.COMPLETE_BACKUP_SUCCESS,
            MetricConstants.COMPLETE_BACKUP_FAILURE,
            MetricConstants.COMPLETE_BACKUP_LATENCY
    ));
    /**The list of aggregated metrics records by Backup Manager **/
    public static final List<String> AGGREGATED_BACKUP_PACKAGE_METRICS = Collections.unmodifiableList(Arrays.asList(
            MetricConstants.BACKUP_TIME_SUCCESS,
            MetricConstants.BACKUP_PACKAGE_TIME_SUCCESS,
            MetricConstants.BACKUP_PACKAGE_THROTTLE_COUNT,
            MetricConstants.BACKUP_PACKAGE_FAILURE_COUNT,
            MetricConstants.BACKUP_PACKAGE_COUNT
    ));

    //restore service related metrics
    /** Successful calls to get package backups */
    public static final String GET_PACKAGE_BACKUPS_SUCCESS = "DPBrService.GetPackageBackups.Success";
    /** Failed calls to get package backups */
    public static final String GET_PACKAGE_BACKUPS_FAILURE = "DPBrService.GetPackageBackups.Failure";
    /** How long the calls to get package backups took */
    public static final String GET_PACKAGE_BACKUPS_LATENCY = "DPBrService.GetPackageBackups.Latency";

    //backup service related metrics
    /** Successful calls to create a backup */
    public static final String CREATE_BACKUP_SUCCESS = "DPBrService.CreateBackup.Success";
    /** Failed calls to create a backup */
    public static final String CREATE_BACKUP_FAILURE = "DPBrService.CreateBackup.Failure";
    /** how long it took to complete web service call to obtain backupid */
    public static final String CREATE_BACKUP_LATENCY = "DPBrService.CreateBackup.Latency";


    /** Calls to create an auto backup */
    public static final String CREATE_AUTO_BACKUP_SUCCESS = "DPBrService.CreateAutoBackup.Success";
    /**
     * These two are named in AGGREGATED_BACKUP_SERVICE_METRICS above their declaration, which
     * works only while they stay literal constants.
     */
    public static final String CREATE_AUTO_BACKUP_FAILURE = "DPBrService.CreateAutoBackup.Failure";
    public static final String CREATE_AUTO_BACKUP_LATENCY = "DPBrService.CreateAutoBackup.Latency";


    /**
     * A successful response means that the backup dataset finished successfully
     */
    public static final String COMPLETE_BACKUP_SUCCESS = "DPBrService.CompleteBackup.Success";
    /** Failed calls to complete a backup dataset */
    public static final String COMPLETE_BACKUP_FAILURE = "DPBrService.CompleteBackup.Failure";
    /** Total latency for completing a backup dataset (both success and failure) */
    public static final String COMPLETE_BACKUP_LATENCY = "DPBrService.CompleteBackup.Latency";

    /**
     * Not instantiable; the class only holds constants.
     */
    private MetricConstants() {}
}
