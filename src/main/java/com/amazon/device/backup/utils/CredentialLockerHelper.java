/*
 * Keeps a per-profile on/off flag for the Wi-Fi credential locker in a settings string and asks
 * the wifilocker package, by broadcast, to delete stored credentials. Each method first looks up
 * the calling profile id, so reading, writing and deleting all act on the profile making the call.
 * The flag is stored as the text "true" or "false", and the instance itself holds no state between
 * calls.
 */
package com.amazon.device.backup.utils;

import amazon.device.logger.BARLog;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.amazon.android.os.MultipleProfileHelper;
import com.amazon.identity.auth.device.api.MAPAccountManager;

/**
 * WifiLocker communication and settings helper.
 */
public class CredentialLockerHelper {
    /**
     * Key shared by the read and the write; renaming it would leave values already stored under
     * the old key unread.
     */
    public static final String WIFI_LOCKER_ENABLED_SECURE_SETTING = "CRED_LOCKER_FLAG";

    private static final String TAG = BARLog.getBackupTag(CredentialLockerHelper.class);

    /**
     * Support code for wifi credential locker.
     *
     * @param context The context.
     * @return whether wifi credential locker is enabled in secure settings.
     */
    public boolean isCredentialLockerEnabled(final Context context) {
        final int profileId = MultipleProfileHelper.getCallingProfileId();
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        final String string =  MultipleProfileHelper.getStringForProfile(resolver, WIFI_LOCKER_ENABLED_SECURE_SETTING, profileId);
        // parseBoolean gives true only for "true" in any letter case, so an unset setting (null)
        // or any other text reads as disabled.
        return Boolean.parseBoolean(string);
    }

    /**
     * Support code for wifi credential locker.
     *
     * @param context The context.
     */
    public void setCredentialLockerEnabled(final Context context, final boolean isEnabled) {
        final int profileId = MultipleProfileHelper.getCallingProfileId();
        final ContentResolver resolver = context.getContentResolver();
        final String string =  Boolean.toString(isEnabled);
        // Stores "true" or "false", which is exactly the text isCredentialLockerEnabled parses
        // back.
        MultipleProfileHelper.putStringForProfile(resolver, WIFI_LOCKER_ENABLED_SECURE_SETTING, string, profileId);
    }

    /**
     * Support code for wifi credential locker.
     *
     * @param context The context.
     */
    public void deleteCredentials(final Context context) {
        // Every exception, including one from the account lookup, is caught and logged here, so
        // the caller never learns whether the request went out.
        try {
            final MAPAccountManager accountManager = new MAPAccountManager(context);
            final int profileId = MultipleProfileHelper.getCallingProfileId();
            final String dmsid = accountManager.getAccount();
            final String action = "com.amazon.wifilocker.DELETE_CREDENTIALS";
            final String package_ = "com.amazon.wifilocker";
            final String extraProfileId = "profile_id";
            final String extraDmsid = "account";
            final String permission = "com.amazon.wifilocker.permission.RECEIVE_DELETE_CREDENTIALS";

            final Intent intent = new Intent(action);
            intent.setPackage(package_);
            intent.putExtra(extraProfileId, profileId);
            intent.putExtra(extraDmsid, dmsid);

            // setPackage limits delivery to the one package, and only receivers holding the named
            // permission get it; sending is asynchronous, so returning here does not mean the
            // credentials were deleted.
            context.sendBroadcast(intent, permission);

            BARLog.i(TAG, "Sent broadcast to delete WiFi credentials for profile id %d, account: %s", profileId, dmsid);
        } catch (final Exception e) {
            BARLog.wtf(TAG, e, "Exception sending Intent to delete wifi credentials");
        }
    }
}
