package com.amazon.device.restore.oobe.view;

import amazon.device.logger.BARLog;
import amazon.device.restore.AmazonRestoreObserver;
import amazon.device.restore.AmazonRestoreSession;
import amazon.device.restore.AmazonRestoreSet;
import amazon.fluid.app.AlertDialog;

import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.dcp.ota.OTAController;
import com.amazon.dcp.ota.UpdateManifest;
import com.amazon.dcp.ota.UpdateType;
import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.R;
import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.settings.AnimatedDots;
import com.amazon.device.settings.BarSettings;
import com.amazon.oobe.commons.dialog.DialogUtils;
import com.amazon.oobe.commons.dialog.IDialogType;
import com.amazon.oobe.commons.dialog.OOBEDialogFragment;
import com.amazon.oobe.commons.state.StateChangeNotifier;
import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.utils.FullScreenHelper;
import com.amazon.oobe.commons.utils.NetworkUtils;
import com.amazon.oobe.commons.utils.SharedPreferenceConstants;
import com.amazon.oobe.commons.utils.SharedPreferenceUtils;
import com.amazon.oobe.commons.utils.WiFiActivityLaunchHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Drives the restore screen during setup. It starts an AmazonRestoreSession for the backup
 * selected earlier, polls its progress on the main thread, and tracks OTA hops that block the
 * restore. It finishes with RESULT_OK, 3 for a failure or 4 for a user cancel.
 */
public class OOBERestoreActivity extends BaseRestoreActivity implements OOBEDialogFragment.DialogCreatable {
    private static final String TAG = BARLog.getBackupTag(OOBERestoreActivity.class);

    /**
     * Threshold time for not made progress is 1 min
     * If no progress is recorded for 1 min, the slow network layout is shown to the user.
     */
    static final long THRESHOLD_TIME_NO_PROGRESS_RECORDED = 1 * 60 * 1000; // 1 min in ms
    /**
     * Once the slow network condition has been detected 20 or more times, the slow network
     * check is reset and the progress is updated again.
     */
    private final static int THRESHOLD_NO_PROGRESS_RECORDED = 20;

    /**
     * 60 seconds
     */
    static final long INACTIVITY_TIMEOUT = 1000L * 60L;

    /**
     * Screen brightness is lowered to 5% during inactivity after 60 sec
     */
    private static final float INACTIVITY_MEDIA_SESSION_EXPIRED_LOW_BRIGHTNESS = 0.05f;

    @Inject
    StateChangeNotifier mChangeNotifier;

    @Inject
    RestoreHelper mRestoreHelper;

    @Inject
    BackupManager mBackupManager;

    @Inject
    NetworkUtils mNetworkUtils;

    @Inject
    BarSettings mBarSettings;

    @Inject
    InternalPrefs mInternalPrefs;

    @Inject
    MetricsManager mMetricsManager;

    private AmazonRestoreSession mAmazonRestoreSession;

    private long mRestoreSetToken;

    /**
     * Set only after restore() returns without throwing. onResume checks it so a resumed activity
     * does not open a second session.
     */
    private boolean mIsRestoreInProgress;

    /**
     * Dialog shown once the data restore has started. It is dismissed when the restore finishes.
     */
    private Dialog mAlmostDoneDialog;

    /**
     * mLastProgress and mLastProgressNotedTime hold the last changed session progress and when it
     * changed. A stall is measured from that moment, not from the last poll.
     */
    private int mLastProgress;
    private long mLastProgressNotedTime;

    private boolean mSlowNetworkDetected;

    /**
     * Counts the number of time the slow network scenario is detected.
     */
    private int mSlowNetworkThresholdCount = 0;

    private Handler mHandler;

    private TextView mTimeEstimateTextView;

    ProgressBar mProgressBar;

    private View mProgressLayout;

    private View mSlowNetworkLayout;

    View mRestoreErrorLayout;

    private Button mCancelRestoreButton;

    /**
     * Read by the poll and written by the observer callbacks and setRestoreFailed. It starts at
     * NOT_STARTED and becomes UPDATE_REQUIRED for each OTA hop, STARTED when data restore begins,
     * and then COMPLETED, FAILED or UPDATE_FAILED.
     */
    RestoreState mRestoreState = RestoreState.NOT_STARTED;

    private boolean mHasUserSkippedRestore;

    /**
     * Kept in memory only, unlike the system OTA count, which is stored in InternalPrefs.
     */
    int mAppOTACount;

    /**
     * Share of the 0..90 bar range given to the current OTA hop; it is 0 until the first
     * blockingForOTA.
     */
    int mRestoreMaxProgressForCurrentType;
    private int mPreviousOTAHopProgress;
    boolean mIsOTAInProgress;
    /**
     * Percentage stored before an OTA reboot, shown again when the activity is created.
     */
    private int mProgressBeforeReboot;
    private boolean mWasThereOTA;
    String mRestoreMetricNameSuffix;

    public OOBERestoreActivity () { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BARLog.i(TAG, "Into onCreate");

        super.onCreate(savedInstanceState);
        ((BackupApplication)getApplicationContext()).inject(this);
        mMetricsManager.logMetricEvent("RestoreActivity", 1.0);
        // initUI must come before restoreProgressBar, which writes to the views found here.
        initUI();

        validateRestoreStartTime();

        //Initialize progress bar either with 0 or with last percentage achieved
        restoreProgressBar();

        mHandler = new Handler(Looper.getMainLooper());

        boolean isNetworkConnected = mNetworkUtils.isDeviceConnectedToNetwork(this);
        BARLog.i(TAG, "Is NetworkConnected: " + isNetworkConnected);
        // Without network the restore is not started here. onResume shows the network dialog and
        // starts the restore once connected.
        if (isNetworkConnected) {
            startRestore();
        }
    }

    void validateRestoreStartTime() {
    	// A stored start time below this bound is treated as an elapsed-time value rather than a
    	// wall-clock timestamp. It is replaced with the current time, and the suffix marks
    	// duration metrics as excluding system OTA time. A value already stored as a timestamp is
    	// kept, so durations keep counting from it.
    	if(31536000L > mInternalPrefs.getOOBERestoreStartTime()) {
    		mInternalPrefs.edit().setOOBERestoreStartTimeValue(System.currentTimeMillis()).apply();
    		mRestoreMetricNameSuffix = "_SystemOTADurationExcluded";

    		BARLog.d(TAG, "validateRestoreStartTime | restore time is elapsed time");
    		return;
    	}

    	BARLog.d(TAG, "validateRestoreStartTime | restore time is timestamp");
    	mRestoreMetricNameSuffix = "";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reinflating the layout replaces every view, so view references, keep-screen-on and the
        // slow network text are set up again.
        initUI();
    }

    /**
     * Initializes the UI and keeps the screen on if the setting to keep screen on is enabled.
     */
    private void initUI() {
        setContentView(R.layout.restore_layout);
        keepScreenOnDuringRestore();
        initializeViews();
        initializeSlowNetworkContent();
    }

    /**
     * Applied only when the setting allows it; the inactivity timer then dims the screen instead
     * of letting it turn off.
     */
    void keepScreenOnDuringRestore() {
        if (mBarSettings.keepScreenOnDuringRestore()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            resetInactivityTimer();
        }
    }

    /**
     * Sets every collaborator and view directly, so the activity can be driven without onCreate or
     * injection.
     */
    void initDependencies(MetricsManager metricsManager, StateChangeNotifier changeNotifier, InternalPrefs prefs,
            TextView timeEstimateTextView, ProgressBar progressBar, AmazonRestoreSession amazonRestoreSession,
            Handler handler, BackupManager backupManager, RestoreHelper helper, BarSettings barSettings,
            View slowNetworkLayout, View progressLayout, View ErrorLayout, Button cancelRestoreBtn) {
        mChangeNotifier = changeNotifier;
        mMetricsManager = metricsManager;
        mInternalPrefs = prefs;
        mTimeEstimateTextView = timeEstimateTextView;
        mProgressBar = progressBar;
        mAmazonRestoreSession = amazonRestoreSession;
        mHandler = handler;
        mBackupManager = backupManager;
        mRestoreHelper = helper;
        mBarSettings = barSettings;
        mSlowNetworkLayout = slowNetworkLayout;
        mProgressLayout = progressLayout;
        mRestoreErrorLayout = ErrorLayout;
        mCancelRestoreButton = cancelRestoreBtn;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key press restores brightness and restarts the 60 s dim timer.
        resetScreenBrightness();
    }

    /**
     * Restores screen brightness to user specified value that exists before being dimmed.
     */
    public void resetScreenBrightness() {
        resetInactivityTimer();

        BARLog.d(TAG, "resetScreenBrightness() | Resetting screen brightness");
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // -1 removes the window override so the system brightness applies again.
        attributes.screenBrightness = -1.0f;
        getWindow().setAttributes(attributes);
    }

    /**
     * Reset the inactivity timer.  Clears any current inactivity timers and starts a new one.
     */
    void resetInactivityTimer() {
        // Removing before posting keeps at most one dim pending. When the setting is off, the flag
        // is cleared instead so the screen can time out normally.
        if(mBarSettings.keepScreenOnDuringRestore() && mDimScreenRunnable != null) {
            mInactivityHandler.removeCallbacks(mDimScreenRunnable);
            mInactivityHandler.postDelayed(mDimScreenRunnable, INACTIVITY_TIMEOUT);
        }
        else {
            removeFlagToKeepScreenOn();
        }
    }

    void removeFlagToKeepScreenOn() {
        BARLog.d(TAG, "removeFlagToKeepScreenOn() | the feature to keep screen on during restore is disabled");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Also cancels a pending dim so it cannot fire after keep-screen-on is dropped.
        mInactivityHandler.removeCallbacks(mDimScreenRunnable);
    }

    private final Handler mInactivityHandler = new Handler();

    /**
     * After INACTIVITY_TIMEOUT, dim the screen to INACTIVITY_MEDIA_SESSION_EXPIRED_LOW_BRIGHTNESS.
     */
    private final Runnable mDimScreenRunnable = new Runnable() {
        @Override
        public void run() {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Changes only this window's brightness; resetScreenBrightness undoes it.
            attributes.screenBrightness = INACTIVITY_MEDIA_SESSION_EXPIRED_LOW_BRIGHTNESS;
            getWindow().setAttributes(attributes);

            BARLog.i(TAG, "mDimScreenRunnable | Dimming the screen");
        }
    };

    /**
     * Reads the percentage saved before an OTA reboot and whether an OTA happened, so a recreated
     * activity resumes the bar where it was. mPreviousOTAHopProgress is seeded only while it is
     * still 0.
     */
    void restoreProgressBar() {
        mProgressBeforeReboot = mInternalPrefs.getRestorePercentageBeforeOTAReboot();
        mWasThereOTA = mInternalPrefs.getWasThereRestoreOTA();
        BARLog.i(TAG, "restoreProgressBar() | mProgressBeforeReboot: " + mProgressBeforeReboot + ", mWasThereOTA: " + mWasThereOTA);
        mTimeEstimateTextView.setText(getString(R.string.restore_progress_text, mProgressBeforeReboot));
        mProgressBar.setMax(100);
        if (mPreviousOTAHopProgress == 0) {
            // Initial set up. Previous progress is default value 0
            mProgressBar.setProgress(mProgressBeforeReboot);
            mPreviousOTAHopProgress = mProgressBeforeReboot;
        }
    }
    
    @Override
    protected void onResume() {
        BARLog.i(TAG, "Into onResume");
        super.onResume();

        initializeViews();
        initializeSlowNetworkContent();

        // cancelRestore disables the button, so it is enabled again on each resume.
        mCancelRestoreButton.setEnabled(true);

        if (!mNetworkUtils.isDeviceConnectedToNetwork(this)) {
            DialogUtils.showDialogFragment(this, RestoreDialogType.NETWORK_ERROR_DIALOG);
            return;
        }

        //Start a new restore session only if none is in progress; otherwise just poll for progress
        if (!mIsRestoreInProgress) {
            startRestore();
        }
        // Polling runs only while resumed; the runnable re-posts itself every 300 ms.
        mHandler.post(mPollProgressRunnable);
    }

    @Override
    protected void onPause() {
        BARLog.i(TAG, "Into onPause");
        super.onPause();
        // Without this the self-posting runnable would keep running while paused.
        mHandler.removeCallbacks(mPollProgressRunnable);
    }

    private void initializeViews() {
        mProgressLayout = findViewById(R.id.restore_progressbar_layout);
        mProgressBar = (ProgressBar)findViewById(R.id.restore_progress_bar);
        mTimeEstimateTextView = (TextView)findViewById(R.id.restore_progress_desc);
        mSlowNetworkLayout = findViewById(R.id.restore_slow_network);
        mRestoreErrorLayout = findViewById(R.id.restoring_error);
        mCancelRestoreButton = (Button)findViewById(R.id.cancel_restore_btn);
    }

    /**
     * Polls the restore state on the main thread and updates the UI accordingly.
     * It checks following things in order
     * 1) If restore is completed, call {@link #cleanUpActivity()} and stop polling
     * 2) If restore has failed, show the network error dialog if there is no network, otherwise the restore error layout, and stop polling
     * 3) If the OTA has failed, stop polling
     * 4) If restore has started or is in UPDATE_REQUIRED state and an OTA is in progress without network, show the network error dialog and stop polling
     * 5) Otherwise check the restore progress and, if that goes fine, update the remaining percentage
     * 6) finally re-post runnable after 300 ms
     */
    Runnable mPollProgressRunnable = new Runnable() {
        @Override
        public void run() {

            //If restore has completed, stop repeatedly polling for progress update and cleanup activity
            if (mRestoreState == RestoreState.COMPLETED) {
                cleanUpActivity();
                return;
            }

            //If restore has not completed, and has aborted, show restore error layout
            else if (mRestoreState == RestoreState.FAILED) {
                //If network is still not available, then restore has not failed for remote but for local
                if (!mNetworkUtils.isDeviceConnectedToNetwork(OOBERestoreActivity.this)) {
                    DialogUtils.showDialogFragment(OOBERestoreActivity.this, RestoreDialogType.NETWORK_ERROR_DIALOG);
                }
                else {
                    showRestoreErrorLayout();
                }
                return;
            }
            //If ota has failed, don't do anything, as user has already informed about error through correponding dialog
            else if (mRestoreState == RestoreState.UPDATE_FAILED) {
                return;
            }
            //If Restore pipe has started or its waiting for ota update, then we will check for other error conditions and update progress
            else if (mRestoreState == RestoreState.STARTED || mRestoreState == RestoreState.UPDATE_REQUIRED) {

                //Check network connection if OTA is in progress
                if (mIsOTAInProgress && !mNetworkUtils.isDeviceConnectedToNetwork(OOBERestoreActivity.this)) {
                    DialogUtils.showDialogFragment(OOBERestoreActivity.this, RestoreDialogType.NETWORK_ERROR_DIALOG);
                    return;
                }
                else {
                    //Do other error check related to above progress and if everything goes fine update progress
                    if (checkAndUpdateRestoreProgress()) {
                        updateRemainingPercentage();
                    }
                }
            }

            // NOT_STARTED, STARTED and UPDATE_REQUIRED reach this re-post; every other state
            // returns and stops polling.
            mHandler.postDelayed(mPollProgressRunnable, 300);
        }
    };

    /**
     * This method does some error handling and also update restore progress
     * 1) If current progress is zero or negative, return success
     * 2) If slow network scenario is detected and threshold count is reached, reset the slow network check and update the progress
     * 3) If progress has not changed and there is no network, show the network error dialog and return failure
     * 4) If progress has not changed for one minute or more, show the slow network layout and return failure
     */
    boolean checkAndUpdateRestoreProgress() {
        // A session that has not reported progress yet is never timed as stalled, and
        // mLastProgress stays untouched.
        if (mAmazonRestoreSession.getCurrentProgress() <= 0) {
            BARLog.d(TAG, "checkAndUpdateRestoreProgress() | Restore progress started");
            return true;
        }

        //if any occurrence of network speed is slow is detected
        if (mSlowNetworkDetected) {

            //if slow network occurrence reaches the threshold, reset the slow network check and update the progress
            if (mSlowNetworkThresholdCount >= THRESHOLD_NO_PROGRESS_RECORDED) {
                // The count grows by one for each poll that finds the stall. At 300 ms per poll,
                // the slow network layout stays up for about 20 polls (about 6 s) before it is
                // hidden and the bar refreshed. mLastProgressNotedTime is not reset, so a stall
                // that continues is detected again on the next poll.
                resetSlowNetworkCheck();
                updateRemainingPercentage();
            }
        }

        int progress = mAmazonRestoreSession.getCurrentProgress();

        // Loss of network is reported before the stall timer is checked.
        if (progress == mLastProgress) {
            if(!mNetworkUtils.isDeviceConnectedToNetwork(this)) {
                DialogUtils.showDialogFragment(this, RestoreDialogType.NETWORK_ERROR_DIALOG);
                BARLog.i(TAG, "checkAndUpdateRestoreProgress() | Network Error");
                return false;
            }

            long currentTime = System.currentTimeMillis();
            long timeDiff = currentTime - mLastProgressNotedTime;
            if(timeDiff >= THRESHOLD_TIME_NO_PROGRESS_RECORDED) {
                BARLog.i(TAG, "TimeDiff : " + timeDiff + " LNotedTime : " + mLastProgressNotedTime);
                mSlowNetworkDetected = true;
                mSlowNetworkThresholdCount++;
                // Inform the user of the slow network condition.
                showSlowNetworkLayout();
                return false;
            }
        } else {
            // Any change, even a decrease, restarts the stall timer.
            mLastProgress = progress;
            mLastProgressNotedTime = System.currentTimeMillis();
            if (mSlowNetworkDetected) {
                resetSlowNetworkCheck();
            }
        }

        return true;
    }

    void updateRemainingPercentage() {
        BARLog.d(TAG, "updateRemainingPercentage()");
        // The bar's current value is passed as oldProgress so the OTA branch can keep the bar from
        // moving back.
        int newProgress = calculateNewProgressPercentage(mProgressBar.getProgress(), mAmazonRestoreSession.getCurrentProgress());
        mTimeEstimateTextView.setText(getString(R.string.restore_progress_text, newProgress));
        mProgressBar.setProgress(newProgress);
    }


    /**
     * While an OTA is in progress, the new progress is the progress of the previous hops plus
     * the normalized signaled progress, and it never moves backwards.
     * After an OTA, the signaled progress is mapped above 90%.
     * Otherwise the signaled progress (0..Integer.MAX_VALUE) is scaled to 0..100.
     */
    int calculateNewProgressPercentage(int oldProgress, int newSignalProgress) {
        int newProgress = (int) Math.round(((double) newSignalProgress / Integer.MAX_VALUE) * 100);

        if (mIsOTAInProgress) {
            // With previous hops at 45, a hop max of 22 and a signal of about half of
            // Integer.MAX_VALUE, the result is 45 + 11 = 56. If the bar already shows 60, it stays
            // at 60.
            newProgress = mPreviousOTAHopProgress + normalizeRestoreProgress(newSignalProgress);
            //Never let the progress move backwards
            newProgress = (newProgress > oldProgress) ? newProgress : oldProgress;
        } else if (mWasThereOTA) {
            //After the OTA, signaled progress is mapped from 90% upwards,
            //that is 0 - 90%, 10 - 91%, and so on
            newProgress = (newProgress / 10) + 90;
        }
        BARLog.i(TAG, "calculateNewProgressPercentage() | Current Progress: " + oldProgress + ", New Progress: " + newProgress);
        return newProgress;
    }

    /**
     * Normalize signaled progress based on max progress we have decided
     * Math.round() rounds to the nearest whole number (double to long)
     */
    int normalizeRestoreProgress(int newSignalProgress) {
        //Integer.MAX_VALUE is 2147483647 (approx 2.147 billion), used in magnitutde of progress in Restore Manager
        int normalizedProgress = (int)Math.round(((double)newSignalProgress / Integer.MAX_VALUE) * mRestoreMaxProgressForCurrentType);
        // The signal is scaled from 0..Integer.MAX_VALUE into
        // 0..mRestoreMaxProgressForCurrentType. With a max of 22, a signal of Integer.MAX_VALUE
        // gives exactly 22 and a signal of 0 gives 0. Dividing as a double first avoids integer
        // division, which would give 0 for every signal below the maximum.
        BARLog.d(TAG, "normalizeRestoreProgress() | normalized progress: " + normalizedProgress);
        return normalizedProgress;
    }

    //Adds the max progress of the previous hop to the accumulated hop progress and
    //lets the current hop take half of the progress left up to 90%
    void assignMaxProgressForCurrentHop() {
        // Each hop gets half of what is left below 90, so the bar approaches 90 but never passes
        // it. Starting from 0 and 0, hop 1 gives previous 0 and max 45, hop 2 gives previous 45
        // and max 22, hop 3 gives 67 and 11, and hop 4 gives 78 and 6. Integer division keeps
        // previous plus max at or below 90.
        mPreviousOTAHopProgress += mRestoreMaxProgressForCurrentType;
        mRestoreMaxProgressForCurrentType = (90 - mPreviousOTAHopProgress) / 2;
        BARLog.i(TAG, "assignMaxProgressForCurrentType() | max restore progress for this hop: " + mRestoreMaxProgressForCurrentType + ", mPreviousOTAHopProgress: " + mPreviousOTAHopProgress);
    }

    @Override
    public Dialog getDialog (IDialogType dialogType) {

        BARLog.i(TAG, "Into createAndShowDialog");

        // Dialog types from other enums return null.
        if (!(dialogType instanceof RestoreDialogType)) {
            return null;
        }

        RestoreDialogType restoreDialogType = (RestoreDialogType)dialogType;

        // Every dialog restores brightness and drops keep-screen-on, so the screen may time out
        // while the dialog waits.
        resetScreenBrightness();
        removeFlagToKeepScreenOn();

        switch(restoreDialogType) {

            case UNABLE_TO_RESTORE_DIALOG:
                return DialogUtils.getAlertDialog(this,
                        getString(R.string.restore_unresponsive_title),
                        getString(R.string.restore_unresponsive_message),
                        getString(R.string.ok_button_label),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        cleanUpActivity();
                    }
                });

            case NETWORK_ERROR_DIALOG:
                AlertDialog alertdialog = DialogUtils.getNoWifiDilaog(this);
                alertdialog.setButtonListener(DialogInterface.BUTTON_POSITIVE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Polling stops while the Wi-Fi screen is shown. onResume posts it again
                        // on return and starts the restore if none is running.
                        mHandler.removeCallbacks(mPollProgressRunnable);
                        moveToWifiScreen();
                        // Reapplies the keep-screen-on that getDialog cleared.
                        keepScreenOnDuringRestore();
                    }
                });

                alertdialog.setButtonListener(DialogInterface.BUTTON_NEGATIVE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The outcome depends on mRestoreState at this moment.
                        cleanUpActivity();
                    }
                });

                return alertdialog;
            case LOW_BATTERY_DIALOG:
                return DialogUtils.getAlertDialog(this,
                      getString(R.string.resm_ota_installation_battery_low_title),
                      getString(R.string.resm_ota_installation_battery_low),
                      getString(R.string.ok_button_label),
                      new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                              cleanUpActivity();
                          }
                      });
            case NOT_ENOUGH_DISK_SPACE:
                return DialogUtils.getAlertDialog(this,
                      getString(R.string.resm_ota_no_disk_space_header),
                      getString(R.string.resm_ota_no_disk_space_msg),
                      getString(R.string.ok_button_label),
                      new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                              cleanUpActivity();
                          }
                      });
            case OTA_GENERIC_FAIL_DIALOG:
                return DialogUtils.getAlertDialog(this,
                        getString(R.string.resm_ota_installation_not_possible_header),
                        DeviceUtils.productNameFormatedString(getResources(),R.string.resm_ota_installation_not_possible_unknown_msg),
                        getString(R.string.ok_button_label), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            cleanUpActivity();
                        }
                    });
            default:
                return null;
        }
    }

    void showAlmostDoneDialog() {
        BARLog.i(TAG, "showAlmostDoneDialog() | displaying almost done dialog");
        resetScreenBrightness();
        // A new Dialog is made on each call; the field keeps only the latest one for
        // dismissAlmostDoneDialog.
        mAlmostDoneDialog = new Dialog(this);
        mAlmostDoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlmostDoneDialog.setContentView(R.layout.almost_done_dialog_layout);
        // Not cancelable, so back cannot close it; only dismissAlmostDoneDialog does.
        mAlmostDoneDialog.setCancelable(false);

        mAlmostDoneDialog.show();
        mAlmostDoneDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        addOnUserTouchToDialog(mAlmostDoneDialog);

        final AnimatedDots dots = (AnimatedDots) (mAlmostDoneDialog.findViewById(R.id.animated_dots));
        // almost_done_dialog_layout must contain animated_dots, or startAnimation throws on a null
        // view.
        dots.startAnimation();
    }

    void dismissAlmostDoneDialog() {
        BARLog.i(TAG, "dismissAlmostDoneDialog() | dismissing almost done dialog");
        if (mAlmostDoneDialog != null) {
            try {
                mAlmostDoneDialog.dismiss();
                // Cleared only after a successful dismiss, so a second call is a no-op. A dismiss
                // that throws is logged and the field is kept.
                mAlmostDoneDialog = null;
            } catch (Exception exception) {
                BARLog.e(TAG, "Exception while dismissing Almost Done Dialog", exception);
            }
        }
        else {
            BARLog.i(TAG, "Can't dismiss almost done dialog. Dialog is null");
        }
    }

    /**
     * If the user is interacting with the dialogs,
     * the brightness should be reset
     * @param dialog the dialog whose touches reset the brightness
     */
    void addOnUserTouchToDialog(Dialog dialog) {
        if(dialog != null) {
            dialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    resetScreenBrightness();
                    // Returning false leaves the touch to the dialog's normal handling.
                    return false;
                }
            });
        }
        else {
            BARLog.e(TAG, "addOnUserTouchToDialogs() | the dialog is null");
        }
    }

    /**
     * Stops polling and finishes the activity with the result matching the final restore state.
     */
    private void cleanUpActivity() {

        BARLog.i(TAG, "Into cleanUpActivity");

        // Polling stops first so no further poll runs on a finishing activity.
        mHandler.removeCallbacks(mPollProgressRunnable);

        //If restore or the OTA has failed, set activity state up accordingly
        if (mRestoreState == RestoreState.FAILED || mRestoreState == RestoreState.UPDATE_FAILED) {
            handleRestoreFailure();
        }

        //Otherwise treat the restore as successful
        else {
            // Any other state takes the success path, including NOT_STARTED, and STARTED when
            // leaving via restoreInBackground.
            handleRestoreSuccess();
        }
    }

    void handleRestoreSuccess() {
        RestoreHelper.initiateContentRestore(this, null);
        logSuccessfulRestoreMetrics();
        mChangeNotifier.setValue("isRestoreCompletedSuccessfully", "TRUE");
        mInternalPrefs.edit().setRestoreCompletionStatus("TRUE").apply();
        // Read by presence from the setup screens' restore status file.
        SharedPreferenceUtils.setSharedPrefBoolean(getSharedPreferences(
                SharedPreferenceConstants.RESTORE_SHARED_PREFERENCE_FILE, MODE_PRIVATE),
                "isRestoreCompletedSuccessfully", true);
        mRestoreHelper.cleanUpRestoreState();
        // finish() comes last, after the completion flags are written.
        setResultAndFinishActivity(RESULT_OK);
    }

    void handleRestoreFailure() {
        // Cancel and failure both report FALSE. They differ only in metric names and result code:
        // 4 for a cancel, 3 for a failure.
        mChangeNotifier.setValue("isRestoreCompletedSuccessfully", "FALSE");
        RestoreHelper.sendNoRestoreInformation(this);

        long restoreTime = getRestoreTime();

        if (mHasUserSkippedRestore) {
            mMetricsManager.logNonAnonymousMetrics("RestoreCancelledDuration" + mRestoreMetricNameSuffix,
                    restoreTime, "OOBE");
            mMetricsManager.logMetricEvent("RestoreCancelledDuration", restoreTime);
            mMetricsManager.logMetricEvent("RestoreCancelled", 1);
            setResultAndFinishActivity(4);
        } else {
            mMetricsManager.logNonAnonymousMetrics("RestoreFailedDuration" + mRestoreMetricNameSuffix,
            		restoreTime, "OOBE");
            mMetricsManager.logMetricEvent("RestoreFailedDuration", restoreTime);
            mMetricsManager.logMetricEvent("RestoreFailure", 1);
            setResultAndFinishActivity(3);
        }
    }

    private void logSuccessfulRestoreMetrics() {
        long restoreTime = getRestoreTime();
        mMetricsManager.logNonAnonymousMetrics("RestoreSucceededDuration" + mRestoreMetricNameSuffix,
        		restoreTime, "OOBE");
        mMetricsManager.logMetricEvent("RestoreSucceededDuration" + mRestoreMetricNameSuffix, restoreTime);
        mMetricsManager.logMetricEvent("RestoreSuccess", 1);
        mMetricsManager.logMetricEvent("RestoreOTACount", mAppOTACount);
        mMetricsManager.logMetricEvent("RestoreSystemOTACount", mInternalPrefs.getSystemOTACount());
    }

    private long getRestoreTime() {
        // A negative start time gives -1 instead of a duration. So does a clock earlier than the
        // start, for example start 5000 and now 4000.
        if (mInternalPrefs.getOOBERestoreStartTime() < 0) {
            return -1;
        }

        // Time elapsed since the restore start time
        long restoreTime = System.currentTimeMillis() - mInternalPrefs.getOOBERestoreStartTime();
        if (restoreTime < 0) {
            return -1;
        }

        return restoreTime;
    }

    /**
     * Displays wifi activity.
     */
    private void moveToWifiScreen() {
        startActivity(WiFiActivityLaunchHelper.getWifiIntent(false));
    }

    private void initializeSlowNetworkContent() {
        // The id comes from the commons library; restore_layout must contain it or setText throws.
        TextView contentTextView = (TextView) findViewById((com.amazon.oobe.commons.R.id.slow_network_content));
        contentTextView.setText(R.string.restore_slow_network_content);
    }

    private void showSlowNetworkLayout() {
        BARLog.i(TAG, "Showing the slow network layout");
        // The error layout is hidden while the slow network notice shows, and the progress layout
        // stays visible.
        mRestoreErrorLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mSlowNetworkLayout.setVisibility(View.VISIBLE);
    }

    private void hideSlowNetworkLayout() {
        BARLog.i(TAG, "Hiding the slow network layout");
        // INVISIBLE keeps the space so the layout does not shift.
        mSlowNetworkLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the generic restore error layout.
     */
    void showRestoreErrorLayout() {
        mSlowNetworkLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.INVISIBLE);
        mRestoreErrorLayout.setVisibility(View.VISIBLE);
        // In the error state the screen is allowed to time out.
        removeFlagToKeepScreenOn();
    }

    public void cancelRestore(View view) {
        BARLog.i(TAG, "User clicked on cancel restore, finish the activity");

        //disable further processing from user, may be user has clicked multiple times
        mCancelRestoreButton.setEnabled(false);

        // Cancel the restore and close activity
        if(mRestoreState != RestoreState.FAILED) {
            // A cancel after a failure is still reported as a failure (result 3), not as a user
            // cancel (result 4).
            mHasUserSkippedRestore = true;
        }
        // Forcing FAILED makes cleanUpActivity take the failure path.
        setRestoreFailed();
        cleanUpActivity();
    }

    public void restoreInBackground(View view) {
        BARLog.i(TAG, "Restoring in background");
        cleanUpActivity();
    }

    /**
     * Reset the slow network check and hide the slow network layout.
     */
    private void resetSlowNetworkCheck() {
        mSlowNetworkThresholdCount = 0;
        mSlowNetworkDetected = false;
        hideSlowNetworkLayout();
    }

    private void setResultAndFinishActivity(int result) {
        setResult(result);
        finish();
    }

    /**
     * Marks the restore as failed; the progress poll acts on this state.
     */
    void setRestoreFailed() {
        mRestoreState = RestoreState.FAILED;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so its window does not outlive the activity.
        dismissAlmostDoneDialog();
    }

    void startRestore() {
        // A new session is made on every call.
        mAmazonRestoreSession = new AmazonRestoreSession(this);

        try {
            // The selection must be stored as a Long. Any other type, or no value, fails the
            // restore before the session is used.
            if (mChangeNotifier.getValue("SelectedBackup") instanceof Long) {
                mRestoreSetToken = (Long) mChangeNotifier.getValue("SelectedBackup");

                BARLog.i(TAG, "In startRestore");

                final AmazonRestoreObserver amazonRestoreObserver = new AmazonRestoreObserver() {

                    @Override
                    public void onUpdate(int nowBeingRestored, String currentPackage) {
                        BARLog.i(TAG, "Update package no : " + nowBeingRestored + " name : " + currentPackage);
                    }

                    @Override
                    public void restoreStarting(int totalNumPackages) {

                        // A stored token (not -1) means blockingForOTA saved it before an OTA, so
                        // this start resumes after that OTA. The token is removed so a later run
                        // does not take this branch again.
                        if (mInternalPrefs.getRestoreSetToken() != -1L) {

                            //If the device didn't reboot for the OTA, the state is still UPDATE_REQUIRED
                            if (mRestoreState == RestoreState.UPDATE_REQUIRED) {
                                BARLog.i(TAG, "OTA completed without device reboot, starting restore");
                            }

                            //Otherwise the device rebooted for the OTA
                            else {
                                BARLog.i(TAG, "OTA completed with device reboot, starting restore");
                            }
                            mInternalPrefs.edit().removeRestoreSetToken().apply();
                        }

                        if (mWasThereOTA) {
                            mMetricsManager.logMetricEvent("RestoreOTADuration", getRestoreTime());
                        }

                        showAlmostDoneDialog();

                        // The cancel button stays disabled while data restore runs under the
                        // almost done dialog; restoreFinished enables it again for a data restore
                        // result.
                        mCancelRestoreButton.setEnabled(false);
                        // Must follow showAlmostDoneDialog, which creates the dialog.
                        FullScreenHelper.hideSystemBars(mAlmostDoneDialog);
                        BARLog.i(TAG, "Restore started, Total num of packages : " + totalNumPackages);
                        //Data restore has begun, so no OTA is in progress anymore
                        mIsOTAInProgress = false;
                        mRestoreState = RestoreState.STARTED;
                        BARLog.i(TAG, "Maximum progress : "+ mAmazonRestoreSession.getMaxProgress());
                    }

                    public void onOtaStatusUpdate(OTAController.UpdateStatusListener.Status status) {
                        //Store the current restore progress on every OTA status update, so it can be shown again after a reboot
                        mInternalPrefs.edit().setRestorePercentageBeforeOTAReboot(mProgressBar.getProgress()).apply();
                    }

                    @Override
                    public void restoreFinished(int error) {
                        // mIsOTAInProgress separates an OTA failure from a data restore result. It
                        // is set in blockingForOTA and cleared in restoreStarting.
                        if (mIsOTAInProgress) {
                            BARLog.e(TAG, "Restore OTA failed with error code : " + error);
                            mRestoreState = RestoreState.UPDATE_FAILED;

                            // define which dialog will be shown depending on error
                            switch (error) {
                                // -103 and -102 map to the disk space and low battery dialogs, as
                                // the log messages state. Every other code shows the generic OTA
                                // dialog.
                                case -103:
                                    BARLog.e(TAG, "OTA failed because of not enough space");
                                    mMetricsManager.logMetricEvent("RestoreOTAFailureNoSpace", 1);
                                    DialogUtils.showDialogFragment(OOBERestoreActivity.this,RestoreDialogType.NOT_ENOUGH_DISK_SPACE);
                                    break;
                                case -102:
                                    BARLog.e(TAG, "OTA failed because of low battery");
                                    mMetricsManager.logMetricEvent("RestoreOTAFailureLowBattery", 1);
                                    DialogUtils.showDialogFragment(OOBERestoreActivity.this,RestoreDialogType.LOW_BATTERY_DIALOG);
                                    break;
                                default:
                                    BARLog.e(TAG, "OTA failed with error code: " + error);
                                    mMetricsManager.logMetricEvent("RestoreOTAFailureGenericError", 1);
                                    DialogUtils.showDialogFragment(OOBERestoreActivity.this,RestoreDialogType.OTA_GENERIC_FAIL_DIALOG);
                            }
                        }

                        else {
                            dismissAlmostDoneDialog();
                            mCancelRestoreButton.setEnabled(true);
                            // Only 0 counts as success.
                            if (error == 0) {
                                BARLog.i(TAG, "Restore Finished successfully");
                                mRestoreState = RestoreState.COMPLETED;
                            }
                            else {
                                BARLog.e(TAG, "Restore failed with error code : " + error);
                                showRestoreErrorLayout();
                                // The layout is shown at once, and the next poll sees FAILED and
                                // stops.
                                setRestoreFailed(); //lets the progress poll know that restore has failed
                            }
                        }
                    }

                    @Override
                    @Deprecated
                    public void blockingForOTA(List<UpdateManifest> mOtaUpdateManifest) {

                        super.blockingForOTA(mOtaUpdateManifest);

                        BARLog.i(TAG, "blockingForOTA() | OTA Update is needed before data restore");

                        // Metrics and hop assignment both run once per hop.
                        collectOTAMetrics(mOtaUpdateManifest);

                        //Called for every hop, so max progress is assigned every time for the current hop
                        assignMaxProgressForCurrentHop();
                        // The blocked flag is set only when a manifest has an OS update.
                        setBlockedForOTAFlagIfRequired(mOtaUpdateManifest);

                        mRestoreState = RestoreState.UPDATE_REQUIRED;

                        //Store the restore token in internal prefs, so the restore can continue after the OTA
                        mInternalPrefs.edit().setRestoreSetToken(mRestoreSetToken).apply();

                        //At this point, OTA successfully started, so we need to mark device as in OTA state
                        mIsOTAInProgress = true;
                        // Stored in prefs so the post-OTA mapping in
                        // calculateNewProgressPercentage also applies after a reboot.
                        mWasThereOTA = true;
                        mInternalPrefs.edit().setIsThereOTA(true).apply();

                    }

                    public void restoreSetsAvailable(AmazonRestoreSet[] restoreSets) { }
                };

                mAmazonRestoreSession.restore(mRestoreSetToken, amazonRestoreObserver);

                // Reached only if restore() did not throw.
                mIsRestoreInProgress = true;
            }
            else {
                BARLog.e(TAG, "Backup selection key not present in state manager");
                mMetricsManager.logMetricEvent("RestoreFailure_NoBackupPointSelection", 1);
                setRestoreFailed();
            }
        } catch (IllegalStateException illegalStateException) {
            BARLog.w(TAG, "Already restore is in progress for this token : " + (Long) mChangeNotifier.getValue("SelectedBackup"));
            // The exception is taken to mean a restore is already running for this token.
            mMetricsManager.logMetricEvent("RestoreFailure_RestoreTokenAlreadyInUse", 1);
            setRestoreFailed();
        }
    }

    void collectOTAMetrics(List<UpdateManifest> otaUpdateManifests) {
        mMetricsManager.logMetricEvent("BlockingForOTA", 1);

        // A null or empty list only logs BlockingForOTA. Only the first manifest decides: an OS
        // update adds one to the persisted system OTA count, and anything else adds the number of
        // manifests to the in-memory app count.
        if(otaUpdateManifests != null && !otaUpdateManifests.isEmpty()) {
            if (otaUpdateManifests.get(0).containsUpdatesOfType(Collections.singletonList(UpdateType.OS))) {
                int systemOTACounter = mInternalPrefs.getSystemOTACount();
                mInternalPrefs.edit().setSystemOTACount(systemOTACounter + 1).apply();
            }
            else {
                mAppOTACount += otaUpdateManifests.size();
            }
        }
    }

    private void setBlockedForOTAFlagIfRequired(List<UpdateManifest> otaUpdateManifest) {
        //Here we need to check if in update manifest update type is OS or not
        //blocking restore for OTA will occur only if there is OS level update
        for (UpdateManifest um : otaUpdateManifest) {
            // Stops at the first manifest with an OS update, so the setting is written and the
            // metric logged at most once per call. The list is iterated without a null check.
            boolean containsFrameworkUpdate = um.containsUpdatesOfType(Arrays.asList(UpdateType.OS));
            if (containsFrameworkUpdate) {
                BARLog.i(TAG, "UpdateTpe OS found, setting RESTORE_BLOCKED_FOR_OTA flag");
                mMetricsManager.logMetricEvent("RestoreOTARequired", 1);
                mBarSettings.setRestoreOTASetting(1);
                return;
            }
        }
    }
}
