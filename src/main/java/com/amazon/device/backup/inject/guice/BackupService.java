/*
 * Abstract service base whose injection uses the backup namespace defined in BackupGuiceHelper.
 */
package com.amazon.device.backup.inject.guice;

import com.amazon.roboguice.service.RoboService;

public abstract class BackupService extends RoboService {

    protected BackupService( ) {
        super(BackupGuiceHelper.NAMESPACE);
    } //  End BackupService

} //  End
