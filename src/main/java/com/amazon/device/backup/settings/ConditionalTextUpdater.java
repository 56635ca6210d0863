package com.amazon.device.backup.settings;

import android.content.Context;
import android.util.Log;

import com.amazon.device.settings.conditionaltext.ConditionalTaskException;
import com.amazon.device.settings.conditionaltext.ConditionalTaskList;
import com.amazon.device.settings.conditionaltext.ConditionalTextAccessor;
import com.amazon.device.settings.conditionaltext.EnabledDisabledTask;

/**
 * Handle the API call to update the conditional text provider.
 */
class ConditionalTextUpdater {

    private final Context mContext;

    /**
     * @param context context with which to access the conditional text provider.
     */
    public ConditionalTextUpdater(Context context) {
        mContext = context;
    }

    /**
     * Choose correct state and insert the new state via the API.
     * @param backupEnabled whether or not to set auto backup to enabled.
     */
    public void updateConditionalText(boolean backupEnabled) {
        // Auto backup is the only task this updater ever touches.
        EnabledDisabledTask toggleTextStateTask = ConditionalTaskList.TASK_AUTO_BACKUP;
        EnabledDisabledTask.State isBackupEnabledState;
        if (backupEnabled) {
            isBackupEnabledState = EnabledDisabledTask.State.ENABLED;
        } else {
            isBackupEnabledState = EnabledDisabledTask.State.DISABLED;
        }

        // Failures are logged and swallowed, so a provider error never interrupts the backup
        // toggle.
        try {
            Log.v("updateConditionalTextIfSupported", "new state" +
                    isBackupEnabledState.getState());
            new ConditionalTextAccessor()
                .setConditionalTaskState(mContext, toggleTextStateTask, isBackupEnabledState);
        } catch (ConditionalTaskException e) {
            Log.e("updateConditionalTask", "Unable to set conditional text", e);
        }
    }
}
