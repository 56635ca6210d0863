/*
 * Gives each package being restored a FictionalProgressReporter driven by its estimated restore
 * time, and registers it in the shared aggregator under the package name with that estimate as its
 * weight, so a 180000 ms package counts 36 times as much as a 5000 ms one. Callers then start and
 * stop each package's reporter around its restore.
 */
package com.amazon.device.backup.transport.restore.progress;

import android.content.pm.PackageInfo;

import com.amazon.dp.backup.PackageBackup;

import java.util.HashMap;
import java.util.Map;

public class ProgressReporterAppRestore {
    final ProgressReportAggregator mProgressAggregator;
    final Map<PackageInfo, FictionalProgressReporter> mPackageProgressMap;
    final Map<PackageInfo, PackageBackup> mPackageBackupMap;

    public ProgressReporterAppRestore(Map<PackageInfo, PackageBackup> packageBackupMap,
            ProgressReportAggregator appProgressAggregator) {
        mPackageBackupMap = packageBackupMap;
        mProgressAggregator = appProgressAggregator;
        mPackageProgressMap = new HashMap<PackageInfo, FictionalProgressReporter>();

        for (Map.Entry<PackageInfo, PackageBackup> mapEntry : mPackageBackupMap.entrySet()) {

            PackageInfo packageInfo = mapEntry.getKey();
            long restoreTimeEstimate = PackageRestoreTimeEstimateResolver
                    .getEstimateMillis(packageInfo.packageName);
            FictionalProgressReporter appProgress = new FictionalProgressReporter(
                    restoreTimeEstimate);
            mProgressAggregator.putComponent(packageInfo.packageName,
                    appProgress, restoreTimeEstimate);
            mPackageProgressMap.put(packageInfo, appProgress);
        }
    }

    public void beginProgress(PackageInfo packageInfo) {
        // Throws NullPointerException for a package not in the constructor's map; completeProgress
        // before beginProgress throws IllegalStateException.
        mPackageProgressMap.get(packageInfo).start();
    }

    public void completeProgress(PackageInfo packageInfo) {
        mPackageProgressMap.get(packageInfo).stop();
    }
}
