package com.amazon.oobe.commons.events;

import android.app.Activity;

import java.io.Serializable;

/**
 * Interface for passing callback from event poster and firing action
 * when the event handler shows the loading message.
 */
public interface LoadingMessageEventCallback  extends Serializable {

	/**
	 * The interface extends Serializable, so implementations should keep only serializable fields.
	 */
	public void onLoadingMessageShown(Activity loadingMessageShownAct);
}
