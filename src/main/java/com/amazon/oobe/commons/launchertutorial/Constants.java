/*
 * Holds two string key constants for launcher tutorial settings.
 */
package com.amazon.oobe.commons.launchertutorial;

public class Constants {
    public static final String ENABLE_LAUNCHER_TUTORIAL = "enable_launcher_tutorial";

    public static final String DISABLE_LT_NOTIFICATION_FROM_OOBE = "disable_lt_notification_from_oobe";
}
