/*
 * Keeps an in-memory list of PackageInfo objects that a test fills through addMockPackageInfo, and
 * answers both getInstalledPackages overloads from that list.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class MockTrustedPackageManager extends TrustedPackageManager {
    private final ArrayList<PackageInfo> mPackages = new ArrayList<PackageInfo>();

    public MockTrustedPackageManager(Context context) {
        super(context);
    }

    /**
     * Duplicates and null are kept as given, in insertion order.
     */
    public void addMockPackageInfo(final PackageInfo packageInfo) {
        mPackages.add(packageInfo);
    }

    @Override
    public List<PackageInfo> getInstalledPackages() {
        // Returns the field itself, not a copy, so packages added later show up in an earlier
        // result, and a caller's edits change what later calls see.
        return mPackages;
    }

    @Override
    public List<PackageInfo> getInstalledPackages(final TrustLevel... trustLevel) {
        // Trust level parameter is ignored since this is a mock
        return getInstalledPackages();
    }
}
