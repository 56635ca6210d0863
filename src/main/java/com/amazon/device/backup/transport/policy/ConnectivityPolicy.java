/*
 * Allows backup while Wi-Fi is connected; otherwise the result is a setting that defaults to
 * false. The package name and manual flag do not change the answer.
 */
package com.amazon.device.backup.transport.policy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.dcp.settings.SettingBoolean;

public class ConnectivityPolicy implements BackupPolicy {

    private final SettingBoolean mAllowBackupOverAllNetworkTypes = new SettingBoolean(
            "allow_backup_over_all_network_types",
            false);

    private final Context mContext;

    public ConnectivityPolicy(Context context) {
        mContext = context;
    }

    @Override
    public boolean isPackageBackupAllowed(String packageName, boolean isManualBackup) {
        return isBackupAllowed(isManualBackup);
    }

    @Override
    public boolean isBackupAllowed(boolean isManualBackup) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result, for example on a device without Wi-Fi, is treated as not connected.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return mAllowBackupOverAllNetworkTypes.getValue();
        }
    }
}
