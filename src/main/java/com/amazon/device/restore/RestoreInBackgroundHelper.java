/*
 * Wraps the platform restore API around a RestoreSession cached in the shared RestoreState.
 * getOrCreateRestoreSession reuses the cached session or begins a new one and caches it.
 * loadRestoreSets uses that session to request the available sets, which arrive through the
 * supplied observer. wrapAndSortRestoreSets turns them into wrappers ordered newest first.
 * startRestore records the chosen set and restores from the cached session, so a session must
 * already be cached by one of the loading methods.
 */
package com.amazon.device.restore;

import amazon.device.logger.BARLog;

import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.app.backup.RestoreSession;
import android.app.backup.RestoreSet;

import com.amazon.device.restore.wrappers.RestoreSetWrapper;
import com.amazon.device.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * RestoreInBackgroundHelper provides several convenience methods for
 * loading and restoring from restore points.
 */
public class RestoreInBackgroundHelper {
    private static final String TAG = BARLog.getBackupTag(RestoreInBackgroundHelper.class);
    @Inject
    BackupManager mBackupManager;
    @Inject
    RestoreState mRestoreState;
    public RestoreInBackgroundHelper(){}

    /**
     * Returns true only when restoreAll reports 0. The set is stored in RestoreState before the
     * call, so it stays recorded even when the restore request fails.
     */
    public boolean startRestore(RestoreSetWrapper restoreSet, RestoreObserver restoreObserver) {
        BARLog.i(TAG, "Beginning to restore | restoreSet = " + restoreSet.getToken());
        this.mRestoreState.setRestoreSet(restoreSet);
        int result = mRestoreState.getRestoreSession().restoreAll(restoreSet.getToken(), restoreObserver);

        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each set's device string must parse as a long of epoch milliseconds, or the comparator
     * throws NumberFormatException. An empty array gives an empty list.
     */
    public List<RestoreSetWrapper> wrapAndSortRestoreSets(RestoreSet[] restoreSets) {
        ArrayList<RestoreSetWrapper> wrappedRestoreSets = new ArrayList<>();

        BARLog.i(TAG, "Loading " + restoreSets.length + " restore sets");
        for (RestoreSet restoreSet : restoreSets) {
            BARLog.d(TAG, "restore Set: " + restoreSet.device+ " : " + restoreSet.name + " : " +
                    restoreSet.token);
            wrappedRestoreSets.add(new RestoreSetWrapper(restoreSet));
        }

        //Sort restore sets in descending order.
        Collections.sort(wrappedRestoreSets, new Comparator<RestoreSetWrapper>() {
            @Override
            public int compare(RestoreSetWrapper lhs, RestoreSetWrapper rhs) {
                Date leftDate = new Date(Long.parseLong(lhs.getDevice()));
                Date rightDate = new Date(Long.parseLong(rhs.getDevice()));

                // Comparing right against left reverses the natural order. For devices "2000" and
                // "1000", compare(2000, 1000) returns a negative number, so 2000 sorts first.
                return rightDate.compareTo(leftDate);
            }
        });

        return wrappedRestoreSets;
    }

    public String getDateStringForRestoreSet(RestoreSetWrapper restoreSet) {
        // Reads the device string as epoch milliseconds, the same way the sort does.
        Date date = new Date(Long.parseLong(restoreSet.getDevice()));
        return DateUtil.format(date);
    }

    public RestoreSession getOrCreateRestoreSession(){
        RestoreSession restoreSession = mRestoreState.getRestoreSession();

        if (restoreSession != null) {
            BARLog.i(TAG, "using existing restore session");
            return restoreSession;
        }

        BARLog.i(TAG, "creating restore session");
        // beginRestoreSession can return null. That case is logged and returned as null instead of
        // being cached.
        restoreSession = mBackupManager.beginRestoreSession();

        if (restoreSession != null) {
            BARLog.i(TAG, "created restore session = " + restoreSession);
            // Caching the session lets later calls and startRestore reuse it instead of opening
            // another.
            mRestoreState.setRestoreSession(restoreSession);
            return restoreSession;
        } else {
            BARLog.e(TAG, "unable to create restore session");
            return null;
        }
    }

    /**
     * Returns false both when no session can be had and when getAvailableRestoreSets reports a
     * nonzero code. On success the sets are delivered later through the observer.
     */
    public boolean loadRestoreSets(RestoreObserver restoreObserver) {
        RestoreSession restoreSession = getOrCreateRestoreSession();
        if (restoreSession == null) {
            BARLog.wtf(TAG, "unable to get or create restore session");
            return false;
        }

        int result = restoreSession.getAvailableRestoreSets(restoreObserver);

        if (result == 0) {
            // No error.
            return true;
        } else {
            return false;
        }
    }
}
