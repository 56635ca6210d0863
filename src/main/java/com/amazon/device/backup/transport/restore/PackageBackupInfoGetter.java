/*
 * Works out which of the given packages have a backup in a restore point, and fetches the backup
 * record of each from the remote service. getBackupInfo pages through the restore point's package
 * names, intersects them with the given packages, and then asks for one backup per package in the
 * given order, reporting progress as each arrives. Every service call runs inside the connectivity
 * guard's runWithWifiConnectivity, and each result is carried out of its Runnable through an
 * AtomicReference.
 */
package com.amazon.device.backup.transport.restore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.transport.PackageFingerprinter;
import com.amazon.device.backup.transport.ToggleableConnectivityGuard;
import com.amazon.device.backup.transport.restore.exceptions.MissingDataException;
import com.amazon.device.backup.transport.restore.progress.ProgressReportAggregator;
import com.amazon.dp.backup.GetPackageBackupsOutput;
import com.amazon.dp.backup.GetRestorePointPackagesOutput;
import com.amazon.dp.backup.PackageBackup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PackageBackupInfoGetter {

    private static final String TAG = PackageBackupInfoGetter.class.getSimpleName();

    private final Context mContext;
    private final DPBrServiceClient mService;
    private final ProgressReportAggregator mProgressReporter;
    private final ToggleableConnectivityGuard mConnectivityGuard;
    private final PackageFingerprinter mFingerprinter;

    public PackageBackupInfoGetter (
            Context context,
            DPBrServiceClient serviceClient,
            ToggleableConnectivityGuard connectivityGuard,
            ProgressReportAggregator progressReporter) {
        mContext = context;
        mService = serviceClient;
        mProgressReporter = progressReporter;
        mConnectivityGuard = connectivityGuard;
        mFingerprinter = new PackageFingerprinter(mContext);
    }

    public Map<PackageInfo, PackageBackup> getBackupInfo(String restorePointId, List<PackageInfo> packages)
            throws Exception {
        Log.i(TAG, "Getting backup info");

        List<String> backedUpPackages = getRestorePointPackages(restorePointId);

        // A restore point with no package names is an error rather than an empty result, so
        // callers get MissingDataException instead of an empty map.
        if(backedUpPackages == null || backedUpPackages.isEmpty()) {
            throw new MissingDataException("There were no package backups");
        }

        // Local order is kept; if no package matches, the list is empty and getPackageBackups
        // returns an empty map after setting the progress maximum to 0.
        List<PackageInfo> packagesToRestore = intersect(packages, backedUpPackages);

        // Only the package manager metadata is left: nothing to fetch
        if (packagesToRestore.size() == 1 &&
                "@pm@".equals(packagesToRestore.get(0).packageName)) {
            return Collections.emptyMap();
        } else {
            return getPackageBackups(restorePointId, packagesToRestore);
        }
    }

    Map<PackageInfo, PackageBackup> getPackageBackups(final String restorePointId, List<PackageInfo> packages)
            throws Exception {
        LinkedHashMap<PackageInfo, PackageBackup> packageInfoToBackupMap =
                new LinkedHashMap<PackageInfo, PackageBackup>();

        // Progress runs from 0 to the number of packages and advances only after a backup is
        // stored; e.g. with 3 packages, setCurrent is called with 1, 2 and 3.
        mProgressReporter.setMax(packages.size());
        int count = 0;

        for (final PackageInfo packageInfo : packages) {
            // A fresh holder for each package lets the anonymous Runnable hand back the reply,
            // since the Runnable can capture only final locals.
            final AtomicReference<GetPackageBackupsOutput> packageBackupReference =
                    new AtomicReference<GetPackageBackupsOutput>();
            mConnectivityGuard.runWithWifiConnectivity(new Runnable() {
                @Override
                public void run() {
                    // The package counts as a system app only when applicationInfo is present and
                    // has FLAG_SYSTEM set; a null applicationInfo is treated as non-system.
                    boolean isSystemApp = packageInfo.applicationInfo != null &&
                            (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    packageBackupReference.set(mService.getPackageBackups(
                            restorePointId,
                            packageInfo.packageName,
                            mFingerprinter.getFingerprint(packageInfo),
                            isSystemApp,
                            null,
                            1));
                }
            });

            GetPackageBackupsOutput packageBackup = packageBackupReference.get();
            // A missing reply, a missing list or any count other than one aborts the whole fetch
            // with an exception, so no partial map is returned.
            if (packageBackup == null || packageBackup.getBackups() == null ||
                    packageBackup.getBackups().size() != 1) {
                throw new Exception(String.format(
                        "Incorrect backups size for %s ",
                        packageInfo.packageName));
            }

            packageInfoToBackupMap.put(packageInfo, packageBackup.getBackups().get(0));
            mProgressReporter.setCurrent(++count);
        }
        return packageInfoToBackupMap;
    }

    List<String> getRestorePointPackages(final String restorePointId) throws Exception {
        ArrayList<String> backedUpPackages = new ArrayList<String>();
        // The first request sends a null token; each reply's next token requests the following
        // page, until the service returns none.
        String nextToken = null;
        do {
            // nextToken changes on each pass, so the Runnable needs a final copy to capture.
            final String nextTokenReference = nextToken;
            final AtomicReference<GetRestorePointPackagesOutput> restorePointPackagesReference =
                    new AtomicReference<GetRestorePointPackagesOutput>();
            mConnectivityGuard.runWithWifiConnectivity(new Runnable() {
                @Override
                public void run() {
                    restorePointPackagesReference.set(
                            mService.getRestorePointPackages(restorePointId, nextTokenReference, null));
                }
            });

            GetRestorePointPackagesOutput restorePointPackages = restorePointPackagesReference.get();
            for (com.amazon.dp.backup.Package pkg : restorePointPackages.getPackages()) {
                backedUpPackages.add(pkg.getPackageName());
            }

            nextToken = restorePointPackages.getNextToken();
        } while (nextToken != null);

        return backedUpPackages;
    }

    public List<PackageInfo> intersect(
            List<PackageInfo> packages,
            List<String> backups) {
        List<PackageInfo> packageToRestore = new ArrayList<PackageInfo>();
        // Keeps the order of packages and any duplicates in it; e.g. packages [@pm@, a, b] with
        // backups [a, c] gives [a]. Each lookup scans the backups list.
        for (PackageInfo packageInfo : packages) {
            if (backups.contains(packageInfo.packageName)) {
                packageToRestore.add(packageInfo);
            }
        }
        return packageToRestore;
    }

    /**
     * Creates a getter that reports into the given progress aggregator.
     */
    public interface Factory {
        PackageBackupInfoGetter create(ProgressReportAggregator progressReportAggregator);
    }
}
