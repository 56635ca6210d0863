/*
 * Builds the dependency graph when the process starts, injects this application's own backup
 * collaborators and attaches observers to the shared backup state. Other components get their
 * dependencies by calling inject or getObjectGraph on this application. Each backup completion,
 * failure or throttling event reported by the backup state becomes a summed counter for its backup
 * type, and the metrics manager records these counters later.
 */
package com.amazon.device.backup;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.pm.PackageInfo;

import com.amazon.dcp.settings.SettingsCache;
import com.amazon.device.BackupApplicationModule;
import com.amazon.device.backup.metrics.AggregationType;
import com.amazon.device.backup.metrics.MetricConstants;
import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.transport.backup.BackupStateRecorder;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class BackupApplication extends Application {
    private ObjectGraph mObjectGraph;

    @Inject
    BackupManager mBackupManager;
    @Inject
    BackupState mBackupState;
    @Inject
    BackupStateRecorder mBackupStateRecorder;
    @Inject
    MetricsManager mMetricsManager;

    @Override
    public void onCreate() {
        super.onCreate();
        SettingsCache.setContext(this);
        mObjectGraph = ObjectGraph.create(new BackupApplicationModule(this));
        // Injection has to come before the observers are added below, because it fills in
        // mBackupState, mBackupStateRecorder and mMetricsManager, which are null until then.
        mObjectGraph.inject(this);
        // The per-package backup times are recorded from the transport's backup events.
        mBackupState.addObserver(mBackupStateRecorder);
        // They also feed the aggregated package metrics, which the metrics recording job logs once
        // the backups have had time to upload.
        mBackupState.addObserver(new BackupState.Observer() {
            @Override
            public void onBackupCompleted(PackageInfo packageInfo, String backupType, long backupSize) {
                aggregate(backupType, MetricConstants.BACKUP_PACKAGE_COUNT);
            }

            @Override
            public void onBackupFailed(PackageInfo packageInfo, String backupType, Exception exception) {
                aggregate(backupType, MetricConstants.BACKUP_PACKAGE_FAILURE_COUNT);
            }

            @Override
            public void onBackupThrottled(PackageInfo packageInfo, String backupType) {
                aggregate(backupType, MetricConstants.BACKUP_PACKAGE_THROTTLE_COUNT);
            }

            private void aggregate(String backupType, String metric) {
                // The metric name joins the backup type and the metric constant with an
                // underscore, so each type keeps its own counter; each event adds 1 under SUM, so
                // three failures of one type sum to 3, and recording is scheduled again on every
                // event.
                mMetricsManager.aggregateMetric(backupType + "_" + metric, 1, AggregationType.SUM);
                mMetricsManager.scheduleAggregatedBackupMetricsRecording();
            }
        });
    }

    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    public void inject(Object object) {
        mObjectGraph.inject(object);
    }

    public BackupManager getBackupManager() {
        return mBackupManager;
    }
}
