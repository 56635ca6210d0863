/*
 * Integer codes for the outcome of a restore, plus the name of a settings key that marks a restore
 * as blocked for OTA.
 */
package com.amazon.oobe.commons.restore;

public class BARRestoreConstants {
    public static final int RESTORE_CRASHED = 0;
    public static final int RESTORE_NOT_ELIGIBLE = 1;
    public static final int RESTORE_SKIPPED = 2;
    public static final int RESTORE_FAILED = 3;
    public static final int RESTORE_CANCELLED = 4;
    /**
     * Success is -1, outside the 0 to 4 range of the failure codes, so it never collides with
     * them.
     */
    public static final int RESTORE_SUCCESS = -1;

    public static final String RESTORE_BLOCKED_FOR_OTA_SETTINGS_KEY = "restore_blocked_for_ota";

}
