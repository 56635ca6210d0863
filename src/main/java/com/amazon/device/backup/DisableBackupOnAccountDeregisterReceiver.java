/*
 * Listens for account-removal broadcasts and turns device-wide backup off when the device owner's
 * profile is left with no registered account. onReceive gathers the action, the current profile id
 * and the current account, then passes them to handle. All of the decision logic is in handle,
 * which can be called directly with chosen values.
 */
package com.amazon.device.backup;

import android.app.backup.IBackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.android.os.MultipleProfileHelper;
import com.amazon.device.util.BackupManagerUtil;
import com.amazon.device.util.MAPAccountManagerUtil;

/**
 * Disables backup when the device owner's account is removed.
 */
public class DisableBackupOnAccountDeregisterReceiver extends BroadcastReceiver {
    private static final String TAG = DisableBackupOnAccountDeregisterReceiver.class.getName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        int profileId = MultipleProfileHelper.myProfileId();
        String account = MAPAccountManagerUtil.getInstance(context).getAccount();

        handle(action, profileId, account);
    }

    void handle(String action, int profileId, String account) {
        // If a regular user deregisters, then backup is still enabled on the device owner's profile
        if (action != null && action.equals("com.amazon.dcp.sso.action.account.removed")) {
            Log.i(TAG, String.format("Received %s in profile %d",
                    "com.amazon.dcp.sso.action.account.removed", profileId));
            // A non-null account means an account is still registered in this profile, so backup
            // is left as it is.
            if (account != null) {
                return;
            }
            if (profileId == MultipleProfileHelper.DEVICE_OWNER_ID) {
                Log.i(TAG, "Disabling backup for device because because " +
                        "there is no registered account");
                IBackupManager backupManager = BackupManagerUtil.getInstance();
                try {
                    // A RemoteException from the backup manager service is only logged, and backup
                    // then stays in whatever state the service already had.
                    backupManager.setBackupEnabled(false);
                } catch (RemoteException e) {
                    Log.wtf(TAG, "Caught exception from BackupManagerService", e);
                }
            }
        }
    }
}
