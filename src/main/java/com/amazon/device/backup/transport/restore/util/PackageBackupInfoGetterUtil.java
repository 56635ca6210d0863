/*
 * Lets the process share or mock one PackageBackupInfoGetter through a static field; when none is
 * set, getInstance builds a new one from its arguments.
 */
package com.amazon.device.backup.transport.restore.util;

import android.content.Context;

import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.transport.ToggleableConnectivityGuard;
import com.amazon.device.backup.transport.restore.PackageBackupInfoGetter;
import com.amazon.device.backup.transport.restore.progress.ProgressReportAggregator;

/**
 * A utility class used to store and retrieve the instance of {@link PackageBackupInfoGetter}
 * throughout the process so that the instance can be easily mocked
 */
public final class PackageBackupInfoGetterUtil {

    /**
     * Null means no override is set; getInstance never fills it, and setInstance(null) brings back
     * the fallback.
     */
    private static PackageBackupInfoGetter sPackageBackupInfoGetter = null;

    private PackageBackupInfoGetterUtil() { }

    public static void setInstance(PackageBackupInfoGetter packageBackupInfoGetter) {
        sPackageBackupInfoGetter = packageBackupInfoGetter;
    }

    /**
     * The arguments are used only when no instance is set; each such call returns a new, uncached
     * getter.
     */
    public static PackageBackupInfoGetter getInstance(final Context mContext,
            final DPBrServiceClient dpBrServiceClient,
            final ToggleableConnectivityGuard connectivityGuard,
            ProgressReportAggregator progressReportAggregator) {
        if (sPackageBackupInfoGetter == null) {
            return new PackageBackupInfoGetter(mContext, dpBrServiceClient, connectivityGuard,
                    progressReportAggregator);
        }
        return sPackageBackupInfoGetter;
    }
}
