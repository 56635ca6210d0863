/*
 * Exposes package listing and per-user package size queries by delegating to the device's
 * PackageManager, viewed as an AmazonPackageManager. The constructor performs that cast once, and
 * both methods pass their arguments through unchanged.
 */
package com.amazon.device.backup.wrappers;

import amazon.content.pm.AmazonPackageManager;
import amazon.content.pm.AmazonPackageStatsCallback;
import amazon.device.logger.BARLog;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

import javax.inject.Inject;

/**
 * Thin wrapper around {@link AmazonPackageManager}.
 */
public class AmazonPackageManagerWrapper {
    private static final String TAG = BARLog.getBackupTag(AmazonPackageManagerWrapper.class);

    private AmazonPackageManager mAmazonPackageManager;

    @Inject
    public AmazonPackageManagerWrapper(Context context) {
        try {
            // Casting through Object defers the type check to run time. There, a PackageManager of
            // another class raises ClassCastException, which is logged and leaves the field null.
            mAmazonPackageManager = (AmazonPackageManager) (Object) context.getPackageManager();
        } catch (ClassCastException e) {
            BARLog.wtf(TAG, " Couldn't cast PackageManager to AmazonPackageManager!");
            mAmazonPackageManager = null;
        }
    }

    public List<PackageInfo> getInstalledPackages(int flags) {
        return mAmazonPackageManager.getInstalledPackages(flags);
    }

    public void getPackageSizeInfoAsUser(String packageName, int userHandle,
            AmazonPackageStatsCallback observer) {
        mAmazonPackageManager.getPackageSizeInfoAsUser(packageName, userHandle, observer);
    }
}
