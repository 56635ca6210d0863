/*
 * Overrides the three PendingIntent factory methods so that each throws
 * UnsupportedOperationException instead of producing a wrapper.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.content.Intent;

public class MockPendingIntentFactory extends PendingIntentFactory {

    /**
     * No PendingIntentWrapper, not even a MockPendingIntent, is built; context, requestCode,
     * intent and flags are never read.
     */
    @Override
    public PendingIntentWrapper getActivity(final Context context, final int requestCode,
                                            final Intent intent, final int flags) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PendingIntentWrapper getBroadcast(final Context context, final int requestCode,
                                             final Intent intent, final int flags) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PendingIntentWrapper getService(final Context context, final int requestCode,
                                           final Intent intent, final int flags) {
        throw new UnsupportedOperationException();
    }
}
