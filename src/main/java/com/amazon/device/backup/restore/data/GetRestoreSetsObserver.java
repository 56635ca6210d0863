/*
 * Hands the asynchronous restore-set reply for an open session to a RestoreSetsListener and
 * decides who ends that session. The listener keeps the session only by returning true. A null
 * reply ends the session before the error is reported.
 */
package com.amazon.device.backup.restore.data;

import android.app.backup.RestoreObserver;
import android.app.backup.RestoreSession;
import android.app.backup.RestoreSet;

import com.amazon.dcp.framework.Checks;

class GetRestoreSetsObserver extends RestoreObserver
{
    /**
     * Ownership of this session passes to the listener only when onRestoreSetsAvailable returns
     * true; in every other case this observer ends it.
     */
    private final RestoreSession mRestoreSession;
    private final RestoreSetsListener mListener;

    public GetRestoreSetsObserver(RestoreSession restoreSession,
                                  RestoreSetsListener listener)
    {
        Checks.checkNotNull(restoreSession, IllegalArgumentException.class,
                "restore session must not be null");
        mRestoreSession = restoreSession;

        Checks.checkNotNull(listener, IllegalArgumentException.class, "listener must not be null");
        mListener = listener;
    }

    RestoreSetsListener getListener()
    {
        return mListener;
    }

    @Override
    public void restoreSetsAvailable(RestoreSet[] result)
    {
        // Only null counts as failure; an empty array still goes to the listener as a normal
        // result.
        if (result != null)
        {
            if (!mListener.onRestoreSetsAvailable(mRestoreSession, result))
            {
                // the listener did not keep the session, so end the restore session
                mRestoreSession.endRestoreSession();
            }
        }
        else
        {
            // in the case of an error, end the restore session and call the error callback
            mRestoreSession.endRestoreSession();
            mListener.onError(RestoreErrorReason.FailedToGetRestoreSets);
        }
    }
}
