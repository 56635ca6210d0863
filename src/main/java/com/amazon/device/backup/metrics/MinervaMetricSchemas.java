/*
 * Lists the Minerva schemas that metrics can be uploaded to. Each constant carries a metric group
 * id, a schema id and a sampling rate, which are read through getters.
 */
package com.amazon.device.backup.metrics;

/**
 * An enum representing different Minerva schemas to which the metrics can be uploaded.
 */
public enum MinervaMetricSchemas {

    /**
     * Each of these values is fixed when the enum class loads and cannot change afterwards.
     */
    BARMetrics("koniobfo", "meo9/2/11330400",
            150),
    BARPackageMetrics("pqcrlskz", "5l2n/2/07330400",
            150),
    BARNonAnonymousMetrics("koniobfo", "bd25/2/03330463",
            150);

    private final String mMetricGroupId;
    private final String mSchemaId;
    private final int mSamplingRate;

    MinervaMetricSchemas(String metricGroupId, String schemaId, int samplingRate) {
        mMetricGroupId = metricGroupId;
        mSchemaId = schemaId;
        mSamplingRate = 150;
    }

    public String getMetricGroupId() {
        return mMetricGroupId;
    }

    public String getSchemaId() {
        return mSchemaId;
    }

    public int getSamplingRate() {
        return mSamplingRate;
    }
}
