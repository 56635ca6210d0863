/*
 * Fans restore progress values out to registered listeners through one lazily created shared
 * instance. Listeners may be added or removed from any thread; updateProgress walks the
 * copy-on-write list, so changes made during a dispatch don't disturb that pass.
 */
package com.amazon.device.backup.transport.restore.progress;

import amazon.device.logger.BARLog;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

/**
 * Restore Progress Observer class
 */
@Singleton
public class RestoreProgressObserver {

    private static final String TAG = BARLog.getBackupTag(RestoreProgressObserver.class);

    /**
     * Volatile so other threads see the fully built instance published by the double-checked lock
     * below.
     */
    private static volatile RestoreProgressObserver sInstance = null;
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Singleton
     */
    private RestoreProgressObserver() { }

    public static RestoreProgressObserver getInstance() {
        if (sInstance == null) {
            synchronized (RestoreProgressObserver.class) {
                // Rechecked under the lock so two racing callers don't both construct an instance.
                if (sInstance == null) {
                    sInstance = new RestoreProgressObserver();
                }
            }
        }
        return sInstance;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    synchronized public void updateProgress(int progress) {
        for (Listener listener: mListeners) {
            if (listener != null) {
                try {
                    listener.onUpdate(progress);
                } catch (Exception e) {
                    BARLog.wtf(TAG, e, "Unable to send progress update");
                }
            }
        }
    }

    public interface Listener {
        void onUpdate(int progress);
    }
}
