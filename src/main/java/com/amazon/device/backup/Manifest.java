/*
 * Holds the permission name strings used by the backup application, such as the one a receiver
 * needs to get the start-FTUE broadcast sent on the no-restore path.
 */
package com.amazon.device.backup;

/**
 * This class contains permissions used by the backup application.
 */
public final class Manifest {

    public static final class permission {

        public static final String START_RESTORE  = "amazon.permission.START_RESTORE";
        public static final String INCLUDE_IN_HIGH_PRIORITY_RESTORE =
                "amazon.permission.INCLUDE_IN_HIGH_PRIORITY_RESTORE";
        public static final String RESTORE_CONTENT =
                "com.amazon.backup.permission.RESTORE_CONTENT";
        public static final String INITIATE_RESTORE_CONTENT =
                "com.amazon.backup.permission.INITIATE_RESTORE_CONTENT";
        public static final String LISTEN_TO_AMAZON_BACKUP =
                "com.amazon.backup.permission.LISTEN_TO_AMAZON_BACKUP";
        /**
         * Receivers need this permission to get the broadcast sent by
         * FirstRunStateChangeReceiver.notifyNoRestore.
         */
        public static final String BAR_START_FTUE =
                "com.amazon.device.restore.permission.BAR_START_FTUE";
        public static final String LISTEN_TO_DATA_RESTORE_COMPLETE  =
                "com.amazon.device.restore.LISTEN_TO_DATA_RESTORE_COMPLETE";
    }
}
