/*
 * Stand-in for the device metrics client (not served): instead of sending events to a metrics
 * service, it keeps each recorded event in memory, where a test or the runner can read them.
 */
package com.amazon.client.metrics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AndroidMetricsFactoryImpl implements MetricsFactory {
    private static AndroidMetricsFactoryImpl sInstance;
    private final List<MetricEvent> mRecorded = new ArrayList<>();

    private AndroidMetricsFactoryImpl() {
    }

    public static synchronized AndroidMetricsFactoryImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AndroidMetricsFactoryImpl();
        }
        return sInstance;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new MetricEvent(program, source);
    }

    @Override
    public void record(MetricEvent event) {
        record(event, Priority.NORMAL);
    }

    @Override
    public synchronized void record(MetricEvent event, Priority priority) {
        mRecorded.add(event);
    }

    /** The events recorded so far, oldest first. */
    public synchronized List<MetricEvent> getRecordedEvents() {
        return new ArrayList<>(mRecorded);
    }
}
