/*
 * Maps the device policies to one result code telling whether backup may be enabled.
 * getAllowEnableBackup checks them in a fixed order and returns the first one that refuses:
 * enterprise policy, registration, demo mode, then the last check. For example, a device that is
 * both unregistered and in demo mode gets BACKUP_NOT_ALLOWED_NOT_REGISTERED. Each check builds a
 * new policy object and passes true to isBackupAllowed.
 */
package com.amazon.device.backup.settings;

import android.content.Context;

import com.amazon.device.backup.transport.policy.DemoModePolicy;
import com.amazon.device.backup.transport.policy.EnterpriseDeviceControlPolicy;
import com.amazon.device.backup.transport.policy.RegistrationPolicy;

import javax.inject.Inject;

/**
 * Encapsulates the knowledge of whether auto-backup should be allowed on the device or not by
 * encapsulating all policies that govern the capability.
 */
public final class SettingsPageBackupAllower {
    /**
     * The result codes are exclusive, and 0 is the only value that means allowed.
     */
    public static final int BACKUP_ALLOWED = 0;
    public static final int BACKUP_NOT_ALLOWED_DEMO_MODE = 1;
    public static final int BACKUP_NOT_ALLOWED_ENTERPRISE_MDM_POLICY = 2;
    public static final int BACKUP_NOT_ALLOWED_NOT_REGISTERED = 3;
    public static final int BACKUP_NOT_ALLOWED_NETWORK = 4;

    /**
     * All the members are static, so this constructor is needed only for injection.
     */
    @Inject
    SettingsPageBackupAllower() {
    }

    public static int getAllowEnableBackup(Context context) {

        return (notAllowedEnterpriseMdmPolicy(context)) ? BACKUP_NOT_ALLOWED_ENTERPRISE_MDM_POLICY :
                    (notAllowedBecauseNotRegistered(context)) ? BACKUP_NOT_ALLOWED_NOT_REGISTERED :
                    (notAllowedBecauseDemoMode(context)) ? BACKUP_NOT_ALLOWED_DEMO_MODE :
                    (notAllowedBecauseNetwork(context)) ? BACKUP_NOT_ALLOWED_NETWORK :
                    BACKUP_ALLOWED;
    }

    @SuppressWarnings("boxing")
    private static boolean notAllowedEnterpriseMdmPolicy(Context context) {
        return !(new EnterpriseDeviceControlPolicy(context).isBackupAllowed(true));
    }

    @SuppressWarnings("boxing")
    private static boolean notAllowedBecauseNetwork(Context context) {
        return !(new RegistrationPolicy(context)).isBackupAllowed(true);
    }

    @SuppressWarnings("boxing")
    private static boolean notAllowedBecauseNotRegistered(Context context) {
        return !(new RegistrationPolicy(context)).isBackupAllowed(true);
    }

    @SuppressWarnings("boxing")
    private static boolean notAllowedBecauseDemoMode(Context context) {
        return !(new DemoModePolicy(context)).isBackupAllowed(true);
    }

}
