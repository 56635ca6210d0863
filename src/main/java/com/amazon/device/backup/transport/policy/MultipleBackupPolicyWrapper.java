/*
 * Combines several policies with a logical AND: each check walks them in constructor order and
 * stops at the first refusal, logging which policy refused. An empty list allows everything.
 * Manual and package arguments are passed through unchanged, so each policy decides for itself how
 * to treat them.
 */
package com.amazon.device.backup.transport.policy;

import com.amazon.dcp.framework.Checks;
import com.amazon.device.backup.logger.BackupLogger;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MultipleBackupPolicyWrapper implements BackupPolicy {

    private static final BackupLogger LOG = new BackupLogger();

    private final List<BackupPolicy> mPolicies;

    public MultipleBackupPolicyWrapper(BackupPolicy... backupPolicies) {
        Checks.checkNotNull(backupPolicies, IllegalArgumentException.class,
                "backupPolicies must not be null");
        // Copying the array means later changes to the caller's array cannot alter this list; null
        // elements are not rejected.
        BackupPolicy[] arrayCopy = Arrays.copyOf(backupPolicies, backupPolicies.length);
        mPolicies = Collections.unmodifiableList(Arrays.asList(arrayCopy));
    }

    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        for (BackupPolicy backupPolicy : mPolicies) {
            if (!backupPolicy.isPackageBackupAllowed(packageName, isManualBackup)) {
                LOG.info("isPackageBackupAllowed", "backup policy disallowed backup",
                        "packageName", packageName, "backupPolicy", backupPolicy);
                return false;
            }
        }
        LOG.debug("isPackageBackupAllowed", "passed all backup policies", "packageName",
                packageName);
        return true;
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        for (BackupPolicy backupPolicy : mPolicies) {
            if (!backupPolicy.isBackupAllowed(isManualBackup)) {
                LOG.info("isBackupAllowed", "backup policy disallowed backup", "backupPolicy",
                        backupPolicy);
                return false;
            }
        }
        LOG.debug("isBackupAllowed", "passed all backup policies");
        return true;
    }
}
