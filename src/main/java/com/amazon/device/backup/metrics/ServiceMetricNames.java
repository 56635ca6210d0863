package com.amazon.device.backup.metrics;

/**
 * Enumeration of all metrics emitted for the backup/restore service.
 *
 * The naming convention for these metrics is:
 * For profiled methods:
 *   [Namespace].[Operation].[StatType]
 * e.g. DPRBrService.CreateBackupSource.Latency (namespace: DPRBrService, stat type: Latency)
 *
 * For the profiling utility, use:
 * ServiceMetricsHelper.startProfiling(context, METRIC_NAME);
 * [do work]
 * ServiceMetricsHelper.stopProfiling(SUCCESS [true|false], [error message]);
 *
 * The metric names are constructed from:
 * getNameForSuccess() => '[Namespace].[Operation].Success'
 * getNameForLatency() => '[Namespace].[Operation].Latency'
 * getNameForException() => '[Namespace].[Operation].Exception'
 */
public enum ServiceMetricNames {
    //Add your metrics here
    //Names are defined with OBSERVABLE strings that actually get emitted to the backend. You may change the enum value, but not
    // the string names that become metrics titles.
    CREATE_BACKUP_SOURCE("CreateBackupSource"),
    CREATE_BACKUP("CreateBackup"),
    COMPLETE_BACKUP("CompleteBackup"),
    GET_RESTORE_POINT_PACKAGES("GetRestorePointPackages"),
    GET_PACKAGE_BACKUPS("GetPackageBackups"),
    START_BACKUP_PASS("StartBackupPass"),
    END_BACKUP_PASS("EndBackupPass"),
    GET_RESTORE_POINTS("GetRestorePoints"),
    DELETE_BACKUP_SOURCE("DeleteBackupSource"),
    PURGE_ALL_DATA("PurgeAllData"),
    GET_BACKUP_POLICY("GetBackupPolicy");

    private final String mName;

    private ServiceMetricNames(String name) {
        mName = name;
    }

    /**
     * This is the bare name, without namespace or suffix. ServiceMetricsHelper uses it as the
     * event's source name.
     */
    public String getSourceName() {
        return mName;
    }

    /**
     * Example: CREATE_BACKUP gives "DPRBrService.CreateBackup.Success". The latency and exception
     * names differ only in the last segment.
     */
    public String getNameForSuccess() {
        return String.format("%s.%s.%s", "DPRBrService", mName, "Success");
    }

    public String getNameForLatency() {
        return String.format("%s.%s.%s", "DPRBrService", mName, "Latency");
    }

    public String getNameForException() {
        return String.format("%s.%s.%s", "DPRBrService", mName, "Exception");
    }

}
