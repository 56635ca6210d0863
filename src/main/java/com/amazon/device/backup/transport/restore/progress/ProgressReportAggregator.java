/*
 * Reports progress either directly, through setCurrent and setMax, or as a weighted sum of named
 * child reporters. Once any child exists, the direct setters throw and both getters switch to
 * aggregation: each child's current over its max is scaled by its weight and rounded, and the max
 * becomes the sum of the weights, so a child's weight is its share of the total. Children are
 * added as outside reporters with putComponent or as new nested aggregators with getNewComponent,
 * and all reads and writes of the two maps go through one lock.
 */
package com.amazon.device.backup.transport.restore.progress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProgressReportAggregator implements ProgressReporter {
    private final Object mComponentLock = new Object();

    /**
     * Kept in step with mComponentWeights under mComponentLock; both are keyed by component name.
     */
    private Map<String, ProgressReporter> mComponents = new ConcurrentHashMap<String, ProgressReporter>();
    private Map<String, Long> mComponentWeights = new ConcurrentHashMap<String, Long>();
    /**
     * Used only while there are no children; ignored once a child is added.
     */
    private long mCurrentProgress = 0;
    private long mMaxProgress = 0;

    @Override
    public long getCurrentProgress() {
        synchronized (mComponentLock) {
            if (mComponents.isEmpty()) {
                return mCurrentProgress;
            } else {
                return getAggregatedCurrent();
            }
        }
    }

    @Override
    public long getMaxProgress() {
        synchronized (mComponentLock) {
            if (mComponents.isEmpty()) {
                return mMaxProgress;
            } else {
                return getAggregatedMax();
            }
        }
    }

    public void setCurrent(int current) {
        setCurrent((long) current);
    }

    public void setCurrent(long current) {
        synchronized (mComponentLock) {
            if (!mComponents.isEmpty()) {
                throw new IllegalStateException("cannot set progress "
                        + "directly when there are sub-components");
            }
            mCurrentProgress = current;
        }
    }

    public void setMax(int max) {
        setMax((long) max);
    }

    /**
     * Replaces any child of the same name, unlike getNewComponent, which rejects duplicates.
     */
    public void putComponent(String component, ProgressReporter progress, long weight) {
        synchronized (mComponentLock) {
            mComponents.put(component, progress);
            mComponentWeights.put(component, weight);
        }
    }

    public void setMax(long max) {
        synchronized (mComponentLock) {
            if (!mComponents.isEmpty()) {
                throw new IllegalStateException("cannot set max progress "
                        + "directly when there are sub-components");
            }
            mMaxProgress = max;
        }
    }

    public ProgressReportAggregator getNewComponent(String componentName, int componentWeight) {
        return getNewComponent(componentName, (long) componentWeight);
    }

    public ProgressReportAggregator getNewComponent(String componentName, Long componentWeight) {
        synchronized (mComponentLock) {
            if (mComponents.containsKey(componentName)) {
                throw new IllegalArgumentException("Component "
                        + componentName + " already exists.");
            }

            // The returned child is a fresh aggregator that the caller fills in, either directly
            // or with its own children.
            ProgressReportAggregator component = new ProgressReportAggregator();

            mComponentWeights.put(componentName, componentWeight);
            mComponents.put(componentName, component);

            return component;
        }
    }

    public long getAggregatedCurrent() {
        synchronized (mComponentLock) {
            if (mComponents.isEmpty()) {
                throw new IllegalStateException("Nothing to aggregate");
            }

            long aggregatedCurrentProgress = 0;
            for (Map.Entry<String, ProgressReporter> component : mComponents.entrySet()) {
                long subCurrent = component.getValue().getCurrentProgress();
                long subMax = component.getValue().getMaxProgress();
                long weight = mComponentWeights.get(component.getKey());

                // A child at 30 of 120 with weight 4000 adds round(0.25 * 4000) = 1000.
                aggregatedCurrentProgress += normalize(subCurrent, subMax, weight);
            }
            return aggregatedCurrentProgress;
        }
    }

    public long getAggregatedMax() {
        synchronized (mComponentLock) {
            // The weights map is filled together with the components map, so this empty check
            // matches the one in getAggregatedCurrent.
            if (mComponentWeights.isEmpty()) {
                throw new IllegalStateException("Nothing to aggregate");
            }

            long aggregatedMaxProgress = 0;
            for (long weight : mComponentWeights.values()) {
                aggregatedMaxProgress += weight;
            }
            return aggregatedMaxProgress;
        }
    }

    private static long normalize(long current, long max, long weight) {
        // A max of zero is divided as one, so a child with no max set contributes its current
        // times its weight.
        return Math.round(((double) current / ((max == 0) ? 1 : max)) * weight);
    }
}
