/*
 * Wraps no real PendingIntent and makes every operation throw UnsupportedOperationException,
 * including the send overloads, equals, hashCode, toString and the parcel methods. Because the
 * Object methods throw as well, the instance cannot be used as a map key, compared or printed. A
 * test that reaches any of these calls ends there.
 */
package com.amazon.dcp.framework;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Parcel;

public class MockPendingIntent extends PendingIntentWrapper {

    /**
     * Package-private, so only code in this package can create one; super receives null, so no
     * PendingIntent is wrapped.
     */
    MockPendingIntent() {
        super(null);
    }

    @Override
    public IntentSender getIntentSender() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void send() throws PendingIntent.CanceledException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void send(final int code) throws PendingIntent.CanceledException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void send(final Context context, final int code, final Intent intent)
            throws PendingIntent.CanceledException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void send(final int code, final PendingIntent.OnFinished onFinished, final Handler handler)
            throws PendingIntent.CanceledException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void send(final Context context, final int code, final Intent intent,
            final PendingIntent.OnFinished onFinished, final Handler handler)
            throws PendingIntent.CanceledException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTargetPackage() {
        throw new UnsupportedOperationException();
    }

    /**
     * Because equals and hashCode both throw, putting this object into a HashMap or HashSet, or
     * comparing it with equals, fails immediately.
     */
    @Override
    public boolean equals(final Object otherObj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    /**
     * String concatenation and String.valueOf call toString, so logging this object by
     * concatenation throws too.
     */
    @Override
    public String toString() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int describeContents() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        throw new UnsupportedOperationException();
    }

    /**
     * getInner does not return the null passed to the constructor; it throws instead.
     */
    @Override
    public PendingIntent getInner() {
        throw new UnsupportedOperationException();
    }

}
