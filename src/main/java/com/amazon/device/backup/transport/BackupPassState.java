package com.amazon.device.backup.transport;

/**
 * Holds the state specific to a single backup pass.
 */
public class BackupPassState {
    /**
     * Fixed at construction for the whole pass.
     */
    private final boolean mManual;

    public BackupPassState(boolean manual){
        mManual = manual;
    }

    public boolean isManual(){
        return mManual;
    }
}
