/* Stand-in for the Minerva metrics client (not served): an event of a schema, with its values. */
package com.amazon.minerva.client.api;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MetricEvent {
    private final String mMetricGroupId;
    private final String mSchemaId;
    private final Map<String, Object> mValues = new LinkedHashMap<>();
    private final Set<Predefined> mPredefined = EnumSet.noneOf(Predefined.class);

    public MetricEvent(String metricGroupId, String schemaId, int samplingRate) {
        mMetricGroupId = metricGroupId;
        mSchemaId = schemaId;
    }

    public void addString(String key, String value) {
        mValues.put(key, value);
    }

    public void addDouble(String key, double value) {
        mValues.put(key, value);
    }

    public void addPredefined(Predefined predefined) {
        mPredefined.add(predefined);
    }

    public String getSchemaId() {
        return mSchemaId;
    }

    public Map<String, Object> getValues() {
        return mValues;
    }

    @Override
    public String toString() {
        return mMetricGroupId + "/" + mSchemaId + mValues + mPredefined;
    }
}
