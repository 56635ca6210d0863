package com.amazon.device.backup.metrics;

/**
 * The running aggregate of the values recorded for one metric name, logged later as one value.
 */
public class AggregatedMetricEvent {
    private final String mMetricName;
    private final AggregationType mAggregationType;
    private double mSum;
    private int mCount;

    public AggregatedMetricEvent(String metricName, AggregationType aggregationType) {
        mMetricName = metricName;
        mAggregationType = aggregationType;
    }

    public void addAggregatedDouble(double value) {
        mSum += value;
        mCount++;
    }

    /**
     * @return the sum, or for {@link AggregationType#AVERAGE} the mean (0 with no values).
     */
    public double getMetricValue() {
        if (mAggregationType == AggregationType.AVERAGE) {
            return mCount == 0 ? 0 : mSum / mCount;
        }
        return mSum;
    }

    public String getMetricName() {
        return mMetricName;
    }
}
