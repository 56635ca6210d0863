package com.amazon.dcp.framework;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.amazon.com.google.inject.Inject;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import junit.framework.Assert;

/**
 * Simulates the behaviour of the AlarmManager to allow for testing of alarm scheduling and triggering
 */
public class TestAlarmManager extends MockAlarmManager {

    private static final String TAG = TestAlarmManager.class.getName();
    /**
     * Keyed by operation, so setting an alarm again with an equal operation replaces the earlier
     * one.
     */
    private final HashMap<PendingIntentWrapper, Alarm> mAlarms =
            new HashMap<PendingIntentWrapper, Alarm>();
    private TestSystem mSystem;

    @Inject
    public TestAlarmManager(TestSystem system) {
        mSystem = system;
    }

    /**
     * Sets a future alarm to be issued
     * @param type
     * @param triggerAtTime
     * @param operation
     */
    @Override
    public void set(int type, long triggerAtTime, PendingIntentWrapper operation) {
        set(new Alarm(type, triggerAtTime, operation));
    }

    /**
     * Sets a future repeating alarm to be issued
     * @param type
     * @param triggerAtTime
     * @param interval
     * @param operation
     */
    @Override
    public void setRepeating(int type, long triggerAtTime, long interval,
                             PendingIntentWrapper operation) {
        set(new Alarm(type, triggerAtTime, interval, operation));
    }

    /**
     * Sets a future inexact repeating alarm to be issued
     * @param type
     * @param triggerAtTime
     * @param interval
     * @param operation
     */
    @Override
    public void setInexactRepeating(int type, long triggerAtTime, long interval,
                                    PendingIntentWrapper operation) {
        // Inexact repeating alarms are scheduled exactly like repeating ones.
        setRepeating(type, triggerAtTime, interval, operation);
    }

    /**
     * Cancels a future alarm on a given intent
     * @param operation
     */
    @Override
    public void cancel(PendingIntentWrapper operation) {
        Alarm alarm = mAlarms.get(operation);

        if (alarm != null) {
            Log.i(TAG, "Cancelling Alarm for " + alarm.getIntent());
            mAlarms.remove(operation);
        }
    }

    private void set(Alarm alarm) {
        mAlarms.put(alarm.getIntent(), alarm);
    }

    /**
     * Should be called on an interval to simulate the AlarmManager checking for any alarm
     * that need to be issued.
     */
    public void issueAlarms() {
        // Alarms fire only when a test calls this method. Nothing fires on its own.
        Log.i(TAG, String.format("Attempting to issue %d alarms", mAlarms.size()));

        Iterator<Map.Entry<PendingIntentWrapper, Alarm>> iterator = mAlarms.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PendingIntentWrapper, Alarm> entry = iterator.next();
            Alarm alarm = entry.getValue();

            if (alarm.hasRequiredTimeElapsed()) {
                alarm.issue();

                // If the alarm doesn't perform a repeating check, clear it now
                if (!alarm.isRecurring()) {
                    // One-shot alarms are removed after firing. Recurring ones stay, with their
                    // trigger time already advanced by issue().
                    iterator.remove();
                }
            }
        }
    }

    /**
     * A comparison of the provided intent to registered alarms.
     * If the given intent's action has an alarm set, return that the alarm is true.
     *
     * @param intent the intent you're comparing for an alarm. If the intent is null, the alarm is false.
     * @return true if the alarm exists for the intent's action; false if the alarm is not set, OR the intent is null.
     */
    public boolean isAlarmSet(final Intent intent) {
        // The null check must come first because getAlarm calls intent.getAction().
        return intent != null && getAlarm(intent) != null;
    }

    /**
     * A comparison of the provided intent to registered alarms.
     * If the given intent's action has an alarm set, find that alarm trigger time and return it.
     *
     * @param intent the intent you're comparing to an alarm.
     * @return if the alarm exists for the intent's action, return that the alarm trigger time; if no alarm, throw IllegalArgumentException.
     */
    public long getAlarmTriggerTime(Intent intent) {
        // Matches by action only. Extras and data are ignored, and if several alarms share an
        // action, the one found first in HashMap order wins.
        if (!isAlarmSet(intent)) {
            // if the intent matches no alarm, let somebody know.
            throw new IllegalArgumentException();
        }

        return getAlarm(intent).mTriggerAtTime;
    }

    private Alarm getAlarm(Intent intent) {
        for (Map.Entry<PendingIntentWrapper, Alarm> entry : mAlarms.entrySet()) {
            // Every registered operation must be a TestPendingIntent with a non-null action.
            // Otherwise this throws ClassCastException or NullPointerException.
            if (((TestPendingIntent)entry.getKey()).getIntent().getAction().equals(intent.getAction())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Removes all registered alarms.
     */
    public void clearAllAlarms() {
        Log.i(TAG, "Clearing all alarms alarms");
        mAlarms.clear();
    }

    /**
     * Not static, because it reads the enclosing mSystem clock.
     */
    private class Alarm {
        private int mType;
        private long mTriggerAtTime;
        private PendingIntentWrapper mIntent;
        private long mInterval;

        public Alarm(int type, long triggerAtTime, PendingIntentWrapper intent) {
            // An interval of -1 marks a one-shot alarm. isRecurring treats any interval that is
            // not positive the same way.
            this(type, triggerAtTime, -1, intent);
        }

        public Alarm(int type, long triggerAtTime, long interval, PendingIntentWrapper intent) {
            mType = type;

            // Elapsed-time triggers are logged as wall-clock dates. With now at 1,000,000, elapsed
            // time at 5,000 and a trigger of 8,000, the log shows the date for 1,003,000.
            if (type == AlarmManager.ELAPSED_REALTIME_WAKEUP || 
                type == AlarmManager.ELAPSED_REALTIME) {
                Log.i(TAG, "New Alarm set for " + new Date(mSystem.currentTimeMillis()
                                  + (triggerAtTime - mSystem.elapsedRealtime()))
                                 + " to signal " + intent);

                // A past elapsed-time trigger is only logged, while a past wall-clock trigger
                // fails the test below.
                if (triggerAtTime < mSystem.elapsedRealtime()) {
                    Log.i(TAG, "trigger " + String.valueOf(triggerAtTime) + 
                               " is less than elapsed real time " + 
                               String.valueOf(mSystem.elapsedRealtime()));                    
                }
            } else {
                Log.i(TAG, "New Alarm set for " + new Date(triggerAtTime) + " to signal " + intent);
                if (triggerAtTime < mSystem.currentTimeMillis()) {
                    Assert.fail(String.format("triggerAtTime %d is less than the current time %d", 
                                       triggerAtTime, mSystem.currentTimeMillis()));
                }
            }
            
            mTriggerAtTime = triggerAtTime;
            mInterval = interval;
            mIntent = intent;
        }

        /**
         * @return TRUE if the alarm should issue right now OR the alarm has already passed.  False otherwise.
         */
        public boolean hasRequiredTimeElapsed() {
            if (mType == AlarmManager.ELAPSED_REALTIME
                    || mType == AlarmManager.ELAPSED_REALTIME_WAKEUP) {
                return mTriggerAtTime <= mSystem.elapsedRealtime();
            } else {
                return mTriggerAtTime <= mSystem.currentTimeMillis();
            }
        }

        public PendingIntentWrapper getIntent() {
            return mIntent;
        }

        public final void issue() {
            try {
                Log.i(TAG, "Issuing Alarm for to signal " + mIntent);
                // A cancelled intent is logged and swallowed, so the alarm is still rescheduled or
                // removed.
                mIntent.send();
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "Canceled intent used for alarm.");
            }

            // Skips every missed occurrence, so the alarm fires once per issueAlarms call. Trigger
            // 1,000 with interval 300 and now at 1,700 advances through 1,300 and 1,600 to 1,900.
            if (mInterval > 0) {
                while (hasRequiredTimeElapsed()) {
                    mTriggerAtTime += mInterval;
                }
            }
        }

        public final boolean isRecurring() {
            return mInterval > 0;
        }
    }
}
