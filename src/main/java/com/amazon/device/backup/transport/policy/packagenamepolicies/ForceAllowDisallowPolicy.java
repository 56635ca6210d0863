/*
 * Keeps per-package overrides of backup and restore in a private SharedPreferences file, as two
 * string sets under the keys "force_allow" and "force_disallow". The public setters remove a
 * package from one set before adding it to the other, so through these methods a package sits in
 * at most one set. isForced tells a caller whether an override applies at all, and
 * isPackageBackupAllowed then gives its verdict. Whole-device backup is never blocked here.
 */
package com.amazon.device.backup.transport.policy.packagenamepolicies;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.device.backup.transport.policy.BackupPolicy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ForceAllowDisallowPolicy implements BackupPolicy {

    private final Context mContext;
    /**
     * The sets are read from this on every query rather than cached in fields, so each check sees
     * the latest apply().
     */
    private final SharedPreferences mPreferences;

    public ForceAllowDisallowPolicy(Context context) {
        mContext = context;
        mPreferences = mContext.getSharedPreferences("devForceAllowPackageBackupRestore",
                Context.MODE_PRIVATE);
    }

    /**
     * Force allow or disallow a package backup and restore.
     *
     * @param packageName the packageName
     * @param allowBackup true to force allow, false to force disallow
     */
    public void forceAllowDisallowPackageBackupRestore(String packageName, boolean allowBackup) {
        // Removing from the opposite set first keeps the two sets disjoint; e.g. a package forced
        // off and then forced on ends up only in force_allow.
        if (allowBackup) {
            removeFromForceDisallowList(packageName);
            addToForceAllowList(packageName);
        } else {
            removeFromForceAllowList(packageName);
            addToForceDisallowList(packageName);
        }
    }

    /**
     * Removes a package from all force allow / disallow lists.
     *
     * @param packageName
     */
    public void removeForceAllowDisallow(String packageName) {
        removeFromForceAllowList(packageName);
        removeFromForceDisallowList(packageName);
    }

    /**
     * Checks list of forced allow's/disallow's for a packageName
     * The white/blacklist is bypassed if set.
     *
     * @param packageName the package name to check
     * @return boolean indicating whether a package has been forced allow / disallow
     */
    public boolean isForced(String packageName) {
        return isForcedAllow(packageName) || isForcedDisallow(packageName);
    }

    private boolean isForcedAllow(String packageName) {
        Set<String> forceAllowList = mPreferences.getStringSet("force_allow", Collections.<String>emptySet());
        return forceAllowList.contains(packageName);
    }

    private boolean isForcedDisallow(String packageName) {
        Set<String> forceDisallowList = mPreferences.getStringSet("force_disallow", Collections.<String>emptySet());
        return forceDisallowList.contains(packageName);
    }

    private void addToForceAllowList(String packageName) {
        // The set returned by getStringSet must not be modified, so it is copied into a fresh
        // HashSet, changed and written back; apply() updates the in-memory values at once and
        // writes to disk in the background.
        Set<String> immutableForceAllowList = mPreferences.getStringSet("force_allow", Collections.<String>emptySet());
        Set<String> updatedForceAllowList = new HashSet<String>();
        updatedForceAllowList.addAll(immutableForceAllowList);
        updatedForceAllowList.add(packageName);
        mPreferences.edit().putStringSet("force_allow", updatedForceAllowList).apply();
    }

    private void removeFromForceAllowList(String packageName) {
        Set<String> immutableOverrideList = mPreferences.getStringSet("force_allow", Collections.<String>emptySet());
        Set<String> updatedForceAllowList = new HashSet<String>();
        updatedForceAllowList.addAll(immutableOverrideList);
        updatedForceAllowList.remove(packageName);
        mPreferences.edit().putStringSet("force_allow", updatedForceAllowList).apply();
    }

    private void addToForceDisallowList(String packageName) {
        Set<String> immutableForceDisallowList = mPreferences.getStringSet("force_disallow", Collections.<String>emptySet());
        Set<String> updatedForceDisallowList = new HashSet<String>();
        updatedForceDisallowList.addAll(immutableForceDisallowList);
        updatedForceDisallowList.add(packageName);
        mPreferences.edit().putStringSet("force_disallow", updatedForceDisallowList).apply();
    }

    private void removeFromForceDisallowList(String packageName) {
        Set<String> immutableForceDisallowList = mPreferences.getStringSet("force_disallow", Collections.<String>emptySet());
        Set<String> updatedForceDisallowList = new HashSet<String>();
        updatedForceDisallowList.addAll(immutableForceDisallowList);
        updatedForceDisallowList.remove(packageName);
        mPreferences.edit().putStringSet("force_disallow", updatedForceDisallowList).apply();
    }

    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        // True when no override exists, so the decision falls to other policies, or when the
        // package is only in force_allow; e.g. a package only in force_disallow gives isForced
        // true and isForcedAllow false, hence false.
        return !isForced(packageName) || (isForcedAllow(packageName) && !isForcedDisallow(packageName));
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        return true;
    }

    public void removeAllForceAllowDisallow() {
        // Both keys are emptied in one editor and one apply(), so no read sees one set cleared and
        // the other not.
        mPreferences
            .edit()
            .putStringSet("force_allow", Collections.<String>emptySet())
            .putStringSet("force_disallow", Collections.<String>emptySet())
            .apply();
    }

}
