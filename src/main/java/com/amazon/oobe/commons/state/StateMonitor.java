package com.amazon.oobe.commons.state;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.oobe.commons.utils.LogUtils;

/**
 *  The State monitor is responsible for monitoring the state of the key in {@link
 *  StateChangeNotifier} by registering a listener and call back the {@link
 *  IStateAchievementListener} with success or failure upon achieving the given state.
 */
public class StateMonitor implements IStateListener {
    /**
     * Used to store the pending or the expected value information.
     */
    public static class StateInfo {
        private final String key;
        private final Object expectedValue;
        private final long timeout;
        private Object pendingValue;

        /**
         * Create an instance for the state monitor with all the information needed for registering
         * a listener with {@link StateChangeNotifier} and monitor the value updates.
         *
         * @param key key used to connect to the notifier for registering a listener and get/set
         *            value.
         * @param expectedValue expected value stored in the notifier.
         * @param timeout max wait time for callback to happen on notifier with correct status.
         */
        public StateInfo(final String key, final Object expectedValue, final long timeout) {
            this.key = key;
            this.expectedValue = expectedValue;
            this.timeout = timeout;
            // This marker means no pending value was set. While it stays, any value that does not
            // match counts as pending rather than failed.
            pendingValue = "NotInitialized";
        }

        public void setPendingValue(Object pendingValue) { this.pendingValue = pendingValue; }

        public String getKey() { return key; }

        public Object getExpectedValue() {
            return expectedValue;
        }

        public Object getPendingValue() {
            return pendingValue;
        }

        public long getTimeout() {
            return timeout;
        }
    }

    private enum Status {
        ACHIEVED,
        PENDING,
        FAILED
    }

    private static final String TAG = LogUtils.getTag(StateMonitor.class);

    private final StateChangeNotifier mStateChangeNotifier;
    private final IStateAchievementListener mStateAchievementListener;
    private final StateInfo mStateInfo;
    private final Handler mHandler;

    /**
     * The timeout re-reads the current value and forces a final verdict, which is achieved or
     * failed and never pending.
     */
    private final Runnable mTimeOutHandler = new Runnable() {
        @Override
        public void run() {
            Log.w(TAG, "State monitor timed out...");
            checkStateAchievement(false);
        }
    };

    /**
     * Create a StateMonitor instance which will be responsible for monitoring the state by
     * registering listener to the given state notifier.
     *
     * @param stateChangeNotifier reference to the state notifier.
     * @param stateAchievementListener the callback to intimate the status of state achievement
     *                                 process.
     * @param stateInfo state information to be monitored.
     */
    public StateMonitor(final StateChangeNotifier stateChangeNotifier,
                        IStateAchievementListener stateAchievementListener,
                        StateInfo stateInfo) {
        // stateInfo is not checked here, so a null stateInfo fails later, at start.
        if (stateChangeNotifier == null || stateAchievementListener == null) {
            throw new RuntimeException("Invalid input arguments..");
        }

        mStateChangeNotifier = stateChangeNotifier;
        mStateAchievementListener = stateAchievementListener;
        // Posting to the main looper makes the timeout and both result callbacks run on the main
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        mStateInfo = stateInfo;
    }

    /**
     * Begins the state monitoring by immediately checking if the state value is achieved or not.
     * If the state is not achieved it’ll register a listener with the notifier, and it’ll start a
     * timer with the given timeout. If the timer expires, the monitor assumes state is not
     * achieved and relays the failure callback.
     */
    public void start() {
        // The current value is checked first. If it is already achieved or failed, the result is
        // posted without registering a listener or starting the timer.
        if (!checkStateAchievement(true)) {
            Log.d(TAG, "Started monitoring, and registering a listener with state notifier");
            mStateChangeNotifier.registerListener(mStateInfo.getKey(), this);

            mHandler.postDelayed(mTimeOutHandler, mStateInfo.getTimeout());
        }
    }

    /**
     * Handles state change updates from state notifier, for registered key.
     *
     * @param key The key value.
     * @param value The new state value.
     */
    public void onStateChange(final String key, final Object value) {
        // Changes arrive on the notifier's executor thread, so the check below runs there, while
        // the result is still posted to the main thread.
        if (!mStateInfo.getKey().equals(key)) {
            return;
        }

        checkStateAchievement(value, true);
    }

    private boolean checkStateAchievement(final Object value,
                                          final boolean waitForTimeout) {
        Status status = getStateAchievementStatus(value);

        // With waitForTimeout set, a pending value keeps waiting. On the timeout path it is false,
        // so pending is reported as failure.
        if (status == Status.PENDING && waitForTimeout) {
            return false;
        }

        if (status == Status.ACHIEVED) {
            Log.i(TAG, "State achieved, returning the success callback");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStateAchievementListener.onAchieved();
                }
            });

            // The timer is cancelled and the listener removed so that a later change or timeout
            // gives no second verdict.
            mHandler.removeCallbacks(mTimeOutHandler);
            mStateChangeNotifier.unregisterListener(mStateInfo.getKey(), this);
        } else {
            Log.e(TAG, "State not achieved, returning failure");
            mHandler.removeCallbacks(mTimeOutHandler);
            mStateChangeNotifier.unregisterListener(mStateInfo.getKey(), this);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStateAchievementListener.onFailure();
                }
            });
        }
        return true;
    }

    private boolean checkStateAchievement(final boolean waitForTimeout) {
        return checkStateAchievement(mStateChangeNotifier.getValue(mStateInfo.getKey()),
            waitForTimeout);
    }

    /**
     * Check the achievement status for the given state value and the key stored in
     * StateInfo.
     *
     * @param value state change value.
     *
     * @return status of state achieved.
     */
    private Status getStateAchievementStatus(final Object value) {
        Log.w(TAG, "Inside getStateAchievementStatus " + mStateInfo.getKey());
        // A null or empty key always fails, whatever the value.
        if (TextUtils.isEmpty(mStateInfo.getKey())) {
            Log.e(TAG, "State key is empty");
            return Status.FAILED;
        }

        final Object expectedValue = mStateInfo.getExpectedValue();
        final Object pendingValue = mStateInfo.getPendingValue();

        // The expected value is checked first, so a value equal to both the expected and the
        // pending value counts as achieved.
        if (checkEquals(value, expectedValue)) {
            return Status.ACHIEVED;
        }

        // Without a pending value, anything unexpected is pending. With one, only that exact value
        // keeps waiting, and any other value fails at once without waiting for the timeout.
        if ("NotInitialized".equals(pendingValue) || checkEquals(pendingValue, value)) {
            return Status.PENDING;
        }

        return Status.FAILED;
    }

    /**
     * Checks equality for a and b, which may be null.
     *
     * @return true if a equals b or if a and b are both null. False otherwise.
     */
    private static boolean checkEquals(final Object a, final Object b) {
        // Two nulls are equal, and a null is never equal to a non-null value.
        if (a == null) {
            return b == null;
        }

        if (b == null) {
            return false;
        }

        return a.equals(b);
    }
}
