/*
 * Builds tracers that write trace registrations and trace events as info log lines, each prefixed
 * and tagged with the feature name. Each tracer numbers its registered traces from zero.
 */
package com.amazon.dcp.framework.tracing;

import com.amazon.com.google.inject.Inject;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

/**
 * A {@link TracerFactory} that outputs tracing messages using the {@link DCPLog} facility.
 */
public class LoggingTracerFactory extends TracerFactory {
    @Inject
    private ContextScopedRoboInjector mInjector;

    @Inject
    public LoggingTracerFactory() {
    }

    @Override
    public ITracer create(String featureName) {
        final LoggingTracer product = new LoggingTracer(featureName);
        // The tracer is created with new, so this call is the only thing that sets its @Inject
        // field mLog; without it every tracer method would fail on a null log.
        mInjector.injectMembers(product);
        return product;
    }

    private static final class LoggingTracer implements ITracer {
        @Inject
        private DCPLog mLog;

        /** The index of the next trace ID to assign. Starts at zero and increments with each call. */
        private int mNextTraceId = 0;

        private final String mFeatureName;

        private LoggingTracer(final String featureName) {
            mFeatureName = featureName;
        }

        @Override
        public int registerTrace(final String name, final String extra1name, final String extra2name) {
            // Each log call runs inside runWithThreadLocalTag, with the feature name as the tag.
            mLog.runWithThreadLocalTag(mFeatureName, new Runnable() {
                @Override
                public void run() {
                    mLog.i("%s: Register trace #%d '%s' with extras '%s' and '%s'", mFeatureName, mNextTraceId, name, extra1name, extra2name);
                }
            });

            // Post-increment returns the number that was just logged and then advances it. The
            // first call returns 0 and the second returns 1. The count is per tracer, so every
            // tracer from create starts at 0.
            return mNextTraceId++;
        }

        @Override
        public void trace(final int traceId, final int extra, final int id) {
            mLog.runWithThreadLocalTag(mFeatureName, new Runnable() {
                @Override
                public void run() {
                    mLog.i("%s: Trace #%d: %d, %d", mFeatureName, traceId, extra, id);
                }
            });
        }

        @Override
        public void trace(final int traceId, final int extra, final int id, final String message) {
            mLog.runWithThreadLocalTag(mFeatureName, new Runnable() {
                @Override
                public void run() {
                    mLog.i("%s: Trace #%d: %d, %d: %s", mFeatureName, traceId, extra, id, message);
                }
            });
        }
    }
}
