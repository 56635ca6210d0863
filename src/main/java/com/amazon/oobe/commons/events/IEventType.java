package com.amazon.oobe.commons.events;

/**
 * An interface to abstract out the type of event for the event registry.
 * This serves two purposes: allows modules with different types of events to post
 * without colliding in the event bus and ensures that the event types are
 * unique per module type.
 */
public interface IEventType {
	/**
	 * Get a unique key to represent this event.
	 *
	 * @return Unique key for this type of event.
	 */
	String getKey();
}
