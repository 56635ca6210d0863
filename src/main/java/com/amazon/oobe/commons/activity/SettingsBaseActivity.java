/*
 * Sits between BaseActivity and the orientation-metrics base, adding a perf-tag log line before
 * most activity launches and before each result it sets, and swallowing back presses so the user
 * cannot leave a screen that way.
 */
package com.amazon.oobe.commons.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.oobe.commons.utils.LogUtils;

/**
 * Base activity that logs activity starts and results with the perf tag.
 */
public class SettingsBaseActivity extends BaseOrientationMetricsActivity {

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * This overload and both startActivityForResult overloads log the same message, so a perf
     * trace shows one entry per launch routed through them.
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        Log.i(LogUtils.getPerfTag(), "Starting Activity");
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent mIntent, int mRequestCode) {
        Log.i(LogUtils.getPerfTag(), "Starting Activity");
        super.startActivityForResult(mIntent, mRequestCode);
    }

    @Override
    public void startActivityForResult(Intent mIntent, int mRequestCode, Bundle options) {
        Log.i(LogUtils.getPerfTag(), "Starting Activity");
        super.startActivityForResult(mIntent, mRequestCode, options);
    }

    /**
     * RESULT_OK is what the launching activity receives in onActivityResult once this activity
     * finishes.
     */
    public void setResultSuccess() {
        Log.i(LogUtils.getPerfTag(), "Result Success");
        setResult(Activity.RESULT_OK);
    }

    /**
     * RESULT_CANCELED is also what a caller receives when an activity finishes without setting any
     * result, so failure and no result look the same to it.
     */
    public void setResultFailure() {
        Log.i(LogUtils.getPerfTag(), "Result Failure");
        setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Back navigation is disabled.
     */
    @Override
    public void onBackPressed() {}
}
