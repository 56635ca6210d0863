package com.amazon.device.backup.restore.data;

/**
 * Generalized errors that can occur during a restore operation.
 */
public enum RestoreErrorReason //NOCHK -- enums should not be final
{
    /**
     * A restore session could not be obtained because a restore is already in progress.
     */
    RestoreInProgress,
    /**
     * The restore session could not be started.
     */
    FailedToStartRestore,
    /**
     * Unable to get the list of restore sets.
     */
    FailedToGetRestoreSets,
    /**
     * The restore failed during the restore process.
     */
    FailedDuringRestore
}
