/*
 * Small working replacement for the device platform's download manager: each request of a group is
 * downloaded over HTTP to its destination file on a background thread, with progress and state
 * updates to the registered observers, then the group reports success, or failure when a download
 * failed. The host registers it as the "amazon_download" system service.
 */
package com.amazon.android.app;

import android.app.DownloadManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class AmazonDownloadManager implements IAmazonDownloadManager {
    private final AtomicLong mNextId = new AtomicLong(1);
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final List<IDownloadObserver> mObservers = new ArrayList<>();
    /** Requests by id, until removed. */
    private final Map<Long, ARequest> mRequests = new HashMap<>();

    @Override
    public ARequest createRequest(String name) {
        return new ARequest(null, name);
    }

    @Override
    public ARequest createRequest(Uri uri) {
        return new ARequest(uri, null);
    }

    @Override
    public synchronized long enqueue(ARequest request) {
        long id = mNextId.getAndIncrement();
        mRequests.put(id, request);
        if (request.mUri != null) {
            mExecutor.execute(() -> download(id, request));
        }
        return id;
    }

    @Override
    public void enqueueForGroup(ARequest[] requests, long groupId) {
        List<Long> ids = new ArrayList<>();
        synchronized (this) {
            for (ARequest request : requests) {
                long id = mNextId.getAndIncrement();
                mRequests.put(id, request.setGroupId(groupId));
                ids.add(id);
            }
        }
        mExecutor.execute(() -> {
            boolean success = true;
            for (int i = 0; i < ids.size(); i++) {
                success &= download(ids.get(i), requests[i]);
            }
            ARequest group;
            synchronized (this) {
                group = mRequests.get(groupId);
            }
            if (group != null) {
                notifyState(groupId, group.mAppDownloadId, success ? DownloadManager.STATUS_SUCCESSFUL
                        : DownloadManager.STATUS_FAILED, success ? 0 : DownloadManager.ERROR_UNKNOWN);
            }
        });
    }

    /** Downloads one request; false when it failed or was removed. */
    private boolean download(long id, ARequest request) {
        synchronized (this) {
            if (!mRequests.containsKey(id)) {
                return false;
            }
        }
        notifyState(id, request.mAppDownloadId, DownloadManager.STATUS_RUNNING, 0);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.mUri.toString()).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                notifyState(id, request.mAppDownloadId, DownloadManager.STATUS_FAILED, code);
                return false;
            }
            long total = connection.getContentLengthLong();
            long current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(new File(request.mDestination.getPath()))) {
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    current += read;
                    notifyProgress(id, request.mAppDownloadId, current, total);
                }
            }
            notifyState(id, request.mAppDownloadId, DownloadManager.STATUS_SUCCESSFUL, 0);
            return true;
        } catch (IOException e) {
            notifyState(id, request.mAppDownloadId, DownloadManager.STATUS_FAILED,
                    DownloadManager.ERROR_HTTP_DATA_ERROR);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public synchronized void requestProgressUpdates(IDownloadObserver observer, boolean includeGroups) {
        mObservers.add(observer);
    }

    @Override
    public synchronized void stopProgressUpdates() {
        mObservers.clear();
    }

    @Override
    public synchronized void remove(long[] ids) {
        for (long id : ids) {
            mRequests.remove(id);
            mRequests.values().removeIf(request -> request.mGroupId == id);
        }
    }

    @Override
    public synchronized void removeByAppId(String[] appDownloadIds) {
        for (String appDownloadId : appDownloadIds) {
            for (Map.Entry<Long, ARequest> entry : new ArrayList<>(mRequests.entrySet())) {
                if (appDownloadId.equals(entry.getValue().mAppDownloadId)) {
                    remove(new long[] {entry.getKey()});
                }
            }
        }
    }

    private void notifyState(long id, String appDownloadId, int status, long reason) {
        IDownloadStatus downloadStatus = new IDownloadStatus() {
            @Override
            public int getTranslatedStatus() {
                return status;
            }

            @Override
            public long getReason() {
                return reason;
            }
        };
        for (IDownloadObserver observer : observers()) {
            observer.onStateUpdate(id, appDownloadId, downloadStatus, System.currentTimeMillis());
        }
    }

    private void notifyProgress(long id, String appDownloadId, long current, long total) {
        for (IDownloadObserver observer : observers()) {
            observer.onProgressUpdate(id, appDownloadId, current, total, System.currentTimeMillis());
        }
    }

    private synchronized List<IDownloadObserver> observers() {
        return new ArrayList<>(mObservers);
    }
}
