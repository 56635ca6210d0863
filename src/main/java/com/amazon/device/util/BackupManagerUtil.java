package com.amazon.device.util;

import android.app.backup.IBackupManager;
import android.content.Context;
import android.os.ServiceManager;

/**
 * Provides the system backup manager binder, or an instance that has been set instead
 *
 */
public final class BackupManagerUtil {

    private static IBackupManager sBackupManager = null;

    private BackupManagerUtil() {
      //No-op
    }

    /**
     * Sets the instance of the backup manager
     */
    public static void setInstance( final IBackupManager backupManager ) {
        BackupManagerUtil.sBackupManager = backupManager;
    }

    public static IBackupManager getInstance() {
        // A set instance takes priority. Otherwise the system backup service is looked up again on
        // every call. Passing null to setInstance brings back the lookup.
        return BackupManagerUtil.sBackupManager == null ?
                   IBackupManager.Stub.asInterface(ServiceManager.getService(Context.BACKUP_SERVICE)) :
                   BackupManagerUtil.sBackupManager;
    }
}
