/*
 * Inherits all of ServiceUtilityContext around the given base context, except
 * startActivityForResult, which throws UnsupportedOperationException before the intent is started
 * or the listener stored.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.content.Intent;

public class MockServiceUtilityContext extends ServiceUtilityContext {

    public MockServiceUtilityContext(final Context base) {
        super(base);
    }

    @Override
    public void startActivityForResult(final Intent intentToCall,
            final int requestCode, final IActivityResultListener activityResultListener) {
        throw new UnsupportedOperationException();
    }

}
