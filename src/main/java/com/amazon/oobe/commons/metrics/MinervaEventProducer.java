/*
 * Builds Minerva MetricEvent objects for two schemas. The S3 event carries the metric name and
 * value, every Predefined field, and the customer and marketplace ids, and then passes through a
 * metadata decorator. The CW event carries the name, value, region and Predefined fields.
 * Identifiers are read at call time from the shared MinervaMAPHelper instance, so they show
 * whatever attributes it last set, or UNKNOWN.
 */
package com.amazon.oobe.commons.metrics;

import android.content.Context;

import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.minerva.client.api.Predefined;
import com.amazon.oobe.vigilance.decorator.OOBEMetadataDecorator;

import java.util.Arrays;
import java.util.List;

class MinervaEventProducer {
    /**
     * Each constant pairs a metric group id with a schema id, and the constructor takes them in
     * that order, group first.
     */
    enum MinervaSchema {
        S3_NonAnon_V1("l2etp3hp", "nsk7/2/0b330403"),
        CW_V1("u6tttt9l", "gcb6/2/0a330400"),
        CW_V2("r1ou7osa", "pf0q/2/03330400");

        private final String schemaId;
        private final String metricGroupId;

        private MinervaSchema(final String metricGroupId, final String schemaId) {
            this.metricGroupId = metricGroupId;
            this.schemaId = schemaId;
        }

        /**
         * Returns a new event on each call, so fields added during one producer call never carry
         * into another.
         */
        private MetricEvent buildMetricEvent() {
            return new MetricEvent(metricGroupId, schemaId, 100);
        }
    }

    /**
     * Computed once, so every event gets the same full list of Predefined values.
     */
    private static final List<Predefined> PREDEFINEDS = Arrays.asList(Predefined.values());

    private final OOBEMetadataDecorator mOOBEMetadataDecorator;
    private final MinervaMAPHelper mMinervaMAPHelper;

    public MinervaEventProducer(Context context) {
        this.mOOBEMetadataDecorator = new OOBEMetadataDecorator(context);
        this.mMinervaMAPHelper = MinervaMAPHelper.getInstance(context);
    }


    MetricEvent produceS3Event(String metricName, Double metricValue) {
        MetricEvent event = MinervaSchema.S3_NonAnon_V1.buildMetricEvent();

        event.addString("OOBE_MetricName", metricName);
        event.addDouble("OOBE_MetricVal", metricValue);
        for (Predefined predefined : PREDEFINEDS) {
            event.addPredefined(predefined);
        }
        event.addString("OOBE_CustomerId", mMinervaMAPHelper.getCustomerId());
        event.addString("OOBE_MarketPlaceId", mMinervaMAPHelper.getMarketPlaceId());
        // Callers record the event the decorator returns, so decoration happens only on the S3
        // path.
        return mOOBEMetadataDecorator.decorate(event);
    }

    MetricEvent produceCWEvent(String metricName, Double metricValue) {
        MetricEvent event = MinervaSchema.CW_V2.buildMetricEvent();

        event.addString("OOBE_MetricName", metricName);
        event.addDouble("OOBE_MetricVal", metricValue);
        // The region stays UNKNOWN until the helper's customer attributes have been set.
        event.addString("OOBE_RegionId", mMinervaMAPHelper.getAmazonRegion());
        for (Predefined predefined : PREDEFINEDS) {
            event.addPredefined(predefined);
        }
        return event;
    }
}
