package com.amazon.device.backup.restore.data;

import android.app.backup.RestoreObserver;
import android.app.backup.RestoreSession;

import com.amazon.dcp.framework.Checks;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.utils.BackupManagerWrapper;

public class RestoreSessionManager
{
    /**
     * Waits up to 5000 ms (5 s) for a restore session. If none is available by then, the request
     * is reported as RestoreInProgress.
     */
    static final long RESTORE_SESSION_WAIT_TIMEOUT_MILLIS = 5000;

    private static final BackupLogger LOG = new BackupLogger();

    public RestoreSessionManager(BackupManagerWrapper backupManager)
    {
        Checks.checkNotNull(backupManager, IllegalArgumentException.class,
                "backup manager must not be null");
        mBackupManager = backupManager;
    }

    /**
     * Each path either hands the session to a GetRestoreSetsObserver, or ends it and reports
     * onError. A session is never left open without an owner.
     */
    public void doRestore(RestoreSetsListener listener)
    {
        Checks.checkNotNull(listener, IllegalArgumentException.class, "listener must not be null");

        LOG.debug("doRestore", "beginning restore session");

        // start restore session
        RestoreSession restoreSession = mBackupManager
                .beginRestoreSessionWhenAvailable(RESTORE_SESSION_WAIT_TIMEOUT_MILLIS);

        // if the restore session cannot be obtained, then return the error callback
        if (restoreSession == null)
        {
            // A null session means none was obtained, so there is nothing to end before reporting
            // the error.
            LOG.debug("doRestore", "restore already in progress");
            listener.onError(RestoreErrorReason.RestoreInProgress);
        }
        else
        {
            // get the restore sets for the account this device is registered to
            // this is an async call
            RestoreObserver getRestoreSetsObserver =
                    new GetRestoreSetsObserver(restoreSession, listener);

            // Only a 0 return counts as a queued request. Any other value ends the session here
            // and is reported as FailedToStartRestore.
            if (restoreSession.getAvailableRestoreSets(getRestoreSetsObserver) != 0)
            {
                // if there's an error starting the request, then end the restore session
                // and return the error callback.
                //
                // NOTE: this only covers errors returned by the call to
                // getAvailableRestoreSets. After this call returns success (i.e. 0), the restore
                // sets (or an error) arrive later through the observer.

                // end restore so other restore requests can be processed
                restoreSession.endRestoreSession();
                listener.onError(RestoreErrorReason.FailedToStartRestore);
            }
        }
    }

    private final BackupManagerWrapper mBackupManager;
}
