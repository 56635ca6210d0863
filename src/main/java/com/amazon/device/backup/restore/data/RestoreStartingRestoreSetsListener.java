package com.amazon.device.backup.restore.data;

import android.app.backup.RestoreSession;
import android.app.backup.RestoreSet;

/**
 * RestoreStartingRestoreSetsListener calls back to a {@link StartRestoreCallable}
 * instance using the {@link android.app.backup.RestoreSession} it receives from
 * the Android Backup APIs via
 * {@link RestoreSetsListener#onRestoreSetsAvailable(android.app.backup.RestoreSession, android.app.backup.RestoreSet[])}.
 * It attempts to start the restore and, if it fails, it passes the error on to the provided
 * {@link RestoreProgressListener}.
 */
class RestoreStartingRestoreSetsListener implements RestoreSetsListener
{
    public RestoreStartingRestoreSetsListener(StartRestoreCallable startRestoreCallable,
                                              RestoreProgressListener restoreProgressListener)
    {
        mStartRestoreCallable = startRestoreCallable;
        mRestoreProgressListener = restoreProgressListener;
    }

    StartRestoreCallable getStartRestoreCallable()
    {
        return mStartRestoreCallable;
    }

    RestoreProgressListener getRestoreProgressListener()
    {
        return mRestoreProgressListener;
    }

    @Override
    public boolean onRestoreSetsAvailable(RestoreSession session, RestoreSet[] availableRestoreSets)
    {
        // Only a 0 result counts as started. Returning true then keeps the session open, because
        // the RestoreProgressObserver ends it when the restore finishes.
        boolean returnResult = mStartRestoreCallable.startRestore(session, availableRestoreSets)
                == 0;

        // Returning false makes GetRestoreSetsObserver end the session. The error reaches the
        // progress listener before that happens.
        if (!returnResult)
        {
            mRestoreProgressListener.onError(RestoreErrorReason.FailedToStartRestore);
        }

        return returnResult;
    }

    @Override
    public void onError(RestoreErrorReason errorCode)
    {
        // Lookup failures such as RestoreInProgress or FailedToGetRestoreSets reach the progress
        // listener unchanged.
        mRestoreProgressListener.onError(errorCode);
    }

    private final StartRestoreCallable mStartRestoreCallable;

    private final RestoreProgressListener mRestoreProgressListener;
}
