/*
 * Provides test doubles for sleepers and auto-reset events that follow the injected TestSystem
 * fake clock instead of real time. Each wait repeatedly pops and runs the next scripted action
 * queued under the waiter's name. It re-reads the clock after each action until the deadline
 * passes or, for events, a signal is seen. A name with no queue at all auto-times out by jumping
 * the clock forward by the full wait. A name that has a queue must get enough actions queued,
 * because running out fails an assertion.
 */
package com.amazon.dcp.framework;

import android.util.Log;

import com.amazon.com.google.inject.Inject;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import junit.framework.Assert;

/**
 * This factory allows tests to pre-program a queue of actions that a waiter
 * should run before checking the status of its event.
 */
public class TestSynchronizationFactory extends MockSynchronizationFactory {
    private static final String TAG = TestSynchronizationFactory.class.getName();

    /**
     * One lock shared by every instance guards all reads and writes of mActionQueues, since tests
     * queue actions from one thread while waiters drain them on another.
     */
    private static final Object[] LOCKER = new Object[0];

    /**
     * Having a key here, even with an empty queue, switches that name from auto-timeout to
     * scripted mode.
     */
    private final Map<String, ArrayDeque<Action>> mActionQueues = new HashMap<String, ArrayDeque<Action>>();

    private TestSystem mSystem;

    @Inject
    public TestSynchronizationFactory(TestSystem system) {
        mSystem = system;
    }

    /**
     * Adds an action to the queue of actions to run before waiting on an event.
     */
    public void queueAction(String waiterName, Action e) {
        synchronized (LOCKER) {
            // The queue is created on first use, so later actions for the same name append in FIFO
            // order.
            if (!mActionQueues.containsKey(waiterName)) {
                mActionQueues.put(waiterName, new ArrayDeque<Action>());
            }
            mActionQueues.get(waiterName).offer(e);
        }
    }

    /**
     * @return true if the queue is empty or contains only a Blocker.
     */
    public boolean isActionQueueEmpty(String waiterName) {
        synchronized (LOCKER) {
            if (!mActionQueues.containsKey(waiterName) ||
                    mActionQueues.get(waiterName).isEmpty()) {
                return true;
            }
            // Is a Blocker the only action left in the queue
            return mActionQueues.get(waiterName).size() == 1
                    && mActionQueues.get(waiterName).getFirst() instanceof Blocker;
        }
    }

    /** {@inheritDoc} */
    @Override
    public AutoResetEvent newAutoResetEvent(String name) {
        return new TestAutoResetEvent(name);
    }

    /** {@inheritDoc} */
    @Override
    public Sleeper newSleeper(String name) {
        return new TestSleeper(name);
    }

    private class TestSleeper extends MockSleeper {
        private String mName;

        public TestSleeper(String name) {
            mName = name;
        }

        @Override
        public void sleep(long time, TimeUnit unit) throws InterruptedException {
            Log.i(TAG, "Sleeper.waitEvent: " + mName);
            MagicThread.throwIfInterrupted();

            // An unscripted sleeper returns at once after moving the clock, so tests need not
            // queue anything for it.
            if (shouldAutoTimeout(mName)) {
                autoTimeout(time, unit);
            } else {
                long currentTime = mSystem.currentTimeMillis();
                long endTime = currentTime + TimeUnit.MILLISECONDS.convert(time, unit);

                // Each action must move the clock forward, or the loop keeps popping actions until
                // the empty-queue assertion fails; for example, sleep(2, SECONDS) at t=0 needs
                // actions that together add at least 2000 ms.
                while (currentTime < endTime) {
                    runNextAction(mName, null);
                    currentTime = mSystem.currentTimeMillis();
                }
            }
        }
    }

    private class TestAutoResetEvent extends MockAutoResetEvent {
        /**
         * Records a signal so the polling loop can see it; the loop clears it with
         * compareAndSet(true, false), which gives auto-reset behaviour.
         */
        private AtomicBoolean mSignalled = new AtomicBoolean(false);
        /**
         * A real event handed to Blocker actions so that a waiter can block until another thread
         * calls signalEvent.
         */
        private AutoResetEvent mEvent = new AutoResetEvent();
        private String mName;

        public TestAutoResetEvent(String name) {
            mName = name;
        }

        @Override
        public void signalEvent() {
            mSignalled.compareAndSet(false, true);
            mEvent.signalEvent();
        }

        @Override
        public void waitEvent() throws InterruptedException {
            // One day of fake time acts as an effectively unbounded wait.
            waitEvent(1, TimeUnit.DAYS);
        }

        @Override
        public boolean waitEvent(long time, TimeUnit unit) throws InterruptedException {
            Log.i(TAG, "AutoResetEvent.waitEvent: " + mName);
            MagicThread.throwIfInterrupted();
            boolean result = false;

            if (shouldAutoTimeout(mName)) {
                autoTimeout(time, unit);
            } else {
                long currentTime = mSystem.currentTimeMillis();
                long endTime = currentTime + TimeUnit.MILLISECONDS.convert(time, unit);

                // The deadline is tested first, so a signal that arrives after time has run out is
                // not consumed and stays set for the next wait.
                while (currentTime < endTime && !mSignalled.compareAndSet(true, false)) {
                    runNextAction(mName, mEvent);
                    currentTime = mSystem.currentTimeMillis();
                }

                // True only when the loop ended by taking a signal before the deadline; the
                // auto-timeout path always returns false.
                result = currentTime < endTime;
            }

            return result;
        }
    }

    private void runNextAction(String queueName, AutoResetEvent event) throws InterruptedException {
        Action action;
        // Get the next action out of the queue.
        synchronized (LOCKER) {
            Queue<Action> actionQueue = mActionQueues.get(queueName);
            // A scripted waiter that runs out of actions fails here instead of spinning forever.
            Assert.assertNotNull(actionQueue);
            Assert.assertFalse(actionQueue.isEmpty());

            action = actionQueue.remove();
        }

        // Set the event so that a Blocker can reset the event if it needs to
        // block for some reason.
        if (event != null && action instanceof Blocker) {
            ((Blocker) action).setAutoResetEvent(event);
        }

        // Runs outside the lock so the action can queue more actions or block without holding
        // LOCKER.
        action.run();
    }

    private boolean shouldAutoTimeout(String name) {
        // Auto-timeout when queueAction isn't defined for this key.
        synchronized (LOCKER) {
            return !mActionQueues.containsKey(name);
        }
    }

    private void autoTimeout(long time, TimeUnit unit) {
        // For example, waitEvent(5, SECONDS) on an unscripted name moves the clock forward by 5000
        // ms.
        mSystem.setCurrentTimeMillis(mSystem.currentTimeMillis()
                + TimeUnit.MILLISECONDS.convert(time, unit));
    }


    public static abstract class Action {
        public abstract void run() throws InterruptedException;
    }

    /**
     * A thread blocker.
     */
    public static final class Blocker extends Action {
        private AutoResetEvent mEvent;

        private void setAutoResetEvent(AutoResetEvent event) {
            mEvent = event;
        }

        @Override
        public void run() throws InterruptedException {
            MagicThread.throwIfInterrupted();

            Log.i(TAG, "Blocking...");
            // Blocks in real time for up to 15 seconds until signalEvent is called; that call also
            // sets the waiter's flag, so its loop exits on the next check.
            Assert.assertTrue(mEvent.waitEvent(15, TimeUnit.SECONDS));
        }
    }
}
