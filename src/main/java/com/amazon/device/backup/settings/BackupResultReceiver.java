/*
 * Keeps the stored backup-in-progress flag in step with broadcasts: a backup-pass start sets it,
 * and a finished pass, a failed pass request or a boot clears it. Each update opens a fresh editor
 * and commits it, so the flag outlives this receiver.
 */
package com.amazon.device.backup.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.settings.prefs.InternalPrefsEditor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BackupResultReceiver extends BroadcastReceiver
{
    /**
     * Because boot is in this list, a flag still true from a pass that never reported its end is
     * cleared when the device restarts.
     */
    private static final List<String> FINISH_BACKUP_ACTIONS =
            Collections.unmodifiableList(Arrays.asList(
            "android.intent.action.BOOT_COMPLETED",
            "com.amazon.intent.action.BACKUP_PASS_REQUEST_FAILED",
            "com.amazon.intent.action.BACKUP_PASS_FINISHED"));

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null)
        {
            LOG.debug("onReceive", "Received null intent - exiting.");
            return;
        }

        String action = intent.getAction();
        LOG.debug("onReceive", "Received intent", "action", action);

        // A null action matches neither check, so such an intent is only logged.
        if (FINISH_BACKUP_ACTIONS.contains(action))
        {
            InternalPrefsEditor prefs = (new InternalPrefs(context)).edit();
            prefs.setBackupInProgress(false);

            prefs.commit();
        }

        if ("com.amazon.intent.action.BACKUP_PASS_STARTED".equals(action))
        {
            InternalPrefsEditor prefs = (new InternalPrefs(context)).edit();
            prefs.setBackupInProgress(true);

            prefs.commit();
        }
    }

    private static final BackupLogger LOG = new BackupLogger();

}
