/*
 * Replaces the process wrapper's ID lookups, priority calls and signalling with methods that each
 * throw UnsupportedOperationException, so the code under test reads no real process or thread ID.
 */
package com.amazon.dcp.framework;

public class MockProcess extends ProcessWrapper {

    public long getElapsedCpuTime() {
        throw new UnsupportedOperationException();
    }

    public int getGidForName(final String name) {
        throw new UnsupportedOperationException();
    }

    public int getThreadPriority(final int tid) {
        throw new UnsupportedOperationException();
    }

    public int getUidForName(final String name) {
        throw new UnsupportedOperationException();
    }

    /**
     * No process is signalled or killed; pid is never read, so any value, the caller's own
     * included, yields only the exception.
     */
    public void killProcess(final int pid) {
        throw new UnsupportedOperationException();
    }

    public int myPid() {
        throw new UnsupportedOperationException();
    }

    public int myTid() {
        throw new UnsupportedOperationException();
    }

    public int myUid() {
        throw new UnsupportedOperationException();
    }

    public void sendSignal(final int pid, final int signal) {
        throw new UnsupportedOperationException();
    }

    public void setThreadPriority(final int tid, final int priority) {
        throw new UnsupportedOperationException();
    }

    public void setThreadPriority(final int priority) {
        throw new UnsupportedOperationException();
    }

    /**
     * Package-private and deprecated, so only code in this package can call it, and such uses draw
     * a deprecation warning from the compiler.
     */
    @Deprecated
    boolean supportsProcesses() {
        throw new UnsupportedOperationException();
    }

}
