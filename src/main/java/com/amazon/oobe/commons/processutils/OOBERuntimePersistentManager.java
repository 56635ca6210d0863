/*
 * Publishes a boolean feature flag to a platform service, with both the service and its method
 * looked up at construction. The constructor resolves the service and its publishFeature(String,
 * boolean) method by reflection once. setOOBEProcessPersistent then invokes that method and
 * records a counter metric named after the flag value and the outcome. A resolution failure is
 * logged and counted once, and from then on publishing only logs an error.
 */
package com.amazon.oobe.commons.processutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.amazon.oobe.commons.metrics.MetricsManager;
import com.amazon.oobe.commons.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * OOBE Runtime Persistent Manager for maintaining the runtime persistence of the OOBE process.
 */

public class OOBERuntimePersistentManager {
    private static final String TAG = LogUtils.getTag(OOBERuntimePersistentManager.class);
    private Object mRuntimePersistentManager;
    private Method mMethodPublishFeature;
    private MetricsManager mMetricsManager;
    private static OOBERuntimePersistentManager mInstance;

    // singleton for this class
    public static OOBERuntimePersistentManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OOBERuntimePersistentManager(context);
        }
        return mInstance;
    }

    /**
     * The lint suppression covers passing getSystemService a service name that is not one of the
     * Context constants.
     */
    @SuppressLint("WrongConstant")
    public OOBERuntimePersistentManager(Context context) {
        Log.i(TAG, "Inside OOBERuntimePersistentManager");
        // Created before the try block so the failure counter can be logged from both the
        // null-service path and the exception path.
        mMetricsManager = new MetricsManager(context);
        try {
            mRuntimePersistentManager = context.getSystemService("runtimepersistentservice");
            if (mRuntimePersistentManager != null) {
                // The manager class is resolved reflectively since it is only present on the platform.
                Class clazzRuntimePersistentManager = Class.forName("com.amazon.fireos.runtimepersistent.RuntimePersistentManager");
                mMethodPublishFeature = clazzRuntimePersistentManager.getMethod("publishFeature", String.class, boolean.class);
                Log.i(TAG, "Successfully initialised RuntimePersistentManager");
            } else {
                mMetricsManager.logCounterMetric("OOBERuntimePersistentInitialisationFailure");
                Log.i(TAG, "Failed to resolve RuntimePersistentManager");
            }
        } catch (Exception exception) {
            mMetricsManager.logCounterMetric("OOBERuntimePersistentInitialisationFailure");
            Log.e(TAG, "Exception while trying to resolve RuntimePersistentManager", exception);
        }
    }

    // Publish OOBE Runtime Persistence as given by the bIsInOOBE boolean flag
    public void setOOBEProcessPersistent(boolean bIsInOOBE) {
        Log.i(TAG, "Attempting to publish OOBE RuntimePersistence as " + bIsInOOBE);
        // Both checks are needed: the service can be non-null while the method is null if
        // Class.forName or getMethod threw in the constructor.
        if (mRuntimePersistentManager != null && mMethodPublishFeature != null) {
            try {
                mMethodPublishFeature.invoke(mRuntimePersistentManager, "com.amazon.kindle.otter.oobe.oobeOn", bIsInOOBE);
                Log.i(TAG, "Published OOBE RuntimePersistence as " + bIsInOOBE);
                emitSuccessMetrics(bIsInOOBE);
            } catch (Exception e) {
                emitFailureMetrics(bIsInOOBE);
                Log.e(TAG, "Failed to publish OOBE RuntimePersistence as " + bIsInOOBE + ". Exception: ", e);
            }
        } else {
            Log.e(TAG, "RuntimePersistenceManager or RuntimePublishFeature is null. Failed to publish RuntimePersistence as " + bIsInOOBE);
        }
    }

    /**
     * Picks the metric by flag: true logs SetOOBEPersistentSuccess, false logs
     * UnSetOOBEPersistentSuccess; emitFailureMetrics follows the same pattern with the Failure
     * names.
     */
    private void emitSuccessMetrics(boolean bIsInOOBE) {
        if (bIsInOOBE) {
            mMetricsManager.logCounterMetric("SetOOBEPersistentSuccess");
        } else {
            mMetricsManager.logCounterMetric("UnSetOOBEPersistentSuccess");
        }
    }

    private void emitFailureMetrics(boolean bIsInOOBE) {
        if (bIsInOOBE) {
            mMetricsManager.logCounterMetric("SetOOBEPersistentFailure");
        } else {
            mMetricsManager.logCounterMetric("UnSetOOBEPersistentFailure");
        }
    }
}
