package com.amazon.device.backup.transport.restore;

import android.content.Context;

import com.amazon.device.backup.metrics.AutoRestoreMetricNames;
import com.amazon.device.backup.metrics.RestoreMetricHelper;
import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.transport.ToggleableConnectivityGuard;
import com.amazon.device.backup.transport.restore.util.ToggleableConnectivityGuardUtil;

import java.util.concurrent.TimeUnit;

/**
 * Restore manager for the auto restore process:
 *   - sets up the connectivity guard with the auto restore wifi timeout
 *   - reports auto restore metrics
 */
public class AutoRestoreManager extends RestoreManager {
    /**
     * Auto restore waits at most 1 minute (60,000 ms) for Wi-Fi, compared with 3 minutes for OOBE
     * restore.
     */
    private static final long AUTO_TIME_TO_WAIT_FOR_WIFI_MILLIS =
            TimeUnit.MINUTES.toMillis(1);

    public AutoRestoreManager(Context context, DPBrServiceClient service) {
        super(context, service);
    }

    @Override
    protected RestoreMetricHelper getRestoreMetric(Context context) {
        return new RestoreMetricHelper(context, new AutoRestoreMetricNames());
    }

    @Override
    ToggleableConnectivityGuard getConnectivityGuard(Context context) {
        ToggleableConnectivityGuard guard = ToggleableConnectivityGuardUtil.getInstance(context);
        // The timeout is set on the guard before it is returned, so every operation run through it
        // uses the auto-restore limit.
        guard.setTimeout(AUTO_TIME_TO_WAIT_FOR_WIFI_MILLIS);
        return guard;
    }

    @Override
    public long getToken() {
        // Auto restore is not given a token, so -1 is returned, unlike OobeRestoreManager, which
        // returns the token passed to it.
        return -1L;
    }

    /**
     * Creates the manager of an automatic restore.
     */
    public interface Factory {
        AutoRestoreManager create();
    }
}
