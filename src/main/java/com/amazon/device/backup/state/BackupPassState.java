package com.amazon.device.backup.state;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tracks the progress of a single backup pass.
 */
public class BackupPassState implements Parcelable {
    /**
     * If true, this is a manually initiated backup pass.
     */
    protected final boolean mManual;
    
    /**
     * The maximum progress value for backup, typically the number of packages being backed up.
     */
    protected int mMaxProgress = 0;
    
    /**
     * How many packages have we backed up / have attempted to back up in this pass.
     */
    protected int mCurrentProgress = 0;

    /**
     * Whether the pass is complete.
     */
    protected boolean mIsComplete = false;

    /**
     * Whether the pass was successful.
     */
    protected boolean mSuccess = false;

    public static final Parcelable.Creator<BackupPassState> CREATOR = new Parcelable.Creator<BackupPassState>() {
        @Override
        public BackupPassState createFromParcel(Parcel in) {
            BackupPassState state =
                    new BackupPassState(in.readInt() != 0, in.readInt(), in.readInt(), in.readInt() != 0);
            state.mSuccess = in.readInt() != 0;
            return state;
        }

        @Override
        public BackupPassState[] newArray(int size) {
            return new BackupPassState[size];
        }
    };

    /**
     * This sets the first four fields that writeToParcel writes, in the same terms. mSuccess keeps
     * its default of false; CREATOR sets it from the fifth.
     */
    BackupPassState(boolean manual, int currentProgress, int maxProgress, boolean completed) {
        mManual = manual;
        mCurrentProgress = currentProgress;
        mMaxProgress = maxProgress;
        mIsComplete = completed;
    }

    /**
     * Indicates a new backup pass has started.
     * 
     * @param maxProgress The maximum number of packages we'll be backing up. Zero if there are no packages to back up.
     * @param manual True if the user explicitly triggered this backup (vs. alarm-triggered).
     */
    public BackupPassState(int maxProgress, boolean manual) {
        // A new pass starts with no progress, not complete and not successful. A maxProgress of
        // zero describes a pass with nothing to back up.
        mMaxProgress = maxProgress;
        mManual = manual;
    }

    /**
     * Whether this was a manually initiated backup (through the UI) or automatically initiated (on an alarm trigger).
     * 
     * @return True if backup was initiated through explicit user action.
     */
    public boolean isManual() {
        return mManual;
    }

    /**
     * The maximum progress for this backup, typically the number of packages to be backed up.
     * 
     * @return The maximum progress value for this pass.
     */
    public int getMaxProgress() {
        return mMaxProgress;
    }

    /**
     * Retrieve how many packages we've tried to back up so far in this pass.
     * 
     * @return The number of packages we've tried to back up in this pass.
     */
    public int getCurrentProgress() {
        return mCurrentProgress;
    }

    /**
     * Increment progress. Increase the number of packages we've attempted to back up during this pass.
     */
    public void incrementProgress() {
        // This counts attempts, failures included, so it tracks packages tried rather than
        // packages stored.
        mCurrentProgress++;
    }

    /**
     * Succeeded?
     */
    public boolean isSuccess() {
        return mSuccess;
    }

    /**
     * Completed?
     */
    public boolean isComplete() {
        return mIsComplete;
    }

    /**
     * End the backup pass.
     * 
     * @param success true if this backup was successful
     */
    public void endBackupPass(boolean success) {
        // Completion and result are set together. A later call overwrites both.
        mIsComplete = true;
        mSuccess = success;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Five ints are written in this order, with booleans as 1 or 0. A reader must take them
        // back in the same order.
        out.writeInt(mManual ? 1 : 0);
        out.writeInt(mCurrentProgress);
        out.writeInt(mMaxProgress);
        out.writeInt(mIsComplete ? 1 : 0);
        out.writeInt(mSuccess ? 1 : 0);
    }
    
    @Override
    public boolean equals(Object o) {
        boolean equals = true;
        if (this != o) {
            if (o instanceof BackupPassState) {
                BackupPassState state = (BackupPassState) o;
                
                // This compares the same four fields that hashCode mixes, so equal states always
                // hash alike.
                equals &= mIsComplete == state.mIsComplete;
                equals &= mManual == state.mManual;
                equals &= mCurrentProgress == state.mCurrentProgress;
                equals &= mMaxProgress == state.mMaxProgress;
            } else {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Fields are mixed in a fixed order with multiplier 19. Example: max 5, no progress, not
        // complete and not manual gives ((703*19+5)*19)*19 = 4823682.
        int hash = 703;
        
        hash += mCurrentProgress;
        hash *= 19;
        hash += mMaxProgress;
        hash *= 19;
        hash += (mIsComplete ? 1 : 0);
        hash *= 19;
        hash += (mManual ? 1 : 0);
        return hash;
    }

    @Override
    public String toString() {
        return String.format("{ mIsComplete=%s, mManual=%s, mCurrentProgress=%s, mMaxProgress=%s }",
                mIsComplete, mManual, mCurrentProgress, mMaxProgress);
    }

}
