/*
 * Exposes a JavaScript bridge that lets web content emit Minerva metrics. Each call is routed by
 * the metric name's suffix, either to the combined S3-and-CW path or to the CW-only counter path
 * of this object's own MetricsManager.
 */
package com.amazon.oobe.commons.metrics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.amazon.oobe.commons.utils.LogUtils;

public class MinervaMetricsJSInterface {
    private static final String TAG = LogUtils.getTag(MinervaMetricsJSInterface.class);
    public static final String MINERVA_JS_INTERFACE = "MinervaJSInterface";

    private MetricsManager metricsManager;

    private MinervaMetricsJSInterface() {
    }

    public MinervaMetricsJSInterface(Context context) { this.metricsManager = new MetricsManager(context);}

    /**
     * Metric and value shall be passed to log the minerva metrics
     * @param metricName
     * @param value
     */
    @JavascriptInterface
    public void emitMetric(String metricName, double value) {
        // Null or empty names are dropped without logging.
        if (!TextUtils.isEmpty(metricName)) {
            Log.d(TAG, "Emitting the metric : " + metricName + " val :" + value);
            // For example, "PLAN_UPSELL_SUBSCRIPTION_SUCCESS" goes to both schemas, with S3 only
            // when the flow is enabled, while "PAGE_VIEW" goes to CW only.
            if (MinervaMetricsFilter.metricAllowedForS3Emission(metricName)) {
                metricsManager.logMinervaMetric(metricName, value);
            } else {
                metricsManager.logCounterMetric(metricName, value);
            }
        }
    }
}
