package com.amazon.oobe.commons.state;

import com.amazon.oobe.commons.utils.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The notifier provides a mechanism for updating the state value by the key and registering/
 * unregistering the listeners based on the key update.
 */
public class StateChangeNotifier {
    private static final String TAG = LogUtils.getTag(StateChangeNotifier.class);
    /**
     * A key's set is created on first registration and is never removed, even after it becomes
     * empty.
     */
    private final Map<String, Set<IStateListener>> mKeyToListenersMap;
    private final ExecutorService mExecutor;
    private final IStateHolder mStateHolder;

    public StateChangeNotifier(final IStateHolder stateHolder) {
        mKeyToListenersMap = new HashMap<>();
        // A single thread delivers notifications in the same order as the setValue calls.
        mExecutor = Executors.newSingleThreadExecutor();
        mStateHolder = stateHolder;
    }

    /**
     * Persists the value in state holder for the given key and calls back all the listeners
     * registered for that key.
     *
     * @param key The key value.
     * @param value The respective value.
     */
    public synchronized void setValue(final String key, final Object value) {
        // The value is stored before listeners are looked up, so a listener reading the key sees
        // at least this value.
        mStateHolder.setValue(key, value);

        // A key whose listeners have all unregistered still has an empty set, so a task is queued
        // that notifies no one.
        final Set<IStateListener> keySnapshot = mKeyToListenersMap.get(key);

        // No one is listening. Don't spin up a thread for nothing.
        if (keySnapshot == null) {
            return;
        }

        // Copy all the information we need into a NotificationParams in case the underlying
        // objects change while we are notifying listeners.
        NotificationParams params = new NotificationParams(key, value, keySnapshot);
        // Delivery is asynchronous: listeners run on the executor thread after this method
        // returns.
        mExecutor.execute(new NotificationRunnable(params));
    }

    /**
     * Retrieves the value from state holder for the given key.
     *
     * @param key The key value.
     */
    public synchronized Object getValue(final String key) { return mStateHolder.getValue(key); }

    /**
     * Removing or clearing values notifies no listeners.
     */
    public synchronized void removeValue(final String key) {
        mStateHolder.removeValue(key);
    }

    public synchronized void clearAll() { mStateHolder.clearAll(); }

    /**
     * Registers the listener with state notifier. The method does not replay the previous callback
     * to listener if the value of the state is already updated.
     *
     * The caller must call {@link #unregisterListener(String, IStateListener)} when it is no longer
     * needed.
     *
     * @param key The key value.
     * @param listener Listener to register.
     */
    synchronized void registerListener(final String key,
                                       final IStateListener listener) {
        Set<IStateListener> listeners = mKeyToListenersMap.get(key);
        if (listeners == null) {
            listeners = new HashSet<>();
            mKeyToListenersMap.put(key, listeners);
        }

        // Because this is a set, registering the same listener twice for one key gives only one
        // callback.
        listeners.add(listener);
    }

    /**
     * Unregisters the listener from the state notifier.
     *
     * @param key The key value from which listener should be unregistered.
     * @param listener Listener to unregister from.
     */
    synchronized void unregisterListener(final String key, final IStateListener listener) {
        final Set<IStateListener> listeners = mKeyToListenersMap.get(key);
        if (listeners == null) {
            return;
        }

        listeners.remove(listener);
    }

    /**
     * Call each of the listener's callback and pass the state key and value updated.
     */
    private static class NotificationRunnable implements Runnable {
        private final NotificationParams params;

        public NotificationRunnable(final NotificationParams params) {
            this.params = params;
        }

        public void run() {
            Thread.currentThread().setName("StateChangeNotifyingThread");

            // This iterates the copy taken under the lock, so registration changes made during
            // delivery are not seen.
            for (final IStateListener listener : params.listeners) {
                listener.onStateChange(params.key, params.value);
            }
        }
    }

    /**
     * Holds all state information we need for notifying the given set of listeners about the
     * given value will be held at immutable values, and the listeners will be held in a
     * defensive copy.
     */
    private static class NotificationParams {
        private final String key;
        private final Object value;
        private final Set<IStateListener> listeners;

        /**
         * Constructs a NotificationParams using key, value and listeners.
         * The value will immutably store the given value and the key.
         * The listeners will be held as a defensive copy and changes to the given set will
         * have no effect on the stored set of listeners.
         */
        NotificationParams(final String key, final Object value,
                           final Set<IStateListener> listeners) {
            this.key = key;
            this.value = value;
            this.listeners = new HashSet<>(listeners);
        }
    }
}
