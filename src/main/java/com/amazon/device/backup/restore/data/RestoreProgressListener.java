package com.amazon.device.backup.restore.data;

/**
 * Provides callbacks for use in performing a restore operation
 */
public interface RestoreProgressListener extends RestoreProcessorListener
{
    /**
     * Called before the restore starts with a count of how many apps are eligible for restore on
     * the account.
     *
     * @param packageCount how many apps are eligible for restore
     */
    void onStart(int packageCount);

    /**
     * Called when each individual package is restored.
     *
     * @param nowBeingRestored the number of the package now being restored
     * @param currentPackage the package being restored
     */
    void onUpdate(int nowBeingRestored, String currentPackage);

    /**
     * Called when the restore completes successfully.
     */
    void onFinish();
}
