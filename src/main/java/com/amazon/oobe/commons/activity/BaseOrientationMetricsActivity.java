package com.amazon.oobe.commons.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.amazon.oobe.commons.metrics.MetricsManager;
import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.utils.LogUtils;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Extend this class if the activity needs to capture orientation metrics
 * If the actvitiy needs to draw metrics even for exceptional cases, then make a call to
 * enableCaptureMetricsForExceptionalCases() from within activity.
 */
public class BaseOrientationMetricsActivity extends Activity {

    public static final String TAG = LogUtils.getTag(BaseOrientationMetricsActivity.class);

    // Track starting and ending orientations
    private int mStartOrientation;
    private int mEndOrientation;

    /**
     * Defaulting Rotation State to No Ratation
     */
    private String mRotationMetricTerm = ROTATION_STATE.NoRotation.name();

    /**
     * Enum to track Orientation Rotation
     */
    private enum ROTATION_STATE {
        Rotation,
        NoRotation
    }

    /**
     * Static HashMap to be used for Device Orientation Defaults
     */
    private static final Map<Integer, String> ORIENTATION_MAP =
            ImmutableMap.of(Configuration.ORIENTATION_PORTRAIT, "Portrait",
                    Configuration.ORIENTATION_LANDSCAPE, "Landscape");

    // Set to false from onSaveInstanceState() and back to true from onResume().
    // Metrics are not captured when the activity is destroyed after saving its state
    // without being resumed again.
    private boolean mShouldCaptureMetrics = true;

    /**
     * Records the start orientation, or marks a rotation when the activity is recreated.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable Metrics only if overriding superclass toggle that to true
        // Only if the device is landscape enabled
        if (shouldCaptureOrientationMetrics() && DeviceUtils.isDeviceLandscapeEnabled(this)) {
            // Only a fresh start reads the start orientation here. On recreation,
            // onRestoreInstanceState, which runs after onCreate, brings it back from the bundle.
            if (savedInstanceState == null) {
                mStartOrientation = DeviceUtils.getCurrentScreenOrientation(this);
            } else {
                // The activity is being recreated from a saved state, so
                // update the Term to reflect the Rotation State
                mRotationMetricTerm = ROTATION_STATE.Rotation.name();

            }
        }
    }

    /**
     * Make a copy of the start orientation so we can retain record of start orientation state
     */
    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        // The key must match the one read in onRestoreInstanceState. Capture is then switched off,
        // so a destroy that follows a state save emits nothing unless onResume runs first.
        savedInstanceState.putInt("RetainStartOrientation", mStartOrientation);
        // We will use this toggle to not emit metric when False
        mShouldCaptureMetrics = false;
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * When restarting, because of rotation or otherwise, we'll have access to the
     * bundle containing the activity's start orientation.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Gives 0 when the key is absent. ORIENTATION_MAP has no entry for 0, so that orientation
        // appears as "null" in the metric name.
        mStartOrientation = savedInstanceState.getInt("RetainStartOrientation");
    }

    /**
     * A configuration change is recorded as a rotation.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change delivered here counts as a rotation, not only a change of
        // orientation.
        mRotationMetricTerm = ROTATION_STATE.Rotation.name();
    }

    /**
     * Enable capture metrics if returning to current activity
     * after redirect & finish pattern, like redirecting to wifi
     * to connect & then returning to current activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the false set by onSaveInstanceState. An activity that left for another screen
        // and came back still reports when it is destroyed.
        mShouldCaptureMetrics = true;
    }

    /**
     * Default will be Simple.Activity.Name
     * to be used as Prefix with emitted metric
     *
     * @return the simple class name without "Activity"
     */
    protected String getOrientationMetricName() {
        // For example "WifiSetupActivity" gives "WifiSetup". Every occurrence of "Activity" in the
        // name is removed, not only a trailing one.
        return getClass().getSimpleName().replace("Activity", "");
    }

    /**
     * When the activity is destroyed, log the orientation and rotation
     * metrics accumulated so far.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only emit metrics if the activity opts in through shouldCaptureOrientationMetrics(),
        // the device is Landscape Enabled and mShouldCaptureMetrics is true
        if (shouldCaptureOrientationMetrics() && DeviceUtils.isDeviceLandscapeEnabled(this)
                && mShouldCaptureMetrics) {
            // Read at destroy time, so the end orientation is whatever the screen shows as the
            // activity goes away.
            mEndOrientation = DeviceUtils.getCurrentScreenOrientation(this);
            emitOrientationMetrics();
        }
    }

    /**
     * Method to capture & emit orientation metrics. Will capture End States & Rotation/Orientation
     * states.
     */
    private void emitOrientationMetrics() {
        // A new MetricsManager is created for each emission; nothing is kept between calls.
        MetricsManager mMetricsManager = new MetricsManager(this);

        Log.i(TAG, "Inside emitOrientationMetrics() for " + getOrientationMetricName());

        /**
         * Will capture End States for an Orientation
         */
        final String endOrientationMetricName = String.format(
                "%s_End_%s",
                getOrientationMetricName(),
                ORIENTATION_MAP.get(mEndOrientation)
        );
        mMetricsManager.logCounterMetric(endOrientationMetricName);

        Log.i(TAG, "End Orientation metric emitted:  " + endOrientationMetricName);

        /**
         * Will capture Rotation & Orientation for an Orientation
         */
        final String rotationOrientationMetricName = String.format(
                "%s_%s_%s_%s",
                getOrientationMetricName(),
                ORIENTATION_MAP.get(mStartOrientation),
                mRotationMetricTerm,
                ORIENTATION_MAP.get(mEndOrientation)
        );
        // For example, a "Welcome" activity started in portrait and rotated to landscape gives
        // "Welcome_Portrait_Rotation_Landscape", and the end metric above gives
        // "Welcome_End_Landscape".
        mMetricsManager.logCounterMetric(rotationOrientationMetricName);

        Log.i(TAG, "Rotation & Orientation metric emitted: " + rotationOrientationMetricName);
    }

    /**
     * If activity needs to override default and draw metrics even for exceptional cases,
     * then make a call to this method from overriding A'ties
     */
    protected final void enableCaptureMetricsForExceptionalCases() {
        // Only overrides a false value already set. A later onSaveInstanceState clears it again.
        mShouldCaptureMetrics = true;
    }

    /**
     * An activity that needs to capture orientation metrics
     * should override this and return true.
     * Default will be False
     * @return true to capture orientation metrics; false otherwise
     */
    protected boolean shouldCaptureOrientationMetrics() {
        // Read in both onCreate and onDestroy, so it should return the same value for the whole
        // life of the activity.
        return false;
    }
}
