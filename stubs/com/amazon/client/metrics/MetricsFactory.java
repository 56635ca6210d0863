/* Stand-in for the device metrics client (not served): see AndroidMetricsFactoryImpl. */
package com.amazon.client.metrics;

public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    void record(MetricEvent event);

    void record(MetricEvent event, Priority priority);
}
