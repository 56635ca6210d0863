/*
 * Runs one restore pass over a set of packages. The constructor fixes the package order.
 * startRestore fetches backup info, checks free space, then downloads and decrypts each package's
 * data while feeding progress and metrics. nextRestorePackage is then called repeatedly; after
 * each non-empty name, getRestoreDataForCurrentPackage copies that package's decrypted file into
 * the given descriptor. When nextRestorePackage returns "", finishRestore records the metrics,
 * stops progress reporting, broadcasts the restored names and clears the restore files.
 * startRestore must succeed first, since nextRestorePackage reads the decrypted-file map it fills.
 */
package com.amazon.device.backup.transport.restore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.metrics.FullRestoreMetricHelper;
import com.amazon.device.backup.remote.DPBrServiceClient;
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
import com.amazon.device.backup.transport.restore.util.RestoreDataDecryptorUtil;
import com.amazon.device.backup.transport.restore.util.RestoreDataDownloaderUtil;
import com.amazon.device.backup.transport.restore.util.RestoreFileManagerUtil;
import com.amazon.dp.backup.PackageBackup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * A single class to hold all the state specific to a single restore pass, ending with
 * nextRestorePackage returning ""
 *
 */
public class RestoreState {
    private static final BackupLogger LOG = new BackupLogger();
    /**
     * Packages with these names are moved to the front of the restore order, in this sequence. A
     * name absent from the input is only logged.
     */
    private static final String[] PACKAGE_NAMES_IN_REQUIRED_RESTORE_ORDER = {
                "@pm@",
                "android",
                "com.amazon.kindle.cms"};
    /**
     * Names are added by nextRestorePackage as it moves past each package. The list is sent in the
     * completion broadcast.
     */
    private final ArrayList<String> mRestoredPackages;

    private final DPBrServiceClient mService;
    private final Context mContext;
    private final String mRestorePointId;
    private ProgressReporterAppRestore mProgressReporterAppRestore;
    private ProgressReportAggregator mTotalProgressReporter;
    private ProgressReportAggregator mProgressReporterGetPackageBackups;
    private ProgressReportAggregator mProgressReporterDownload;
    private ProgressReportAggregator mProgressReporterDecrypt;
    private ProgressReportAggregator mAppProgressAgregator;
    /**
     * The package currently being restored. It is null before the first nextRestorePackage call
     * and again after the pass runs out of packages.
     */
    private PackageRestoreState mPackageRestoreState = null;
    private ProgressReportingLooper mProgressReporterLooper;
    private FullRestoreMetricHelper mFullRestoreMetrics;
    /**
     * Set at the end of startRestore. An entry is removed once its file has been copied to the
     * backup agent.
     */
    private Map<PackageInfo, File> mDecryptedRestoreFiles = null;
    private Map<PackageInfo, PackageBackup> mPackageBackupMap = null;
    private final List<PackageInfo> mPackagesToRestoreInOrder;
    private Iterator<PackageInfo> mRestorePackageIterator = null;

    // Policy to use for all restored packages. This will implement
    // the configured policy.
    private final BackupPolicy mRestorePolicy;

    public RestoreState(Context context, DPBrServiceClient service, String restorePointId, PackageInfo[] packagesToRestore) {
        mRestoredPackages = new ArrayList<String>();
        mService = service;
        mContext = context;
        mRestorePointId = restorePointId;
        // Example: input [x, android, @pm@] becomes [@pm@, android, x].
        mPackagesToRestoreInOrder = enforceRestoreOrder(packagesToRestore, PACKAGE_NAMES_IN_REQUIRED_RESTORE_ORDER);
        mRestorePackageIterator = mPackagesToRestoreInOrder.iterator();
        mRestorePolicy = new MultipleBackupPolicyWrapper(new PackageNamePolicy(context));
    }

    /**
     * If any step throws, failure metrics are added to the event and the same exception is
     * rethrown.
     */
    public void startRestore() throws Exception {
        mFullRestoreMetrics = new FullRestoreMetricHelper(mContext);
        // The timer starts before progress setup, so a failure duration covers every step.
        mFullRestoreMetrics.onStartRestore();
        try {
            // programatically setup what percentage of the progress each task is responsible for
            setupProgressReporting();

            mPackageBackupMap = getBackupInfo();
            // This replaces the byte counter with the sum of all package backup sizes.
            mFullRestoreMetrics.addPackages(mPackageBackupMap);
            // Runs before download, so no data is fetched when space is short.
            assertEnoughSpace(mPackageBackupMap.values());
            // Built here because each PackageRestoreState made later by nextRestorePackage reports
            // through it.
            mProgressReporterAppRestore = new ProgressReporterAppRestore(mPackageBackupMap, mAppProgressAgregator);
            Map<PackageInfo, Uri> downloads = this.download(mPackageBackupMap);
            this.mDecryptedRestoreFiles = this.decrypt(mPackageBackupMap, downloads);
        } catch (Exception e) {
            mFullRestoreMetrics.onRestoreFailure(e);
            throw e;
        }
    }

    public void setupProgressReporting() {
        mTotalProgressReporter = new ProgressReportAggregator();
        // Each component gets a share of the total progress: 20 for fetching backup info, 30 for
        // download, 5 for decrypt and 40 for the app restores.
        mProgressReporterGetPackageBackups = mTotalProgressReporter.getNewComponent("getPackageBackups", 20);
        mProgressReporterDownload = mTotalProgressReporter.getNewComponent("download", 30);
        mProgressReporterDecrypt = mTotalProgressReporter.getNewComponent("decrypt", 5);
        mAppProgressAgregator = mTotalProgressReporter.getNewComponent("appRestore", 40);
        mProgressReporterLooper = new ProgressReportingLooper(mContext, mTotalProgressReporter);
        // The looper keeps running after startRestore returns and is stopped only in
        // finishRestore.
        mProgressReporterLooper.start();
    }

    public Map<PackageInfo, PackageBackup> getBackupInfo() throws Exception {
        return PackageBackupInfoGetterUtil.getInstance(mContext, mService, mProgressReporterGetPackageBackups).getBackupInfo(
                mRestorePointId, mPackagesToRestoreInOrder);
    }

    public void assertEnoughSpace(Collection<PackageBackup> packageBackups) throws InsufficientSpaceException {
        RestoreFileManagerUtil.getInstance(mContext).assertEnoughSpace(packageBackups);
    }

    public Map<PackageInfo, Uri> download(Map<PackageInfo, PackageBackup> packageBackupMap)
            throws DownloadFailedException, MissingDataException {
        // Only a DownloadFailedException records a failed download. A MissingDataException passes
        // through without setting the download counter.
        RestoreDataDownloader restoreDataDownloader = RestoreDataDownloaderUtil.getInstance(mContext, mProgressReporterDownload);
        try {
            Map<PackageInfo, Uri> downloadMap = restoreDataDownloader.download(packageBackupMap);
            mFullRestoreMetrics.onDownloadComplete(true);
            return downloadMap;
        } catch (DownloadFailedException e) {
            mFullRestoreMetrics.onDownloadComplete(false);
            throw e;
        }
    }

    public Map<PackageInfo, File> decrypt(Map<PackageInfo, PackageBackup> packageBackupMap, Map<PackageInfo, Uri> downloads)
            throws Exception {
        return RestoreDataDecryptorUtil.getInstance(mContext, mProgressReporterDecrypt).decryptFiles(packageBackupMap,
                downloads);
    }

    /**
     * Finishes the previous package, if any, and records its name before looking for the next one.
     * It returns "" once no package is left, and throws a NullPointerException if startRestore has
     * not filled the decrypted-file map.
     */
    public String nextRestorePackage() {
        if (null != mPackageRestoreState) {
            mRestoredPackages.add(mPackageRestoreState.getPackage().packageName);
            mPackageRestoreState.finish();
        }

        String packageToRestore;

        // When the loop runs out, the current state is set to null, so another call after the end
        // neither adds the last package again nor finishes it twice.
        while (mRestorePackageIterator.hasNext()) {
            PackageInfo packageInfo = mRestorePackageIterator.next();
            // Packages with no decrypted file, such as those with no backup data, are skipped and
            // never enter mRestoredPackages.
            if (!mDecryptedRestoreFiles.containsKey(packageInfo)) {
                LOG.verbose("nextRestorePackage", "package does not have backup data", "packageName", packageInfo.packageName);
                continue;
            }

            // Packages the policy rejects are also skipped silently. The loop moves on to the next
            // package in order.
            if (mRestorePolicy.isPackageBackupAllowed(packageInfo.packageName, true)) {
                mPackageRestoreState = new PackageRestoreState(mContext, mProgressReporterAppRestore, packageInfo,
                        mPackageBackupMap.get(packageInfo));
                packageToRestore = mPackageRestoreState.getPackage().packageName;
                return packageToRestore;
            }
        }

        // for the restore done case, its N:B to set restore package state to null to prevent unintended dual usage
        mPackageRestoreState = null;
        packageToRestore = "";
        return packageToRestore;
    }

    /**
     * Call this only after nextRestorePackage has returned a non-empty name. The file is deleted
     * and its map entry removed, so a second call for the same package throws the missing-entry
     * exception.
     */
    public void getRestoreDataForCurrentPackage(ParcelFileDescriptor out) throws Exception {
        FileOutputStream outToBackupAgent = null;

        try {
            File restoreData = mDecryptedRestoreFiles.get(mPackageRestoreState.getPackage());
            // The stream writes to the caller's descriptor and is closed in finally on every path.
            outToBackupAgent = new FileOutputStream(out.getFileDescriptor());

            if (null != restoreData) {
                FileUtils.copyFile(restoreData, outToBackupAgent);
            } else {
                throw new Exception("Missing entry from package to restoreFile map "
                        + mPackageRestoreState.getPackage().packageName);
            }

            // A failed delete is only logged. The map entry is still removed, so the file is never
            // copied twice.
            if (!restoreData.delete()) {
                LOG.error("getRestoreDataForCurrentPackage", "Failed to delete restore file after copying to backupAgent",
                        "packageName", mPackageRestoreState.getPackage().packageName);
            }
            // delete reference to all the deleted restore data
            mDecryptedRestoreFiles.remove(mPackageRestoreState.getPackage());
        } catch (FileNotFoundException e) {
            // A FileNotFoundException is wrapped with the package name so the failing package can
            // be identified.
            throw new Exception("Missing restore data file for " + mPackageRestoreState.getPackage().packageName, e);
        } catch (IOException e) {
            throw new Exception("IOException writing restore data for backup agent", e);
        } finally {
            IOUtils.closeQuietly(outToBackupAgent);
        }
    }

    /**
     * For each required name, only the first matching package is moved to the output. Removing it
     * inside the for-each is safe because the loop breaks right away. An empty input gives an
     * empty list and logs every required name as not found.
     */
    List<PackageInfo> enforceRestoreOrder(PackageInfo[] unorderedPackagesArray, String[] orderedPackageNames) {
        ArrayList<PackageInfo> unorderedPackages = new ArrayList<PackageInfo>(Arrays.asList(unorderedPackagesArray));
        List<PackageInfo> orderedPackages = new ArrayList<PackageInfo>(unorderedPackages.size());
        for (String packageName : orderedPackageNames) {
            boolean packageInfoFound = false;
            for (PackageInfo packageInfo : unorderedPackages) {
                if (packageInfo.packageName.equals(packageName)) {
                    orderedPackages.add(packageInfo);
                    unorderedPackages.remove(packageInfo);
                    packageInfoFound = true;
                    break;
                }
            }
            if (!packageInfoFound) {
                LOG.info("enforceRestoreOrder",
                        "package with required order " + packageName + " was not found in the set of unorderedPackages");
            }
        }
        // Packages not named in the required order are appended in their original relative order.
        orderedPackages.addAll(unorderedPackages);

        return orderedPackages;
    }

    /**
     * Requires a completed startRestore, since the metrics helper and the progress looper are both
     * created there.
     */
    public void finishRestore() {
        this.mFullRestoreMetrics.onFinishRestore();
        this.mProgressReporterLooper.stop();
        Intent restoreFinishedIntent = new Intent("com.amazon.device.restore.DATA_RESTORE_COMPLETE");
        restoreFinishedIntent.putStringArrayListExtra("PACKAGES_RESTORED", mRestoredPackages);
        String permissionRequiredToReceiveBroadcast = "com.amazon.device.restore.LISTEN_TO_DATA_RESTORE_COMPLETE";
        // Only receivers holding this permission receive the list of restored package names.
        mContext.sendBroadcast(restoreFinishedIntent, permissionRequiredToReceiveBroadcast);

        RestoreFileManagerUtil.getInstance(mContext).clear();
    }

    /**
     * Replaces the metrics helper used by download and finishRestore. Note that startRestore
     * overwrites it with a new helper.
     */
    protected void setFullRestoreMetricHelper(FullRestoreMetricHelper fullRetoreMetricHelper) {
        mFullRestoreMetrics = fullRetoreMetricHelper;
    }
}
