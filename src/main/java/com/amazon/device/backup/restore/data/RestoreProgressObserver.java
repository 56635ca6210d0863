/*
 * Relays the progress of a restore running on one session to a RestoreProgressListener: the
 * package count at start, each package as it is restored, then one outcome. restoreFinished ends
 * the session before it notifies the listener, so onFinish and onError both run after the session
 * is closed.
 */
package com.amazon.device.backup.restore.data;

import android.app.backup.RestoreObserver;
import android.app.backup.RestoreSession;

import com.amazon.dcp.framework.Checks;

@SuppressWarnings("deprecation")
class RestoreProgressObserver extends RestoreObserver
{
    private final RestoreSession mRestoreSession;

    private final RestoreProgressListener mListener;

    /**
     * This must be the session the restore was started on, because restoreFinished ends it.
     */
    protected RestoreProgressObserver(RestoreSession restoreSession,
                                      RestoreProgressListener listener)
    {
        Checks.checkNotNull(restoreSession, IllegalArgumentException.class,
                "restore session must not be null");
        mRestoreSession = restoreSession;

        Checks.checkNotNull(listener, IllegalArgumentException.class, "listener must not be null");
        mListener = listener;
    }

    RestoreSession getRestoreSession()
    {
        return mRestoreSession;
    }

    RestoreProgressListener getListener()
    {
        return mListener;
    }

    @Override
    public void restoreStarting(final int numPackages)
    {
        mListener.onStart(numPackages);
    }

    // Called as each package is being restored
    @Override
    public void onUpdate(final int nowBeingRestored,
                         final String currentPackage)
    {
        mListener.onUpdate(nowBeingRestored, currentPackage);
    }

    // Called when the entire restore operation has finished, successful or not
    @Override
    public void restoreFinished(final int error)
    {
        // the restore has completed, close restore session
        mRestoreSession.endRestoreSession();

        // Zero is the only success code. Any nonzero value is reported as FailedDuringRestore, so
        // the specific code is not passed on.
        if (error == 0)
        {
            mListener.onFinish();
        }
        else
        {
            mListener.onError(RestoreErrorReason.FailedDuringRestore);
        }
    }
}
