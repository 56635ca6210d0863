/*
 * Holds the mutable state of one restore flow: the current State, the RestoreSession, the
 * observer, the chosen and loaded restore sets, and the progress. getInstance hands out one
 * process-wide instance. getNewState computes the next State from an Action, the current State and
 * network connectivity; updateState applies that result. getNotificationDetails maps the current
 * State to a notification. reset clears everything back to INITIAL except the NetworkUtils.
 */
package com.amazon.device.restore;

import amazon.device.logger.BARLog;

import android.app.backup.RestoreSession;
import android.content.Context;

import com.amazon.device.backup.R;
import com.amazon.device.backup.utils.NetworkUtils;
import com.amazon.device.restore.settings.SettingsRestoreActivity;
import com.amazon.device.restore.wrappers.RestoreSetWrapper;
import com.amazon.device.utils.NotificationHelper;

import java.util.List;
import java.util.Optional;

import javax.inject.Singleton;

@Singleton
/**
 * This class is responsible for storing the state of the restore process.
 */
public class RestoreState {
    /**
     * All three notifications share one icon and differ only in their text resource.
     */
    static final NotificationHelper.NotificationDetails RESTORE_RUNNING_NOTIFICATION = new NotificationHelper.NotificationDetails(R.drawable.ic_cloud_upload, R.string.restore_notification_running);
    static final NotificationHelper.NotificationDetails RESTORE_SUCCESS_NOTIFICATION = new NotificationHelper.NotificationDetails(R.drawable.ic_cloud_upload, R.string.restore_notification_complete);
    static final NotificationHelper.NotificationDetails RESTORE_FAILED_NOTIFICATION = new NotificationHelper.NotificationDetails(R.drawable.ic_cloud_upload, R.string.restore_notification_failed);
    private static final String TAG = BARLog.getBackupTag(RestoreState.class);
    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the
     * synchronized block in getInstance.
     */
    private static volatile RestoreState sInstance = null;
    private State mState;
    private RestoreSession mRestoreSession;
    private SettingsRestoreActivity.RestoreObserverImpl mRestoreObserver;
    /**
     * Queried on every getNewState call that is not ERROR. setNetworkUtils can replace it.
     */
    private NetworkUtils mNetworkUtils;
    private int mRestoreProgress;
    private RestoreSetWrapper mRestoreSet;
    private List<RestoreSetWrapper> mRestoreSets;

    /**
     * Private, so instances come only from getInstance.
     */
    private RestoreState(Context context) {
        this.mNetworkUtils = new NetworkUtils(context);
        this.mState = State.INITIAL;
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument.
     */
    public static RestoreState getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RestoreState.class) {
                if (sInstance == null) {
                    sInstance = new RestoreState(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns the details of the relevant notification, if there is one, based on the current state.
     */
    public Optional<NotificationHelper.NotificationDetails> getNotificationDetails() {

        // Only three states have a notification; INITIAL, LOADING and the selection and
        // confirmation states return empty.
        switch (mState) {
            case IN_PROGRESS:
                return Optional.of(RESTORE_RUNNING_NOTIFICATION);
            case RESTORE_SUCCESSFUL:
                return Optional.of(RESTORE_SUCCESS_NOTIFICATION);
            case RESTORE_FAILED:
                return Optional.of(RESTORE_FAILED_NOTIFICATION);
            default:
                return Optional.empty();
        }
    }

    /**
     * Returns the new state, given the current one and the action performed,
     * without updating any internal state.
     */
    public State getNewState(Action action){
        // ERROR is checked before connectivity, so it wins even when the network is down.
        if (action == Action.ERROR){
            // we screwed up. No way to recover.
            return State.ERROR;
        }

        // Being offline overrides every other action. For example, START_RESTORE while
        // disconnected yields WIFI_DISCONNECTED, not IN_PROGRESS.
        if (!mNetworkUtils.isNetworkConnected()) {
            //If the WiFi is not turned on, it doesn't matter what state we were in, update to WIFI_DISCONNECTED.
            return State.WIFI_DISCONNECTED;
        }

        //Update the restore status based on the action performed.
        if(action == Action.RESTORE_POINT_SELECTED) {
            // The first seven action checks map to a fixed state whatever the current state is.
            return State.FIRST_RESTORE_CONFIRMATION;
        } else if (action == Action.CONFIRM_RESTORE_ON_FIRST_NOTIFICATION) {
            return State.SECOND_RESTORE_CONFIRMATION;
        } else if (action == Action.START_RESTORE) {
            return State.IN_PROGRESS;
        } else if (action == Action.RESTORE_SUCCESS) {
            return State.RESTORE_SUCCESSFUL;
        } else if (action == Action.RESTORE_FAIL) {
            return State.RESTORE_FAILED;
        } else if (action == Action.RESTORE_POINTS_LOADED) {
            return State.SELECT_RESTORE_POINT;
        } else if (action == Action.NO_RESTORE_POINTS_LOADED) {
            return State.NO_RESTORE_POINTS;
        } else if (mState == State.INITIAL &&
                (action == Action.OPEN_PAGE || action == Action.BEGIN_LOADING_RESTORE_POINTS)){
            if (mState == State.IN_PROGRESS){
                return  State.IN_PROGRESS;
            }

            // OPEN_PAGE or BEGIN_LOADING_RESTORE_POINTS from INITIAL moves to LOADING.
            return State.LOADING;
        } else if (mState == State.INITIAL) {
            // All non-null actions are handled above, so in INITIAL this throw is reached only
            // when the action is null.
            throw new RuntimeException("Error! unknown action = " + action + " with current " +
                    "state = " + mState);
        }

        // OPEN_PAGE or BEGIN_LOADING_RESTORE_POINTS in any state other than INITIAL keeps the
        // state. For example, OPEN_PAGE during IN_PROGRESS stays IN_PROGRESS.
        return mState;
    }

    public void updateState(Action action) {
        State oldState = mState;

        // The only change here is the assignment; getNewState itself changes no fields.
        mState = getNewState(action);

        BARLog.i(TAG, "update restore state() | action = "  + action + " old status = " + oldState +
                " new state = " + mState);
    }

    public void setRestoreObserver(SettingsRestoreActivity.RestoreObserverImpl restoreObserver) {
        this.mRestoreObserver = restoreObserver;

    }

    public SettingsRestoreActivity.RestoreObserverImpl getRestoreObserver() {
        return mRestoreObserver;
    }

    public RestoreSetWrapper getRestoreSet() {
        return mRestoreSet;
    }

    public void setRestoreSet(RestoreSetWrapper restoreSet) {
        this.mRestoreSet = restoreSet;
    }

    /**
     * mNetworkUtils is left as is, so a later getNewState still checks connectivity.
     */
    public void reset(){
        mRestoreSession = null;
        mRestoreObserver = null;
        mRestoreSet = null;
        mState = State.INITIAL;
        mRestoreProgress = 0;
        mRestoreSets = null;
    }

    public void setRestoreSets(List<RestoreSetWrapper> restoreSets){
        this.mRestoreSets = restoreSets;
    }

    public List<RestoreSetWrapper> getRestoreSets(){
        return this.mRestoreSets;
    }

    public void setRestoreProgress(int restoreProgress) {
        this.mRestoreProgress = restoreProgress;
    }

    public int getRestoreProgress() {
        return mRestoreProgress;
    }

    public State getState() {
        return mState;
    }

    /**
     * Sets the state directly, skipping the transition rules in getNewState.
     */
    public void setState(State state) {
        this.mState = state;
    }

    public void setRestoreSession(RestoreSession restoreSession) {
        this.mRestoreSession = restoreSession;
    }

    public void setNetworkUtils(NetworkUtils networkUtils) {
        this.mNetworkUtils = networkUtils;
    }

    public RestoreSession getRestoreSession() {
        return mRestoreSession;
    }

    /**
     * These are the types of transitions that can be requested.
     */
    public enum Action {
        /**
         * Inputs to getNewState; ERROR and the network check take precedence over the others.
         */
        OPEN_PAGE, RESTORE_POINT_SELECTED, RESTORE_POINTS_LOADED, RESTORE_SUCCESS, RESTORE_FAIL,
        NO_RESTORE_POINTS_LOADED,
        CONFIRM_RESTORE_ON_FIRST_NOTIFICATION, START_RESTORE, ERROR, BEGIN_LOADING_RESTORE_POINTS
    }

    /**
     * These are possible states of restore.
     */
    public enum State {
        /**
         * INITIAL is the starting state after construction and after reset.
         */
        INITIAL, LOADING, IN_PROGRESS, SELECT_RESTORE_POINT, NO_RESTORE_POINTS, RESTORE_SUCCESSFUL,
        RESTORE_FAILED,
        WIFI_DISCONNECTED,
        FIRST_RESTORE_CONFIRMATION, SECOND_RESTORE_CONFIRMATION,
        ERROR
    }
}
