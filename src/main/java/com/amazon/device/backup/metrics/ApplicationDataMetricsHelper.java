package com.amazon.device.backup.metrics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Helper class with functionality needed for application data metric collection and
 * emission.
 */
public class ApplicationDataMetricsHelper {
    private static final String TAG = ApplicationDataMetricsHelper.class.getSimpleName();

    final PackageManager mPackageManager;
    final Context mContext;

    /**
     * Constructor for ApplicationDataMetricsHelper class.
     * @param context The android {@link Context} in which to run the metric generator.
     */
    public ApplicationDataMetricsHelper(Context context) {
        mPackageManager = context.getPackageManager();
        mContext = context;
    }

    /**
     * Emits application data metrics for all third party applications running on the device.
     * This method should be called in a background thread.
     */
    public void emitPackageDataMetrics() {
        final List<PackageInfo> installedPackages = getThirdPartyApplications();

        final MetricEvent aggregatePackageSizeMetrics
                = BackupMetricsHelper.createMetricEvent(mContext, "aggregateDataMetrics");
        // This counts every third-party package, including those whose stats later come back null
        // and are left out of the size counters.
        aggregatePackageSizeMetrics.incrementCounter(
                "thirdPartyApplicationsCount", installedPackages.size());

        for (PackageInfo packageInfo: installedPackages) {
            final PackageStats packageStats
                    = getApplicationPackageStats(packageInfo.packageName);

            // A null result means the stats call failed or did not answer within one second. That
            // package gets no event of its own and adds nothing to the aggregate.
            if (packageStats != null) {
                final MetricEvent packageSizeMetrics
                        = BackupMetricsHelper.createMetricEvent(mContext,"packageDataMetrics");

                packageSizeMetrics.addString("packageName", packageInfo.packageName);
                packageSizeMetrics.addString("applicationVersion",
                        Integer.toString(packageInfo.versionCode));

                final boolean applicationAllowsBackup
                        =  (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_ALLOW_BACKUP) != 0;
                packageSizeMetrics
                        .incrementCounter(
                                "applicationAllowsBackup",
                                applicationAllowsBackup ? 1.0 : 0.0);
                // The aggregate gets one increment per package with stats. That is 1.0 when the
                // package allows backup and 0.0 when it does not.
                aggregatePackageSizeMetrics
                        .incrementCounter(
                                "applicationAllowsBackup",
                                applicationAllowsBackup ? 1.0 : 0.0);

                addPackageSizeCounterMetrics(packageSizeMetrics, packageStats);
                // The same size counters go on both events. With data sizes 10 and 20, the
                // aggregate's applicationDataSize is incremented by 10 and then by 20.
                addPackageSizeCounterMetrics(aggregatePackageSizeMetrics, packageStats);

                // Each package event is recorded inside the loop. The aggregate is recorded once,
                // after every package is processed.
                emitMetrics(packageSizeMetrics);
            }
        }

        emitMetrics(aggregatePackageSizeMetrics);
    }

    /**
     * Retrieves all third party applications running on the device.
     * @return All third party applications running on the device.
     */
    protected List<PackageInfo> getThirdPartyApplications() {
        // Keep installed packages with an application uid that are not system apps.
        final List<PackageInfo> installedApplications = new LinkedList<PackageInfo>();
        for (PackageInfo pkgInfo: mPackageManager.getInstalledPackages(0)) {
            // Uids below FIRST_APPLICATION_UID belong to the system, and FLAG_SYSTEM marks
            // preinstalled apps. Both are excluded.
            if (pkgInfo.applicationInfo.uid >= Process.FIRST_APPLICATION_UID
                    && (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                installedApplications.add(pkgInfo);
            }
        }

        return installedApplications;
    }

    /**
     * Gets the package stats for a given package, waiting up to one second for the
     * asynchronous result.
     * @param packageName The name of the package.
     * @return The package stats for the given package, null if the call failed or timed out.
     */
    protected PackageStats getApplicationPackageStats(final String packageName) {
        // An anonymous callback can only capture final locals, so the result goes into this
        // mutable holder.
        final ValueWrapper<PackageStats> packageStatsValueWrapper
                = new ValueWrapper<PackageStats>();
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        mPackageManager.getPackageSizeInfo(packageName, new IPackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                    throws RemoteException {
                if (succeeded) {
                    packageStatsValueWrapper.value = pStats;
                }

                // Counted down whether or not the call succeeded, so a failure ends the wait at
                // once instead of after the full second.
                countDownLatch.countDown();
            }
        });

        try {
            // Waits at most one second. After a timeout or an interrupt, whatever the callback has
            // stored by then is returned, or null.
            countDownLatch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.e(TAG, "Thread interrupted while fetching package stats");
        }

        return packageStatsValueWrapper.value;
    }

    /**
     * Adds the eight PackageStats sizes, in bytes, to the given event under fixed counter names.
     */
    private void addPackageSizeCounterMetrics(
            MetricEvent metricEvent, PackageStats packageStats) {
        metricEvent.incrementCounter("applicationCodeSize", packageStats.codeSize);
        metricEvent.incrementCounter("applicationDataSize", packageStats.dataSize);
        metricEvent.incrementCounter("applicationCacheSize", packageStats.cacheSize);
        metricEvent.incrementCounter("applicationExternalCodeSize", packageStats.externalCodeSize);
        metricEvent.incrementCounter("applicationExternalDataSize", packageStats.externalDataSize);
        metricEvent.incrementCounter("applicationExternalCacheSize", packageStats.externalCacheSize);
        metricEvent.incrementCounter("applicationExternalMediaSize", packageStats.externalMediaSize);
        metricEvent.incrementCounter("applicationExternalObbSize", packageStats.externalObbSize);
    }

    private void emitMetrics(final MetricEvent metricEvent) {
        final MetricsFactory metricsFactory = BackupMetricsHelper.getMetricsFactory(mContext);

        metricsFactory.record(metricEvent);
    }

    /**
     *  Wrapper class to encapsulate stateful anonymous callbacks.
     */
    public static final class ValueWrapper<T> {
        public T value;
    }
}
