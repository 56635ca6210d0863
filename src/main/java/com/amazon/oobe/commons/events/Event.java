package com.amazon.oobe.commons.events;

import com.amazon.oobe.commons.module.OOBEModule;

/**
 * Base class for all the event POJOs. This has the sender info
 * and the type of the event.
 * Every event has one field, setSender() method and overridden 
 * getEventType() method.
 */
public abstract class Event {
	private final IEventType mEventType;
	private OOBEModule mSender;

	public Event() {
		// getEventType() runs here before any subclass field is set, so implementations must
		// return a constant and never read their own fields.
		this.mEventType = getEventType();
	}
	
	public Event setSender(OOBEModule sender) {
		mSender = sender;
		return this;
	}
	
	public OOBEModule getSender() {
		return mSender;
	}
	
	/**
	 * Implemented by every subclass; also used to initialize the mEventType
	 * base field in the constructor.
	 * @return single IEventType enum value of the implementing event
	 */
	public abstract IEventType getEventType();
}
