/*
 * Serves configuration values from a remote configuration manager as JSON and keeps that
 * configuration refreshed. The constructor creates the manager, tags it with device attributes,
 * schedules a periodic job and runs one sync. The typed getters re-read the manager's
 * configuration on every call, so nothing is cached here. A sync runs only when forced or when the
 * time since the last check, stored in ArcusSyncPersistence, reaches the interval.
 */
package com.amazon.device.settings;

import amazon.device.logger.BARLog;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.os.SystemWrapper;
import android.provider.Settings;

import com.amazon.device.CustomerAttributesHelper;
import com.amazon.device.backup.utils.BARJobScheduler;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class SettingsManager {
    private static final String TAG = BARLog.getBackupTag(SettingsManager.class);

    private static final long DEFAULT_ARCUS_SYNC_INTERVAL_MS = TimeUnit.HOURS.toMillis(24);
    private final Context mContext;
    private final ArcusSyncPersistence mArcusSyncPersistence;
    private final SystemWrapper mSystemWrapper;
    private final RemoteConfigurationManager mManager;

    @Inject
    public SettingsManager(final Context context, final ArcusSyncPersistence persistence,
                           final SystemWrapper systemWrapper,
                           final CustomerAttributesHelper attributesHelper,
                           final RemoteConfigurationManagerWrapper remoteConfigurationManagerWrapper,
                           final BARJobScheduler barJobScheduler) {
        mContext = context;
        mArcusSyncPersistence = persistence;
        mSystemWrapper = systemWrapper;
        mManager =  remoteConfigurationManagerWrapper.createForAppId(mContext, "arn:aws:remote-config:us-west-2:000000000000:appConfig:REMOTE_CONFIG_APP_ID");
        // Attributes are added before arcusSync runs at the end of the constructor, so they are in
        // place for that first sync; a null DSN is added as an empty value instead of null.
        mManager.openAttributes().addAttribute("DeviceProductName", Build.DEVICE);
        mManager.openAttributes().addAttribute("DeviceIncrementalVersion", Build.VERSION.INCREMENTAL);
        String dsn = attributesHelper.getDsn();
        mManager.openAttributes().addAttribute("DeviceDSN", dsn != null ? dsn : "");
        // The period is read once here, at construction, while each arcusSync call reads the
        // interval again.
        barJobScheduler.schedulePeriodicJob(BarSettings.ARCUS_SYNC_JOB_ID, getArcusSyncIntervalMs(), ArcusSyncService.class);
        arcusSync();
    }

    /**
     * Gets the minimum interval between Arcus syncs in MS. This is used to determine if a call to
     * {@link SettingsManager#arcusSync(JobService, JobParameters, boolean)} won't actually perform
     * the sync.
     */
    public long getArcusSyncIntervalMs() {
        // -1 marks a missing setting: with bar_arcus_sync_interval_ms set to 3600000 this returns
        // 3600000, otherwise it returns the 24-hour default of 86,400,000 ms; a stored -1 also
        // falls back.
        long interval = Settings.Global.getLong(mContext.getContentResolver(),
                "bar_arcus_sync_interval_ms",
                -1L);
        if (interval != -1L) {
            return interval;
        }

        return DEFAULT_ARCUS_SYNC_INTERVAL_MS;
    }

    public int getInt(String key, int defaultValue) {
        // A missing key, or a value org.json cannot convert to an int, yields defaultValue;
        // getLong and getBoolean behave the same way for their types.
        return getConfigAsJson().optInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getConfigAsJson().optLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getConfigAsJson().optBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getConfigAsJson().optString(key, defaultValue);
    }

    /**
     * Runs sync locally if the time since the last check times out
     */
    public void arcusSync() {
        arcusSync(null, null, false);
    }

    /**
     * Skips the interval check but still records the check time, so it also delays the next
     * unforced sync.
     */
    public void arcusForceSync() {
        arcusSync(null, null, true);
    }

    /**
     * Runs the sync if the sync interval has passed or the sync is forced, and finishes the
     * given job.
     */
    public void arcusSync(@Nullable final JobService jobService,
                          @Nullable final JobParameters jobParameters,
                          final boolean forcedSync) {
        // The early return must still finish the job; finishJob does nothing when jobService is
        // null, as with arcusSync().
        if (!hasSyncIntervalPassed(getArcusSyncIntervalMs()) && !forcedSync) {
            BARLog.d(TAG, "Attempted to sync arcus, but not enough time since previous sync");
            finishJob(jobService, jobParameters);
            return;
        }
        BARLog.i(TAG, "Querying Arcus for updated configuration");
        // The check time is stored before the sync starts, so a failed or throttled attempt also
        // restarts the interval: with 24 hours, a failure at noon blocks unforced syncs until noon
        // the next day.
        mArcusSyncPersistence.setLastCheckTime(mSystemWrapper.currentTimeMillis());
        try {
            // Each of the four callback outcomes ends in onSyncComplete, so the job is finished
            // whatever the result.
            mManager.sync(new ConfigurationSyncCallback() {
                @Override
                public void onConfigurationModified(Configuration newConfiguration) {
                    BARLog.i(TAG,"Arcus callback, onConfigModified " + newConfiguration.getAsJsonString());
                    onSyncComplete();
                }

                @Override
                public void onConfigurationUnmodified(Configuration configuration) {
                    BARLog.i(TAG,"Arcus callback, onConfigUnmodified " + configuration.getAsJsonString());
                    onSyncComplete();
                }

                @Override
                public void onFailure(Exception cause) {
                    BARLog.w(TAG, "Arcus callback, onFailure");
                    onSyncComplete();
                }

                @Override
                public void onThrottle(long waitTime) {
                    BARLog.w(TAG, "Throttled during Arcus Sync for " + waitTime + " milliseconds");
                    onSyncComplete();
                }

                private void onSyncComplete() {
                    BARLog.i(TAG, "Arcus Settings sync complete!");
                    finishJob(jobService, jobParameters);
                }
            });
        } catch (Exception e) {
            // Covers a sync call that throws instead of calling back, so the job is still
            // finished.
            BARLog.wtf(TAG, "Unable to schedule arcus sync", new Object[]{e});
            finishJob(jobService, jobParameters);
        }
    }

    private void finishJob(@Nullable JobService jobService, @Nullable JobParameters jobParameters) {
        // Passing false to jobFinished tells the job scheduler not to reschedule this run.
        if (jobService != null) {
            jobService.jobFinished(jobParameters, false);
        }
    }

    /**
     * Determines if the last check time for Arcus was within the interval given or not.
     * @param intervalInMs - MS in which a check should occur
     * @return True if the interval has passed false if the interval has not passed
     */
    boolean hasSyncIntervalPassed(long intervalInMs) {
        // With an interval of 86,400,000 ms: a last check at 1,000 and now 86,401,000 gives
        // exactly 86,400,000, which counts as passed; now 500 gives -500, which also counts as
        // passed.
        long timeSinceLastCheck = mSystemWrapper.currentTimeMillis() -
                mArcusSyncPersistence.getLastCheckTime();
        BARLog.d(TAG, "hasSyncIntervalPassed | timeSinceLastCheck: " + timeSinceLastCheck);

        //A negative difference catches clock changes
        return timeSinceLastCheck < 0 || timeSinceLastCheck >= intervalInMs;
    }

    private JSONObject getConfigAsJson() {
        return mManager.openConfiguration().getAsJsonObject();
    }
}
