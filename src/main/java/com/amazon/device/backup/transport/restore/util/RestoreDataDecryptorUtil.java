package com.amazon.device.backup.transport.restore.util;

import android.content.Context;

import com.amazon.device.backup.transport.restore.RestoreDataDecryptor;
import com.amazon.device.backup.transport.restore.progress.ProgressReportAggregator;

/**
 * A utility class used to store and retrieve the instance of {@link RestoreDataDecryptor}
 * throughout the process so that the instance can be easily mocked
 */
public final class RestoreDataDecryptorUtil {

    private static RestoreDataDecryptor sRestoreDataDecryptor = null;

    private RestoreDataDecryptorUtil() { }

    public static void setInstance(RestoreDataDecryptor restoreDataDecryptor) {
        sRestoreDataDecryptor = restoreDataDecryptor;
    }

    /**
     * The arguments only reach a newly built decryptor and are ignored once an instance is set.
     * When unset, every call returns a new decryptor.
     */
    public static RestoreDataDecryptor getInstance(final Context mContext,
                                                   ProgressReportAggregator progressReportAggregator) {
        if (sRestoreDataDecryptor == null) {
            return new RestoreDataDecryptor(mContext, progressReportAggregator);
        }
        return sRestoreDataDecryptor;
    }
}
