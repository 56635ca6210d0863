/*
 * Specializes the restore manager for the setup-time restore. It waits up to three minutes for
 * Wi-Fi and reports under the OOBE metric names. It keeps the restore-set token it was created
 * with, and once the base class finishes a restore it broadcasts which packages were restored.
 */
package com.amazon.device.backup.transport.restore;

import android.content.Context;
import android.content.Intent;

import com.amazon.device.backup.metrics.OobeRestoreMetricNames;
import com.amazon.device.backup.metrics.RestoreMetricHelper;
import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.transport.ToggleableConnectivityGuard;
import com.amazon.device.backup.transport.restore.util.ToggleableConnectivityGuardUtil;

import java.util.concurrent.TimeUnit;

/**
 * Restore manager for the OOBE restore process:
 *   - sets up the connectivity guard with the OOBE wifi timeout
 *   - broadcasts the restored packages when the restore finishes
 */
public class OobeRestoreManager extends RestoreManager {
    
    private static final long OOBE_TIME_TO_WAIT_FOR_WIFI_MILLIS =
            TimeUnit.MINUTES.toMillis(3);

    private final long mToken;
    
    public OobeRestoreManager(Context context, DPBrServiceClient service, long token) {
        super(context, service);

        // mConnectivityGuard is inherited; setting its timeout here, after super(), applies the
        // three-minute wait to the guard this manager uses.
        mConnectivityGuard.setTimeout(OOBE_TIME_TO_WAIT_FOR_WIFI_MILLIS);
        mToken = token;
    }

    @Override
    RestoreMetricHelper getRestoreMetric(Context context) {
        return new RestoreMetricHelper(context, new OobeRestoreMetricNames());
    }

    @Override
    ToggleableConnectivityGuard getConnectivityGuard(Context context) {
        ToggleableConnectivityGuard guard = ToggleableConnectivityGuardUtil.getInstance(context);
        guard.setTimeout(OOBE_TIME_TO_WAIT_FOR_WIFI_MILLIS);
        return guard;
    }
    
    @Override
    public void finishRestore() {
        // The base class finishes first, so the broadcast goes out after its work and carries
        // mRestoredPackages as they stand at that point.
        super.finishRestore();

        Intent restoreFinishedIntent =
                new Intent("com.amazon.device.restore.DATA_RESTORE_COMPLETE");
        restoreFinishedIntent.putStringArrayListExtra("PACKAGES_RESTORED", mRestoredPackages);

        String permissionRequiredToReceiveBroadcast =
                "com.amazon.device.restore.LISTEN_TO_DATA_RESTORE_COMPLETE";
        // Only receivers holding the listen permission get the broadcast.
        mContext.sendBroadcast(restoreFinishedIntent, permissionRequiredToReceiveBroadcast);
    }

    @Override
    public long getToken() {
        return mToken;
    }

    /**
     * Creates the manager of the setup-time restore of the given restore set.
     */
    public interface Factory {
        OobeRestoreManager create(long restoreSetToken);
    }
}
