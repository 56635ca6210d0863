package com.amazon.device.backup.state;

import android.content.pm.PackageInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

/**
 * Maintains the backup state. The one instance of the object graph also hands backup events to
 * its observers: enabling and disabling backup, and each package's backup as the transport runs it.
 */
@Singleton
public class BackupState {
    /**
     * A UTC timestamp of the most recent successful backup.
     */
    private long mLastBackupTimeUtc;

    /**
     * True if a backup pass is currently active.
     */
    private boolean mIsBackupInProgress;

    /**
     * The state of the current backup pass, if a backup is in progress.
     */
    private BackupPassState mBackupPassState;

    private final List<Observer> mObservers = new CopyOnWriteArrayList<>();
    private final List<BackupEnabledObserver> mBackupEnabledObservers = new CopyOnWriteArrayList<>();

    /**
     * The observable state of the object graph; the value fields keep their defaults.
     */
    public BackupState() {
    }

    /**
     * Sets the backup state fields.
     * 
     * @param lastBackupTimeUtc A UTC timestamp of the most recent successful backup attempt.
     * @param isBackupInProgress True if a backup pass is currently active.
     * @param backupPassState The state of the current backup pass, if a backup is in progress.
     */
    BackupState(long lastBackupTimeUtc, boolean isBackupInProgress, BackupPassState backupPassState) {
        // The time and the flag are copied values. The pass state is the same object the publisher
        // keeps updating, so its progress can change after this state is built.
        mLastBackupTimeUtc = lastBackupTimeUtc;
        mIsBackupInProgress = isBackupInProgress;
        mBackupPassState = backupPassState;
    }

    /**
     * Gets the UTC timestamp of the most recent successful backup.
     * 
     * @return the last successful backup time.
     */
    public long getLastBackupTimeUtc() {
        return mLastBackupTimeUtc;
    }

    /**
     * Returns true if a backup pass is currently active.
     * 
     * @return true if a backup pass is currently active.
     */
    public boolean isBackupInProgress() {
        return mIsBackupInProgress;
    }

    /**
     * The state of the current backup pass, if a backup is in progress.
     * 
     * @return the state of the current backup pass.
     */
    public BackupPassState getBackupPassState() {
        return mBackupPassState;
    }
    
    @Override
    public boolean equals(Object o) {
        boolean equals = true;

        if (this != o) {
            if (o instanceof BackupState) {
                BackupState state = (BackupState) o;

                equals &= mIsBackupInProgress == state.mIsBackupInProgress;
                // Pass states are compared by completion, manual flag and both progress counts.
                equals &= mBackupPassState == null ? state.mBackupPassState == null
                        : mBackupPassState.equals(state.mBackupPassState);
                equals &= mLastBackupTimeUtc == state.mLastBackupTimeUtc;
            } else {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // This uses the same seed 703 and multiplier 19 as BackupPassState.
        int hash = 703;
        
        hash += (int) (mLastBackupTimeUtc ^ (mLastBackupTimeUtc >>> 32)); // fold the 64-bit value into a 32-bit hash
        hash *= 19;
        // BackupPassState hashes the same fields its equals compares, which keeps this hash
        // consistent with equals here.
        hash += mBackupPassState == null ? 0 : mBackupPassState.hashCode();
        hash *= 19;
        hash += mIsBackupInProgress ? 1 : 0;
        return hash;
    }

    @Override
    public String toString() {
        return String.format("{ mIsBackupInProgress=%s, mBackupPassState=%s, mLastBackupTimeUtc=%s }", mIsBackupInProgress, mBackupPassState, mLastBackupTimeUtc);
    }

    public void addObserver(Observer observer) {
        mObservers.add(observer);
    }

    public void deleteObserver(Observer observer) {
        mObservers.remove(observer);
    }

    public void addBackupEnabledObserver(BackupEnabledObserver observer) {
        mBackupEnabledObservers.add(observer);
    }

    public void deleteBackupEnabledObserver(BackupEnabledObserver observer) {
        mBackupEnabledObservers.remove(observer);
    }

    public void onBackupEnabled() {
        for (Observer observer : mObservers) {
            observer.onBackupEnabled();
        }
        for (BackupEnabledObserver observer : mBackupEnabledObservers) {
            observer.onBackupEnabledChanged(true);
        }
    }

    public void onBackupDisabled() {
        for (Observer observer : mObservers) {
            observer.onBackupDisabled();
        }
        for (BackupEnabledObserver observer : mBackupEnabledObservers) {
            observer.onBackupEnabledChanged(false);
        }
    }

    public void onBackupStarted(PackageInfo packageInfo, String backupType) {
        for (Observer observer : mObservers) {
            observer.onBackupStarted(packageInfo, backupType);
        }
    }

    public void onBackupCompleted(PackageInfo packageInfo, String backupType, long backupSize) {
        for (Observer observer : mObservers) {
            observer.onBackupCompleted(packageInfo, backupType, backupSize);
        }
    }

    public void onBackupFailed(PackageInfo packageInfo, String backupType, Exception exception) {
        for (Observer observer : mObservers) {
            observer.onBackupFailed(packageInfo, backupType, exception);
        }
    }

    /**
     * Receives backup events; each method does nothing unless overridden.
     */
    public abstract static class Observer {
        public void onBackupEnabled() {
        }

        public void onBackupDisabled() {
        }

        public void onBackupStarted(PackageInfo packageInfo, String backupType) {
        }

        public void onBackupCompleted(PackageInfo packageInfo, String backupType, long backupSize) {
        }

        public void onBackupFailed(PackageInfo packageInfo, String backupType, Exception exception) {
        }

        public void onBackupFailed(PackageInfo packageInfo, String backupType, FailureReason reason) {
        }

        public void onBackupThrottled(PackageInfo packageInfo, String backupType) {
        }
    }

    /**
     * Told when backup is turned on or off.
     */
    public interface BackupEnabledObserver {
        void onBackupEnabledChanged(boolean enabled);
    }

    /**
     * Why a package backup failed, where no exception tells it.
     */
    public enum FailureReason {
    }
}
