/*
 * Builds the RestoreSetsListener that RestoreProcessor.restoreAll hands to RestoreSessionManager.
 * Once restore sets arrive, it starts a full restore of the chosen token on that same session, and
 * progress and errors go to the caller's RestoreProgressListener.
 */
package com.amazon.device.backup.restore.data;

import android.app.backup.RestoreSession;
import android.app.backup.RestoreSet;

import com.amazon.dcp.framework.Checks;

public class RestoreSetsListenerFactory
{
    public RestoreSetsListener createRestoreAllListener(long availableRestoreSet,
                                                        final RestoreProgressListener listener)
    {
        Checks.checkNotNull(listener, IllegalArgumentException.class, "listener must not be null");

        final long token = availableRestoreSet;

        // create callback to call into restoreAll()
        StartRestoreCallable restoreAllCallable =
                new StartRestoreCallable()
                {
                    // The returned code decides who ends the session. 0 leaves it open for
                    // RestoreProgressObserver to end when the restore finishes. A nonzero code
                    // leads to the session being ended and FailedToStartRestore being reported.
                    @Override
                    public int startRestore(RestoreSession restoreSession, RestoreSet[] restoreSets)
                    {
                        // now that a restore session has been obtained, immediately restore the account

                        return restoreSession.restoreAll(token,
                                new RestoreProgressObserver(restoreSession, listener));
                    }
                };
        return new RestoreStartingRestoreSetsListener(restoreAllCallable, listener);
    }
}
