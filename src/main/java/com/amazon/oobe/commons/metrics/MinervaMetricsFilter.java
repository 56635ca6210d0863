package com.amazon.oobe.commons.metrics;

/**
 * Utility class to filter metrics for S3 emission based on the suffix of the metric name
 */
class MinervaMetricsFilter {

    /**
     * Only upsell subscription failure, success and skipped metrics are allowed for S3 emission
     */
    public static boolean metricAllowedForS3Emission(String metricName) {
        // Matches only by suffix, for example "X_UPSELL_SUBSCRIPTION_SUCCESS". A null name throws.
        return (metricName.endsWith( "_UPSELL_SUBSCRIPTION_FAILURE")
                || metricName.endsWith( "_UPSELL_SUBSCRIPTION_SUCCESS")
                || metricName.endsWith( "_UPSELL_SUBSCRIPTION_SKIPPED"));
    }
}
