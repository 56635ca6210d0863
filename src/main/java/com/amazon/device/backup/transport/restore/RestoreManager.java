package com.amazon.device.backup.transport.restore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.metrics.RestoreMetricHelper;
import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.transport.ToggleableConnectivityGuard;
import com.amazon.device.backup.transport.policy.BackupPolicy;
import com.amazon.device.backup.transport.policy.MultipleBackupPolicyWrapper;
import com.amazon.device.backup.transport.policy.packagenamepolicies.PackageNamePolicy;
import com.amazon.device.backup.transport.restore.exceptions.DownloadFailedException;
import com.amazon.device.backup.transport.restore.exceptions.InsufficientSpaceException;
import com.amazon.device.backup.transport.restore.exceptions.MissingDataException;
import com.amazon.device.backup.transport.restore.progress.ProgressReportAggregator;
import com.amazon.device.backup.transport.restore.progress.ProgressReporterAppRestore;
import com.amazon.device.backup.transport.restore.progress.ProgressReportingLooper;
import com.amazon.device.backup.transport.restore.util.PackageBackupInfoGetterUtil;
import com.amazon.device.backup.transport.restore.util.ProgressReportingLooperUtil;
import com.amazon.device.backup.transport.restore.util.RestoreDataDecryptorUtil;
import com.amazon.device.backup.transport.restore.util.RestoreDataDownloaderUtil;
import com.amazon.device.backup.transport.restore.util.RestoreFileManagerUtil;
import com.amazon.device.debug.restore.PackageRestoreHistory;
import com.amazon.dp.backup.PackageBackup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * This class encapsulates the flow for interfacing with the DPBrServiceClient for the
 * restore side of the backup life-cycle.
 */
public abstract class RestoreManager {

    private static final BackupLogger LOG = new BackupLogger();

    public static final long NO_TOKEN = -1;
    /**
     * These packages are restored first, in exactly this order; all other packages follow.
     */
    private static final String[] PACKAGE_NAMES_IN_REQUIRED_RESTORE_ORDER = {"@pm@" ,"android" ,"com.amazon.kindle.cms"};

    protected final Context mContext;

    protected final ToggleableConnectivityGuard mConnectivityGuard;

    protected final ArrayList<String> mRestoredPackages = new ArrayList<String>();
    protected RestoreMetricHelper mRestoreMetrics;

    private final BackupPolicy mRestorePolicy;

    private final DPBrServiceClient mService;

    private PackageRestoreState mPackageRestoreState = null;
    private Map<PackageInfo, File> mDecryptedRestoreFiles = null;
    private Map<PackageInfo, PackageBackup> mPackageBackupMap = null;
    private Iterator<PackageInfo> mRestorePackageIterator = null;
    private List<PackageInfo> mPackagesToRestoreInOrder;
    private ProgressReporterAppRestore mProgressReporterAppRestore;
    private ProgressReportingLooper mProgressReporterLooper;
    private ProgressReportAggregator mProgressReporterGetPackageBackups;
    private ProgressReportAggregator mProgressReporterDownload;
    private ProgressReportAggregator mProgressReporterDecrypt;
    private ProgressReportAggregator mAppProgressAggregator;

    private PackageRestoreHistory mPackageRestoreHistory;

    public RestoreManager(Context context, DPBrServiceClient service) {
        mPackageRestoreHistory = new PackageRestoreHistory(context);
        mService = service;
        mContext = context;
        // These abstract methods run inside this constructor, so subclass overrides execute before
        // the subclass's own fields are assigned.
        mConnectivityGuard = getConnectivityGuard(context);
        mRestoreMetrics = getRestoreMetric(context);
        mRestorePolicy = new MultipleBackupPolicyWrapper(new PackageNamePolicy(context));
    }

    abstract public long getToken();

    abstract ToggleableConnectivityGuard getConnectivityGuard(Context context);

    abstract RestoreMetricHelper getRestoreMetric(Context context);

    public Map<PackageInfo, File> getDecryptedRestoreFiles() {
        return mDecryptedRestoreFiles;
    }

    public Map<PackageInfo, PackageBackup> getPackageBackupMap() {
        return mPackageBackupMap;
    }

    /**
     * Goes through the 4 steps of the restore process:
     * 1. GetPackageBackups
     * 2. Assert Enough Space
     * 3. Download Restore Data
     * 4. Decrypt Restore Data
     * @param restorePointId The restore point to restore from
     * @param packagesToRestore The restore set
     */
    public void startRestore(String restorePointId, PackageInfo[] packagesToRestore) throws Exception {

        // Must be set before getBackupInfo, which requests info for this ordered list; the
        // iterator is consumed across nextRestorePackage calls.
        mPackagesToRestoreInOrder = enforceRestoreOrder(packagesToRestore, PACKAGE_NAMES_IN_REQUIRED_RESTORE_ORDER);
        mRestorePackageIterator = mPackagesToRestoreInOrder.iterator();

        mRestoreMetrics.onStartRestore();
        // Dated before any step runs, so failure entries recorded below share this restore date.
        mPackageRestoreHistory.setRestoreDate(new Date().getTime());
        try {
            // Creates the progress components used by the steps below, so it must run first. The
            // looper started here is stopped only in finishRestore, including after a failed
            // start.
            setupProgressReporting();
            mPackageBackupMap = getBackupInfo(restorePointId);
            mRestoreMetrics.addPackages(mPackageBackupMap);
            // Checked before any download, so nothing is fetched when the data cannot fit.
            assertEnoughSpace(mPackageBackupMap.values());

            // Needs the backup map, so it is built only after getBackupInfo; nextRestorePackage
            // hands it to each package state.
            mProgressReporterAppRestore = new ProgressReporterAppRestore(mPackageBackupMap, mAppProgressAggregator);

            Map<PackageInfo, Uri> downloads = download(mPackageBackupMap);
            mDecryptedRestoreFiles = decrypt(mPackageBackupMap, downloads);

        } catch (Exception e) {
            // Any step failure is recorded as one "Failure" entry with size 0, then rethrown
            // unchanged.
            mPackageRestoreHistory.insertPackageRestoreInstance("Failure", 0 , e.getMessage(), 1);
            mRestoreMetrics.onRestoreFailure(e);
            throw e;
        }
    }

    public void setupProgressReporting() {
        ProgressReportAggregator totalProgress = new ProgressReportAggregator();
        // Weights 10 + 20 + 5 + 65 add up to 100.
        mProgressReporterGetPackageBackups = totalProgress.getNewComponent("getPackageBackups", 10);
        mProgressReporterDownload = totalProgress.getNewComponent("download", 20);
        mProgressReporterDecrypt = totalProgress.getNewComponent("decrypt", 5);
        mAppProgressAggregator = totalProgress.getNewComponent("appRestore", 65);
        mProgressReporterLooper = ProgressReportingLooperUtil.getInstance(mContext, totalProgress);
        mProgressReporterLooper.start();
    }

    /**
     * Gets the PackageBackups for the packages that will be restored.
     * @param restorePointId The restore point to get restore info for.
     * @return a map of PackageInfo to PackageBackups.
     */
    private Map<PackageInfo, PackageBackup> getBackupInfo(String restorePointId) throws Exception {
        return PackageBackupInfoGetterUtil.getInstance(mContext,
                mService, mConnectivityGuard, mProgressReporterGetPackageBackups)
                .getBackupInfo(restorePointId, mPackagesToRestoreInOrder);
    }

    /**
     * Asserts that there is enough free space to download and decrypt the given backups.
     * @param packageBackups The PackageBackups to check for download
     * @throws InsufficientSpaceException Thrown if there is not enough free space
     * to download and decrypt the restore data.
     */
    public void assertEnoughSpace(Collection<PackageBackup> packageBackups) throws InsufficientSpaceException {
        RestoreFileManagerUtil.getInstance(mContext).assertEnoughSpace(packageBackups);
    }

    /**
     * Downloads the restore data for all packages.
     *
     * @param packageBackupMap The data to download
     * @return A map of PackageInfo to Uri of the downloaded encrypted restore data.
     */
    public Map<PackageInfo, Uri> download(Map<PackageInfo, PackageBackup> packageBackupMap)
            throws DownloadFailedException, MissingDataException, InsufficientSpaceException, TimeoutException {
        RestoreDataDownloader restoreDataDownloader = RestoreDataDownloaderUtil.getInstance(mContext, mProgressReporterDownload);

        try {
            Map<PackageInfo, Uri> downloadMap = restoreDataDownloader.download(packageBackupMap);
            mRestoreMetrics.onDownloadComplete(true);
            return downloadMap;
        } catch (DownloadFailedException ex) {
            mRestoreMetrics.onDownloadComplete(false);
            throw ex;
        }
    }

    /**
     * Decrypts the downloaded restore data.
     *
     * @param packageBackupMap The PackageBackups of the packages to decrypt.
     * @param downloads A map of PackageInfo objects to the downloaded encrypted data.
     * @return A Map of PackageInfo to Decrypted Restore Data File.
     */
    public Map<PackageInfo, File> decrypt(Map<PackageInfo, PackageBackup> packageBackupMap,
            Map<PackageInfo, Uri> downloads)
            throws Exception {

        return RestoreDataDecryptorUtil.getInstance(mContext, mProgressReporterDecrypt)
                .decryptFiles(packageBackupMap, downloads);
    }

    /**
     * Returns the name of the next package to restore, or an empty string.
     */
    public String nextRestorePackage() {

        // The previous package is counted as restored on the next call, whether or not its data
        // was delivered successfully.
        if (mPackageRestoreState != null) {
            mRestoredPackages.add(mPackageRestoreState.getPackage().packageName);
            mPackageRestoreState.finish();
        }

        // Requires startRestore to have completed, since mDecryptedRestoreFiles is assigned only
        // at its end. Packages without decrypted data or not allowed by policy are skipped, and
        // each package is considered once.
        while (mRestorePackageIterator.hasNext()) {
            PackageInfo packageInfo = mRestorePackageIterator.next();
            if (!mDecryptedRestoreFiles.containsKey(packageInfo)) {
                LOG.verbose("nextRestorePackage", "package does not have backup data",
                        "packageName", packageInfo.packageName);
                continue;
            }

            if (mRestorePolicy.isPackageBackupAllowed(packageInfo.packageName, true)) {
                mPackageRestoreState = new PackageRestoreState(mContext, mProgressReporterAppRestore, packageInfo,
                        mPackageBackupMap.get(packageInfo));
                return mPackageRestoreState.getPackage().packageName;
            }
        }

        // Cleared so a repeated call after the end adds nothing to mRestoredPackages; the empty
        // string marks the end.
        mPackageRestoreState = null;
        return "";
    }

    /**
     * Transfers the restore data for the current package to the
     * file specified by 'outFd'.
     * @param outFd The file the restore data is written to
     * @throws Exception
     */
    public void getRestoreDataForCurrentPackage(ParcelFileDescriptor outFd)
            throws Exception {

        FileOutputStream outToBackupAgent = null;
        try {
            // Requires a prior non-empty result from nextRestorePackage; otherwise
            // mPackageRestoreState is null.
            File restoreFile = mDecryptedRestoreFiles.get(mPackageRestoreState.getPackage());
            // Opened before the null check so the finally block closes the descriptor on every
            // path.
            outToBackupAgent = new FileOutputStream(outFd.getFileDescriptor());
            if(restoreFile == null) {
                mPackageRestoreHistory.insertPackageRestoreInstance(mPackageRestoreState.getPackage().packageName,
                        0, "Missing entry from package to restoreFile map", 1);
                throw new Exception("Missing entry from package to restoreFile map "
                        + mPackageRestoreState.getPackage().packageName);
            }
            FileUtils.copyFile(restoreFile, outToBackupAgent);
            // Read before the delete, since a deleted file reports length 0.
            long restoreFileSize = restoreFile.length();
            if(!restoreFile.delete()) {
                LOG.error("getRestoreDataForCurrentPackage", "Failed to delete restore file after copying to backupAgent",
                        "packageName", mPackageRestoreState.getPackage().packageName);
                mPackageRestoreHistory.insertPackageRestoreInstance(mPackageRestoreState.getPackage().packageName,
                        0, "Failed to delete restore file after copying to backupAgent", 1);
            }
            // Recorded even when the delete failed, so such a package gets two entries.
            mPackageRestoreHistory.insertPackageRestoreInstance(mPackageRestoreState.getPackage().packageName,
                    restoreFileSize, "", 1);
            // The map keeps only files not yet delivered to a backup agent.
            mDecryptedRestoreFiles.remove(mPackageRestoreState.getPackage());
        } catch (FileNotFoundException ex) {
            mPackageRestoreHistory.insertPackageRestoreInstance(mPackageRestoreState.getPackage().packageName,
                    0, ex.getMessage(), 1);
            throw new Exception("Missing restore data file for "
                    + mPackageRestoreState.getPackage().packageName, ex);
        } catch (IOException ex) {
            mPackageRestoreHistory.insertPackageRestoreInstance("Failure", 0, ex.getMessage(), 1);
            throw new Exception("IOException writing restore data for backup agent", ex);
        } catch (Exception ex) {
            mPackageRestoreHistory.insertPackageRestoreInstance("Failure", 0, ex.getMessage(), 1);
            throw ex;
        } finally {
            IOUtils.closeQuietly(outToBackupAgent);
        }
    }

    /**
     * This method takes an array of <code>PackageInfo</code> objects and a string array
     * of known package names (whose order is enforced) and returns a reordered <code>List
     * </code> where the <code>PackageInfo</code>s belonging to the package names are ordered
     * in such a way that they are guaranteed to match the order of the strings. Additional
     * package infos are unordered but still included in the result.  Any unmatched string are
     * logged, but not cause for failure.
     *
     * @param packageInfoArr Unordered <code>PackageInfo</code> array.
     * @param orderedPackageNames Array containing ordered package name strings.
     * @return A reordered list with matched <code>PackageInfo</code>s in the same order as the package name strings.
     */
    List<PackageInfo> enforceRestoreOrder(PackageInfo[] packageInfoArr, String[] orderedPackageNames) {

        // Copied into an ArrayList because the list from Arrays.asList cannot have elements
        // removed.
        List<PackageInfo> unorderedPackages = new ArrayList<PackageInfo>(Arrays.asList(packageInfoArr));
        List<PackageInfo> res = new ArrayList<PackageInfo>(unorderedPackages.size());

        for (String packageName : orderedPackageNames) {
            boolean found = false;

            // Only the first match is moved; later duplicates stay with the unordered packages.
            for (PackageInfo packageInfo : unorderedPackages) {
                if (packageInfo.packageName.equals(packageName)) {
                    res.add(packageInfo);
                    // Removing inside the for-each loop works only because the loop breaks at
                    // once; continuing would throw ConcurrentModificationException.
                    unorderedPackages.remove(packageInfo);
                    // Assume there's no other match
                    found = true;

                    break;
                }
            }

            if (!found) {
                LOG.info("enforceRestoreOrder", "package with required order " +
                        packageName + " was not found in the set of unorderedPackages");
            }
        }

        // Add the remaining, unordered package infos
        res.addAll(unorderedPackages);

        return res;
    }

    public void finishRestore() {
        // A restore whose start failed before startRestore ran (e.g. an unknown restore set
        // token) has no metrics or progress reporting to end.
        if (mProgressReporterLooper == null) {
            return;
        }
        mRestoreMetrics.onFinishRestore();
        mProgressReporterLooper.stop();

        // record the packages that were not restored
        mPackageRestoreHistory.insertNonRestoredPackages(mRestoredPackages);

        // delete any left over restore files
        RestoreFileManagerUtil.getInstance(mContext).clear();
    }

    protected void setRestoreMetricHelper(RestoreMetricHelper restoreMetricHelper) {
        mRestoreMetrics = restoreMetricHelper;
    }

    void setPackageRestoreHistory(PackageRestoreHistory packageRestoreHistory) {
        mPackageRestoreHistory = packageRestoreHistory;
    }

}
