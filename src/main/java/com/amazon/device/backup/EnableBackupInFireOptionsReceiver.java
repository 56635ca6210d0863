package com.amazon.device.backup;

import amazon.device.logger.BARLog;

import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.backup.metrics.MetricsManager;

import javax.inject.Inject;

/**
 * {@link BroadcastReceiver} for the {@code com.amazon.kindle.otter.oobe.ENABLE_BACKUP} intent.
 * Enabling or disabling backup from the OOBE flow will trigger this receiver.
 */
public class EnableBackupInFireOptionsReceiver extends BroadcastReceiver {
  private static final String TAG = BARLog.getBackupTag(EnableBackupInFireOptionsReceiver.class);

  @Inject MetricsManager mMetricsManager;

  /**
   * Triggered when the broadcast is received.
   *
   * @param context the {@link Context}
   * @param intent the {@link Intent} to receive the broadcast
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    BARLog.i(TAG, "EnableBackupInFireOptionsReceiver");

    ((BackupApplication) context.getApplicationContext()).inject(this);
    String action = intent.getAction();
    BackupManager backupManager = ((BackupApplication) context
        .getApplicationContext()).getBackupManager();

    // Any other action is ignored, and the null check comes first so equals never runs on a null
    // action.
    if (action != null && action.equals("com.amazon.kindle.otter.oobe.ENABLE_BACKUP")) {
      // A missing "enableBackup" extra reads as false, so a broadcast without it turns backup off
      // and logs the disabled metrics.
      boolean backupFlag = intent.getBooleanExtra("enableBackup", false);
      BARLog.i(TAG, "Enabling backup: " + backupFlag);

      // The backup setting is applied before any metric is logged, so a metrics failure cannot
      // leave the toggle unapplied.
      backupManager.setBackupEnabled(backupFlag);

      // Log the backup state chosen from Fire options.
      if (backupFlag) {
        mMetricsManager.logMetricEvent("BackupsEnabledFromFireOptions", 1.0);
        mMetricsManager.logNonAnonymousMetrics("BackupEnabled", 1.0,
            "FireOptions");
      } else {
        mMetricsManager.logMetricEvent("BackupsDisabledFromFireOptions", 1.0);
        mMetricsManager.logNonAnonymousMetrics("BackupDisabled", 1.0,
            "FireOptions");
      }
    }
  }

  public void setMetricsManager(MetricsManager metricsManager) {
    this.mMetricsManager = metricsManager;
  }

}
