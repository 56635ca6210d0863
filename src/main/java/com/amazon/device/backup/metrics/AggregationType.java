package com.amazon.device.backup.metrics;

/**
 * How the values given to an {@link AggregatedMetricEvent} combine into the one value logged.
 */
public enum AggregationType {
    /** The values added up, e.g. a count or a number of bytes. */
    SUM,
    /** The mean of the values, e.g. a time. */
    AVERAGE
}
