/*
 * Replaces component debug state with a no-op: every write returns an already completed future and
 * getRow returns an empty ContentValues, so nothing is stored. Instances come only from the nested
 * Factory, which runs member injection on each new object.
 */
package com.amazon.dcp.framework;

import android.content.ContentValues;
import android.net.Uri;

import com.amazon.com.google.inject.Inject;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TestComponentDebugState extends MockComponentDebugState {

    public static final class Factory extends ComponentDebugState.Factory
    {
        @Inject
        private Factory() {}

        /**
         * Builds a fresh instance per call and injects its members, since the private constructor
         * keeps callers from creating one directly; the component name is ignored.
         */
        @Override
        public TestComponentDebugState create(String component)
        {
            TestComponentDebugState retval = new TestComponentDebugState();
            mInjector.injectMembers(retval);
            return retval;
        }

        /**
         * The URI is ignored, so this behaves exactly like the single-argument create.
         */
        @Override
        public TestComponentDebugState create(String component, Uri uri)
        {
            return create(component);
        }

        @Inject
        private ContextScopedRoboInjector mInjector;
    }

    private TestComponentDebugState() {}

    @Override
    public Future<?> setState(String key, String value) {
        return getEmptyFuture();
    }

    @Override
    public Future<?> deleteState(String key) {
        return getEmptyFuture();
    }

    @Override
    public Future<?> addOrUpdateRow(String table, String rowId, ContentValues values) {
        return getEmptyFuture();
    }

    @Override
    public Future<?> deleteRow(String table, String rowId) {
        return getEmptyFuture();
    }

    @Override
    public ContentValues getRow(String table, String rowId) {
        return new ContentValues();
    }

    /**
     * The future is already done, cannot be cancelled and yields null from both get methods at
     * once, without blocking or honouring the timeout.
     */
    private Future<Void> getEmptyFuture() {
        return new Future<Void>() {

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public Void get() throws InterruptedException, ExecutionException {
                return null;
            }

            @Override
            public Void get(long timeout, TimeUnit unit)
                    throws InterruptedException, ExecutionException, TimeoutException {
                return null;
            }
        };
    }

}
