package com.amazon.device.backup.transport.restore.util;

import android.content.Context;

import com.amazon.device.backup.transport.restore.progress.ProgressReportAggregator;
import com.amazon.device.backup.transport.restore.progress.ProgressReportingLooper;

/**
 * A utility class used to store and retrieve the instance of {@link ProgressReportingLooper}
 * throughout the process so that the instance can be easily mocked
 */
public final class ProgressReportingLooperUtil {

    private static ProgressReportingLooper sProgressReportingLooper = null;

    private ProgressReportingLooperUtil() { }

    public static void setInstance(ProgressReportingLooper progressReportingLooper) {
        sProgressReportingLooper = progressReportingLooper;
    }

    /**
     * The context and aggregator only reach a newly built looper. Once an instance is set, both
     * are ignored, and when unset each call returns a different looper.
     */
    public static ProgressReportingLooper getInstance(final Context context,
            ProgressReportAggregator progressReportAggregator) {
        if (sProgressReportingLooper == null) {
            return new ProgressReportingLooper(context, progressReportAggregator);
        }
        return sProgressReportingLooper;
    }
}
