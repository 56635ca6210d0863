package com.amazon.device.backup.transport.restore.util;

import android.content.Context;

import com.amazon.android.app.IAmazonDownloadManager;

/**
 * A utility class used to store and retrieve the instance of {@link IAmazonDownloadManager}
 * throughout the process so that the instance can be easily mocked
 */
public final class IAmazonDownloadManagerUtil {

    private static IAmazonDownloadManager sIAmazonDownloadManager = null;

    private IAmazonDownloadManagerUtil() { }

    public static void setInstance(IAmazonDownloadManager downloadMgr) {
        sIAmazonDownloadManager = downloadMgr;
    }

    public static IAmazonDownloadManager getInstance(final Context context) {
        if (sIAmazonDownloadManager == null) {
            // The "amazon_download" service is looked up on every call. If getSystemService
            // returns null, this method returns null too.
            return (IAmazonDownloadManager) context
                    .getSystemService("amazon_download");
        }
        return sIAmazonDownloadManager;
    }
}
