package com.amazon.oobe.commons.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.utils.LogUtils;

/**
 * Base Abstract Activity for the OOBE Experience
 */
public abstract class BaseActivity extends SettingsBaseActivity {
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the orientation metrics base class has already read its
        // start orientation before the default one is applied. Subclasses return false to keep
        // their own.
        if (shouldSetDefaultScreenOrientation()) {
            DeviceUtils.setScreenOrientation(this);
        }
    }

    /**
     * Attaches the base context wrapped for the default display.
     *
     * {@inheritDoc}
     */
    @Override
    protected void attachBaseContext(final Context newBass) {
        Log.i(LogUtils.getPerfTag(), "Inside attachBaseContext");
        // Every subclass gets the context from DeviceUtils.getDefaultDisplayContext as its base,
        // not the one the framework passed in.
        super.attachBaseContext(DeviceUtils.getDefaultDisplayContext(newBass));
    }

    /**
     * Returns true by default. Subclasses are free to change default value based on their requirement.
     *
     * @return true by default
     */
    protected boolean shouldSetDefaultScreenOrientation() {
        return true;
    }
}
