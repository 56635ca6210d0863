/*
 * Contract for storing each package's last backup time and size, keyed by package name.
 */
package com.amazon.device.backup.transport;

import java.util.Date;

public interface PackageBackupMetadata {

    void setPackageBackupTime(final String packageName, final Date time);
    Date getPackageBackupTime(final String packageName);

    void setPackageBackupSize(final String packageName, final long size);
    long getPackageBackupSize(final String packageName);

}
