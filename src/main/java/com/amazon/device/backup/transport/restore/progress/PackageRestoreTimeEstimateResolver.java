/*
 * Resolves a restore time estimate in milliseconds for a package: a built-in default for two
 * listed packages and five seconds for any other, passed as the default to a setting named after
 * the package, whose value is returned.
 */
package com.amazon.device.backup.transport.restore.progress;

import com.amazon.dcp.settings.SettingLong;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class PackageRestoreTimeEstimateResolver {
    private static final long DEFAULT_RESTORE_TIME_ESTIMATE = TimeUnit.SECONDS.toMillis(5);
    private static final Map<String, Long> DEFAULT_PACKAGE_RESTORE_TIMES;
    static {
        long venezia = TimeUnit.MINUTES.toMillis(3);
        long magicWindow = TimeUnit.MINUTES.toMillis(3);
        Map<String, Long> defaultTimes = new HashMap<String, Long>();
        defaultTimes.put("com.amazon.venezia", venezia);
        defaultTimes.put("com.amazon.mw", magicWindow);
        DEFAULT_PACKAGE_RESTORE_TIMES = Collections.unmodifiableMap(defaultTimes);
    }

    private PackageRestoreTimeEstimateResolver() { }

    public static long getEstimateMillis(String packageName) {
        long defaultValue;

        if (DEFAULT_PACKAGE_RESTORE_TIMES.containsKey(packageName)) {
            defaultValue = DEFAULT_PACKAGE_RESTORE_TIMES.get(packageName);
        } else {
            defaultValue = DEFAULT_RESTORE_TIME_ESTIMATE;
        }

        // For "com.amazon.venezia" the setting "restoreTime.com.amazon.venezia" gets default
        // 180000; an unlisted package gets 5000. A null name misses the map and yields
        // "restoreTime.null".
        SettingLong restoreTime = new SettingLong("restoreTime." + packageName, defaultValue);

        return restoreTime.getValue();
    }
}
