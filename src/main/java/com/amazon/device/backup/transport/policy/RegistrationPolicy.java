/*
 * Allows backup only while the account manager reports at least one account. The per-package check
 * delegates here, so package name and manual flag are ignored.
 */
package com.amazon.device.backup.transport.policy;

import android.content.Context;

import com.amazon.device.util.MAPAccountManagerUtil;
import com.amazon.identity.auth.device.api.MAPAccountManager;

/**
 *  Backup is allowed only if there are accounts registered with the device.
 *
 */
public class RegistrationPolicy implements BackupPolicy {

    MAPAccountManager mAccountManager;
    
    public RegistrationPolicy(Context context) {
        // The account manager is fetched once; accounts are read fresh on each check.
        mAccountManager = MAPAccountManagerUtil.getInstance(context);
    }
    
    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        return isBackupAllowed(isManualBackup);
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        return !mAccountManager.getAccounts().isEmpty();
    }
}
