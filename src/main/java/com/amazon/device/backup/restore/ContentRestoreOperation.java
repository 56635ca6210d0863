/*
 * Starts content restore by sending an ordered broadcast and treats the completion of that
 * broadcast as success. start reports onStart with zero packages, marks the profile's restore
 * state as non-blocking and records device state 2. When the ordered broadcast reaches its final
 * result receiver, the operation reports Success, marks the state COMPLETE and records state 3.
 */
package com.amazon.device.backup.restore;

import amazon.device.backup.BackupOperationResult;
import amazon.device.backup.manager.BackupOperationProgressInfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.backup.OobeRestoreStateSetter;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.restore.DeviceRestoreStateRecorder;

import java.util.ArrayList;
import java.util.Date;

public class ContentRestoreOperation extends RestoreOperation {
    private static final BackupLogger LOG = new BackupLogger();
    private final Context mContext;
    private DeviceRestoreStateRecorder mStateRecorder;
    private ArrayList<String> mContentRestoreExtras;

    public ContentRestoreOperation(Context context, ArrayList<String> contentRestoreExtras) {
        mContext = context;
        mStateRecorder = new DeviceRestoreStateRecorder(mContext);
        mContentRestoreExtras = contentRestoreExtras;
    }

    @Override
    public void start() {

        // Captured before the broadcast so the receiver can log elapsed time; for example, a start
        // at 1000 ms and a receipt at 1250 ms logs 250.
        final Date startTime = new Date();
        
        mObserverList.notifyOnStart(0);
        OobeRestoreStateSetter.setRestoreStateForCurrentProfile(mContext, "RESTORING_NON_BLOCKED");
        // 2: content restore running
        mStateRecorder.setState(2);
        
        LOG.info("start", "Sending ordered broadcast of com.amazon.backup.intent.RESTORE_CONTENT");
        BroadcastReceiver contentRestoreResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // As the result receiver of an ordered broadcast, this runs after the other
                // receivers have handled the intent. The result code is not inspected, so
                // completion alone counts as success.
                if("com.amazon.backup.intent.RESTORE_CONTENT".equals(intent.getAction())) {
                    final long millisToInitiate = new Date().getTime()-startTime.getTime();
                    LOG.info("onReceieve", "content restore initiated", "millis to initiate", millisToInitiate);
                    mObserverList.notifyOnFinished(BackupOperationResult.Success);
                    OobeRestoreStateSetter.setRestoreStateForCurrentProfile(mContext, "COMPLETE");
                    // 3: content restore complete
                    mStateRecorder.setState(3);
                }
            }
        };
        Intent contentRestoreIntent = new Intent("com.amazon.backup.intent.RESTORE_CONTENT");
        // The extras list is attached only when one was given; a null list sends the intent
        // without that extra.
        if (mContentRestoreExtras != null) {
            contentRestoreIntent.putStringArrayListExtra("com.amazon.device.restore.intent.EXTRA_RESTORE_CONTENT", mContentRestoreExtras);
        }
        // Only receivers holding the named permission get the intent. A null scheduler runs the
        // result receiver on the context's main thread.
        mContext.sendOrderedBroadcast(contentRestoreIntent, "com.amazon.backup.permission.RESTORE_CONTENT", contentRestoreResultReceiver, null, Activity.RESULT_OK, null, null);
    }

    @Override
    public BackupOperationProgressInfo getProgress() {
        // Progress is fixed at 0 of 0, so this operation adds nothing to a summed total.
        return new BackupOperationProgressInfo(this, 2, "Content Restore", new BackupOperationProgressInfo[0], 0, 0);
    }
}
