/*
 * Chains restore sub operations, starting each one only after the previous one finishes with
 * Success, and reports a single overall result. The list is built once in the constructor and
 * holds only a DataRestoreOperation. A shared iterator tracks which sub operation comes next. Any
 * failure ends the chain at once with Failure, and success of the last sub operation ends it with
 * Success. getProgress sums the sub operations' progress and maxima.
 */
package com.amazon.device.backup.restore;

import amazon.device.backup.BackupOperationObserver;
import amazon.device.backup.BackupOperationResult;
import amazon.device.backup.DefaultBackupOperationObserver;
import amazon.device.backup.manager.BackupOperationProgressInfo;

import android.content.Context;

import com.amazon.device.backup.logger.BackupLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Runs through a set of sub operations for the restoration of the device.
 */
public class FullRestoreOperation extends RestoreOperation {
    private static final BackupLogger LOG = new BackupLogger();
    private final Context mContext;
    private final List<RestoreOperation> mSubOperations;
    private final Iterator<RestoreOperation> mActiveSubOperationIterator;

    public FullRestoreOperation(Context context, long token) {
        mContext = context;
        List<RestoreOperation> subOperations = new ArrayList<RestoreOperation>();
        subOperations.add(new DataRestoreOperation(mContext, token));
        mSubOperations = Collections.unmodifiableList(subOperations);

        // One iterator serves the whole run. Calling start again after every sub operation has
        // been taken makes next() throw NoSuchElementException.
        mActiveSubOperationIterator = mSubOperations.iterator();
    }

    @Override
    public void start() {
        startNextSubOperation();
    }

    private void startNextSubOperation() {
        RestoreOperation nextOperation = mActiveSubOperationIterator.next();

        // The chaining observer runs on whatever thread reports the sub operation's finish, so the
        // next sub operation is started from that thread.
        nextOperation.registerObserver(new DefaultBackupOperationObserver() {
            @Override
            public void onFinished(BackupOperationResult success) {
                if (success == BackupOperationResult.Success) {
                    if (mActiveSubOperationIterator.hasNext()) {
                        startNextSubOperation();
                    } else {
                        finishRestore(BackupOperationResult.Success);
                    }
                } else {
                    // A failed sub operation ends the run, and later sub operations are never
                    // started.
                    finishRestore(BackupOperationResult.Failure);
                }
            }
        });

        nextOperation.start();
    }

    private void finishRestore(BackupOperationResult success) {
        mObserverList.notifyOnFinished(success);
    }

    @Override
    public void registerObserver(BackupOperationObserver observer) {
        mObserverList.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(BackupOperationObserver observer) {
        mObserverList.unregisterObserver(observer);
    }

    @Override
    public BackupOperationProgressInfo getProgress() {
        // Consolidates the progress of all sub operations into a single operation
        BackupOperationProgressInfo[] subOperationProgress = new BackupOperationProgressInfo[mSubOperations.size()];

        int overallProgress = 0;
        int overallMax = 0;

        int i = 0;
        for (RestoreOperation subOperation : mSubOperations) {
            subOperationProgress[i] = subOperation.getProgress();

            // For example, a data restore at 4 of 10 yields an overall 4 of 10 with one sub
            // operation; any further sub operations add their own counts.
            overallProgress += subOperationProgress[i].getProgress();
            overallMax += subOperationProgress[i].getMax();

            ++i;
        }
        return new BackupOperationProgressInfo(this, 0, "Full Restore", subOperationProgress, overallProgress, overallMax);
    }
}
