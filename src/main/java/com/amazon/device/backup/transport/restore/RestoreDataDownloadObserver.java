package com.amazon.device.backup.transport.restore;

import android.app.DownloadManager;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.amazon.android.app.IAmazonDownloadManager;
import com.amazon.device.backup.transport.TimeOuter;
import com.amazon.device.backup.transport.restore.progress.ProgressReportAggregator;
import com.amazon.dp.backup.PackageBackup;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * This class is used to observe the status of file downloads both individually and as a group. It reports the
 * progress of each download and signals when the group download has finished.
 *
 */
public class RestoreDataDownloadObserver implements IAmazonDownloadManager.IDownloadObserver {

    private static final String TAG = RestoreDataDownloadObserver.class.getSimpleName();
    /**
     * Used to monitor whether or not the download requests have timed out or not
     */
    private final TimeOuter mTimeOuter;

    /**
     * Keyed by package name, so PackageInfos that share a package name share one reporter. The
     * last one put wins.
     */
    private final Map<String, ProgressReportAggregator> mAppProgressMap
            = new HashMap<String, ProgressReportAggregator>();

    /**
     * A semaphore that is used to enforce the wait for all download
     * requests to finish running.
     */
    private final Semaphore mDownloadsComplete;

    /**
     * Status of overall operation.
     */
    private boolean mIsSuccess = false;
    /**
     * Group ID used in the onStateUpdate method
     */
    private final long mDownloadGroupId;
    /**
     * A string used to represent the status of the download.
     */
    private String mFailureReason = null;

    /**
     * Creates an observer for use with the DownloadManager
     * @param timeOuter         times out the observed transfer if no
     *                          activity is detected for a set period
     * @param progressReporter      the progress reporter associated with this
     *                              restore session
     * @param packageInfoPackageBackupMap a map of PackageInfo and PackageBackup items
     * @param downloadsComplete      The semaphore that controls when the downloads for this observer have finished
     * @param groupId               the group id for all the individual files
     */
    public RestoreDataDownloadObserver(
            TimeOuter timeOuter,
            ProgressReportAggregator progressReporter,
            Map<PackageInfo, PackageBackup> packageInfoPackageBackupMap,
            Semaphore downloadsComplete,
            long groupId) {
        this.mTimeOuter = timeOuter;
        this.mDownloadsComplete = downloadsComplete;
        for (Map.Entry<PackageInfo, PackageBackup> entry : packageInfoPackageBackupMap.entrySet()) {
            String appId = entry.getKey().packageName;

            // One progress reporter per application package
            ProgressReportAggregator reporter = progressReporter
                    .getNewComponent(appId, Long.valueOf(entry.getValue().getSize()));

            reporter.setMax(entry.getValue().getSize());
            this.mAppProgressMap.put(appId, reporter);
        }
        this.mDownloadGroupId = groupId;
    }

    /**
     * This is a callback for DownloadManager notifications. It is called
     * when a download's state is changed.
     *
     * @param id             ID of the download.
     * @param type        App download ID of the download.
     * @param status     Status of the Downlad item.
     * @param timestamp Date and time of notification
     */
    @Override
    public void onStateUpdate(
            long id,
            String type,
            IAmazonDownloadManager.IDownloadStatus status,
            long timestamp) {

        // Every callback restarts the inactivity timeout, whatever its status. A timeout therefore
        // means no callback arrived for the full period, not that the whole transfer ran long.
        mTimeOuter.resetTimeout();
        switch (status.getTranslatedStatus()) {
        case DownloadManager.STATUS_PENDING:
            Log.i(TAG,
                    String.format(
                            "Download status update: %s, STATUS_PENDING",
                            type));
            break;
        case DownloadManager.STATUS_PAUSED:
            Log.i(TAG,
                    String.format(
                            "Download status update: %s, STATUS_PAUSED",
                            type));
            break;
        case DownloadManager.STATUS_RUNNING:
            Log.i(TAG,
                    String.format(
                            "Download status update: %s, STATUS_RUNNING",
                            type));
            break;
        case DownloadManager.STATUS_SUCCESSFUL:
            Log.i(TAG, String.format("Download status update: %s STATUS_SUCCESSFUL", type));
            // Per-file success is only logged. Only a terminal status for the group id ends the
            // wait.
            handleSuccessStatus(id, type);
            break;
        case DownloadManager.STATUS_FAILED:
            Log.i(TAG,
                    String.format(
                            "Download status update: %s, STATUS_FAILED",
                            type));
            handleFailedStatus(id, type, status);
            break;
        default:
            Log.e(TAG,
                    String.format(
                            "Download status update: %s, UNKNOWN",
                            type));
            break;
        }
    }

    /**
     * This is a callback for DownloadManager notifications. It is triggered
     * when the progress on a byte transfer is changed.
     *
     * @param id       ID of the download.
     * @param packageName the packagename for the associated download
     * @param current  Number for bytes that have been downloaded.
     * @param total    Total number of bytes that are to be downloaded.
     * @param date     Date and time of notification.
     */
    @Override
    public void onProgressUpdate(
            long id,
            String packageName,
            long current,
            long total,
            long date) {

        mTimeOuter.resetTimeout();

        // Progress for the group id is only logged. Per-file progress drives the per-package
        // reporters.
        if (id == mDownloadGroupId) {
            Log.i(TAG,
                    String.format(
                            "Group progress update. current : %d, total: %s",
                            current,
                            total));
        } else {
            // packageName must be one of the packages given to the constructor. Otherwise get
            // returns null and this line throws.
            mAppProgressMap.get(packageName).setCurrent(current);
            Log.i(TAG,
                    String.format(
                            "Progress update for %s, current:%d, total:%d",
                            packageName, current, total));
        }
    }

    /**
     * Handles success state for callback <code>onStateUpdate</code>
     *
     * @param id   - the download ID for the operation
     * @param type - the app download ID for the operation
     */
    public void handleSuccessStatus(long id, String type) {
        // A per-file success changes nothing. Group success marks the operation successful and
        // releases the permit that downloadSynchronous is waiting on.
        if (id == mDownloadGroupId) {
            mIsSuccess = true;
            this.mDownloadsComplete.release();
        }
    }

    /**
     * Handles failure state for callback <code>onStateUpdate</code>
     *
     * @param id         the id for the operation
     * @param type       the app download ID for the operation
     * @param iStatus the status of the download including the reason for failure
     */
    public void handleFailedStatus(long id,
            String type,
            IAmazonDownloadManager.IDownloadStatus iStatus) {

        long failureReason = iStatus.getReason();

        // Known reason codes become labels for getFailureReason. Each failure overwrites the
        // label. An unmatched code leaves the previous label in place, which is null if no failure
        // has been seen yet.
        if (failureReason == 490L) {
            mFailureReason = "ERROR_CANCELLED";
        } else if (failureReason == DownloadManager.ERROR_CANNOT_RESUME) {
            mFailureReason = "ERROR_CANNOT_RESUME";
        } else if (failureReason == DownloadManager.ERROR_DEVICE_NOT_FOUND) {
            mFailureReason = "ERROR_DEVICE_NOT_FOUND";
        } else if (failureReason == DownloadManager.ERROR_FILE_ALREADY_EXISTS) {
            mFailureReason = "ERROR_FILE_ALREADY_EXISTS";
        } else if (failureReason == DownloadManager.ERROR_FILE_ERROR) {
            mFailureReason = "ERROR_FILE_ERROR";
        } else if (failureReason == 499L) {
            mFailureReason = "ERROR_GROUP_FAILURE";
        } else if (failureReason == DownloadManager.ERROR_HTTP_DATA_ERROR) {
            mFailureReason = "ERROR_HTTP_DATA_ERROR";
        } else if (failureReason == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
            mFailureReason = "ERROR_INSUFFICIENT_SPACE";
        } else if (failureReason == DownloadManager.ERROR_TOO_MANY_REDIRECTS) {
            mFailureReason = "ERROR_TOO_MANY_REDIRECTS";
        } else if (failureReason == DownloadManager.ERROR_UNHANDLED_HTTP_CODE) {
            mFailureReason = "ERROR_UNHANDLED_HTTP_CODE";
        } else if (failureReason == DownloadManager.ERROR_UNKNOWN) {
            mFailureReason = "ERROR_UNKNOWN";
        }

        // A per-file failure records its reason but does not end the wait. Only a group failure
        // marks the operation failed and releases the waiter.
        if (id == mDownloadGroupId) {
            mIsSuccess = false;
            this.mDownloadsComplete.release();
        }
    }

    /**
     * @return Whether the downloads complete successfully.
     */
    public boolean isSuccess() {
        return mIsSuccess;
    }

    /**
     *
     * @return A string detailing the reason for the failed download
     */
    public String getFailureReason() {
        return mFailureReason;
    }

}
