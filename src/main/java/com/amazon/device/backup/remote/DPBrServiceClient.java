package com.amazon.device.backup.remote;

import com.amazon.dp.backup.CompleteBackupOutput;
import com.amazon.dp.backup.CreateBackupOutput;
import com.amazon.dp.backup.CreateBackupSourceOutput;
import com.amazon.dp.backup.EndBackupPassResponse;
import com.amazon.dp.backup.GetBackupPolicyOutput;
import com.amazon.dp.backup.GetPackageBackupsOutput;
import com.amazon.dp.backup.GetRestorePointPackagesOutput;
import com.amazon.dp.backup.GetRestorePointsOutput;
import com.amazon.dp.backup.PackageInfoWrapper;
import com.amazon.dp.backup.StartBackupPassResponse;

import java.util.List;

/**
 * Interface for communicating with the Data Plane backup/restore service
 */
public interface DPBrServiceClient {

    /**
     * Creates a backup source for other calls.
     *
     * @param directedId
     * @return the create backup source output
     */
    CreateBackupSourceOutput createBackupSource( String directedId );


    /**
     * Create a backup for some backup source.
     *
     * @param backupToken
     * @param sourceTypeTag
     * @param backupTypeTag
     * @param expectedSize
     * @param isFullBackup
     * @param applicationTag
     * @return the create backup output
     */
    CreateBackupOutput createBackup( String backupToken, String sourceTypeTag, String backupTypeTag, long expectedSize, boolean isFullBackup, String applicationTag);

    /**
     * Completes a backup.
     *
     * @param backupToken
     * @param backupId
     * @param sourceTypeTag
     * @param backupTypeTag
     * @param applicationTag
     * @param packageName
     * @param signature
     * @return the complete backup output
     */
    CompleteBackupOutput completeBackup( String backupToken, String backupId, String sourceTypeTag,
                                                String backupTypeTag, String applicationTag, String packageName, byte[] signature );

    /**
     * Gets restore points for a particular source.
     *
     * @param backupToken
     * @param sourceTypeTag
     * @param maxResults
     * @return the list of restore points
     */
    GetRestorePointsOutput getRestorePoints( String backupToken, String sourceTypeTag, Integer maxResults );

    /**
     * Gets the list of packages in a restore point. You determine a restore
     * point by calling get restore points, and use that to get at the package backups inside it.
     *
     * @param backupToken
     * @param backupPointId
     * @param maxResults
     * @return the list of package backup identifiers
     */
    GetRestorePointPackagesOutput getRestorePointPackages( String backupToken, String backupPointId, Integer maxResults );

    /**
     * Gets the actual package backups.
     *
     * @param sourceTypeTag
     * @param backupToken
     * @param backupId
     * @param isKVBackup
     * @param addressListIdHeader
     * @param maxResults
     * @return the list of package backups
     */
    GetPackageBackupsOutput getPackageBackups( String sourceTypeTag,
                                                     String backupToken, String backupId, boolean isKVBackup,
                                                     String addressListIdHeader, Integer maxResults );

    /**
     * Lets backup service know that a backup pass is starting. Remember to use endBackupPass when done.
     *
     * @param backupToken
     * @return the start backup pass response
     */
    StartBackupPassResponse startBackupPass( String backupToken );

    /**
     * Lets backup service know that a backup pass is finished.
     *
     * @param backupToken
     * @param startTag
     * @return the end backup pass response
     */
    EndBackupPassResponse endBackupPass(String backupToken, String startTag );

    /**
     * Deletes a backup source.
     *
     * @param backupToken
     */
    void deleteBackupSource(String backupToken);

    /**
     * Purges all data.
     */
    void purgeAllData();

    /**
     * Gets the backup policies of the installed packages.
     *
     * @param installedPackages
     * @param osVersionCode
     * @return the per-package policies, the default policy and when to ask again
     */
    GetBackupPolicyOutput getBackupPolicy(List<PackageInfoWrapper> installedPackages, long osVersionCode);

}
