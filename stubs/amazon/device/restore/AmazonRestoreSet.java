/* Stand-in for the device platform's restore API (not served): a backup that can be restored. */
package amazon.device.restore;

import java.util.Date;

public class AmazonRestoreSet {
    public final String deviceName;
    public final Date lastBackupTime;
    public final long token;

    public AmazonRestoreSet(String deviceName, Date lastBackupTime, long token) {
        this.deviceName = deviceName;
        this.lastBackupTime = lastBackupTime;
        this.token = token;
    }
}
