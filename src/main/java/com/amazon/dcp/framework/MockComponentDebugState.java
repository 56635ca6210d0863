/*
 * Builds a debug-state object with no name and no Uri, then overrides its state, row, observer and
 * query methods so that each throws UnsupportedOperationException. Writes return no Future and
 * reads return no value, so a test reaching any of these calls fails at that point.
 */
package com.amazon.dcp.framework;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.Future;

/**
 * If a test uses this class, implement the methods required.
 *
 * @see ComponentDebugState
 */
public class MockComponentDebugState extends ComponentDebugState {

    /**
     * Protected, so only subclasses and classes in this package can create one. The casts fix the
     * nulls to a superclass constructor that takes a String and a Uri, which the compiler requires
     * whenever more than one constructor could accept a bare null.
     */
    protected MockComponentDebugState() {
        super((String) null, (Uri) null);
    }

    /**
     * No Future is returned, so a caller that waits on the write never reaches get(); the
     * exception comes first.
     */
    @Override
    public Future<?> setState(final String k, final String v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Future<?> deleteState(final String k) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Future<?> addOrUpdateRow(final String table, final String columnKey,
                                    final ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Future<?> deleteRow(final String table, final String columnKey) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getState(final String k) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ContentValues getRow(final String table, final String id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerContentObserver(final ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerContentObserver(final ContentObserver observer,
            final String rowFilter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterContentObserver(final ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    /**
     * No Cursor is built, so there is nothing for the caller to close.
     */
    @Override
    public Cursor query(final String tableName, final String[] c,
                        final String w, final String[] wArgs,
                        final String o) {
        throw new UnsupportedOperationException();
    }

}
