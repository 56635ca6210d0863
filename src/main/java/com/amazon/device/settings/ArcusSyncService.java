package com.amazon.device.settings;

import amazon.device.logger.BARLog;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.amazon.device.backup.BackupApplication;

import javax.inject.Inject;

/**
 * Job service that runs an arcus sync.
 */
public class ArcusSyncService extends JobService {
    private static final String TAG = BARLog.getBackupTag(ArcusSyncService.class);

    @Inject SettingsManager mSettingsManager;

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        // The system creates the service, so fields are injected here, before mSettingsManager is
        // first used.
        try {
            ((BackupApplication) getApplication()).getObjectGraph().inject(this);
        } catch (final RuntimeException e) {
            // If injection fails, this service would do nothing, so fail the job.
            BARLog.wtf(TAG, e, "ArcusSyncService couldn't start");
            return false;
        }
        BARLog.i(TAG, "Run an arcus sync");
        // The job parameters are passed on; returning true keeps the job active until jobFinished
        // is called with them.
        mSettingsManager.arcusSync(this, jobParameters, false);

        // this is an async task
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters jobParameters) {
        // Do not reschedule the job.
        return false;
    }
}
