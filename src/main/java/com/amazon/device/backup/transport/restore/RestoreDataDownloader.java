package com.amazon.device.backup.transport.restore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.amazon.android.app.IAmazonDownloadManager;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.transport.TimeOuter;
import com.amazon.device.backup.transport.restore.exceptions.DigestCalculationException;
import com.amazon.device.backup.transport.restore.exceptions.DownloadFailedException;
import com.amazon.device.backup.transport.restore.exceptions.InsufficientSpaceException;
import com.amazon.device.backup.transport.restore.exceptions.MissingDataException;
import com.amazon.device.backup.transport.restore.progress.ProgressReportAggregator;
import com.amazon.device.backup.transport.restore.util.ConnectivityManagerUtil;
import com.amazon.device.backup.transport.restore.util.FileValidator;
import com.amazon.device.backup.transport.restore.util.IAmazonDownloadManagerUtil;
import com.amazon.device.backup.transport.restore.util.RestoreDataDownloaderUtil;
import com.amazon.device.backup.transport.restore.util.RestoreFileManagerUtil;
import com.amazon.dp.backup.PackageBackup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Downloads the files needed for a restore as a group through the download
 * manager. Progress is reported through a download observer, and the
 * download fails if no updates arrive before the timeout expires.
 */
public class RestoreDataDownloader {

    private static final String TAG = RestoreDataDownloader.class.getSimpleName();
    private static final BackupLogger LOG = new BackupLogger();
    /**
     * Three minutes, which is 180000 ms, without any observer callback. Every callback resets
     * this, so a long but active transfer does not time out.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(3);
    private static final String RESTORE_DATA_GROUP = "RESTORE_DATA_GROUP";
    final Context mContext;

    final ProgressReportAggregator mProgressReporter;
    final IAmazonDownloadManager mIAmazonDownloadManager;
    final RestoreFileManager mFileManager;

    /**
     * Constructs a DataDownloader from the context of the
     * parent application.
     *
     * @param context    - Passed in context from the parent application
     * @param progressReporter - A progress reporter used to hold the
     *                   running totals of the current file transfer
     */
    public RestoreDataDownloader(Context context,
            ProgressReportAggregator progressReporter) {
        // The application context is kept so that the downloader holds no reference to a
        // shorter-lived context.
        this.mContext = context.getApplicationContext();
        this.mProgressReporter = progressReporter;

        this.mIAmazonDownloadManager =
                IAmazonDownloadManagerUtil.getInstance(context);
        this.mFileManager = RestoreFileManagerUtil.getInstance(context);
    }

    /**
     * Downloads all of the files needed for a restore. Returns the locations
     * of the downloaded files in a map keyed by the PackageInfos that were passed in.
     *
     * @param packageInfoToBackupMap           the refs to be downloaded in the
     *                                  restore transaction
     * @return                          a map of the download location per
     *                                  PackageInfo in the refs
     * @throws DownloadFailedException
     * @throws MissingDataException
     * @throws InsufficientSpaceException
     * @throws TimeoutException   the download timed out
     */
    public Map<PackageInfo, Uri> download(
            Map<PackageInfo, PackageBackup> packageInfoToBackupMap)
            throws DownloadFailedException, MissingDataException,
            InsufficientSpaceException, TimeoutException {

        final Map<PackageInfo, Uri> packageInfoDownloadDestinationMap;
        // For null or empty input, no group is created and an immutable empty map is returned.
        if (packageInfoToBackupMap == null || packageInfoToBackupMap.isEmpty()) {
            Log.w(TAG, "Nothing to download");
            packageInfoDownloadDestinationMap = Collections.emptyMap();

        } else {
            Log.i(TAG, String.format("Starting download of %d packages",
                    packageInfoToBackupMap.size()));
            // Destinations are prepared before anything is enqueued, so an
            // InsufficientSpaceException is thrown before any download starts.
            packageInfoDownloadDestinationMap = prepareDownloadLocations(packageInfoToBackupMap.keySet());
            try {
                downloadSynchronous(packageInfoToBackupMap,
                                    packageInfoDownloadDestinationMap);
            } catch (DigestCalculationException e) {
                // Digest errors reach callers as an ordinary download failure.
                throw new DownloadFailedException("Error calculating digest",
                        e);
            }
        }
        return packageInfoDownloadDestinationMap;
    }

    /**
     * Prepare temp files for downloads.
     *
     * @param packageInfos
     * @return PackageInfo-> Uri for destination file for download
     * @throws InsufficientSpaceException
     */
    Map<PackageInfo, Uri> prepareDownloadLocations(Set<PackageInfo> packageInfos)
            throws InsufficientSpaceException {

        Map<PackageInfo, Uri> downloadLocations = new HashMap<PackageInfo, Uri>();
        for (PackageInfo packageInfo : packageInfos) {
            Uri uri = mFileManager.getRestoreDownloadUri(packageInfo);
            downloadLocations.put(packageInfo, uri);
        }
        return downloadLocations;
    }

    /**
     * Downloads the files for a list of download requests
     *
     * @param packageInfoToBackupMap
     *            a map of PackageInfo and PackageBackup items
     * @throws DownloadFailedException
     *             the download failed
     * @throws DigestCalculationException
     * @throws TimeoutException
     */
    public void downloadSynchronous(
            Map<PackageInfo, PackageBackup> packageInfoToBackupMap,
            Map<PackageInfo, Uri> packageInfoDownloadDestinationMap)
            throws DownloadFailedException, DigestCalculationException,
            TimeoutException {

        // The group is enqueued first because every per-file request carries its id.
        final long groupId = setupGroupDownloadAndGetId();
        final Semaphore downloadsCompleteSemaphore = RestoreDataDownloaderUtil.getSemaphoreInstance();
        final IAmazonDownloadManager.ARequest[] restoreDataRequests = prepareDownloadRequests(
                packageInfoToBackupMap,
                packageInfoDownloadDestinationMap,
                groupId);

        // The TimeOuter shares the semaphore, so the wait below can end on a timeout as well as on
        // a group status.
        final TimeOuter timeOuter = getTimeoutTimer(downloadsCompleteSemaphore);

        RestoreDataDownloadObserver observer = getObserver(timeOuter,
                                                           packageInfoToBackupMap,
                                                           downloadsCompleteSemaphore,
                                                           groupId);
        // The observer is registered before enqueuing so that the earliest callbacks already reach
        // it.
        mIAmazonDownloadManager.requestProgressUpdates(observer, true);

        try {
            mIAmazonDownloadManager.enqueueForGroup(restoreDataRequests, groupId);
        } catch (Exception e) {
            Log.e(TAG, "Error creating group", e);
            throw new DownloadFailedException("Download failed", e);
        }
        // The timeout is armed only after enqueue succeeded. A failed enqueue throws without
        // starting it.
        timeOuter.prepareTimeout();
        try {
            // Blocks until the observer releases the semaphore on a group status, or until the
            // timeout fires.
            downloadsCompleteSemaphore.acquire();
            timeOuter.cancelTimeout();
        } catch (InterruptedException e) {
            LOG.error("Interrupted while waiting for download to finish", "InterruptedException", e);
            throw new DownloadFailedException(
                    "Interrupted while waiting for downloads to complete", e);
        }

        if (!observer.isSuccess()) {
            Log.i(TAG, "Download failed");
            // Every failure removes the group and discards the staged files before throwing, so no
            // partial restore data is left behind.
            mIAmazonDownloadManager.remove(new long[] { groupId });
            mFileManager.clear();
            // A timeout is reported separately from a download failure. The Wi-Fi state only adds
            // detail to the message.
            if (timeOuter.isTimedOut()) {
                NetworkInfo networkInfo = ConnectivityManagerUtil.getInstance(mContext)
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean isConnectedToWifi = networkInfo != null && networkInfo.isConnected();
                String msg = String.format(
                        "Timed out after %d millis with no updates. wifiConnected = %b",
                        TIMEOUT_MILLIS,
                        isConnectedToWifi);
                throw new TimeoutException(msg);
            } else {
                throw new DownloadFailedException(
                        "Failed to download restore data:"
                                + observer.getFailureReason());
            }
        } else {
            // Validate downloaded files
            FileValidator.getInstance(mContext).validate(packageInfoToBackupMap, packageInfoDownloadDestinationMap);
        }
    }

    /**
     * Creates GroupRequest and enqueues for download.
     *
     * @return groupId id of group request that is used for tracking the downloads
     */
    long setupGroupDownloadAndGetId() {

        // Its app download id is the one clearDownloads removes by. Per-file requests carry
        // package names instead.
        IAmazonDownloadManager.ARequest groupdownload = mIAmazonDownloadManager
                .createRequest(RESTORE_DATA_GROUP)
                .setRequestFlags(4L)
                .setVisibleInDownloadsUi(false)
                .setNotificationVisibility(2)
                .setType(1L)
                .setAppDownloadId(RESTORE_DATA_GROUP);

        return mIAmazonDownloadManager.enqueue(groupdownload);
    }

    /**
     * Create download observer
     *
     * @return observer that monitors that status of download requests
     */
    RestoreDataDownloadObserver getObserver(
            TimeOuter timeOuter,
            Map<PackageInfo, PackageBackup> packageInfoToBackupMap,
            final Semaphore downloadsCompleteSemaphore,
            long groupId) {
        return new RestoreDataDownloadObserver(
                                               timeOuter,
                                               mProgressReporter,
                                               packageInfoToBackupMap,
                                               downloadsCompleteSemaphore,
                                               groupId);
    }

    /**
     * Create timeout timer
     *
     * @return timeOuter used to time out the operation after TIMEOUT_MILLIS without updates.
     */
    TimeOuter getTimeoutTimer(final Semaphore downloadsCompleteSemaphore) {
        return new TimeOuter(TIMEOUT_MILLIS, downloadsCompleteSemaphore, TAG);
    }

    /**
     * Creates DownloadRequests for size of map
     *
     * @param packageInfoPackageBackupMap
     *            a map of PackageInfo, PackageBackup pairs with which to prepare requests
     * @param groupId
     *            adds group ID to DownloadRequest
     * @return the downloads to be requested for restore
     */
    public IAmazonDownloadManager.ARequest[] prepareDownloadRequests(
            Map<PackageInfo, PackageBackup> packageInfoPackageBackupMap,
            Map<PackageInfo, Uri> packageInfoDownloadDestinationMap,
            long groupId)
    {
        List<IAmazonDownloadManager.ARequest> downloads =
                new ArrayList<IAmazonDownloadManager.ARequest>(packageInfoPackageBackupMap.size());
        for (Map.Entry<PackageInfo, PackageBackup> entry : packageInfoPackageBackupMap.entrySet()) {
            final PackageBackup packageBackup = entry.getValue();
            final PackageInfo packageInfo = entry.getKey();
            // A package missing from the destination map gets a null destination.
            final Uri destination = packageInfoDownloadDestinationMap.get(packageInfo);

            final IAmazonDownloadManager.ARequest downloadRequest =
                    prepareDownloadRequest(packageInfo, packageBackup, destination, groupId);
            downloads.add(downloadRequest);
        }
        return downloads.toArray(new IAmazonDownloadManager.ARequest[0]);
    }

    /**
     * Create a single download request for a file.
     *
     * @param packageInfo
     * @param packageBackup
     * @param destination
     * @param groupId
     * @return ARequest to be used for downloading the given file
     */
    IAmazonDownloadManager.ARequest prepareDownloadRequest(PackageInfo packageInfo, PackageBackup packageBackup,
            Uri destination, long groupId) {
        // The package name is used as the app download id. The observer receives it in callbacks
        // and uses it to find the package's progress reporter.
        IAmazonDownloadManager.ARequest download = mIAmazonDownloadManager
                .createRequest(Uri.parse(packageBackup.getUrl()))
                .setAppDownloadId(packageInfo.packageName)
                .setDestinationUri(destination)
                .setType(1L)
                .setNotificationVisibility(2)
                .setForegroundState()
                .setGroupId(groupId)
                .setVisibleInDownloadsUi(false);

        if (packageBackup.getDigest() != null) {
            // This extra flag is set only for backups that carry a digest.
            download.setRequestFlags(16L);
        }

        return download;
    }

    /**
     * Clear currently running or enqueued downloads
     *
     * @param context
     */
    public static void clearDownloads(Context context) {
        // This matches the app download id of the group request, not those of the per-file
        // requests.
        IAmazonDownloadManagerUtil
                .getInstance(context)
                .removeByAppId(new String[] { RESTORE_DATA_GROUP });
    }

}
