package com.amazon.device.backup.utils;

import amazon.device.logger.BARLog;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import javax.inject.Inject;

/**
 * Utility class to help scheduling JobService jobs
 */
public class BARJobScheduler {
    private static final String TAG = BARLog.getBackupTag(BARJobScheduler.class);

    private final Context mContext;
    private final JobScheduler mJobScheduler;

    @Inject
    public BARJobScheduler(Context context, JobScheduler jobScheduler) {
        mContext = context;
        mJobScheduler = jobScheduler;
    }

    /**
     * Always replaces the job. Unlike schedulePeriodicJob, it does not check for an equal pending
     * job first.
     */
    public void rescheduleJob(final JobInfo jobInfo) {
        BARLog.i(TAG, "rescheduleJob() | jobId = " + jobInfo.getId() + " jobInfo = " + jobInfo);
        mJobScheduler.cancel(jobInfo.getId());
        mJobScheduler.schedule(jobInfo);
    }

    /**
     * Schedule a periodic job to be run asynchronously.
     *
     * If a job with jobId is already pending at the exact same interval, it is not rescheduled.
     *
     * @param jobId The ID of the job to distinguish from other jobs in the app.
     * @param interval Interval between periodic runs of the job.
     * @param jobServiceClass The class that extends JobService, to run some code asynchronously.
     */
    public void schedulePeriodicJob(int jobId, long interval, Class<? extends JobService> jobServiceClass) {
        // Only id and interval are compared. A pending job with the same id and interval but a
        // different service class is kept as it is.
        for (JobInfo jobInfo : mJobScheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == jobId && jobInfo.getIntervalMillis() == interval) {
                BARLog.i(TAG, "Found an already running sync job. Not scheduling one with id = " + jobId);
                return;
            }
        }

        BARLog.i(TAG, "Scheduling an job run sync every " + interval + " ms with id = " + jobId);
        final ComponentName serviceName = new ComponentName(mContext, jobServiceClass);
        // A persisted job survives reboot, which Android allows only if the app holds
        // RECEIVE_BOOT_COMPLETED.
        final JobInfo jobInfo = new JobInfo.Builder(jobId, serviceName)
                .setPeriodic(interval)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();

        // Removes any pending job with this id but a different interval before the new one is
        // scheduled.
        mJobScheduler.cancel(jobId);
        final int result = mJobScheduler.schedule(jobInfo);

        // A failure is only logged, and callers get no signal of it.
        if (result == JobScheduler.RESULT_SUCCESS) {
            BARLog.i(TAG, "Job was scheduled successfully");
        } else {
            BARLog.e(TAG, "Unable to schedule job with result: " + result);
        }
    }
}
