/*
 * Follows a group download that restores backed-up packages, and turns download-manager callbacks
 * into per-package progress and one overall outcome. The constructor builds one progress component
 * per package, keyed by package name and sized to that package's backup. Both callbacks first
 * reset the shared timeout timer. Progress for single downloads goes to the matching component,
 * while group progress is only logged. Only a final status for the group download sets the outcome
 * and notifies Observable observers, which then read isSuccess and getFailureReason.
 */
package com.amazon.device.backup.transport.restore;

import amazon.device.logger.BARLog;

import android.content.pm.PackageInfo;

import com.amazon.android.app.IAmazonDownloadManager;
import com.amazon.device.backup.transport.TimeoutTimer;
import com.amazon.device.backup.transport.restore.progress.ProgressReportAggregator;
import com.amazon.dp.backup.PackageBackup;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Observes progress updates and handles success and failure statuses and notifies observers
 */
public class RestoreDownloadObserver extends Observable implements IAmazonDownloadManager.IDownloadObserver {

    private static final String TAG = BARLog.getBackupTag(RestoreDownloadObserver.class);

    /**
     * Id of the group-wide download; callbacks compare against it to choose between settling the
     * outcome and handling a single package.
     */
    private final long mDownloadGroupId;
    /**
     * Keyed by package name, and onProgressUpdate looks entries up by appTag, so a download's app
     * tag must match its package name to reach a component.
     */
    private final Map<String, ProgressReportAggregator> mAppProgressMap;
    /**
     * Stays false until the group download succeeds, and a group failure sets it back to false.
     */
    private boolean mIsSuccess = false;
    /**
     * Holds the last mapped reason from any failing download; stays null when no code in the table
     * has been seen, and nothing clears it.
     */
    private String mFailureReason = null;
    private final TimeoutTimer mTimeoutTimer;

    /*
     * Creates new ProgressReportAggregator objects for each package
     * and holds each ProgressReportAggregator for given package in a map
     */
    public RestoreDownloadObserver(TimeoutTimer timeoutTimer,
                                   ProgressReportAggregator progressReporter,
                                   Map<PackageInfo, PackageBackup> packageBackups,
                                   long downloadGroupId) {
        mAppProgressMap = new HashMap<String, ProgressReportAggregator>();

        mTimeoutTimer = timeoutTimer;
        // for each PackageBackup in provided packageBackups create a ProgressReportAggregator component
        for (Map.Entry<PackageInfo, PackageBackup> entry: packageBackups.entrySet()) {
            String packageName = entry.getKey().packageName;
            // The backup size is given to the new component and then also set as its maximum, so
            // setCurrent values count bytes against that size.
            ProgressReportAggregator componentAggregator = progressReporter.getNewComponent(packageName, entry.getValue().getSize());
            componentAggregator.setMax(entry.getValue().getSize());
            mAppProgressMap.put(packageName, componentAggregator);
        }

        mDownloadGroupId = downloadGroupId;
    }

    /*
     * Called by the download manager to notify the observer with information about a download
     * status update
     */
    @Override
    public void onStateUpdate(long downloadId,
                              String appTag,
                              IAmazonDownloadManager.IDownloadStatus status,
                              long statusCode) {
        // Both callbacks reset the timer first, so any status or progress event counts as activity
        // whatever its content.
        mTimeoutTimer.resetTimeout();

        int statusId = status.getTranslatedStatus();
        // Only the values the code logs as successful (8) and failed (16) change state; pending,
        // running, paused and unknown values are only logged.
        switch (statusId) {
            case 1: {
                BARLog.i(TAG, "Download status update: %s, STATUS_PENDING", appTag);
                break;
            }
            case 4: {
                BARLog.i(TAG, "Download status update: %s, STATUS_PAUSED", appTag);
                break;
            }
            case 2: {
                BARLog.i(TAG, "Download status update: %s, STATUS_RUNNING", appTag);
                break;
            }
            case 8: {
                BARLog.i(TAG, "Download status update: %s STATUS_SUCCESSFUL", appTag);
                handleSuccessStatus(downloadId, appTag);
                break;
            }
            case 16: {
                BARLog.i(TAG, "Download status update: %s, STATUS_FAILED", appTag);
                handleFailedStatus(downloadId, appTag, status);
                break;
            }
            default: {
                BARLog.e(TAG, "Download status update: %s, UNKNOWN", appTag);
                break;
            }
        }
    }

    /*
     * Called by the download manager to notify the observer with information about a update of the
     * download's progress
     */
    @Override
    public void onProgressUpdate(long downloadId,
                                 String appTag,
                                 long bytesCurrent,
                                 long bytesTotal, long speed) {
        mTimeoutTimer.resetTimeout();

        // Group progress is only logged, since per-package components already carry the byte
        // counts.
        if (downloadId == mDownloadGroupId) {
            BARLog.i(TAG, "Group progress update. current: %d, total: %s", bytesCurrent, bytesTotal);
        } else {
            ProgressReportAggregator packageProgressReporter = mAppProgressMap.get(appTag);
            // set() that package's ProgressReportAggregator to the new current progress
            packageProgressReporter.setCurrent(bytesCurrent);
            BARLog.i(TAG, "Progress update for %s, current: %d, total: %d", appTag, bytesCurrent, bytesTotal);
        }
    }

    /**
     * Call setChanged method and call notifyObservers method when successfully downloaded
     */
    public void handleSuccessStatus(long downloadId, String appTag) {
        // Success of a single package download is ignored here; observers hear only the group
        // result.
        if (downloadId == mDownloadGroupId) {
            mIsSuccess = true;
            setChanged();
            notifyObservers();
        }
    }

    public void handleFailedStatus(long downloadId, String appTag, IAmazonDownloadManager.IDownloadStatus status) {
        // The reason comes from the status object, not from the statusCode argument of
        // onStateUpdate.
        long statusCode = status.getReason();

        // map a known reason code to its failure name
        if (statusCode == 490L) {
            mFailureReason = "ERROR_CANCELLED";
        } else if (statusCode == 1008L) {
            mFailureReason = "ERROR_CANNOT_RESUME";
        } else if (statusCode == 1007L) {
            mFailureReason = "ERROR_DEVICE_NOT_FOUND";
        } else if (statusCode == 1009L) {
            mFailureReason = "ERROR_FILE_ALREADY_EXISTS";
        } else if (statusCode == 1001L) {
            mFailureReason = "ERROR_FILE_ERROR";
        } else if (statusCode == 499L) {
            mFailureReason = "ERROR_GROUP_FAILURE";
        } else if (statusCode == 1004L) {
            mFailureReason = "ERROR_HTTP_DATA_ERROR";
        } else if (statusCode == 1006L) {
            mFailureReason = "ERROR_INSUFFICIENT_SPACE";
        } else if (statusCode == 1005L) {
            mFailureReason = "ERROR_TOO_MANY_REDIRECTS";
        } else if (statusCode == 1002L) {
            mFailureReason = "ERROR_UNHANDLED_HTTP_CODE";
        } else if (statusCode == 1000L) {
            mFailureReason = "ERROR_UNKNOWN";
        }

        // The reason is recorded for any failing download, but observers are notified only for the
        // group, so the reason they read may come from an earlier package failure.
        if(downloadId == mDownloadGroupId) {
            mIsSuccess = false;
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Meaningful once observers have been notified; before that it reads false, the same as a
     * failure.
     */
    public boolean isSuccess() {
        return mIsSuccess;
    }

    public String getFailureReason() {
        return mFailureReason;
    }
}
