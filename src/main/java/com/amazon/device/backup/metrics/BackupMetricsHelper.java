package com.amazon.device.backup.metrics;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

/**
 * Helper class with functionality needed for metric collection and emission
 */
public final class BackupMetricsHelper {

    /**
     * Shared by every helper in this package. Helpers that store the factory in a field keep
     * whichever instance existed when they were built.
     */
    private static MetricsFactory sMetricsFactory;

    private BackupMetricsHelper() {
        // BackupMetricsHelper is uninstantiable
    }

    /**
     * Overrides the MetricsFactory instance.
     *
     * @param metricsFactory
     *            the MetricsFactory to use
     */
    public static void setMetricsFactory(MetricsFactory metricsFactory) {
        // Only helpers that fetch the factory after this call see the override.
        sMetricsFactory = metricsFactory;
    }

    /**
     * @param context
     *            the context
     * @return The MetricsFactory instance
     */
    public static MetricsFactory getMetricsFactory(Context context) {
        // Created on first use from the given context. Once set, later context arguments are
        // ignored.
        if (sMetricsFactory == null) {
            sMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        }
        return sMetricsFactory;
    }

    /**
     * @param context
     *            The context
     * @param subSource
     *            The sub source where the metric event will be recorded.
     * @return A MetricEvent object
     */
    public static MetricEvent createMetricEvent(Context context, String subSource) {
        MetricsFactory metricsFactory = BackupMetricsHelper.getMetricsFactory(context);

        // Every event shares the "Backup_Restore" program name, and the sub source tells them
        // apart.
        return metricsFactory.createMetricEvent("Backup_Restore", subSource);
    }
}
