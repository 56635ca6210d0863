package com.amazon.device.backup.utils;

import android.app.backup.BackupManager;
import android.app.backup.RestoreSession;
import android.os.SystemClock;

/**
 * Wraps the platform's backup manager to wait for a restore session, which the platform refuses
 * while another session is open.
 */
public class BackupManagerWrapper {
    private static final long RETRY_INTERVAL_MILLIS = 500;

    private final BackupManager mBackupManager;

    public BackupManagerWrapper(BackupManager backupManager) {
        mBackupManager = backupManager;
    }

    /**
     * Asks for a restore session until one is given or timeoutMillis has passed.
     *
     * @return the session, or null after the time-out
     */
    public RestoreSession beginRestoreSessionWhenAvailable(long timeoutMillis) {
        final long deadline = SystemClock.elapsedRealtime() + timeoutMillis;
        RestoreSession session = mBackupManager.beginRestoreSession();
        while (session == null && SystemClock.elapsedRealtime() < deadline) {
            SystemClock.sleep(RETRY_INTERVAL_MILLIS);
            session = mBackupManager.beginRestoreSession();
        }
        return session;
    }
}
