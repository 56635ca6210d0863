/*
 * Handles the broadcast saying restore points must be queried by starting a fetch through
 * RestoreHelper. A missing action or any other action is ignored.
 */
package com.amazon.device.backup;

import amazon.device.logger.BARLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.restore.oobe.view.RestoreHelper;

/**
 * Pre-fetches the currently available restore points when a query is required.
 */
public class PreFetchRestorePointsReceiver extends BroadcastReceiver {
  private static final String TAG = BARLog.getBackupTag(PreFetchRestorePointsReceiver.class);

  @Override
  public void onReceive(final Context context, final Intent intent) {
    handle(context, intent.getAction());

  }

  /**
   * Kept apart from onReceive so the action check can be driven with a plain string; a null action
   * returns before any work is done.
   */
  void handle(final Context context, final String intentAction) {
    if (intentAction == null) {
      return;
    }

    if ("com.amazon.device.restore.action.QUERY_FOR_RESTORE_POINTS_REQUIRED".equals(intentAction)) {
      BARLog.i(TAG, "Received query for restore points required broadcast");
      preFetchRestorePoints(context);
    }
  }

  /**
   * Package-private so the fetch step can be replaced on its own, apart from the action check.
   */
  void preFetchRestorePoints(final Context context) {
    RestoreHelper.fetchRestorePoints(context, true);
  }

}
