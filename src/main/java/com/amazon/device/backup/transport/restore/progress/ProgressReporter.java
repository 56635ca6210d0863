package com.amazon.device.backup.transport.restore.progress;

/**
 * Interface to allow the current progress to be reported.
 */

public interface ProgressReporter {

    /**
     * Meaningful only as a fraction of getMaxProgress; the units are up to the implementer.
     */
    long getCurrentProgress();

    long getMaxProgress();

}
