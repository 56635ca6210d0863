package com.amazon.device.backup.metrics;

import android.content.Context;
import android.os.SystemClock;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;

/**
 * Helper class tracking metrics relative to File Validator
 */
public class FileValidatorMetricHelper {
    public static final String INVALID_DIGEST = "InvalidDigestCount";
    public static final String VALID_DIGEST = "ValidDigestCount";
    /**
     * A single MetricEvent is reused, so every record call in this class sends the same instance.
     */
    private final MetricsFactory mMetricsFactory;
    private final MetricEvent mMetricEvent;
    /** Start validation time in millisecond */
    private long mStartValidationTimeMillis = 0;

    /**
     * Constructor for FileValidatorMetricHelper
     *
     * @param context a {@link Context}
     */
    public FileValidatorMetricHelper(Context context) {
        mMetricsFactory = BackupMetricsHelper.getMetricsFactory(context);
        mMetricEvent = BackupMetricsHelper.createMetricEvent(context, "FileValidator");
    }

    /**
     * Save the time stamp when starting a file validation
     */
    public void onStartValidation() {
        mStartValidationTimeMillis = SystemClock.elapsedRealtime();
    }

    /**
     * To be called after the end of a file validation. This expects that a previous call to
     * {@link FileValidatorMetricHelper#onStartValidation()} has been done when starting the
     * validation, if not, it will compute the time using the initial value of
     * mStartValidationTimeMillis
     *
     * @param result
     *            of the validation. Could be {@link FileValidatorMetricHelper#VALID_DIGEST} or
     *            {@link FileValidatorMetricHelper#INVALID_DIGEST}
     */
    public void endValidation(String result) {
        final Long validationTime =
                SystemClock.elapsedRealtime() - mStartValidationTimeMillis;

        mMetricEvent.addTimer("FileValidationTime", validationTime);
        // The result string becomes the counter name. Pass VALID_DIGEST or INVALID_DIGEST to keep
        // the names consistent.
        mMetricEvent.addCounter(result, 1.0);

        mMetricsFactory.record(mMetricEvent, Priority.HIGH);
    }

    /**
     * Should be called on validation failure, when an exception occurred
     *
     * @param e
     *            The exception that occurred during the validation
     */
    public void onValidationFailure(Exception e) {
        final Long validationTime =
                SystemClock.elapsedRealtime() - mStartValidationTimeMillis;

        mMetricEvent.addTimer("FileValidationTime", validationTime);
        mMetricEvent.addCounter("FileValidationFailure", 1.0);
        mMetricEvent.addString("FileValidationException", e.getMessage());

        mMetricsFactory.record(mMetricEvent, Priority.HIGH);
    }

    /**
     * Should be called when no digest was found during the validation
     */
    public void noDigestFound() {
        // No timer is added here. Only the counter is added before recording.
        mMetricEvent.addCounter("NoDigestFoundCount", 1.0);
        mMetricsFactory.record(mMetricEvent, Priority.HIGH);
    }
}
