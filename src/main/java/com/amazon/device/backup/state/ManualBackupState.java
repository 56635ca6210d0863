package com.amazon.device.backup.state;

import amazon.device.logger.BARLog;

import android.app.backup.BackupManager;
import android.content.Context;

import com.amazon.device.backup.R;
import com.amazon.device.backup.settings.ManualBackupPreference;
import com.amazon.device.utils.NotificationHelper;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

/**
 * Set of finite states for manual backup.
 *
 */
@Singleton
@SuppressWarnings("PMD.TooManyMethods")
public class ManualBackupState {
    static final NotificationHelper.NotificationDetails BACKUP_RUNNING_NOTIFICATION
            = new NotificationHelper.NotificationDetails(R.drawable.ic_cloud_upload,
                                                   R.string.manual_backup_notification_running);

    static final NotificationHelper.NotificationDetails BACKUP_SUCCESS_NOTIFICATION
            = new NotificationHelper.NotificationDetails(R.drawable.ic_cloud_backed_up,
                                                   R.string.manual_backup_notification_done);

    static final NotificationHelper.NotificationDetails BACKUP_FAILED_NOTIFICATION
            = new NotificationHelper.NotificationDetails(R.drawable.ic_cloud_remove,
                                                   R.string.manual_backup_notification_failed);

    static final NotificationHelper.NotificationDetails BACKUP_STOPPING_NOTIFICATION
            = new NotificationHelper.NotificationDetails(R.drawable.ic_cloud_remove,
                                                   R.string.manual_backup_message_stopping);

    static final NotificationHelper.NotificationDetails BACKUP_STOPPED_NOTIFICATION
            = new NotificationHelper.NotificationDetails(R.drawable.ic_cloud_remove,
                                                   R.string.manual_backup_message_stopped);

    /**
     * Manual backup interaction.
     * <ul>
     * <li> {@link #BACKUP_DISABLED}
     * </li>
     * <li> {@link #BACKUP_ENABLED}
     * </li>
     * <li> {@link #REQUEST_BACKUP}
     * </li>
     * <li> {@link #FINISH}
     * </li>
     * <li> {@link #REQUEST_STOP}
     * </li>
     * </ul>
     */
    public enum BackupAction {
        FINISH,

        REQUEST_STOP,

        REQUEST_BACKUP,

        BACKUP_ENABLED,

        BACKUP_DISABLED,

        FAIL_BACKUP
    }

    /**
     * Manual backup state.
     * <ul>
     * <li> {@link #DISABLED}
     * </li>
     * <li> {@link #ENABLED}
     * </li>
     * <li> {@link #SUCCESS}
     * </li>
     * <li> {@link #RUNNING}
     * </li>
     * <li> {@link #FAILED}
     * </li>
     * <li> {@link #STOPPED}
     * </li>
     * <li> {@link #STOPPING}
     * </li>
     * </ul>
     */
    public enum BackupStatus {
        ENABLED,
        DISABLED,
        RUNNING,
        SUCCESS,
        FAILED,
        STOPPING,
        STOPPED
    }

    private static final String TAG = BARLog.getBackupTag(ManualBackupState.class);

    /**
     * volatile is required for the double-checked lock so another thread never sees a partly built
     * instance.
     */
    private static volatile ManualBackupState sInstance = null;
    private BackupStatus mStatus;

    private ManualBackupPreference.BackupObserverForPreference mBackupObserver;
    private int mMessageStringId;
    private int mNumPackagesBackedUp = 0;
    private Context mContext;
    private List<ManualBackupObserver> mObservers;


    /**
     * Obtain the singleton instance of the manual backup state.
     * @return the singleton instance.
     */
    public static ManualBackupState getInstance(Context context) {
        // Employ double-lock singleton
        if (sInstance == null) {
            synchronized (ManualBackupState.class) {
                if (sInstance == null) {
                    // Only the first caller's context is kept; later calls ignore their context
                    // argument.
                    sInstance = new ManualBackupState(context);
                }
            }
        }
        return sInstance;
    }

    public void addObserver(ManualBackupObserver o) {
        BARLog.i(TAG, "AddObserver | o = " + o);
        mObservers.add(o);
    }

    public void removeObserver(ManualBackupObserver observer) {
        BARLog.i(TAG, "removeObserver() | observer = " + observer);
        mObservers.remove(observer);
    }

    /**
     * Use a call-out mechanism to notify everybody with the newly-updated state
     * @param status
     */
    private synchronized void broadcastManualBackupState(BackupStatus status) {
        // An observer's exception is logged and the remaining observers are still notified, in the
        // order they were added.
        for (ManualBackupObserver o : mObservers) {
            try {
                o.onManualBackupStateChange(status);
            } catch (Exception e) {
                BARLog.wtf(TAG, e, "Backup state observer failure");
            }
        }
    }

    /**
     * The default state is DISABLED with the caveat that we first check whether Backup is actually
     * enabled.
     * @param context The context used to query the backup manager
     */
    private ManualBackupState(Context context) {
        mContext = context;
        mObservers = new CopyOnWriteArrayList<>();

        // Status starts from the system backup setting, so the first read already reflects whether
        // backup is on.
        reset();
    }

    /**
     * Resets the manual backup state to default values.
     *  mStatus is set to enabled if backup is enabled and disabled otherwise.
     *  mNumPackagesBackedUp is set to 0.
     *  mMessageStringId is set to -1.
     */
    public void reset() {
        BARLog.i(TAG, "reset()");
        BackupManager bm = new BackupManager(mContext);
        // Re-reads the system setting, but does not broadcast the new status. Observers, the
        // preference observer and the stored context are left as they were.
        mStatus = bm.isBackupEnabled() ? BackupStatus.ENABLED : BackupStatus.DISABLED;
        mNumPackagesBackedUp = 0;
        // -1 means no message has been chosen yet.
        mMessageStringId = -1;
    }

    /**
     * Determine the resulting state that is updated with the new action.
     * If backup is disabled, the status is set to disabled irrespective of the action.
     * Otherwise:
     * 1) if the action is to disable backup, then the status is set back to disabled.
     * 2) if the action is to enable backup and the current status is running, then the
     * status is set to running.
     * 3) if the action is to enable backup and the current status is not running, then the
     * status is set to enabled..
     * 4) if the action is to update running and the result code is 0, then the status is set
     * to running.  Otherwise the status is set to failed.
     * 5) if the action is to finish and result code for the current run is 0, then the status
     * is set to success.  If the backup was cancelled, the status is set to stopped.
     * Otherwise the status is set to failed.
     * 6) if the action is to request a stop, then the status is set to stopping.
     * 7) if the action is to fail the backup, then the status is set to failed.
     * @param action action taken on the backup
     * @param resultCode result of the backup
     * @return newly updated status
     */
    public BackupStatus getNewStatus(BackupAction action, int resultCode) {
        // Pure calculation: reads mStatus and the system setting but changes nothing, so callers
        // can preview a transition.
        BackupStatus newStatus;
        BackupManager bm = new BackupManager(mContext);
        // The system setting wins over every action. For example, REQUEST_STOP while backup is off
        // yields DISABLED, not STOPPING.
        if (!bm.isBackupEnabled() || action == BackupAction.BACKUP_DISABLED) {
            newStatus = BackupStatus.DISABLED;

        } else if (action == BackupAction.BACKUP_ENABLED) {
            // Re-enabling during a run must not hide the run, so RUNNING is kept.
            if (mStatus != BackupStatus.RUNNING) {
                newStatus = BackupStatus.ENABLED;
            } else {
                newStatus = BackupStatus.RUNNING;
            }

        } else if (action == BackupAction.REQUEST_BACKUP) {
            if (resultCode == BackupManager.SUCCESS) {
                newStatus = BackupStatus.RUNNING;
            } else {
                newStatus = BackupStatus.FAILED;
            }

        } else if (action == BackupAction.FINISH) {
            // With the single-argument update the code is -1. That is neither SUCCESS nor
            // ERROR_BACKUP_CANCELLED, so FINISH without a code always ends as FAILED.
            if (resultCode == BackupManager.SUCCESS) {
                newStatus = BackupStatus.SUCCESS;
            } else if (resultCode == BackupManager.ERROR_BACKUP_CANCELLED) {
                newStatus = BackupStatus.STOPPED;
            } else {
                newStatus = BackupStatus.FAILED;
            }
        } else if (action == BackupAction.REQUEST_STOP) {
            newStatus = BackupStatus.STOPPING;

        } else if (action == BackupAction.FAIL_BACKUP) {
            newStatus = BackupStatus.FAILED;

        } else {
            // Every BackupAction value is handled above, so only a null action reaches here, and
            // it yields ENABLED while backup is on.
            newStatus = BackupStatus.ENABLED;
        }
        return newStatus;
    }

    public Optional<NotificationHelper.NotificationDetails> getNotificationDetails() {
        Optional<NotificationHelper.NotificationDetails> result = Optional.empty();
        // ENABLED and DISABLED have no notification and return empty.
        switch(mStatus) {
            case RUNNING:
                result = Optional.of(BACKUP_RUNNING_NOTIFICATION);
                break;
            case SUCCESS:
                result = Optional.of(BACKUP_SUCCESS_NOTIFICATION);
                break;
            case FAILED:
                result = Optional.of(BACKUP_FAILED_NOTIFICATION);
                break;
            case STOPPING:
                result = Optional.of(BACKUP_STOPPING_NOTIFICATION);
                break;
            case STOPPED:
                result = Optional.of(BACKUP_STOPPED_NOTIFICATION);
                break;
        }
        return result;
    }

    /**
     * Determine the resulting state that is updated with the new action and broadcast this
     * new state if it is different.
     * If backup is disabled, the status is set to disabled irrespective of the action.
     * Otherwise:
     * 1) if the action is to disable backup, then the status is set back to disabled.
     * 2) if the action is to enable backup and the current status is running, then the
     * status is set to running.
     * 3) if the action is to enable backup and the current status is not running, then the
     * status is set to enabled.
     * 4) if the action is to update running and the result code is 0, then the status is set
     * to running.  Otherwise the status is set to failed.
     * 5) if the action is to finish and result code for the current run is 0, then the status
     * is set to success.  If the backup was cancelled, the status is set to stopped.
     * Otherwise the status is set to failed.
     * 6) if the action is to request a stop, then the status is set to stopping.
     * 7) if the action is to fail the backup, then the status is set to failed.
     * @param action action taken on the backup
     * @param resultCode result of the backup
     */
    public void updateBackupStatus(BackupAction action, int resultCode) {
        // Observers hear only actual changes. For example, BACKUP_ENABLED while RUNNING leaves
        // RUNNING and broadcasts nothing.
        BackupStatus oldStatus = mStatus;
        mStatus = getNewStatus(action, resultCode);
        BARLog.i(TAG, "update backup status() | action = " + action + " old status = " + oldStatus
                + " new status = " + mStatus);
        if (oldStatus != mStatus) {
            // Broadcast the newly updated value
            broadcastManualBackupState(mStatus);
        }
    }

    /**
     * Sets the status directly: no broadcast, and the system backup setting is not consulted.
     */
    public void setBackupStatus(BackupStatus status) {
        mStatus = status;
    }

    /**
     * Determine the resulting state that is updated with the new action and broadcast this
     * new state if it is different, using a result code of -1.
     * If backup is disabled, the status is set to disabled irrespective of the action.
     * Otherwise:
     * 1) if the action is to disable backup, then the status is set back to disabled.
     * 2) if the action is to enable backup and the current status is running, then the
     * status is set to running.
     * 3) if the action is to enable backup and the current status is not running, then the
     * status is set to enabled.
     * 4) if the action is to update running, then the status is set to failed.
     * 5) if the action is to finish, then the status is set to failed.
     * 6) if the action is to request a stop, then the status is set to stopping.
     * 7) if the action is to fail the backup, then the status is set to failed.
     * @param action action taken on the backup
     */
    public void updateBackupStatus(BackupAction action) {
        // -1 turns REQUEST_BACKUP and FINISH into FAILED, while the other actions are unaffected
        // by the code.
        updateBackupStatus(action, -1);
    }

    /**
     * @return the current manual backup status.
     */
    public BackupStatus getStatus() {
        return mStatus;
    }

    /**
     * @return true if the current manual backup status is RUNNING or STOPPING, false otherwise.
     */
    public boolean isBackingUp() {
        // STOPPING still counts as backing up because the run has not ended until FINISH arrives.
        return mStatus == BackupStatus.RUNNING || mStatus == BackupStatus.STOPPING;
    }

    /**
     * Manually set the backup observer
     * @param observer - away for BackupObserverForPreference to register that
     *                      it is interested, in broadcasted backup complete / fail messages
     */
    public void setBackupObserverForPreference(ManualBackupPreference.BackupObserverForPreference
                                                       observer) {
        // Holds a single observer; setting a new one replaces the previous one, and null clears
        // it.
        mBackupObserver = observer;
    }

    /**
     * @return the current backup observer for preference if it is set
     */
    public ManualBackupPreference.BackupObserverForPreference getBackupObserverForPreference() {
        return mBackupObserver;
    }

    /**
     * @param stringId desired message string id to use.
     */
    public void setMessageStringId(int stringId) {
        mMessageStringId = stringId;
    }

    /**
     * @return the currently used string id for the backup message to show to the user
     */
    public int getMessageStringId() {
        return mMessageStringId;
    }

    /**
     * @return the number of packages that have been backed up.
     */
    public int getNumPackagesBackedUp() {
        return mNumPackagesBackedUp;
    }

    /**
     * Increments the number of packages that have been backed up.
     */
    public void incrementPackagesBackedUp() {
        // Only reset() sets the count back to 0; it is not tied to status changes.
        mNumPackagesBackedUp++;
        BARLog.d(TAG, "num packages backuped up: " + mNumPackagesBackedUp);
    }

    public interface ManualBackupObserver {
        void onManualBackupStateChange(BackupStatus status);
    }
}
