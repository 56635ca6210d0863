/*
 * Reacts to first-run setup broadcasts by deciding whether a restore takes place. No-restore and
 * registration-skipped actions mark the profile's restore state complete, record a device restore
 * state and broadcast the start-FTUE intent to the owner user. OOBE-finished and
 * initiate-content-restore actions start a content restore using the preferences carried in the
 * intent. The OOBE-complete action checks the restore state in the background and sends the
 * no-restore notification only while that state is still INITIALIZING.
 */
package com.amazon.device.backup;

import amazon.device.restore.OobeRestoreState;

import android.amazon.res.AmazonInternalHelper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.amazon.android.os.MultipleProfileHelper;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.restore.ContentRestoreOperation;
import com.amazon.device.restore.DeviceRestoreStateRecorder;

import java.util.ArrayList;

public class FirstRunStateChangeReceiver extends BroadcastReceiver {
    private final static BackupLogger LOG = new BackupLogger();

    /**
     * This field is set at the start of every onReceive and read by the helper methods and the
     * background task, so none of them may run before a broadcast has been received.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;

        if ("com.amazon.device.restore.intent.NO_RESTORE".equals(intent.getAction()) ||
            "com.amazon.setupwizard.intent.REGISTRATION_SKIPPED".equals(intent.getAction()) ||
            "com.amazon.setupwizard.intent.NO_RESTORE".equals(intent.getAction())) {
            notifyNoRestore();
        } else if ("com.amazon.setupwizard.intent.OOBE_FINISHED".equals(intent.getAction()) ||
                   "com.amazon.device.restore.INITIATE_CONTENT_RESTORE".equals(intent.getAction())) {

            ArrayList<String> restoreContentPreferences =
                intent.getStringArrayListExtra("com.amazon.device.restore.intent.EXTRA_RESTORE_CONTENT");
            // When the extra is absent, getStringArrayListExtra returns null and the restore
            // operation receives a null list.
            initiateContentRestore(restoreContentPreferences);
        } else if ("com.amazon.kindle.otter.oobe.OOBE_COMPLETE".equals(intent.getAction())) {
            notifyNoRestoreIfOobeCompletedWithoutNoRestoreIntent(intent.getAction());
        }
    }

    /**
     * Send an intent to notify that there is no restore data necessary
     * if the OOBE was completed without a NO_RESTORE_ACTION intent being broadcast.
     */
    public void notifyNoRestoreIfOobeCompletedWithoutNoRestoreIntent(String action) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String restoreState =
                        OobeRestoreState.getRestoreStateForProfile(mContext,
                                MultipleProfileHelper.getCallingProfileId());
                // Any other state sends nothing. notifyNoRestore sets the state to COMPLETE, so
                // once that background write has landed, later OOBE-complete broadcasts do not
                // repeat the notification.
                if (restoreState.equals("INITIALIZING")) {
                    notifyNoRestore();
                }
                return null;
            }
        }.execute();
    }

    private void notifyNoRestore() {
        LOG.info("notifyNoRestore", "sending BAR_START_FTUE intent");
        OobeRestoreStateSetter.setRestoreStateForCurrentProfile(mContext, "COMPLETE");
        new DeviceRestoreStateRecorder(mContext)
                .setState(3);
        Intent noRestoreRequiredIntent = new Intent("com.amazon.device.restore.BAR_START_FTUE");
        // The broadcast is sent to the owner user and reaches only receivers that hold the
        // BAR_START_FTUE permission.
        mContext.sendBroadcastAsUser(
                noRestoreRequiredIntent,
                AmazonInternalHelper.UserHandle.OWNER,
                Manifest.permission.BAR_START_FTUE);
    }

    private void initiateContentRestore(ArrayList<String> restoreContentPreferences) {
        LOG.info("initiateContentRestore", "Starting content restore");
        final ContentRestoreOperation backupRestoreTask = new ContentRestoreOperation(
                mContext,
                restoreContentPreferences);
        backupRestoreTask.start();
    }
}
