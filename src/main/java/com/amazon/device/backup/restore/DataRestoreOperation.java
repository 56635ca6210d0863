/*
 * Runs a data restore for the given token through RestoreProcessor and forwards its progress to
 * this operation's observers. start blocks the calling thread until the processor reports either
 * onStart or onError, so it returns only once the restore has begun or failed. Finishing happens
 * later, through the listener. Listener callbacks update the package counters that getProgress
 * reports.
 */
package com.amazon.device.backup.restore;

import amazon.device.backup.BackupOperationResult;
import amazon.device.backup.manager.BackupOperationProgressInfo;

import android.content.Context;

import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.restore.data.RestoreErrorReason;
import com.amazon.device.backup.restore.data.RestoreProcessor;
import com.amazon.device.backup.restore.data.RestoreProgressListener;
import com.amazon.device.restore.DeviceRestoreStateRecorder;

import java.util.concurrent.CountDownLatch;

public class DataRestoreOperation extends RestoreOperation {
    private static final BackupLogger LOG = new BackupLogger();
    private final Context mContext;
    private final RestoreProcessor mRestoreProcessor;
    private final long mToken;
    private final DeviceRestoreStateRecorder mStateRecorder;
    /**
     * Before onStart, these defaults make getProgress report 0 of 1.
     */
    private Integer mCurrentPackage = 0;
    private Integer mPackageCount = 1;

    public DataRestoreOperation(Context context, long token) {
        mContext = context;
        mRestoreProcessor = new RestoreProcessor(mContext);
        mToken = token;
        mStateRecorder = new DeviceRestoreStateRecorder(mContext);
    }

    @Override
    public void start() {
        // Blocks until the restore has either started or failed.
        final CountDownLatch latch = new CountDownLatch(1);
        mRestoreProcessor.restoreAll(mToken, new DataRestoreProgressListener() {
            @Override
            public void onStart(int packageCount) {
                // The base listener stores the package count and notifies observers first.
                // Recording the state and releasing the latch come after that.
                super.onStart(packageCount);
                // 1: data restore running
                mStateRecorder.setState(1);
                latch.countDown();
            }

            @Override
            public void onError(RestoreErrorReason error) {
                // The base listener reports Failure to observers before the state is reset and the
                // waiting start call is released.
                super.onError(error);
                // 0: idle
                mStateRecorder.setState(0);
                latch.countDown();
            }
        });

        // The loop waits again if await is interrupted, restoring the interrupt flag each time.
        // start leaves the loop only when the count reaches zero.
        while (latch.getCount() != 0) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                LOG.debug("start", "interrupted", e);
                Thread.currentThread().interrupt();
            }
        }
        LOG.debug("start","data restore started");
    }

    @Override
    public BackupOperationProgressInfo getProgress() {
        return new BackupOperationProgressInfo(this,
                1,
                "Data Restore",
                new BackupOperationProgressInfo[0],
                mCurrentPackage,
                mPackageCount);
    }

    public class DataRestoreProgressListener implements RestoreProgressListener {
        @Override
        public void onStart(int packageCount) {
            mPackageCount = packageCount;
            mObserverList.notifyOnStart(packageCount);
        }

        @Override
        public void onUpdate(int totalPackagesCurrentlyRestored, String packageName) {
            mCurrentPackage = totalPackagesCurrentlyRestored;
            mObserverList.notifyOnUpdate(totalPackagesCurrentlyRestored, packageName);
        }

        @Override
        public void onFinish() {
            // Finishing sets the current count to the total, so progress reads, for example, 12 of
            // 12 even if the last update reported fewer.
            mCurrentPackage = mPackageCount;
            mObserverList.notifyOnFinished(BackupOperationResult.Success);
        }

        @Override
        public void onError(RestoreErrorReason error) {
            // The counters are left unchanged on error, so progress keeps its last values.
            mObserverList.notifyOnFinished(BackupOperationResult.Failure);
        }
    }
}
