package com.amazon.oobe.commons.events;

import android.os.Looper;
import android.util.Log;

import com.amazon.oobe.commons.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Allows modules to sign up for important OOBE events. Covers both
 * moving between different modules and events needed for the test client.
 * <p>
 * <strong>Note</strong>: Registering, deregistering and posting are only allowed
 * on the main thread; any other thread gets a RuntimeException.
 */
public class EventRegistry {
    private static final String TAG = LogUtils.getTag(EventRegistry.class);

    private final Object mLock = new Object();
    /**
     * Keyed by IEventType.getKey(). Each list keeps registration order, and handlers are notified
     * in that order.
     */
    private final Map<String, List<EventHandler>> mEventHandlers =
            new HashMap<String, List<EventHandler>>();

    /**
     * Singleton pattern for the event bus as for now there is only one
     * event bus needed in the system.
     */
    private static final EventRegistry mInstance =
            new EventRegistry();

    private EventRegistry() {}
    private void checkIfCalledFromMainThread() {
        // Check if called from main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Threads without a Looper get null from myLooper(), which never equals the main
            // looper, so they throw as well.
            throw new RuntimeException("Event registry should be called only from main thread");
        }
    }
    public static EventRegistry getInstance() {
        return mInstance;
    }

    /**
     * Register a handler with this event registry.
     *
     * @param event     Event to register for
     * @param handler Callback to receive the posted event.
     */
    public void registerEventHandler(Event event, EventHandler handler) {
        // There is no duplicate check. A handler registered twice is called twice per post.
        checkIfCalledFromMainThread();

        synchronized (mLock) {
            List<EventHandler> eventHandlers =
                    mEventHandlers.get(event.getEventType().getKey());
            if (eventHandlers == null) {
                eventHandlers = new ArrayList<EventHandler>();
                // Lists are created on first use and are kept even after they become empty.
                mEventHandlers.put(event.getEventType().getKey(),
                        eventHandlers);
            }

            eventHandlers.add(handler);
        }
    }


    /**
     * Register a handler with this event registry
     * if not already registered.
     *
     * @param event     Event to register for
     * @param handler Callback to receive the posted event.
     */
    public void registerEventHandlerIfNotAlready(Event event, EventHandler handler) {
        checkIfCalledFromMainThread();

        synchronized (mLock) {
            List<EventHandler> eventHandlers =
                    mEventHandlers.get(event.getEventType().getKey());
            if (eventHandlers == null) {
                eventHandlers = new ArrayList<EventHandler>();
                mEventHandlers.put(event.getEventType().getKey(),
                        eventHandlers);
            }

            // contains() relies on the handler's equals().
            if (eventHandlers.contains(handler)) {
                Log.i(TAG, "Already registered for this event. So not registering again.");
                return;
            }

            eventHandlers.add(handler);
        }
    }

    /**
     * Deregister a handler from this event registry.
     *
     * @param event     Event to deregister
     * @param handler Callback to deregister
     */
    public void deregisterEventHandler(Event event, EventHandler handler) {
        checkIfCalledFromMainThread();

        synchronized (mLock) {
            List<EventHandler> eventHandlers =
                    mEventHandlers.get(event.getEventType().getKey());
            if (eventHandlers != null) {
                // Removes only the first occurrence, so a handler added twice is still registered
                // once.
                eventHandlers.remove(handler);
            }
        }
    }

    /**
     * Post the provided event to any subscribers.
     *
     * @param event Event to post to any waiting callbacks.
     */
    public void postEvent(Event event) {
        checkIfCalledFromMainThread();

        synchronized (mLock) {
            List<EventHandler> eventHandlers =
                    mEventHandlers.get(event.getEventType().getKey());

            // An event with no handlers is dropped. It is not queued for handlers that register
            // later.
            if (eventHandlers == null) {
                return;
            }

            // Iterate over a copy so handlers may (de)register while being notified
            ArrayList<EventHandler> callbacks =
                    new ArrayList<EventHandler>(eventHandlers);
            // Handlers run synchronously on the main thread while the lock is held. The lock is
            // reentrant, so a handler that posts another event has it delivered before the
            // remaining handlers run. An exception from one handler skips the rest and reaches the
            // poster.
            for (EventHandler EventHandler : callbacks) {
                EventHandler.handleEvent(event);
            }
        }
    }
}
