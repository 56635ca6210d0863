package com.amazon.device.restore.oobe.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.restore.oobe.AvailableBackupsFetcherTask;
import com.amazon.device.restore.oobe.RestoreConstants;
import com.amazon.oobe.commons.state.StateChangeNotifier;
import com.amazon.oobe.commons.utils.FullScreenHelper;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shared steps of the setup-time restore screens: fetching the restore points, telling the rest of
 * setup whether a restore happens, and clearing the restore state when the flow ends.
 */
@Singleton
public class RestoreHelper {
    private final Context mContext;
    private final StateChangeNotifier mChangeNotifier;

    @Inject
    public RestoreHelper(Context context, StateChangeNotifier changeNotifier) {
        mContext = context;
        mChangeNotifier = changeNotifier;
    }

    /**
     * Queries the restore points off the main thread; the result reaches the state change
     * notifier (and, when prefetching, the stored restore sets).
     */
    public static void fetchRestorePoints(Context context, boolean isPreFetch) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new AvailableBackupsFetcherTask(context, isPreFetch));
    }

    /**
     * Tells setup that no restore will happen.
     */
    public static void sendNoRestoreInformation(Context context) {
        context.sendBroadcast(new Intent("com.amazon.device.restore.intent.NO_RESTORE")
                .setPackage(context.getPackageName()));
    }

    /**
     * Starts the content restore, with the kinds of content to restore (null: the defaults).
     */
    public static void initiateContentRestore(Context context, ArrayList<String> restoreContentPreferences) {
        context.sendBroadcast(new Intent("com.amazon.device.restore.INITIATE_CONTENT_RESTORE")
                .setPackage(context.getPackageName())
                .putStringArrayListExtra("com.amazon.device.restore.intent.EXTRA_RESTORE_CONTENT",
                        restoreContentPreferences));
    }

    /**
     * Forgets the selected backup, the fetched restore points and the OTA progress of this
     * restore.
     */
    public void cleanUpRestoreState() {
        mChangeNotifier.removeValue(RestoreConstants.KEY_BACKUP_SELECTION);
        mChangeNotifier.removeValue(RestoreConstants.KEY_RESTORE_SET);
        mChangeNotifier.removeValue(RestoreConstants.KEY_BACKUP_RESTORE_STATUS);
        mChangeNotifier.removeValue(RestoreConstants.QUERIED_FOR_RESTORE_POINTS);
        new InternalPrefs(mContext).edit()
                .setIsThereOTA(false)
                .setRestorePercentageBeforeOTAReboot(0)
                .setSystemOTACount(0)
                .apply();
    }

    public void enableSystemBars() {
        FullScreenHelper.enableSoftKeysAndStatusBar(mContext);
    }
}
