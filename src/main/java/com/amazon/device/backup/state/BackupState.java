package com.amazon.device.backup.state;

/**
 * Maintains the backup state.
 */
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
                equals &= mBackupPassState.equals(state.mBackupPassState);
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
        hash += mBackupPassState.hashCode();
        hash *= 19;
        hash += mIsBackupInProgress ? 1 : 0;
        return hash;
    }

    @Override
    public String toString() {
        return String.format("{ mIsBackupInProgress=%s, mBackupPassState=%s, mLastBackupTimeUtc=%s }", mIsBackupInProgress, mBackupPassState, mLastBackupTimeUtc);
    }

}
