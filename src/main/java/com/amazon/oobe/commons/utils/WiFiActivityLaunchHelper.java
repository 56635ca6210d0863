package com.amazon.oobe.commons.utils;

import android.content.Intent;
import android.provider.Settings;

/**
 * Provides the appropriate Intent to Launch Wifi Activity.
 */
public class WiFiActivityLaunchHelper {
    /**
     * The default intent used to launch the ATS Wifi activity
     */
    public static final String DEFAULT_ATS_WIFI_SETTINGS_INTENT = "com.amazon.kindle.otter.oobe.ATSWiFiActivity.NO_WIFI_DIALOG_FLOW";

    /**
     * Returns the Intent for the ATS Wifi activity. The parameter is currently not used.
     * @param shouldShowDialog
     * @return intent launching DEFAULT_ATS_WIFI_SETTINGS_INTENT in a new task
     */
    public static Intent getWifiIntent(boolean shouldShowDialog) {
        // This will send intent without bundle object
        Intent wifiIntent = new Intent(DEFAULT_ATS_WIFI_SETTINGS_INTENT);
        // setFlags replaces all flags. NEW_TASK lets the intent be started from a non-Activity
        // context.
        wifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return wifiIntent;
    }

    /**
     * Returns the Default Systems Settings (Wifi) Intent
     * @param shouldShowDialogBundle passed as the "autoFinish" extra
     * @return intent launching the system Wifi settings in a new task
     */
    public static Intent getSettingsWifiIntent(boolean shouldShowDialogBundle) {
        Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // These key names must match the extras the receiving settings screen reads.
        wifiIntent.putExtra("fullScreen", false);
        wifiIntent.putExtra("autoFinish", shouldShowDialogBundle);
        // setFlags overwrites any flags set earlier on this intent.
        wifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return wifiIntent;
    }
}
