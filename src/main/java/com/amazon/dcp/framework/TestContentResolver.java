/*
 * Acts as a mock content resolver whose change notifications are passed on to the resolver of an
 * injected system context, so observers registered there hear them.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.test.mock.MockContentResolver;

import com.amazon.com.google.inject.Inject;
import com.amazon.com.google.inject.name.Named;

public class TestContentResolver extends MockContentResolver {

	private Context mSystemContext;

	/**
	 * Injected with the context bound under the name SystemContext.
	 */
	@Inject
	TestContentResolver(@Named("SystemContext") Context systemContext) {
		mSystemContext = systemContext;
	}
	
	@Override
	public void notifyChange(Uri uri, ContentObserver observer, boolean syncToNetwork)
	{
		// forward the notification to the system context's content resolver
		mSystemContext.getContentResolver().notifyChange(uri, observer, syncToNetwork);
	}

}
