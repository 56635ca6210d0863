package com.amazon.device.backup.restore.data;

/**
 * Handles errors for the implementers of the different restore listener types.
 */
interface RestoreProcessorListener
{
    /**
     * Called if there is an error during the operation being performed by the RestoreProcessor.
     *
     * @param errorCode a {@link RestoreErrorReason} that tells what type of error occurred
     */
    void onError(RestoreErrorReason errorCode);
}
