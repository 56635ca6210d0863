package com.amazon.dcp.framework;

import java.util.concurrent.TimeUnit;

/**
 * If a test uses the APIs of this class, then change this mock class
 * to implement the required functionality.
 */
public class MockAutoResetEvent extends AutoResetEvent {

    /**
     * Because signalEvent throws, a waiter can never be released through this mock. Implement it
     * together with both waitEvent overloads.
     */
    @Override
    public void signalEvent() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void waitEvent() throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean waitEvent(final long timeout, final TimeUnit timeUnit) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

}
