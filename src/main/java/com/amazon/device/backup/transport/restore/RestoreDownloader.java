/*
 * Downloads the backup data for a set of packages as one download-manager group and blocks until
 * the group ends, times out or is cancelled. download reserves a destination URI per package and
 * enqueues a group request, whose id ties together one request per package. It then waits on this
 * object as a Future, whose single-count latch is released by update when the TimeoutTimer or the
 * RestoreDownloadObserver notifies. After waking it checks for timeout and failure and validates
 * the files. On failure it removes the group and clears the file manager; in every case it
 * unregisters both observers and stops progress updates.
 */
package com.amazon.device.backup.transport.restore;

import amazon.device.logger.BARLog;

import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.amazon.android.app.IAmazonDownloadManager;
import com.amazon.android.app.IAmazonDownloadManager.ARequest;
import com.amazon.device.backup.transport.TimeoutTimer;
import com.amazon.device.backup.transport.restore.exceptions.DigestCalculationException;
import com.amazon.device.backup.transport.restore.exceptions.DownloadFailedException;
import com.amazon.device.backup.transport.restore.exceptions.InsufficientSpaceException;
import com.amazon.device.backup.transport.restore.progress.ProgressReportAggregator;
import com.amazon.device.backup.transport.restore.util.FileValidator;
import com.amazon.dp.backup.PackageBackup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RestoreDownloader implements Observer, Future<Map<PackageInfo, Uri>> {
    private static final String TAG = BARLog.getBackupTag(RestoreDownloader.class);

    /**
     * Three minutes, that is 180000 ms, which the timeout message reports as the period with no
     * updates.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(3);

    private final FileValidator mFileValidator;
    private final ProgressReportAggregator mProgressReporterDownload;
    private final ConnectivityManager mConnectivityManager;
    private final RestoreFileManager mFileManager;
    /**
     * Created once with a count of one, so after the first release every later get on this
     * instance returns without waiting.
     */
    private final CountDownLatch mCountDownLatch;
    private volatile boolean mIsCancelled;
    /**
     * Holds the reserved destination URIs, and get returns this map as the Future's result.
     */
    private volatile Map<PackageInfo, Uri> mDownloadMap;
    private final IAmazonDownloadManager mAmazonDownloadManager;

    public RestoreDownloader(
        FileValidator fileValidator,
        ProgressReportAggregator progressReportAggregatorDownload,
        ConnectivityManager connectivityManager,
        IAmazonDownloadManager amazonDownloadManager,
        RestoreFileManager fileManager) {
        mFileValidator = fileValidator;
        mProgressReporterDownload = progressReportAggregatorDownload;
        mConnectivityManager = connectivityManager;
        mCountDownLatch = new CountDownLatch(1);
        mIsCancelled = false;
        mDownloadMap = Collections.emptyMap();
        mAmazonDownloadManager = amazonDownloadManager;
        mFileManager = fileManager;
    }

    public Map<PackageInfo, Uri> download(Map<PackageInfo, PackageBackup> backupData)
            throws DownloadFailedException, TimeoutException {
        if (backupData == null || backupData.isEmpty()) {
            BARLog.w(TAG, "Nothing to download");
            // With nothing to download this returns the map from any earlier run, or the empty map
            // set in the constructor.
            return mDownloadMap;
        }
        BARLog.i(TAG, "Starting download of %d packages", backupData.size());

        Map<PackageInfo, Uri> downloadMap = null;
        // The group request is enqueued here, outside the try, so an exception from enqueue skips
        // the cleanup in the finally block.
        final long downloadId = setupGroupDownloadAndGetId(mAmazonDownloadManager);
        final TimeoutTimer timeoutTimer =
                new TimeoutTimer(TIMEOUT_MILLIS, RestoreDownloader.class.getSimpleName());
        RestoreDownloadObserver restoreDownloadObserver = getRestoreDownloadObserver(
                backupData,
                mProgressReporterDownload,
                downloadId,
                timeoutTimer
        );
        // Both observables report to update, and either one releases the latch that get waits on.
        timeoutTimer.addObserver(this);
        restoreDownloadObserver.addObserver(this);
        try {
            // The locations must be stored before doAsyncDownload, which builds the requests from
            // mDownloadMap.
            mDownloadMap = prepareDownloadLocations(backupData.keySet());
            timeoutTimer.prepareTimeout();
            // get waits without a limit; the TimeoutTimer started just above is what bounds the
            // wait.
            downloadMap = doAsyncDownload(backupData, restoreDownloadObserver, downloadId).get();
            validateRestoreDownloads(backupData, downloadMap, timeoutTimer, restoreDownloadObserver);
        } catch (DigestCalculationException dce) {
            throw new DownloadFailedException("Error calculating digest", dce);
        } catch (InterruptedException ie) {
            throw new DownloadFailedException("Interrupted while waiting for downloads to complete",
                    ie);
        } catch (ExecutionException ee) {
            throw new DownloadFailedException("ExcecutionException while downloading",
                    ee);
        } catch (TimeoutException te) {
            // Rethrown as is, so the generic catch below does not wrap it.
            throw te;
        } catch (Exception e) {
            BARLog.e(TAG, e, "Error creating group");
            throw new DownloadFailedException("Download failed", e);
        } finally {
            BARLog.i(TAG, "Download complete, cleaning up");
            // Unless the observer reported success (failure, timeout or an early exception), the
            // whole group and the prepared files are discarded.
            if(!restoreDownloadObserver.isSuccess()) {
                mAmazonDownloadManager.remove(new long[]{downloadId});
                mFileManager.clear();
            }
            timeoutTimer.cancelTimeout();
            timeoutTimer.deleteObserver(this);
            restoreDownloadObserver.deleteObserver(this);
            mAmazonDownloadManager.stopProgressUpdates();
        }
        return downloadMap;
    }

    RestoreDownloadObserver getRestoreDownloadObserver(
            Map<PackageInfo, PackageBackup> backupData,
            ProgressReportAggregator progressReporterDownload,
            long downloadId,
            TimeoutTimer timeoutTimer) {
        return new RestoreDownloadObserver(
                timeoutTimer,
                progressReporterDownload,
                backupData,
                downloadId
        );
    }

    Map<PackageInfo, Uri> prepareDownloadLocations(Set<PackageInfo> packageInfos)
            throws InsufficientSpaceException {
        final Map<PackageInfo, Uri> downloadLocationsMap = new HashMap<>();
        // If space runs out for any package the exception propagates and the partly built map is
        // dropped.
        for (PackageInfo packageInfo : packageInfos) {
            // This may cause an exception if there is not enough space left after storing
            // the data for previously restored packages
            downloadLocationsMap.put(
                    packageInfo,
                    mFileManager.getRestoreDownloadUri(packageInfo));
        }
        return downloadLocationsMap;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Once the latch is released by a timeout, a completion report or an earlier cancel,
        // cancel returns false and changes nothing.
        if (isDone()) {
            return false;
        }
        // The task is not interrupted; releasing the latch unblocks any waiting get calls.
        mCountDownLatch.countDown();
        mIsCancelled = true;
        return true;
    }

    @Override
    public boolean isCancelled() {
        return mIsCancelled;
    }

    @Override
    public boolean isDone() {
        return mCountDownLatch.getCount() == 0L;
    }

    @Override
    public Map<PackageInfo, Uri> get() throws InterruptedException, ExecutionException {
        mCountDownLatch.await();
        return mDownloadMap;
    }

    @Override
    public Map<PackageInfo, Uri> get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // Returns false when the wait lapses before the latch is released, and this method turns
        // that into a TimeoutException.
        if (!mCountDownLatch.await(timeout, unit)) {
            BARLog.i(TAG, "Timeout waiting for result from AmazonDownloadManager");
            throw new TimeoutException("Timeout waiting for result from AmazonDownloadManager");
        }
        return mDownloadMap;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The data argument is ignored, and notifications from any other Observable do not release
        // the latch.
        if (observable instanceof TimeoutTimer) {
            mCountDownLatch.countDown();
        }
        if (observable instanceof RestoreDownloadObserver) {
            mCountDownLatch.countDown();
        }
    }

    public ARequest[] prepareDownloadRequests(final Map<PackageInfo, PackageBackup> backupData,
            Map<PackageInfo, Uri> downloadLocations,
            long groupId) {
        List<ARequest> requestList = new ArrayList<>(backupData.size());
        for (Map.Entry<PackageInfo, PackageBackup> entry : backupData.entrySet()) {
            PackageBackup backupDatum = entry.getValue();
            PackageInfo packageInfo = entry.getKey();
            // A package missing from downloadLocations gets a null destination; in download every
            // key is present because the locations come from the same key set.
            requestList.add(prepareDownloadRequest(
                    packageInfo, backupDatum, downloadLocations.get(packageInfo), groupId)
            );
        }
        return requestList.toArray(new ARequest[0]);
    }

    ARequest prepareDownloadRequest(PackageInfo packageInfo, PackageBackup backupDatum,
            Uri destinationUri, long groupId) {
        // Each request downloads the package's URL into its reserved URI under the group id, using
        // the package name as the app download id.
        ARequest request = mAmazonDownloadManager.createRequest(Uri.parse(backupDatum.getUrl()))
                .setAppDownloadId(packageInfo.packageName)
                .setDestinationUri(destinationUri)
                .setType(1L)
                .setNotificationVisibility(2)
                .setForegroundState()
                .setGroupId(groupId)
                .setVisibleInDownloadsUi(false);
        // The extra request flag is set only for backups that carry a digest.
        if (backupDatum.getDigest() != null) {
            request.setRequestFlags(16L);
        }
        return request;
    }

    long setupGroupDownloadAndGetId(IAmazonDownloadManager amazonDownloadManager) {
        // The id returned for this group request becomes the groupId passed to every per-package
        // request.
        return amazonDownloadManager.enqueue(amazonDownloadManager.createRequest(
                "RESTORE_DATA_GROUP")
                .setRequestFlags(4L)
                .setVisibleInDownloadsUi(false)
                .setNotificationVisibility(2)
                .setType(1L)
                .setAppDownloadId("RESTORE_DATA_GROUP")
        );
    }

    Future<Map<PackageInfo, Uri>> doAsyncDownload(Map<PackageInfo, PackageBackup> backupData,
            RestoreDownloadObserver restoreDownloadObserver,
            long downloadId) throws Exception {
        final ARequest[] requests = prepareDownloadRequests(backupData, mDownloadMap, downloadId);
        // Progress goes to the observer, registered before the requests are enqueued and stopped
        // in download's finally block.
        mAmazonDownloadManager.requestProgressUpdates(restoreDownloadObserver, true);
        mAmazonDownloadManager.enqueueForGroup(requests, downloadId);
        // Returns this object, so the caller's get blocks on the shared latch.
        return this;
    }

    void validateRestoreDownloads(Map<PackageInfo, PackageBackup> backupData,
            Map<PackageInfo, Uri> downloadLocations,
            TimeoutTimer timeoutTimer, RestoreDownloadObserver restoreDownloadObserver)
            throws DigestCalculationException, TimeoutException, DownloadFailedException  {
        // Checked first, so a timed-out run throws TimeoutException with the Wi-Fi state rather
        // than a download failure.
        if (timeoutTimer.isTimedOut()) {
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            boolean wifiIsConnected = networkInfo != null && networkInfo.isConnected();
            throw new TimeoutException(String.format(
                    "Timed out after %d millis with no updates. wifiConnected = %b",
                    TIMEOUT_MILLIS,
                    wifiIsConnected));
        }

        if (!restoreDownloadObserver.isSuccess()) {
            BARLog.e(TAG, "Download failed");
            throw new DownloadFailedException("Failed to download restore data:" +
                    restoreDownloadObserver.getFailureReason());
        }

        // Only runs after the observer reported success, and checks the files at the reserved
        // locations against the backup data.
        mFileValidator.validate(backupData, downloadLocations);
    }

    public interface Factory {
        /**
         * Callers supply only the progress aggregator; the factory implementation provides the
         * other dependencies.
         */
        RestoreDownloader create(ProgressReportAggregator progressReportAggregator);
    }
}
