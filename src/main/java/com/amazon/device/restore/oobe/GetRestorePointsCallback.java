package com.amazon.device.restore.oobe;

/**
 * Callback to receive getRestorePoints request results.
 */
public interface GetRestorePointsCallback {

    /**
     * Handle the results of the get Restore Points activity.
     *
     * @param backupFound
     *            true if Backup points were found.
     */
    void onGettingRestorePointsResult(boolean backupFound);
}
