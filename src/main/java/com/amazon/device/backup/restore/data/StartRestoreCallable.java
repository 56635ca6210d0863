package com.amazon.device.backup.restore.data;

import android.app.backup.RestoreSession;
import android.app.backup.RestoreSet;

/**
 * Encapsulates a call that starts a restore on a {@link RestoreSession}.
 */
interface StartRestoreCallable
{
    /**
     * Starts a restore operation using the provided {@link RestoreSession} and
     * {@link android.app.backup.RestoreSet}. See {@link RestoreSession#restorePackage(String, android.app.backup.RestoreObserver)}
     * and {@link RestoreSession#restoreAll(long, android.app.backup.RestoreObserver)} for
     * more details.
     *
     * @param restoreSession the RestoreSession to use to start the restore operation
     * @param availableRestoreSets a list of the available restore sets for the current device's
     *                             account
     *
     * @return 0 if the operation succeeded, a nonzero error code if it did not.
     */
    public int startRestore(RestoreSession restoreSession, RestoreSet[] availableRestoreSets);
}
