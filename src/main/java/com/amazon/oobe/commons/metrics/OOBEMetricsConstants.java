/*
 * Holds metric name constants, each equal to its own field name, for run durations around OTA and
 * restore stages and for a consent activity launch failure.
 */
package com.amazon.oobe.commons.metrics;

public class OOBEMetricsConstants {
    public static final String OOBE_RUN_DURATION_BEFORE_OTA = "OOBE_RUN_DURATION_BEFORE_OTA";
    public static final String OOBE_RUN_DURATION_AFTER_OTA_BEFORE_RESTORE = "OOBE_RUN_DURATION_AFTER_OTA_BEFORE_RESTORE";
    public static final String OOBE_RUN_DURATION_AFTER_RESTORE = "OOBE_RUN_DURATION_AFTER_RESTORE";

    public static final String CONSENT_OOBE_ACTIVITY_LAUNCH_FAILURE = "CONSENT_OOBE_ACTIVITY_LAUNCH_FAILURE";
    public static final String UPDATE_METRIC_TAG = "UPDATE_METRIC_TAG";
}
