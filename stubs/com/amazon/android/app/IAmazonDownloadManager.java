/*
 * Stand-in for the device platform's download manager service ("amazon_download"); the working
 * implementation is AmazonDownloadManager.
 */
package com.amazon.android.app;

import android.net.Uri;

public interface IAmazonDownloadManager {
    ARequest createRequest(String name);

    ARequest createRequest(Uri uri);

    /** Enqueues a group request (no address) or a single download; returns its id. */
    long enqueue(ARequest request);

    void enqueueForGroup(ARequest[] requests, long groupId);

    void requestProgressUpdates(IDownloadObserver observer, boolean includeGroups);

    void stopProgressUpdates();

    void remove(long[] ids);

    void removeByAppId(String[] appDownloadIds);

    interface IDownloadObserver {
        void onStateUpdate(long id, String appDownloadId, IDownloadStatus status, long timestamp);

        void onProgressUpdate(long id, String appDownloadId, long current, long total, long timestamp);
    }

    interface IDownloadStatus {
        /** One of android.app.DownloadManager's STATUS_ values. */
        int getTranslatedStatus();

        /** For a failure, one of android.app.DownloadManager's ERROR_ values or an HTTP status. */
        long getReason();
    }

    /** A download request; the setters chain. */
    class ARequest {
        final Uri mUri;
        final String mName;
        String mAppDownloadId;
        Uri mDestination;
        long mGroupId = -1;

        ARequest(Uri uri, String name) {
            mUri = uri;
            mName = name;
        }

        public ARequest setRequestFlags(long flags) {
            return this;
        }

        public ARequest setVisibleInDownloadsUi(boolean visible) {
            return this;
        }

        public ARequest setNotificationVisibility(int visibility) {
            return this;
        }

        public ARequest setType(long type) {
            return this;
        }

        public ARequest setForegroundState() {
            return this;
        }

        public ARequest setAppDownloadId(String appDownloadId) {
            mAppDownloadId = appDownloadId;
            return this;
        }

        public ARequest setDestinationUri(Uri destination) {
            mDestination = destination;
            return this;
        }

        public ARequest setGroupId(long groupId) {
            mGroupId = groupId;
            return this;
        }
    }
}
