/* Stand-in for the device platform's backup API (not served): turns backup on or off through the platform's backup manager. */
package amazon.device.backup;

import android.app.backup.BackupManager;
import android.content.Context;

public class AmazonBackupController {
    private final BackupManager mBackupManager;

    public AmazonBackupController(Context context) {
        mBackupManager = new BackupManager(context);
    }

    public void setBackupEnabled(boolean enabled) {
        mBackupManager.setBackupEnabled(enabled);
    }

    public void close() {
    }
}
