/*
 * Holds current and maximum progress counters. Remote clients read them through IProgressService;
 * code in the same process sets them directly.
 */
package com.amazon.device.restore;

import amazon.device.restore.IProgressService;

import android.os.RemoteException;

public class ProgressServiceBinder extends IProgressService.Stub{

    /**
     * Both counters start at 0, and neither setter checks that current stays within max.
     */
    int mCurrent = 0;
    int mMax = 0;

    @Override
    public int getCurrent() throws RemoteException {
        return mCurrent;
    }

    @Override
    public int getMax() throws RemoteException {
        return mMax;
    }

    public void setMax(int max) {
        mMax = max;
    }

    public void setCurrent(int current) {
        mCurrent = current;
    }

}
