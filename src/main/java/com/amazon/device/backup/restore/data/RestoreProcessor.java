package com.amazon.device.backup.restore.data;

import android.app.backup.BackupManager;
import android.content.Context;

import com.amazon.dcp.framework.Checks;
import com.amazon.device.backup.utils.BackupManagerWrapper;

/**
 * RestoreProcessor controls the Android Backup Manager for restoring the backup set for a single
 * account.
 * <p/>
 */
@SuppressWarnings("deprecation")
public class RestoreProcessor
{
    /**
     * Creates a processor that uses the system backup manager.
     *
     * @param context the context this is running in. Must not be null.
     */
    public RestoreProcessor(Context context)
    {
        // Builds the whole chain: BackupManager, then its wrapper, then the RestoreSessionManager.
        // The package-private constructor takes the finished collaborators directly, so they can
        // be replaced.
        Checks.checkNotNull(context, IllegalArgumentException.class, "context must not be null");

        // Android Backup Manager
        BackupManager backupManager = new BackupManager(context);
        // wrap the backup manager
        BackupManagerWrapper backupManagerWrapper = new BackupManagerWrapper(backupManager);

        // create restore session manager to start restore operations
        RestoreSessionManager restoreSessionManager = new RestoreSessionManager(backupManagerWrapper);

        // create factory for creating listeners
        RestoreSetsListenerFactory restoreSetsListenerFactory = new RestoreSetsListenerFactory();

        mRestoreSessionManager = restoreSessionManager;
        mRestoreSetsListenerFactory = restoreSetsListenerFactory;
    }

    /**
     * Creates a processor from the given collaborators.
     *
     * @param restoreSessionManager used for starting restore sessions
     * @param restoreSetsListenerFactory  creates the listeners used for restore operations
     */
    RestoreProcessor(RestoreSessionManager restoreSessionManager,
                     RestoreSetsListenerFactory restoreSetsListenerFactory)
    {
        // Null collaborators throw IllegalArgumentException, not NullPointerException, which
        // matches the public constructor's context check.
        Checks.checkNotNull(restoreSessionManager, IllegalArgumentException.class,
                "restore session manager must not be null");
        mRestoreSessionManager = restoreSessionManager;

        Checks.checkNotNull(restoreSetsListenerFactory, IllegalArgumentException.class,
                "listener factory must not be null");
        mRestoreSetsListenerFactory = restoreSetsListenerFactory;
    }

    /**
     * Get the list of restore sets available for this device on this account.
     * <p/>
     *   <p><code>onRestoreSetsAvailable(RestoreSession session, RestoreSet[] sets)</code><br/>
     *      Called when a list of restore sets is returned. If the result returned is false, the
     *      restore session is ended; otherwise, the caller should call endRestoreSession() on the
     *      RestoreSession object when finished with it.
     *   <p><code>onError(RestoreErrorReason errorCode)</code><br/>
     *      Called on any error
     * <p/>
     *
     * @param getRestoreSetsListener receives events about getting the restore sets and about any
     *                         errors along the way
     *
     * @see android.app.backup.RestoreSet
     */
    public void getAvailableRestoreSets(RestoreSetsListener getRestoreSetsListener)
    {
        // On success the listener receives an open RestoreSession. If onRestoreSetsAvailable
        // returns true, the caller must end that session. If it returns false,
        // GetRestoreSetsObserver ends it.
        Checks.checkNotNull(getRestoreSetsListener, IllegalArgumentException.class,
                "listener must not be null");

        // get the list of restore sets for the current account.
        // note that the RestoreSession returned by the callback must be closed if the restore starts.
        mRestoreSessionManager.doRestore(getRestoreSetsListener);
    }


    /**
     * Restore all the apps, data, and settings for the availableRestoreSet on this account.
     * <p/>
     *   <p><code>onStart(int packageCount)</code><br/>
     *      Called before the restore starts with a count of how many apps are
     *      eligible for restore on the account
     *   <p><code>onUpdate(int nowBeingRestored, String currentPackage)</code><br/>
     *      Called when each individual package is restored
     *   <p><code>onFinish()</code><br/>
     *      Called when the restore completes successfully
     *   <p><code>onError(RestoreErrorReason errorCode)</code><br/>
     *      Called if there is a failure during the restore
     * <p/>
     *
     * @param availableRestoreSet   The restore set, represented by a token (long) previously
     *                              identified through {@link #getAvailableRestoreSets}, that is to
     *                              be used for the restore operation
     * @param listener              receives events about the restore operation
     */
    public void restoreAll(long availableRestoreSet, final RestoreProgressListener listener)
    {
        Checks.checkNotNull(listener, IllegalArgumentException.class, "listener must not be null");

        // restoreAll goes through the same restore-set lookup as getAvailableRestoreSets. As soon
        // as the sets arrive, the factory's listener starts restoreAll with this token. The token
        // is passed through as given and is not matched against the returned sets.
        RestoreSetsListener restoreAllListener =
                mRestoreSetsListenerFactory.createRestoreAllListener(availableRestoreSet, listener);

        // get the list of restore sets for the current account.
        // note that the RestoreSession returned by the callback must be closed if the restore starts.
        mRestoreSessionManager.doRestore(restoreAllListener);
    }

    /**
     * Both fields are set exactly once by either constructor and are never null after
     * construction.
     */
    private final RestoreSessionManager mRestoreSessionManager;

    private final RestoreSetsListenerFactory mRestoreSetsListenerFactory;
}
