/*
 * Holds static overrides for a RestoreDataDownloader and a Semaphore so callers can share or mock
 * them; each getter falls back to a new object when its field is null.
 */
package com.amazon.device.backup.transport.restore.util;

import android.content.Context;

import com.amazon.device.backup.transport.restore.RestoreDataDownloader;
import com.amazon.device.backup.transport.restore.progress.ProgressReportAggregator;

import java.util.concurrent.Semaphore;

/**
 * A utility class used to store and retrieve the instance of {@link RestoreDataDownloader}
 * throughout the process so that the instance can be easily mocked
 */
public final class RestoreDataDownloaderUtil {

    private static RestoreDataDownloader sRestoreDataDownloader = null;
    private static Semaphore sSemaphore = null;

    private RestoreDataDownloaderUtil() { }

    public static void setInstance(RestoreDataDownloader restoreDataDownloader) {
        sRestoreDataDownloader = restoreDataDownloader;
    }

    /**
     * Without an override, every call constructs a separate downloader, so no state is shared
     * between callers.
     */
    public static RestoreDataDownloader getInstance(final Context mContext,
                                                    ProgressReportAggregator progressReportAggregator) {
        if (sRestoreDataDownloader == null) {
            return new RestoreDataDownloader(mContext, progressReportAggregator);
        }
        return sRestoreDataDownloader;
    }

    public static void setSemaphoreInstance(Semaphore semaphore) {
        sSemaphore = semaphore;
    }

    /**
     * The fallback starts with zero permits, so acquire blocks until a release; it is not stored,
     * so two calls without an override get different semaphores.
     */
    public static Semaphore getSemaphoreInstance() {
        if (sSemaphore == null) {
            return new Semaphore(0);
        }
        return sSemaphore;
    }
}
