package com.amazon.device.backup.restore.data;

import android.app.backup.RestoreSession;
import android.app.backup.RestoreSet;

/**
 * Provides callbacks for use in getting the list of available restore sets
 */
public interface RestoreSetsListener extends RestoreProcessorListener
{
    /**
     * A list of restore sets was returned.
     *
     * @param session            a restore session that was started by this operation
     * @param availableRestoreSets the available restore sets
     *
     * @return true if the listener keeps the RestoreSession (it must then call
     * RestoreSession.endRestoreSession() when finished with it); false to have the session ended
     */
    boolean onRestoreSetsAvailable(RestoreSession session, RestoreSet[] availableRestoreSets);
}
