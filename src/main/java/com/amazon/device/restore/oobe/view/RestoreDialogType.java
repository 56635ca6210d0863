package com.amazon.device.restore.oobe.view;

import com.amazon.oobe.commons.dialog.IDialogType;

/**
 * Dialog types of the setup-time restore screens.
 */
public enum RestoreDialogType implements IDialogType {
    /** Dialog shown when the network is down. **/
    NETWORK_ERROR_DIALOG,
    /** Dialog shown when the restore cannot go on. **/
    UNABLE_TO_RESTORE_DIALOG,
    /** Dialog shown when the battery is too low to install a needed update. **/
    LOW_BATTERY_DIALOG,
    /** Dialog shown when there is no room to install a needed update. **/
    NOT_ENOUGH_DISK_SPACE,
    /** Dialog shown when a needed update fails for another reason. **/
    OTA_GENERIC_FAIL_DIALOG
}
