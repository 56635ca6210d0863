package com.amazon.device.restore.oobe;

import amazon.device.logger.BARLog;
import amazon.device.restore.AmazonRestoreObserver;
import amazon.device.restore.AmazonRestoreSession;
import amazon.device.restore.AmazonRestoreSet;

import android.app.backup.RestoreSet;
import android.content.Context;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.R;
import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.restore.oobe.view.RestoreHelper;
import com.amazon.oobe.commons.state.StateChangeNotifier;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

/**
 * Background operation that queries the service to determine whether backups
 * are available. Should be run asynchronously in the background.
 */
public class AvailableBackupsFetcherTask implements Runnable {
    private static final String TAG = BARLog.getBackupTag(AvailableBackupsFetcherTask.class);


    private AmazonRestoreSession mAmazonRestoreSession;
    private Context mContext;
    private final boolean mIsPreFetchFlow;


    @Inject
    StateChangeNotifier mChangeNotifier;
    @Inject
    InternalPrefs mInternalPrefs;
    @Inject
    MetricsManager mMetricsManager;
    @Inject
    RestoreHelper mRestoreHelper;

    /**
     * Constructor.
     * @param context app context.
     * @param isPreFetchFlow true if the restore sets found should also be written to shared preferences
     */
    public AvailableBackupsFetcherTask(Context context, boolean isPreFetchFlow) {
        ((BackupApplication) context.getApplicationContext()).inject(this);
        // The injection call above has already filled the @Inject fields; the cast requires the
        // application context to be a BackupApplication.
        mContext = context;

        mIsPreFetchFlow = isPreFetchFlow;
        mAmazonRestoreSession = new AmazonRestoreSession(mContext);
    }

    /**
     * Run the task. Queries the service to determine whether backups are available.
     */
    @Override
    public void run() {
        // Flags are stored as the strings "TRUE"/"FALSE". A missing key reads as null, which
        // counts as not yet queried.
        Object queriedForRestorePoints = mChangeNotifier.getValue(RestoreConstants.QUERIED_FOR_RESTORE_POINTS);

        // Skips a second query once one has been started. The flag goes back to FALSE only when
        // the query fails to start, so a later run can retry.
        if (RestoreConstants.TRUE.equals(queriedForRestorePoints)) {
            BARLog.i(TAG, "Querying for restore points already done, so not querying for restore points again");
            return;
        }

        // A finished restore is reported as UNAVAILABLE without contacting the service, and the
        // queried flag stays unset.
        if (mInternalPrefs.isRestoreComplete()) {
            BARLog.i(TAG, "Restore already completed, so not querying restore points again");
            mChangeNotifier.setValue(RestoreConstants.KEY_BACKUP_RESTORE_STATUS, RestoreConstants.UNAVAILABLE);
        } else {
            queryForRestorePoints();
        }
    }

    /**
     * Query for Restore Points.
     * On an error return code the query state is reset and the restore status is set
     * to unavailable or failed.
     */
    private void queryForRestorePoints() {
        int restoreAvailable;

        mMetricsManager.logMetricEvent("QueryBackupPoints", 1d);
        // The flag is raised before the service call, so a run() arriving while the request is
        // pending returns early instead of starting a second query.
        mChangeNotifier.setValue(RestoreConstants.QUERIED_FOR_RESTORE_POINTS, RestoreConstants.TRUE);

        // attempt to query for available restore sets
        OOBERestoreObserver observer = new OOBERestoreObserver();
        restoreAvailable = mAmazonRestoreSession.getAvailableRestoreSets(observer);

        // 0 means the query was started successfully
        if (restoreAvailable != 0) {
            observer.mQueryFailed = true;
            // Codes not listed below keep this generic message but still take the failure path.
            int stringResource = R.string.backup_error_code_unknown;
            switch (restoreAvailable) {
                case -100:
                    stringResource = R.string.backup_error_code_previous_operation_in_progress;
                    break;
                case 1:
                    stringResource = R.string.backup_error_code_transport_error;
                    break;
                case -1:
                    stringResource = R.string.backup_error_code_android_backup_manager;
                    break;
                case -101:
                    // no restore available
                    mChangeNotifier.setValue(RestoreConstants.KEY_BACKUP_RESTORE_STATUS,
                            RestoreConstants.UNAVAILABLE);
                    stringResource = R.string.backup_error_code_previous_operation_in_progress;
                    break;
                default:
                    break;
            }
            // Every nonzero code marks the restore as not completed and clears the queried flag,
            // so a later run() queries again.
            mChangeNotifier.setValue(RestoreConstants.KEY_RESTORE_COMPLETED_SUCCESSFULLY, RestoreConstants.FALSE);
            mChangeNotifier.setValue(RestoreConstants.QUERIED_FOR_RESTORE_POINTS, RestoreConstants.FALSE);
            BARLog.e(TAG, "Return code " + restoreAvailable + " Error message" + mContext.getString(stringResource));
            // The code is part of the metric name; for example, -100 logs
            // "QueryBackupPointsFailed_-100".
            mMetricsManager.logMetricEvent(String.format("QueryBackupPointsFailed_%s", restoreAvailable), 1d);

            // -101 is reported as no backups (UNAVAILABLE) rather than a failure. Every other
            // nonzero code ends as BACKUP_RESTORE_STATE_FAILED.
            if (restoreAvailable == -101) {
                mChangeNotifier.setValue(RestoreConstants.KEY_BACKUP_RESTORE_STATUS, RestoreConstants.UNAVAILABLE);
                RestoreHelper.sendNoRestoreInformation(mContext);
            } else {
                mChangeNotifier
                    .setValue(RestoreConstants.KEY_BACKUP_RESTORE_STATUS, RestoreConstants.BACKUP_RESTORE_STATE_FAILED);
            }
        }
    }

    /******************************
     * Inner class RestoreObservers
     ******************************/

    /**
     * Backup service Restore Observer listener.
     */
    private class OOBERestoreObserver extends AmazonRestoreObserver {
        // True once the query that uses this observer returned an error code.
        private volatile boolean mQueryFailed;

        /*
         * Called before a restore starts; only logs.
         */
        @Override
        public void restoreStarting(int numPackages) {
            BARLog.i(TAG, "In restoreStarting");
        }

        /*
         * Called when the restore finished; only logs.
         */
        @Override
        public void restoreFinished(int error) {
            BARLog.i(TAG, "In restoreFinished");
        }

        /*
         * Called to indicate that an update has occurred; only logs.
         */
        @Override
        public void onUpdate(int amountComplete, String currentPackage) {
            BARLog.i(TAG, "In onUpdate");
        }

        /*
         * This method will be called when restore set info is available
         */
        public void restoreSetsAvailable(AmazonRestoreSet[] result) {
            // This status can already hold a value written by the error path in
            // queryForRestorePoints before this callback arrives.
            final String backupRestoreStateFlag =
                    (String) mChangeNotifier.getValue(RestoreConstants.KEY_BACKUP_RESTORE_STATUS);
            if (mQueryFailed && ((RestoreConstants.UNAVAILABLE.equals(backupRestoreStateFlag))
                    || (RestoreConstants.BACKUP_RESTORE_STATE_FAILED.equals(backupRestoreStateFlag)))) {
                /**
                 * The status was already set from an error code returned by
                 * getAvailableRestoreSets and then we got the callback.
                 */
                BARLog.w(TAG, "We got the callback and as well error code from getAvailableRestoreSets API!");
            } else if (result == null || result.length == 0) {
                // A null array and an empty array are both treated as no backups.
                BARLog.i(TAG, "No restore available");
                mChangeNotifier.setValue(RestoreConstants.KEY_BACKUP_RESTORE_STATUS, RestoreConstants.UNAVAILABLE);
                mChangeNotifier.setValue(RestoreConstants.KEY_RESTORE_COMPLETED_SUCCESSFULLY, RestoreConstants.FALSE);
                /**
                 * There are no restore points to be shown, so report that
                 * no restore is available.
                 */
                RestoreHelper.sendNoRestoreInformation(mContext);
            } else {
                BARLog.i(TAG, "Got restore set successfully. Size: " + result.length);
                mMetricsManager.logMetricEvent("QueryBackupPointsAvailable", 1d);

                mChangeNotifier.setValue(RestoreConstants.KEY_BACKUP_RESTORE_STATUS, RestoreConstants.AVAILABLE);
                RestoreSet[] restoreSets = transformAmazonRestoreSetsToRestoreSets(result);
                mChangeNotifier.setValue(RestoreConstants.KEY_RESTORE_SET, restoreSets);

                // Only the pre-fetch flow persists the sets; otherwise they are held only in the
                // notifier.
                if (mIsPreFetchFlow) {
                    writeToSharedPrefs(restoreSets);
                }
            }
        }
    }

    /**
     * This private method converts all amazon restore set to restore sets.
     * @param amazonRestoreSets list of amazon restore set.
     * @return array of restore sets.
     */
    private RestoreSet[] transformAmazonRestoreSetsToRestoreSets(AmazonRestoreSet[] amazonRestoreSets) {
        // The output keeps the input's length and order, one RestoreSet per AmazonRestoreSet.
        RestoreSet[] restoreSets = new RestoreSet[amazonRestoreSets.length];
        int index = 0;
        for (AmazonRestoreSet amazonRestoreSet : amazonRestoreSets) {
            // RestoreSet takes (name, device, token). The device name fills the name slot, and the
            // backup time fills the device slot as decimal epoch milliseconds; for example, a Date
            // at 1500 ms becomes "1500".
            restoreSets[index] =
                    new RestoreSet(amazonRestoreSet.deviceName,
                            Long.toString(amazonRestoreSet.lastBackupTime.getTime()), amazonRestoreSet.token);
            index++;
        }

        return restoreSets;
    }

    /**
     * For pre fetch RestorePoints flow, we will write the RestorePoints we got into SharePrefs.
     * @param restoreSets array of restore set
     */
    private void writeToSharedPrefs(RestoreSet[] restoreSets) {
        // Any serialization or prefs error is logged and swallowed, so the callback still
        // completes and the sets already stored in the notifier stay in place.
        try {
            // serialize the restore sets to a JSON string
            String restoreSetArrayString = new ObjectMapper().writeValueAsString(restoreSets);
            // write it to SharedPrefs
            mInternalPrefs.edit().setAvailableRestoreSets(restoreSetArrayString).apply();
        } catch (Exception e) {
            BARLog.wtf(TAG, e, "Exception encountered while serializing restore sets data");
        }
    }
}
