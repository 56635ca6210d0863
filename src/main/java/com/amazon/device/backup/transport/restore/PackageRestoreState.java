/*
 * Tracks one package's restore for metrics and for the app-restore progress reporter. Construction
 * marks the start in both and finish marks the end in both, each time updating metrics before
 * progress.
 */
package com.amazon.device.backup.transport.restore;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.amazon.device.backup.metrics.RestorePackageMetricHelper;
import com.amazon.device.backup.transport.restore.progress.ProgressReporterAppRestore;
import com.amazon.dp.backup.PackageBackup;

public class PackageRestoreState {

    private ProgressReporterAppRestore mProgressReporterAppRestore;
    private PackageInfo mPackageInfo;
    private RestorePackageMetricHelper mPackageMetrics = null;
    private final Context mContext;


    public PackageRestoreState(Context context, ProgressReporterAppRestore appProgress,
                               PackageInfo packageInfo, PackageBackup packageBackup) {
        mContext = context;
        mProgressReporterAppRestore = appProgress;
        mPackageInfo = packageInfo;
        // The metric helper is built before start() runs, since start() calls into it.
        mPackageMetrics = new RestorePackageMetricHelper(context, packageInfo, packageBackup);
        start();
    }

    private void start(){
        mPackageMetrics.onStartRestore();
        mProgressReporterAppRestore.beginProgress(mPackageInfo);
    }

    /**
     * Ends the package's metrics and progress together; the object keeps the package so callers
     * can still identify it through getPackage.
     */
    public void finish(){
        mPackageMetrics.onEndRestore();
        mProgressReporterAppRestore.completeProgress(mPackageInfo);
    }

    public PackageInfo getPackage(){
        return mPackageInfo;
    }

    /**
     * Creates the state of one package's restore, which starts its metrics and progress.
     */
    public interface Factory {
        PackageRestoreState create(ProgressReporterAppRestore progressReporter, PackageInfo packageInfo,
                PackageBackup packageBackup);
    }
}
