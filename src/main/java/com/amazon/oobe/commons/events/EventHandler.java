package com.amazon.oobe.commons.events;

/**
 * Base interface for all the event handlers. 
 * The implementing classes handle the events they registered for in handleEvent().
 */
public interface EventHandler {
	/**
	 * Handles an event posted to this module.
	 *
	 * @param event Event to handle
	 */
	void handleEvent(Event event);
}
