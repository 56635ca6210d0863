package com.amazon.device.restore.oobe.view;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.oobe.commons.utils.FullScreenHelper;

/**
 * Base of the setup-time restore screens, which fill the screen without system bars.
 */
public class BaseRestoreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenHelper.hideSystemBars(this);
    }
}
