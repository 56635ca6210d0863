/*
 * Replaces the power-manager wrapper's calls with methods that each throw
 * UnsupportedOperationException, and declares a nested wake-lock class whose every method throws
 * the same way. newWakeLock does not hand out that nested class, so a test wanting one must create
 * it directly. No screen, sleep or wake-lock state is kept.
 */
package com.amazon.dcp.framework;

import android.os.WorkSource;

import java.util.concurrent.TimeUnit;

public class MockPowerManager extends PowerManagerWrapper {
    
    /**
     * Static nested, so a test can create a MockWakeLock without a MockPowerManager instance.
     */
    public static class MockWakeLock extends WakeLockWrapper {

        public void setReferenceCounted(final boolean value) {
            throw new UnsupportedOperationException();
        }

        public void acquire() {
            throw new UnsupportedOperationException();
        }

        public void acquire(final long timeout) {
            throw new UnsupportedOperationException();
        }

        /**
         * acquire and release keep no count, so setReferenceCounted has no effect on them and
         * isHeld has nothing to report.
         */
        public void release() {
            throw new UnsupportedOperationException();
        }

        public boolean isHeld() {
            throw new UnsupportedOperationException();
        }

        public void setWorkSource(final WorkSource ws) {
            throw new UnsupportedOperationException();
        }

        /**
         * toString throws too, so concatenating a wake lock into a log message raises the
         * exception.
         */
        public String toString() {
            throw new UnsupportedOperationException();
        }

        public void sleep(final long timeout, final TimeUnit unit) throws InterruptedException {
            throw new UnsupportedOperationException();
        }

        public void sleepWithGuaranteedWakeUp(final long timeout, final TimeUnit unit) throws InterruptedException {
            throw new UnsupportedOperationException();
        }
    }

    public WakeLockWrapper newWakeLock(final int levelAndFlags, final String tag) {
        throw new UnsupportedOperationException();
    }

    public void userActivity(final long when, final boolean noChangeLights) {
        throw new UnsupportedOperationException();
    }

    public void goToSleep(final long time) {
        throw new UnsupportedOperationException();
    }

    public boolean isScreenOn() {
        throw new UnsupportedOperationException();
    }

    public void reboot(final String reason) {
        throw new UnsupportedOperationException();
    }

}
