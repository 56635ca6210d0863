package com.amazon.device.restore.oobe.view;

/**
 * A representation of various states of restore process
 */
enum RestoreState {

    /**
     * Declaration order fixes the ordinal values, so reordering changes ordinal().
     */
    NOT_STARTED,
    UPDATE_REQUIRED,
    STARTED,
    COMPLETED,
    FAILED,
    UPDATE_FAILED,

}
