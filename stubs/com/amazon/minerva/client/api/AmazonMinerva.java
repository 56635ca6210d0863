/*
 * Stand-in for the Minerva metrics client (not served): instead of uploading, every client of the
 * process keeps the events it records in one in-memory list, where a test or the runner reads them.
 */
package com.amazon.minerva.client.api;

import java.util.ArrayList;
import java.util.List;

public class AmazonMinerva {
    private static final List<MetricEvent> RECORDED = new ArrayList<>();

    AmazonMinerva() {
    }

    public void record(MetricEvent event) {
        synchronized (RECORDED) {
            RECORDED.add(event);
        }
    }

    public void shutdown() {
    }

    /** The events recorded so far by any client, oldest first. */
    public static List<MetricEvent> getRecordedEvents() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }
}
