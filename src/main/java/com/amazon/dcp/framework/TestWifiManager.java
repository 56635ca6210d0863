/*
 * Counts how many of its wifi locks are currently held, so isAnyWifiLockHeld reflects acquire and
 * release calls on every lock this manager created; lock type and tag are ignored.
 */
package com.amazon.dcp.framework;

/**
 *
 * A Wifi Manager for testing purpose.
 *
 */
public class TestWifiManager extends MockWifiManager {

    private final Object[] mLocker = new Object[0];
    /**
     * Guarded by mLocker; each lock adds at most one to it while held.
     */
    private int mHeldWifiLocks = 0;

    @Override
    public WifiLockWrapper createWifiLock(String tag) {
        return new TestWifiLock();
    }

    @Override
    public WifiLockWrapper createWifiLock(int lockType, String tag) {
        return new TestWifiLock();
    }

    @Override
    public boolean isAnyWifiLockHeld() {
        synchronized (mLocker) {
            return mHeldWifiLocks > 0;
        }
    }

    public class TestWifiLock extends MockWifiLock {

        /**
         * Locks are not reference counted: acquiring twice and then releasing once leaves the lock
         * free and brings the count back to zero.
         */
        private boolean mLock = false;

        @Override
        public void acquire() {
            if(!mLock) {
                mLock = true;
                synchronized (mLocker) {
                    mHeldWifiLocks ++;
                }
            }

        }

        @Override
        public void release() {
            if(mLock) {
                mLock = false;
                synchronized (mLocker) {
                    mHeldWifiLocks --;
                }
            }
        }

        @Override
        public boolean isHeld() {
            return mLock;
        }
    }
}
