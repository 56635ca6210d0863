package com.amazon.device.backup.transport;

import amazon.device.logger.BARLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.state.ManualBackupState;
import com.amazon.device.backup.transport.backup.BackupStateRecorder;
import com.amazon.device.backup.utils.PackageInfoHelper;
import com.amazon.device.backup.utils.SystemTime;
import com.amazon.device.settings.BarSettings;
import com.amazon.dp.backup.BackupPolicy;
import com.amazon.dp.backup.GetBackupPolicyOutput;
import com.amazon.dp.backup.PackageInfoWrapper;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Manages a cache of {@link BackupPolicy} objects retrieved remotely from
 * the backup service.
 *
 */
public class BackupPolicyCache {

    /**
     * The private secure settings keyword that allows overriding the minimum backup interval.
     */
    public static final String OVERRIDDEN_THROTTLE_DELAY_MS_SECURE_SETTINGS_KEY =
            "overridden_backup_throttle_delay_ms";

    /** The Log tag for this class. */
    private static final String TAG = BARLog.getBackupTag(BackupPolicyCache.class);
    
    /** The underlying default backup policy to be used when a stored backup policy cannot be found. */
    private final BackupPolicy mDefaultBackupPolicy;
    
    /** An {@link ObjectMapper} that can be used to serialize/deserialize JSON to and from POJOs. */
    private final ObjectMapper mJsonMapper;
    
    /** The {@code BackupService} to use when retrieving backup policies. */
    private final DPBrServiceClient mBackupService;
    
    /** A Context instance that can be used to access our private SharedPreferences file. */
    private final Context mContext;

    /** The package fingerprinter. */
    private final PackageFingerprinter mFingerprinter;

    /** The {@link BackupStateRecorder} instance that can be used to access the last backup times. */
    private final BackupStateRecorder mBackupStateRecorder;

    /** The {@link BarSettings} instance that can be used to access the BackupSettings. */
    private final BarSettings mBarSettings;

    /**
     * While this reports a manual backup in progress, getBackupThrottleTime returns 0 for every
     * package. This holds even when a secure-setting override or a stored policy interval applies.
     */
    private final ManualBackupState mManualBackupState;
    
    /** 
     * The name of the {@code SharedPreferences} file that this class
     * will use to store to the various {@code BackupPolicy} objects.
     */
    static final String BACKUP_POLICY_PREFS = "backupPolicies";
    
    /**
     * Constructs a {@code BackupPolicyCache} object with references to the
     * supplied {@code BackupService} and {@code Context} objects.
     * 
     * @param context a Context instance that can be used to access SharedPreferences
     * @param backupService the BackupService instance that can be used to retrieve the backup policies
     * @param stateRecorder the BackupStateRecorder instance that can be used to access the last backup times
     * @param fingerprinter the fingerprinter instance that can be used to access the fingerprints
     */
    @Inject
    public BackupPolicyCache(
            final Context context,
            final DPBrServiceClient backupService,
            final BackupStateRecorder stateRecorder,
            final PackageFingerprinter fingerprinter,
            final BarSettings barSettings,
            final ManualBackupState manualBackupState) {
        mBackupService = backupService;
        mContext = context;
        mBackupStateRecorder = stateRecorder;
        mFingerprinter = fingerprinter;
        mBarSettings = barSettings;
        mJsonMapper = new ObjectMapper();
        // Read once at construction. It is the last fallback in getBackupPolicy, the source for
        // overrideDefaults, and the default sent to storage when the service returns none.
        mDefaultBackupPolicy = mBarSettings.getDefaultBackupPolicy();
        mManualBackupState = manualBackupState;
    }
    
    /**
     * Returns whether or not the service is allowed to return backup
     * data for the package represented by {@code packageName} at this
     * time.  This does not factor into account the amount of time that
     * the package was last backed up.
     * 
     * @param packageName the name of the package to check eligibility for
     * @param backupType the backup type to check the eligibility for for
     * @return true if the service is allowed to backup the package
     */
    public boolean isBackupAllowedNow(final String packageName, final String backupType) {
        /*
         * If we are ignoring the throttle, don't disallow any backups at this time.
         */
        if (!new InternalPrefs(mContext).isServiceThrottlingAllowed()) {
            // Turning off throttling in InternalPrefs skips every policy check below, including
            // the per-type allowed flags.
            BARLog.i(TAG, "Defaulting to true due to service throttling");
            return true;
        }
        // Forcing applies only to FULL_STREAM. It runs before the policy lookup, so a stored
        // policy that disallows full backup is ignored. KEY_VALUE still obeys its policy flag.
        if (backupType.equals("FULL_STREAM")
                && mBarSettings.shouldForceAutoBackup()) {
            BARLog.i(TAG, "Ignoring the BackupPolicy, forcing auto backup to true");
            return true;
        }
        
        /*
         * Otherwise, check the BackupPolicy to determine if this is allowed or not.
         */
        final BackupPolicy backupPolicy = getBackupPolicy(packageName);
        // A backupType other than KEY_VALUE or FULL_STREAM matches neither check and is allowed.
        if (backupType.equals("KEY_VALUE") && !backupPolicy.isIsKeyValueBackupAllowed()) {
            BARLog.i(TAG, "Key-value backup is not allowed for %s", packageName);
            return false;
        }
        
        if (backupType.equals("FULL_STREAM") && !backupPolicy.isIsFullBackupAllowed()) {
            BARLog.i(TAG, "Full backup is not allowed for %s", packageName);
            return false;
        }
        return true;
    }

    /**
     * Returns whether or not the service is allowed to return backup
     * data for the package represented by {@code packageName} with a
     * size of {@code backupSizeInBytes}.
     * 
     * @param packageName the name of the package to check eligibility for
     * @param backupSizeInBytes the size of the backup to compare against
     * @return true if the service is allowed to backup the package
     */
    public boolean isBackupSizeAllowed(final String packageName, final long backupSizeInBytes) {
    // We always want to backup @pm@ packages
    if ("@pm@".equals(packageName)) {
        // The sentinel is never size-limited. This is checked before the throttling pref, so it
        // holds either way.
        return true;
    }

    // If we are ignoring the throttle, don't disallow any backups at this time.
    if (!new InternalPrefs(mContext).isServiceThrottlingAllowed()) {
        return true;
    }
        
        final BackupPolicy backupPolicy = getBackupPolicy(packageName);

    // The limit is inclusive. For example, with a max of 1000 bytes, a size of 1000 passes and
    // 1001 fails.
    final boolean isBackupAllowed = (backupSizeInBytes <= backupPolicy.getMaxSizeBytes());
        BARLog.i(TAG, "BackupAllowed for %s = %b. Backup size: %d, Max size: %d",
            packageName, isBackupAllowed, backupSizeInBytes, backupPolicy.getMaxSizeBytes());

    return isBackupAllowed;
    }
    
    /**
     * Returns the maximum time in millis that the service will wait for a
     * package upload to complete before giving up for the snapshot cycle.
     * 
     * @param packageName the package to return the max upload time for
     * @return the max upload time
     */
    public long getMaxUploadTime(final String packageName) {
    // @pm@ packages are special
    if ("@pm@".equals(packageName)) {
        // The sentinel always uses the in-memory default limit, never a stored policy.
        return mDefaultBackupPolicy.getMaxBackupTimeMillis();
    }

    // If we are ignoring the throttle, don't disallow any backups at this time.
    if (!new InternalPrefs(mContext).isServiceThrottlingAllowed()) {
        return mDefaultBackupPolicy.getMaxBackupTimeMillis();
    }

    return getBackupPolicy(packageName).getMaxBackupTimeMillis();
    }

    /**
     * Sets the last backup time of the backup package status data for {@code packageName}
     * to zero. This function is used to force key value backups.
     * @param packageName the package name to set last backup time to 0.
     */
    public void setLastBackupTimeToZero(final String packageName) {
        mBackupStateRecorder.setLastBackupTimeToZero(packageName);
    }

    /**
     * Collects the package manager sentinel and all key-value and full-stream packages,
     * and refreshes the backup policy cache for them.
     */
    public void ensureUpToDate() {
        // The sentinel comes first, then key-value packages, then full-stream packages. Each
        // installed package reports a single backup type, so none is listed twice.
        final List<PackageInfo> packagesToFlush = new ArrayList<PackageInfo>();
        final PackageInfo pmPackage = new PackageInfo();
        pmPackage.packageName = "@pm@";
        packagesToFlush.add(pmPackage);
        packagesToFlush.addAll(getPackagesForBackupType("KEY_VALUE"));
        packagesToFlush.addAll(getPackagesForBackupType("FULL_STREAM"));
        // All packages go in one service request. The stored default entry is rewritten along with
        // the per-package entries.
        refreshBackupPolicies(packagesToFlush);
    }

    /**
     * Returns the longest delay for all packages that are scheduled to backup. If there is only 1 package scheduled for
     * backup and that package has already hit the throttle limit this method will return the delay until that package
     * has hit the next allowed backup window, if there are multiple packages, the method will return the longest delay
     * among all of the packages scheduled to backup.
     * @param packages the packages we would like to check delay for
     * @return a delay that is greater than 0 if there are packages that are throttled, or 0 if no package is throttled
     */
    public long getMaxBackupDelay(final List<PackageInfo> packages) {
        // An empty list returns 0.
        long maxDelay = 0;
        for (final PackageInfo packageInfo : packages) {
            final long throttleTime = getBackupThrottleTime(packageInfo.packageName);
            // Update the delay time if the current package has throttled for a longer amount of time.
            if (throttleTime > maxDelay) {
                maxDelay = throttleTime;
            }
        }
        return maxDelay;
    }

    /**
     * Checks to see if a package is allowed to backup now based on its minimum backup interval stored in the backup
     * policy cache against the last backup time.
     * @param packageName the package to check
     * @return whether or not this package can be backup now, true if the package is allowed to be backed up now, false
     *         if the package is not allowed to be backed up right now.
     */
    public boolean isPackageAllowedToBackup(final String packageName) {
        // Any positive remaining delay counts as throttled.
        return getBackupThrottleTime(packageName) == 0;
    }


    /**
     * Finds out how much more time until this package is allowed to do another backup attempt.
     * @param packageName the package to check
     * @return 0 if the package has not been throttled or if there is a manual backup in progress, otherwise
     *         it returns the time in ms that the package will be throttled for backup based on last backup time and
     *         min interval hours
     */
    public long getBackupThrottleTime(final String packageName) {
        final long delayTimeMs;

        // Won't throttle if there is a manual backup in progress
        if (mManualBackupState.isBackingUp()) {
            // A manual backup outranks both the secure-setting override and the policy interval.
            BARLog.d(TAG, "Manual backup is ongoing, don't throttle");
            return 0;
        }

        // If this secure setting is set, its use will override any backup throttle delay.
        int overriddenDelayMs = Settings.Secure.getInt(mContext.getContentResolver(),
                OVERRIDDEN_THROTTLE_DELAY_MS_SECURE_SETTINGS_KEY, -1);
        // The -1 default and any other negative value fall through to the policy. An override of 0
        // gives no wait once any time has passed since the last backup.
        if (overriddenDelayMs >= 0) {
            BARLog.i(TAG, "Using overridden backup throttling delay " + overriddenDelayMs + "ms");
            delayTimeMs = overriddenDelayMs;
        } else {

            // Get the min interval
            final long minIntervalHr = getBackupPolicy(packageName).getMinIntervalHours();
            // Convert that to ms
            delayTimeMs = java.util.concurrent.TimeUnit.MILLISECONDS.convert(minIntervalHr, TimeUnit.HOURS);
        }
        // Query the current time
        final long currentTime = SystemTime.currentTimeMillis();
        // Get the time we last backed up
        final long timeOfLastbackup = mBackupStateRecorder.getLastBackupTime(packageName);

        // The delayTime = Threshold the service has set in the backup policies(min interval hours)
        // - (current time - lastBackupTime)
        return Math.max(0, delayTimeMs - (currentTime - timeOfLastbackup));
    }

    /**
     * Returns a list of packages that have the same backupType defined in their manifests.
     * @param backupType the backup type in the manifest
     * @return a list of package infos
     */
    public List<PackageInfo> getPackagesForBackupType(final String backupType) {
        final PackageManager pm = mContext.getPackageManager();
        // Flags 0 returns PackageInfo without signatures. PackageFingerprinter therefore queries
        // the package manager for each one.
        final List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        final List<PackageInfo> packageList = new ArrayList<PackageInfo>();
        for (final PackageInfo packageInfo : installedPackages) {
            if (backupType.equals(PackageInfoHelper.getBackupTypeForPackage(packageInfo))) {
                packageList.add(packageInfo);
            }
        }
        return packageList;
    }

    /**
     * Writes the given backup policies and the default backup policy into
     * this object's private {@code SharedPreferences} file.
     * 
     * @param backupPolicies the backup policies, stored under their package names
     * @param defaultBackupPolicy the default backup policy
     */
    private synchronized void writeBackupPolicies(final List<BackupPolicy> backupPolicies,
            final BackupPolicy defaultBackupPolicy) {
        // Synchronized on this instance together with getBackupPolicy, so a lookup never runs
        // while this editor is being filled.
        final SharedPreferences prefs = mContext.getSharedPreferences(BACKUP_POLICY_PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        try {
            // Stored under a fixed key next to the package-named entries, and without
            // overrideDefaults applied. getBackupPolicy falls back to it for packages that have no
            // entry.
            editor.putString("default_backup_policy", mJsonMapper.writeValueAsString(defaultBackupPolicy));
        } catch (Exception e) {
            // A failure here keeps the previous default entry and still writes the package
            // policies.
            BARLog.wtf(TAG, e, "Exception serializing default BackupPolicy");
        }

        String packageName;
        for (final BackupPolicy backupPolicy : backupPolicies) {
            packageName = backupPolicy.getPackageName();
            
            // This mutates the service's policy object before it is serialized, so per-package
            // entries are stored with a positive max time and size.
            overrideDefaults(backupPolicy);
            
            String policy = null;
            try {
                policy = mJsonMapper.writeValueAsString(backupPolicy);
            } catch (Exception e) {
                BARLog.wtf(TAG, e, "Exception serializing BackupPolicy for %s", packageName);
            }
            
            // If serialization failed, the value is null. A null putString removes the key, so
            // that package falls back to the stored default. Packages absent from the list keep
            // any earlier entry.
            editor.putString(packageName, policy);
        }
        
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();

    }

    /**
     * Replaces a non-positive max backup time or max size with the default policy's value.
     * @param backupPolicy the policy to update
     */
    private void overrideDefaults(final BackupPolicy backupPolicy) {
        // Zero is treated as unset, the same as negative values.
        if (backupPolicy.getMaxBackupTimeMillis() <= 0) {
            backupPolicy.setMaxBackupTimeMillis(mDefaultBackupPolicy.getMaxBackupTimeMillis());
        }

        if (backupPolicy.getMaxSizeBytes() <= 0) {
            backupPolicy.setMaxSizeBytes(mDefaultBackupPolicy.getMaxSizeBytes());
        }
    }

    /**
     * Returns the {@code BackupPolicy} object that is associated with the
     * package identified as {@code packageName}.  If this object's private
     * {@code SharedPreferences} file does not contain a record for the
     * identified package, then the default {@code BackupPolicy} is returned
     * instead.
     * 
     * @param packageName the package to retrieve the backup policy for
     * @return the backup policy associated with the package
     */
    @SuppressFBWarnings({"RCN_REDUNDANT_NULLCHECK_OF_NULL_VALUE"})
    private synchronized BackupPolicy getBackupPolicy(final String packageName) {
        BackupPolicy backupPolicy = null;
        String serializedPolicy;
        
        final SharedPreferences prefs = mContext.getSharedPreferences(BACKUP_POLICY_PREFS, Context.MODE_PRIVATE);
        
        // Lookup order: the package entry, then the stored default entry, then
        // mDefaultBackupPolicy.
        serializedPolicy = prefs.getString(packageName, null);
        if (serializedPolicy == null) {
            serializedPolicy = prefs.getString("default_backup_policy", null);
        }
        
        if (serializedPolicy == null) {
            backupPolicy = mDefaultBackupPolicy;
            return backupPolicy;
        }
        
        try {
            // An entry that fails to parse goes straight to mDefaultBackupPolicy. The stored
            // default is not tried in that case.
            backupPolicy = mJsonMapper.readValue(serializedPolicy, BackupPolicy.class);
        } catch (Exception e) {
            BARLog.wtf(TAG, e, "Exception deserializing BackupPolicy for %s", packageName);
        }
        
        if (backupPolicy == null) {
            backupPolicy = mDefaultBackupPolicy;
        }
        
        return backupPolicy;
    }
    
    /**
     * Refreshes the backup policies kept in this cache based
     * on the values obtained from the {@code BackupService}.
     * @param packageInfos the packages that will be used to get the backup policies
     */
    void refreshBackupPolicies(final List<PackageInfo> packageInfos) {
        /*
         * Convert the list of PackageInfo objects into a list of PackageInfoWrappers.
         */
        final long versionNumber = getVersionNumber();
        // If the service call throws, nothing is written and the cache keeps its previous
        // contents.
        final GetBackupPolicyOutput result = mBackupService.getBackupPolicy(wrapPackageInfoList(packageInfos),
                versionNumber);
        BARLog.i(TAG, "Refreshing backup policies for %d packages", packageInfos.size());

        // A null default in the response is replaced by the BarSettings default, so a default
        // entry is always written.
        final BackupPolicy defaultBackupPolicy =
                result.getDefaultBackupPolicy() == null ? mDefaultBackupPolicy : result.getDefaultBackupPolicy();
        writeBackupPolicies(result.getBackupPolicyList(), defaultBackupPolicy);
    }
    
    /**
     * Parses Build.VERSION.INCREMENTAL as a number. For example, "1234" gives 1234, and "abc_5678"
     * or "abc-5678" gives 5678 from the last separated part. A non-numeric last part throws
     * NumberFormatException to the caller.
     */
    private long getVersionNumber() {
        final long versionNumber;
        try {
            versionNumber = Long.parseLong(Build.VERSION.INCREMENTAL);
        } catch(Exception e) {
            // Fall back to the last "_" or "-" separated part of the incremental version
            final String[] parts = Build.VERSION.INCREMENTAL.split("_|-");
            return Long.parseLong(parts[parts.length - 1]);
        }
        return versionNumber;
    }
    
    /**
     * Converts the given List of {@code PackageInfo} objects into a List of
     * {@code PackageInfoWrapper} objects.
     * 
     * @param packageInfoList the list of {@code PackageInfo} objects
     * @return a list of generated {@code PackageInfoWrapper} objects
     */
    private List<PackageInfoWrapper> wrapPackageInfoList(final List<PackageInfo> packageInfoList) {
        // One wrapper per package, in the same order as the input.
        final List<PackageInfoWrapper> packageNameList = new ArrayList<PackageInfoWrapper>(packageInfoList.size());
        
        for (final PackageInfo packageInfo : packageInfoList) {
            final PackageInfoWrapper packageInfoWrapper = new PackageInfoWrapper();
            packageInfoWrapper.setPackageName(packageInfo.packageName);

            packageInfoWrapper.setVersionCode(packageInfo.versionCode);

            // Throws IllegalArgumentException for a package whose signatures cannot be found,
            // which ends the whole refresh before the service is called.
            packageInfoWrapper.setSignature(mFingerprinter.getFingerprint(packageInfo));
            packageInfoWrapper.setAppType(PackageInfoHelper.getAppType(packageInfo));
            packageNameList.add(packageInfoWrapper);
        }
        return packageNameList;
    }
}
