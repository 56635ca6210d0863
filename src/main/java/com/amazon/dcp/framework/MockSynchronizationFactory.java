/*
 * Overrides the factory's event and sleeper creation so both throw UnsupportedOperationException,
 * and declares a nested Sleeper whose sleep throws the same way.
 */
package com.amazon.dcp.framework;

import java.util.concurrent.TimeUnit;

public class MockSynchronizationFactory extends SynchronizationFactory {

    @Override
    public AutoResetEvent newAutoResetEvent(final String name) {
        throw new UnsupportedOperationException();
    }

    /**
     * Static nested, so it can be created without a factory; newSleeper never returns it.
     */
    public static class MockSleeper extends Sleeper {

        @Override
        public void sleep(long aTimeoutInMilliseconds, TimeUnit aTimeUnit) throws InterruptedException {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Sleeper newSleeper(String name) {
        throw new UnsupportedOperationException();
    }

}
