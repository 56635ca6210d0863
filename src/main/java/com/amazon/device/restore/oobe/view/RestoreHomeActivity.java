/*
 * Decides, at the start of restore during device setup, whether to resume a chosen restore, show
 * restore-point selection, or finish. onCreate exits at once if restore is already complete.
 * Otherwise it first checks for a restore to resume, from an OTA-blocked token or an intent extra,
 * and then looks for restore points already recorded in StateChangeNotifier or stored in
 * InternalPrefs. Without those it queries through RestoreHelper and watches the
 * "restorePointsAvailable" state, and the outcome arrives in onGettingRestorePointsResult. Child
 * activities use request code 999 for the loading screen, 1 for selection and 2 for the restore
 * itself. The boolean flags below keep onResume from repeating work, and every exit goes through
 * setResultAndFinishActivity.
 */
package com.amazon.device.restore.oobe.view;

import amazon.device.logger.BARLog;
import amazon.fluid.app.AlertDialog;

import android.app.Dialog;
import android.app.backup.RestoreSet;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.restore.oobe.GetRestorePointsCallback;
import com.amazon.device.restore.oobe.async.GetRestorePointsAsync;
import com.amazon.device.settings.BarSettings;
import com.amazon.device.settings.SettingsManager;
import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.dialog.DialogUtils;
import com.amazon.oobe.commons.dialog.IDialogType;
import com.amazon.oobe.commons.dialog.OOBEDialogFragment;
import com.amazon.oobe.commons.state.IStateAchievementListener;
import com.amazon.oobe.commons.state.StateChangeNotifier;
import com.amazon.oobe.commons.state.StateMonitor;
import com.amazon.oobe.commons.utils.NetworkUtils;
import com.amazon.oobe.commons.utils.ThreadUtils;
import com.amazon.oobe.commons.utils.WiFiActivityLaunchHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Entry activity for restore during OOBE. It either resumes an already selected restore, or
 * looks up the available restore points and routes the user to the restore point selection.
 */
public class RestoreHomeActivity extends BaseRestoreActivity implements GetRestorePointsCallback,
        OOBEDialogFragment.DialogCreatable {

    private static final String TAG = BARLog.getBackupTag(RestoreHomeActivity.class);

    @Inject
    InternalPrefs mInternalPrefs;

    @Inject
    BarSettings mBarSettings;

    @Inject
    MetricsManager mMetricsManager;

    @Inject
    NetworkUtils mNetworkUtils;

    @Inject
    StateChangeNotifier mChangeNotifier;

    @Inject
    RestoreHelper mRestoreHelper;

    @Inject
    SettingsManager mSettingsManager;

    /**
     * Set before the fetch starts; it keeps onResume from querying twice and tells
     * onGettingRestorePointsResult whether a failure should retry or finish.
     */
    boolean mHasQueriedForRestorePoints = false;
    // -1: dialog not answered yet, 1: network settings opened, 0: network settings skipped
    private int mHasOpenedNetworkSettingsDialog = -1;
    /**
     * Set by setResultAndFinishActivity and by any non-loading result in onActivityResult; once
     * true, onResume and checkIfRestorePointsAreAvailable do nothing.
     */
    private boolean mIsResultReceived;
    /**
     * Restore token read from prefs; -1 means no token is stored.
     */
    private long mRestoreSetSelection = -1L;
    /**
     * True once a resume path has launched OOBERestoreActivity, which suppresses the restore-point
     * lookup in checkIfRestorePointsAreAvailable and onResume.
     */
    private boolean mShouldResumeRestore;
    /**
     * True when an answer, available or unavailable, was already recorded, so onResume returns
     * early; it is reset when a disk read fails while offline.
     */
    private boolean mHasPreFetchedRestoreSets;
    /**
     * JSON text of the restore sets read from prefs in checkIfRestorePointsAreAvailable and parsed
     * by mReadRestoreSetsDataRunnable.
     */
    private String mPreFetchedRestoreSetsData = null;

    /**
     * Callable to de-serialize the restore sets data stored on disk during pre-fetch.
     */
    final Callable<Boolean> mReadRestoreSetsDataRunnable = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            ObjectMapper mapper = new ObjectMapper();
            try {
                if (mPreFetchedRestoreSetsData != null) {
                    // Jackson parses the stored JSON array into RestoreSet[]; malformed or
                    // mismatched JSON raises an IOException, which the catch below turns into
                    // false.
                    RestoreSet[] restoreSets = mapper.readValue(mPreFetchedRestoreSetsData, RestoreSet[].class);
                    // Publishes the sets before the status, so anything reacting to "AVAILABLE"
                    // already finds "RestoreSet" populated.
                    mChangeNotifier.setValue("RestoreSet", restoreSets);
                    mChangeNotifier.setValue("restorePointsAvailable", "AVAILABLE");
                    BARLog.d(TAG, "Completed reading from the disk.");
                    return true;
                } else {
                    BARLog.e(TAG, "Pre fetched restore sets data is null, can't read from disk");
                    return false;
                }
            } catch (IOException exception) {
                BARLog.wtf(TAG, exception,
                        "Exception encountered while de-serializing restore point sets");
                return false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BARLog.i(TAG, "Into onCreate");
        super.onCreate(savedInstanceState);

        ((BackupApplication) getApplicationContext()).inject(this);
        // Injection on the line above must run first, since mSettingsManager is null until then.
        mSettingsManager.arcusForceSync();

        initialize(
                mChangeNotifier,
                mInternalPrefs,
                mBarSettings,
                mMetricsManager,
                mNetworkUtils,
                mRestoreHelper);

        mMetricsManager.logMetricEvent("RestoreHomeActivity", 1.0);
        // A completed restore skips every lookup and finishes with result 1.
        if (mInternalPrefs.isRestoreComplete()) {
            mMetricsManager.logMetricEvent("RestoreAlreadyCompleted", 1.0);
            setResultAndFinishActivity(1);
        } else {
            // Runs first because a resume sets mShouldResumeRestore, which makes the availability
            // check that follows do nothing.
            checkAndResumeRestoreIfInProgress();
            checkIfRestorePointsAreAvailable();
        }

    }

    @Override
    protected void onResume() {
        BARLog.i(TAG, "Into onResume");
        super.onResume();
        if (mIsResultReceived) {
            BARLog.i(TAG, "Result already received, do nothing at onResume()");
            return;
        }

        // An already-known answer is being handled by selection, the disk read or finishing, so
        // there is nothing to redo here.
        if (mHasPreFetchedRestoreSets) {
            BARLog.i(TAG, "Pre-fetched restore points already, do nothing at onResume()");
            return;
        }

        // Shows the dialog on the first offline resume, or again when the user chose to open
        // network settings and came back still offline.
        if (isDeviceNotConnectedToNetwork()) {
            BARLog.i(TAG, "About to surface network error dialog at onResume()");
            surfaceNetworkErrorDialog();
        } else if (mNetworkUtils.isDeviceConnectedToNetwork(this)
                && !mHasQueriedForRestorePoints && !mShouldResumeRestore) {
            BARLog.i(TAG, "Query for restore points at onResume()");
            queryForRestorePoints();
        }
    }

    void initialize(
            StateChangeNotifier changeNotifier,
            InternalPrefs internalPrefs,
            BarSettings barSettings,
            MetricsManager metricsManager,
            NetworkUtils networkUtils,
            RestoreHelper restoreHelper) {
        mChangeNotifier = changeNotifier;
        mInternalPrefs = internalPrefs;
        mMetricsManager = metricsManager;
        mNetworkUtils = networkUtils;
        mBarSettings = barSettings;
        mRestoreHelper = restoreHelper;
    }

    /**
     * Method checks if restore points are already available in memory or pre-fetched and available
     * in disk during OOBE. If available in memory, continue to show the result of Restore Sets
     * available for user, and otherwise read from the Disk and show the result.
     * <p>
     * If the result of Restore Sets is not available, assuming that no Pre-fetch was done and hence
     * start querying for Restore Sets.
     */
    void checkIfRestorePointsAreAvailable() {
        // Skipped after a result or once a resume has been launched, so the selection flow cannot
        // start alongside the restore.
        if (!mIsResultReceived && !mShouldResumeRestore) {
            BARLog.i(TAG, "Checking if restore points were already fetched...");
            Object serviceResult = mChangeNotifier.getValue("restorePointsAvailable");
            // Loaded here so the disk path below and mReadRestoreSetsDataRunnable can use it.
            mPreFetchedRestoreSetsData = mInternalPrefs.getAvailableRestoreSets();
            // Either an in-memory "AVAILABLE" status or any stored JSON counts as pre-fetched,
            // even if only one of them is present.
            if (checkRestoreStatus("AVAILABLE", serviceResult) || (mPreFetchedRestoreSetsData != null)) {
                BARLog.i(TAG, "Pre-fetched results of Restore sets data is available");
                mHasPreFetchedRestoreSets = true;
                // First we would check in memory for restore sets
                if (mChangeNotifier.getValue("RestoreSet") != null) {
                    //Restore sets available for this user
                    startRestoreSelectionActivity();
                } else {
                    BARLog.i(TAG, "Pre-fetched results are not present in memory, hence " +
                            "reading it from disk ");
                    // The in-memory sets are missing, for example when only the prefs JSON exists,
                    // so they are rebuilt from that JSON off the current call.
                    getRestoreSetsDataFromDiskAndMoveToRestoreSelection();
                }
            } else if (checkRestoreStatus("UNAVAILABLE", serviceResult)) {
                //No restore points available for this user
                BARLog.i(TAG, "Service prefetch returned result, No restore points available " +
                        "for this user");
                // Records the known answer so onResume does not start a query before the activity
                // finishes.
                mHasPreFetchedRestoreSets = true;
                mMetricsManager.logMetricEvent("UsersWithoutRestorePoints", 1.0);
                setResultAndFinishActivity(1);
            } else {
                // When offline nothing happens here; both flags stay false, so onResume shows the
                // network error dialog.
                if (mNetworkUtils.isDeviceConnectedToNetwork(this)) {
                    queryForRestorePoints();
                }
            }
        }
    }

    void getRestoreSetsDataFromDiskAndMoveToRestoreSelection() {
        BARLog.d(TAG, "getRestoreSetsDataFromDiskAndMoveToRestoreSelection()");
        // The loading screen uses request code 999 and is closed by finishActivity(999) once the
        // result arrives.
        showLoadingActivity();
        // Hands the parsing Callable to GetRestorePointsAsync, with this activity as its
        // GetRestorePointsCallback.
        final GetRestorePointsAsync getRestorePointsAsync = new GetRestorePointsAsync(mReadRestoreSetsDataRunnable, this);
        getRestorePointsAsync.execute();
    }

    void checkAndResumeRestoreIfInProgress() {
        BARLog.i(TAG, "Checking if restore is in progress...");
        mRestoreSetSelection = mInternalPrefs.getRestoreSetToken();
        // A stored token plus an OTA block means a restore was chosen before an OTA update. The
        // token is republished as "SelectedBackup", the block is cleared with 0, and the restore
        // resumes.
        if (mRestoreSetSelection != -1L && mBarSettings.isRestoreBlockedForOTA()) {
            BARLog.i(TAG, "Restore Home Activity started after OTA installation, launching " +
                    "restore activity directly");
            mChangeNotifier.setValue("SelectedBackup", mRestoreSetSelection);
            mBarSettings.setRestoreOTASetting(0);
            mShouldResumeRestore = true;
            resumeRestoreActivity();
        } else if (mRestoreSetSelection == -1L && mBarSettings.isRestoreBlockedForOTA()) {
            BARLog.i(TAG, "Restore Home Activity started after OTA installation, but restore token is absent");
            mMetricsManager.logMetricEvent(
                    "RestoreFailure_RestoreSetTokenError", 1.0);
            mMetricsManager.logMetricEvent("RestoreFailure", 1.0);
            mBarSettings.setRestoreOTASetting(0);
            RestoreHelper.sendNoRestoreInformation(this);
            setResultAndFinishActivity(3);
        } else {
            BARLog.i(TAG, "Checking If backup point has already been selected by user during OOBE RestoreSelectionActivity");
            // Checking if activity was started from OOBE,
            // and restore point was already selected
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // An absent extra yields the -1 default, which is treated as no selection.
                Long restoreToken = bundle.getLong("restoreSetToken", -1L);
                if (restoreToken != null && restoreToken != -1) {
                    BARLog.i(TAG, "Restore Activity is about to start, because backup point " +
                            "selection has already been done from RestoreSelectionActivity at" +
                            "OOBE RestoreModule");
                    // Publishes the token from the intent as the selected backup before launching
                    // the restore.
                    mChangeNotifier.setValue("SelectedBackup", restoreToken);
                    mMetricsManager.logMetricEvent(
                            "RestoreResumedFromOOBE", 1.0);
                    mShouldResumeRestore = true;
                    resumeRestoreActivity();
                }
            }
        }
    }

    /**
     * Queries for the different restore points for the current user.
     */
    void queryForRestorePoints() {
        BARLog.i(TAG, "queryForRestorePoints() | Started querying for restore points from RestoreHomeActivity");
        showLoadingActivity();
        // Set before the fetch so that onResume, and a failure in onGettingRestorePointsResult,
        // cannot start a second query.
        mHasQueriedForRestorePoints = true;
        // The monitor is started before the fetch so a status update from the fetch is not missed.
        listenToRestorePointsAPIResponse(this);
        RestoreHelper.fetchRestorePoints(this, false);
        mMetricsManager.logMetricEvent("queryBackupPointsAtRestoreHomeActivity", 1.0);
    }

    /**
     * Listen to any updates on the restorePointsAvailable state.
     *
     * @param callback Callback notified whether the restore points became available.
     */
    void listenToRestorePointsAPIResponse(final GetRestorePointsCallback callback) {
        // Waits for "restorePointsAvailable" to reach "AVAILABLE", with 60000L passed as the
        // monitor's limit.
        StateMonitor.StateInfo stateInfo = new StateMonitor.StateInfo(
                "restorePointsAvailable",
                "AVAILABLE",
                60000L);

        final StateMonitor restoreMonitor;
        restoreMonitor = new StateMonitor(
                mChangeNotifier,
                new IStateAchievementListener() {

                    @Override
                    public void onAchieved() {
                        // Reaching "AVAILABLE" reports true; the monitor's failure path reports
                        // false.
                        callback.onGettingRestorePointsResult(true);
                    }

                    @Override
                    public void onFailure() {
                        callback.onGettingRestorePointsResult(false);
                    }
                },
                stateInfo);
        restoreMonitor.start();

        // From the moment the monitor is started, the restorePointsAvailable state can be
        // updated.  So every thing after this point is being done post the potential listeners.
        stateInfo.setPendingValue("AVAILABLE");
    }

    @Override
    public void onGettingRestorePointsResult(final boolean status) {
        BARLog.i(TAG, "onGettingRestorePointsResult() | status: " + status + ", Dismissing Loading Activity");
        // Closes the loading screen started with request code 999, whichever branch follows.
        finishActivity(999);
        // Success needs both the status and the sets in memory; a true status without "RestoreSet"
        // falls through to the other branches.
        if (status && mChangeNotifier.getValue("RestoreSet") != null) {
            startRestoreSelectionActivity();
        } else if (!mHasQueriedForRestorePoints) {
            if (mNetworkUtils.isDeviceConnectedToNetwork(this)) {
                BARLog.d(TAG, "onGettingRestorePointsResult() | reading from the disk or pre " +
                        "fetch failed, querying for restore points");
                queryForRestorePoints();
            } else {
                // Cleared so that onResume, after the user returns from network settings, no
                // longer returns early.
                mHasPreFetchedRestoreSets = false;
                surfaceNetworkErrorDialog();
            }
        } else {
            // Finishing runs on the UI thread, whichever thread delivered the callback.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BARLog.d(TAG, "Are Restore points available: "
                            + mChangeNotifier.getValue("restorePointsAvailable"));
                    // An explicit "UNAVAILABLE" means the user has no backups and finishes with 1;
                    // any other value, such as a failure or timeout, finishes with 3.
                    if ("UNAVAILABLE".equals(mChangeNotifier.getValue("restorePointsAvailable"))) {
                        BARLog.i(TAG, "No restore points are available for this user");
                        mMetricsManager.logMetricEvent("UsersWithoutRestorePoints", 1.0);
                        setResultAndFinishActivity(1);
                    } else {
                        mMetricsManager.logMetricEvent("RestoreFailure_AtRestoreHomeActivity", 1.0);
                        setResultAndFinishActivity(3);
                    }
                }
            });
        }
    }

    /**
     * Compare the expected with reported.
     *
     * @param expected Expected restore point status.
     * @param reported Reported restore point status.
     * @return {@code true} if the statuses match, otherwise {@code false}.
     */
    protected boolean checkRestoreStatus(String expected, Object reported) {
        // Calls equals on the expected string, so a null reported value simply gives false.
        return expected.equals(reported);
    }

    /**
     * Method called to start Restore Selection activity.
     * If Restore Sets are available then we need to display the Restore Selection activity
     */
    private void startRestoreSelectionActivity() {
        BARLog.i(TAG, "Restore sets available for this user.");
        BARLog.i(TAG, "starting RestoreSelectionActivity & awaiting for it's result");
        Intent restoreSelectionIntent = new Intent(this, RestoreSelectionActivity.class);
        // Request code 1; onActivityResult handles the user's choice.
        startActivityForResult(restoreSelectionIntent, 1);
    }

    private void resumeRestoreActivity() {
        BARLog.i(TAG, "resuming RestoreActivity & awaiting for it's result");
        moveToRestoreActivity();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Keeps onResume from acting again once a result has been received.
        if (requestCode != 999) {
            // Not set for 999, because the loading screen closing is not a final answer.
            mIsResultReceived = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
        BARLog.i(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], " +
                "resultCode = [" + resultCode + "]");
        // For request 1, result 2 (no restore wanted) reports that and finishes with 2, result 5
        // goes on to the restore, and any other code falls through to finish with that code.
        if (requestCode == 1) {
            if (resultCode == 2) {
                RestoreHelper.sendNoRestoreInformation(this);
                setResultAndFinishActivity(resultCode);
                return;
            } else if (resultCode == 5) {
                moveToRestoreActivity();
                return;
            }
        } else if (requestCode == 999) {
            return;
        } else {
            // Reached for request 2 from OOBERestoreActivity, or any other code, and records how
            // long the restore took.
            long restoreStartTime = mInternalPrefs.getOOBERestoreStartTime();
            if (restoreStartTime != -1) {
                // Logs the time since the stored wall-clock start. A stored value of -1 means no
                // start time, and nothing is logged.
                mMetricsManager.logMetricEvent("OobeRestoreTime",
                        System.currentTimeMillis() - restoreStartTime);
            }
        }
        // Passes the child's result code on as this activity's own result.
        setResultAndFinishActivity(resultCode);
    }

    /**
     * Shows the loading activity with a message and a progress bar.
     */
    private void showLoadingActivity() {
        BARLog.i(TAG, "showLoadingActivity() | Starting Loading Activity");
        Intent loadingActivityIntent = new Intent(this, RestoreLoadingActivity.class);
        loadingActivityIntent.putExtra("text", getResources()
                .getString(R.string.white_screen_progress_message));
        // Request 999 lets onGettingRestorePointsResult close the screen with finishActivity(999).
        startActivityForResult(loadingActivityIntent, 999);
    }

    @Override
    public Dialog getDialog(final IDialogType dialogType) {
        // Dialog types from other enums get null.
        if (!(dialogType instanceof RestoreDialogType)) {
            return null;
        }

        final RestoreDialogType restoreDialogType = (RestoreDialogType) dialogType;
        switch (restoreDialogType) {
            case NETWORK_ERROR_DIALOG: {
                BARLog.i(TAG, "Into NETWORK_ERROR_DIALOG");
                AlertDialog networkErrorDialog = DialogUtils.getNoWifiDilaog(this);

                networkErrorDialog.setButtonListener(DialogInterface.BUTTON_POSITIVE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        BARLog.d(TAG, "BUTTON_POSITIVE clicked in NETWORK_ERROR_DIALOG");
                        // Value 1 makes onResume show the dialog again if the device is still
                        // offline when the user returns.
                        mHasOpenedNetworkSettingsDialog = 1;
                        mMetricsManager.logMetricEvent("OpenedNetworkSettingAtRestoreHome", 1.0);
                        dialog.dismiss();
                        moveToWifiScreen();
                    }
                });

                networkErrorDialog.setButtonListener(DialogInterface.BUTTON_NEGATIVE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        BARLog.d(TAG, "BUTTON_NEGATIVE clicked in NETWORK_ERROR_DIALOG");
                        // Value 0 stops isDeviceNotConnectedToNetwork from returning true again,
                        // and the activity finishes with result 2.
                        mHasOpenedNetworkSettingsDialog = 0;
                        mMetricsManager.logMetricEvent("SkippedNetworkSettingAtRestoreHome", 1.0);
                        dialog.dismiss();
                        setResultAndFinishActivity(2);
                    }
                });

                return networkErrorDialog;
            }
            default:
                return null;
        }
    }

    private void moveToWifiScreen() {
        Intent networkSettingsIntent = WiFiActivityLaunchHelper.getWifiIntent(false);
        startActivity(networkSettingsIntent);
    }

    private void setResultAndFinishActivity(final int resultCode) {
        // Set first, so an onResume arriving before the finish does no work.
        mIsResultReceived = true;
        // Removes the stored start time so later runs find no start time to log from.
        mInternalPrefs.edit().removeOOBERestoreStartTimeKey().apply();
        // System bars are re-enabled on every exit path, since all of them come through here.
        mRestoreHelper.enableSystemBars();
        setResult(resultCode);
        finish();
    }

    private boolean isDeviceNotConnectedToNetwork() {
        // True only when offline, not yet queried and the dialog state is -1 or 1. For example,
        // state 1 and offline gives true, while state 0 gives false.
        return (mHasOpenedNetworkSettingsDialog == 1
                && !mNetworkUtils.isDeviceConnectedToNetwork(this)
                && !mHasQueriedForRestorePoints)
                || (!mNetworkUtils.isDeviceConnectedToNetwork(this)
                && mHasOpenedNetworkSettingsDialog == -1
                && !mHasQueriedForRestorePoints);
    }

    private void surfaceNetworkErrorDialog() {
        mMetricsManager.logMetricEvent("NetworkSettingsAtRestoreHome", 1.0);
        // The dialog itself is built in getDialog from NETWORK_ERROR_DIALOG.
        DialogUtils.showDialogFragment(this, RestoreDialogType.NETWORK_ERROR_DIALOG);
    }

    private void moveToRestoreActivity() {
        Intent restorePointSelectedIntent = new Intent(this,
                OOBERestoreActivity.class);
        // Request code 2; its result reaches the time-logging branch of onActivityResult.
        startActivityForResult(restorePointSelectedIntent, 2);
    }
}
