/*
 * Answers trust queries from a list of PackageInfo that tests fill with addTrustedPackage and
 * empty with clearTrustedPackages. A package counts as trusted when any stored entry has exactly
 * its name, and requested trust levels are not checked.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.amazon.com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Implement basic functionality of a TrustedPackageManager.
 */
public class TestTrustedPackageManager extends MockTrustedPackageManager {
    private List<PackageInfo> mInfos;

    @Inject
    public TestTrustedPackageManager(final Context context) {
        super(context);
        mInfos = new ArrayList<PackageInfo>();
    }

    @Override
    public List<PackageInfo> getInstalledPackages() {
        // The live list is returned, so callers see later additions and can change its contents.
        return mInfos;
    }

    @Override
    public boolean isTrustedPackage(final String packageName) {
        for (PackageInfo info : mInfos) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isTrustedPackage(final String packageName, final TrustLevel... trustLevels) {
        return isTrustedPackage(packageName);
    }

    public void addTrustedPackage(final PackageInfo packageInfo) {
        mInfos.add(packageInfo);
    }

    public void clearTrustedPackages() {
        mInfos.clear();
    }

}
