/* Stand-in for the device metrics client (not served): see AndroidMetricsFactoryImpl. */
package com.amazon.client.metrics;

public enum Priority {
    NORMAL, HIGH
}
