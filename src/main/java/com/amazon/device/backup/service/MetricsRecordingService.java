package com.amazon.device.backup.service;

import amazon.device.logger.BARLog;

import android.app.backup.BackupManager;
import android.app.job.JobParameters;
import android.app.job.JobService;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.metrics.MetricsManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/*
 * This class is a job service wrapper for logging the aggregated backup metrics.
 */

public class MetricsRecordingService extends JobService {

    private static final String TAG = BARLog.getBackupTag(MetricsRecordingService.class);

    @Inject
    MetricsManager mMetricsManager;

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            BackupApplication app = (BackupApplication) getApplication();
            // Injection happens on every job start. A failure is logged and rethrown before any
            // work is queued.
            app.getObjectGraph().inject(this);
        } catch (RuntimeException e) {
            BARLog.wtf(TAG, e, "MetricsRecordingService couldn't start");
            throw e;
        }

        BARLog.i(TAG, "MetricsRecordingService started executing");
        doBackgroundWork(params);

        // Returning true means the work continues on the executor thread, so jobFinished must be
        // called there.
        return true;
    }

    /*
     * Starts a background thread to do the actual work of logging the metric events.
     */
    private void doBackgroundWork(final JobParameters params) {
        // Creates a new single-thread executor for each job run.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BARLog.i(TAG, "MetricsRecordingService running");
                    logAggregatedBackupMetrics(params);
                    // Extras are cleared only after every metric has logged without an exception.
                    params.getExtras().clear();
                } catch (RuntimeException e) {
                    BARLog.wtf(TAG, e);
                    throw e;
                } finally {
                    // Runs even after an exception, and the false argument means the job is never
                    // rescheduled.
                    jobFinished(params, false);
                    BARLog.i(TAG, "MetricsRecordingService stopped");
                }
            }
        });
        executor.shutdown();
    }

    /*
     * Logs any metrics stored in this job service params.
     */
    private void logAggregatedBackupMetrics(final JobParameters params) {
        BARLog.i(TAG, "Logging aggregated backup metrics");

        for (String key : params.getExtras().keySet()) {
            // A key whose value is not a double logs 0.0.
            mMetricsManager.logMetricEvent(key, params.getExtras().getDouble(key));
        }
        // The daily metrics go with them, at most once a day.
        mMetricsManager.aggregateDailyMetrics(new BackupManager(this).isBackupEnabled());
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // We don't support stopping the job
        return false;
    }
}
