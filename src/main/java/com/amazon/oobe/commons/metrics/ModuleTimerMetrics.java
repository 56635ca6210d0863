package com.amazon.oobe.commons.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.oobe.commons.utils.ContextUtils;
import com.amazon.oobe.commons.utils.LogUtils;
import com.amazon.oobe.commons.utils.SharedPreferenceUtils;

/**
 * Contains the operations that can be performed on module timers
 */

class ModuleTimerMetrics implements ITimerMetrics {


    private static final String TAG = LogUtils.getTag(ModuleTimerMetrics.class);
    private final Context mContext;
    private final MetricsManager mMetricsManager;


    /**
     * Construct the ModuleTimerMetrics object
     * @param context
     * @param metricsManager
     */
    public ModuleTimerMetrics(Context context, MetricsManager metricsManager) {
        this.mContext = context;
        this.mMetricsManager = metricsManager;
    }

    /**
     * Starts new timer if previous timer was already stopped
     * @param moduleMetricTimerTag
     */
    @Override
    public void startTimer(String moduleMetricTimerTag) {
        // reading shared preference of the module
        SharedPreferences sharedPrefOfModule = getSharedPreferences();
        // if does not contain timer tag as key , start the new timer for the module
        if (!sharedPrefOfModule.contains(moduleMetricTimerTag)) {
            // elapsedRealtime counts from boot, so a persisted start is meaningful only if stop
            // happens in the same boot.
            SharedPreferenceUtils.setSharedPrefLong(sharedPrefOfModule, moduleMetricTimerTag, SystemClock .elapsedRealtime());
        } else {
            // if timer exists for the key.
            Log.e(TAG , "Metrics timer already running : " + moduleMetricTimerTag);
        }
    }

    /**
     * If the timer is running, logs the elapsed time and removes the stored start time from
     * shared preference for the timer tag
     * @param moduleMetricTimerTag
     */
    @Override
    public void stopTimer(String moduleMetricTimerTag) {
        // reading shared preference of the module
        SharedPreferences sharedPrefOfModule = getSharedPreferences();
        // A tag present in preferences marks a running timer, even one started before the process
        // restarted.
        if (sharedPrefOfModule.contains(moduleMetricTimerTag)) {
            // calculate the time by subtracting start time from the stop time
            long startTime = sharedPrefOfModule.getLong(moduleMetricTimerTag, 0);
            // once timer is stopped . It removes from the shared preference to maintain the timer
            // for next use
            SharedPreferenceUtils.removeSharedPref(sharedPrefOfModule, moduleMetricTimerTag);
            // The duration is in milliseconds; for example, a start of 1000 and a stop of 4500 log
            // 3500.
            double hangTime = (double) SystemClock.elapsedRealtime() - startTime;
            mMetricsManager.logCounterMetric(moduleMetricTimerTag, hangTime);
        } else {
            // if timer tag does not exists
            Log.e(TAG , "Metrics timer doesn't exists. Not stopping : " + moduleMetricTimerTag);
        }
    }

    /**
     * Cancels the timer corresponding to the timer tag
     * @param moduleMetricTimerTag
     */
    @Override
    public void cancelTimer(String moduleMetricTimerTag) {
        // Removes the start time without logging a metric. An absent tag is a no-op.
        SharedPreferenceUtils.removeSharedPref(getSharedPreferences(), moduleMetricTimerTag);
    }

    /**
     * Clears the timer shared preferences file
     */
    public void clearTimerSharedPreferences() {
        SharedPreferenceUtils.clearAllSharedPref(getSharedPreferences());
    }

    /**
     * Get shared preferences for the module
     * @return
     */
    private SharedPreferences getSharedPreferences() {
        // A single preferences file holds every module's timers, keyed by tag, so tags must be
        // unique across modules.
        return ContextUtils.getLockedContext(mContext).getSharedPreferences("OobeTimerPreferences", Context.MODE_PRIVATE);
    }
}
