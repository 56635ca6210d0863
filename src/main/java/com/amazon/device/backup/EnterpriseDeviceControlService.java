/*
 * Applies an enterprise device-control policy that can block backup and restore. On the policy
 * intent it reads the backup policy group from the policy manager and expects exactly one
 * attribute with the blocking name. It passes that attribute's boolean to
 * setBackupBlockedByDevicePolicy, which may switch backup off and always records the blocked flag
 * in internal preferences. Zero or several matching attributes are logged as an unexpected
 * condition, and nothing changes.
 */
package com.amazon.device.backup;

import amazon.device.backup.AmazonBackupController;

import android.app.IntentService;
import android.content.Intent;

import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.settings.prefs.InternalPrefsEditor;
import com.amazon.policy.AmazonPolicyManager;
import com.amazon.policy.PolicyAttribute;

import java.util.Collection;

public class EnterpriseDeviceControlService extends IntentService {
    private static final String POLICY_GROUP = "POLICY_BACKUP";
    private static final String BLOCK_BACKUP_AND_RESTORE_ATTR = "block_backup_and_restore";
    private final static BackupLogger LOG = new BackupLogger();

    public EnterpriseDeviceControlService() {
        super("EnterpriseDeviceControlService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService may hand over a null intent when the system restarts the service, and such
        // a call does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.amazon.device.backup.action.DEVICE_CONTROL_POLICY".equals(action)) {
                LOG.info("Received Intent to set enterprise backup policy", "intent", intent);
                final Collection<PolicyAttribute> enterpriseSettings = AmazonPolicyManager.newInstance(
                        this).getPolicy(
                        POLICY_GROUP).getAttributesByName(BLOCK_BACKUP_AND_RESTORE_ATTR);
                if (enterpriseSettings.size() == 1) {
                    // Only a single matching attribute is expected; its value decides the setting
                    boolean backupBlocked = enterpriseSettings.iterator().next().getBoolean();
                    LOG.info(getClass().getSimpleName(),
                            "Setting backup enterprise setting for blocking backup/restore.",
                            "backupBlocked", backupBlocked);
                    setBackupBlockedByDevicePolicy(backupBlocked);
                } else {
                    LOG.wtf(
                            getClass().getSimpleName(),
                            String.format(
                                    "Found %d attributes in the backup policy that matched %s.",
                                    enterpriseSettings.size(), BLOCK_BACKUP_AND_RESTORE_ATTR));
                }
            }
        }
    }

    private void setBackupBlockedByDevicePolicy(boolean backupBlocked) {
        final AmazonBackupController abc = new AmazonBackupController(this);
        // Backup is switched off only when the policy blocks it. A policy that unblocks leaves the
        // current backup setting untouched and only clears the stored flag.
        if (backupBlocked) {
            abc.setBackupEnabled(!backupBlocked);
        }
        final InternalPrefsEditor editor = new InternalPrefs(this).edit();
        editor.setIsBackupBlockedByEnterpriseMDMPolicy(backupBlocked);
        editor.commit();
        abc.close();
    }
}
