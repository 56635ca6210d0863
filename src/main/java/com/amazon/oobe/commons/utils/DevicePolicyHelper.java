package com.amazon.oobe.commons.utils;

import android.content.Context;
import android.content.RestrictionsManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.UserManager;
import android.text.TextUtils;

/**
 * Provides consolidated API for all device policy checks required to filter out content that is
 * not allowed based on the admin control
 *
 */

public class DevicePolicyHelper {
    /**
     * Request id sent with every permission request made by this class.
     */
    public static final String REQUEST_ID = "com.amazon.kindle.otter.oobe.REQUEST_ID";

    /**
     * private helper method to check if a user restriction is defined
     *
     * @return true if the given user restriction is set.
     */
    private boolean isUserRestricted(final Context context, final String restrictionKey) {
        final UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        final Bundle bundle = userManager.getUserRestrictions();
        // A key that is absent from the bundle counts as not restricted.
        return (bundle.containsKey(restrictionKey) && bundle.getBoolean(restrictionKey));
    }


    /**
     * Returns whether or not a user is restricted from browsing the web.
     *
     * @return true if the user is restricted from browsing the web.
     */
    public boolean isBrowserBlocked(final Context context) {
        final String BLOCKED_WEB_BROWSING = "amazon_no_web_browsing";
        return isUserRestricted(context, BLOCKED_WEB_BROWSING);
    }


    /**
     * Returns whether or not a user is restricted from social sharing.
     *
     * @return true if the user is restricted from social sharing.
     */
    public boolean isSocialSharingBlocked(final Context context) {
        final String BLOCKED_SOCIAL_MEDIA = "amazon_no_social_media";
        return isUserRestricted(context,  BLOCKED_SOCIAL_MEDIA);
    }

    /**
     * Shows Blocked Social Network dialog.
     *
     */
    public void showSocialNetworkBlockedDialog(final Context context) {
        showBlockedDialog(context, "SOCIAL_SHARING");
    }

    /**
     * Shows Blocked Browser dialog
     *
     */
    public void showBrowserBlockedDialog(final Context context) {
        showBlockedDialog(context, "BROWSER");
    }

    /**
     * Show Blocked Dialog for Browser, Social Networks AND Mshop.
     * @param context - context to read the restriction manager
     */
    private void showBlockedDialog(Context context, String category) {
        PersistableBundle request = new PersistableBundle();
        request.putString("BLOCK_DIALOG", "true");
        // A null or empty category leaves BLOCK_CATEGORY out, so the request carries only
        // BLOCK_DIALOG, as for deregistration.
        if (!TextUtils.isEmpty(category)) {
            request.putString("BLOCK_CATEGORY", category);
        }
        RestrictionsManager restriction = (RestrictionsManager) context.getSystemService(
            Context.RESTRICTIONS_SERVICE);
        // No dialog is built here; the request bundle is handed to RestrictionsManager with the
        // shared REQUEST_ID.
        restriction.requestPermission("android.content.action.REQUEST_PERMISSION", REQUEST_ID,
                                      request);
    }

    /**
     * Returns whether or not a deregistration password is need for Parental Control.
     *
     * @return true if a deregistration password is need for Parental Control.
     */
    public boolean isDeregistrationPasswordProtected(final Context context) {
        final String PASSWORD_FOR_DEREGISTRATION = "PARENTAL_CONTROL_ON";
        return isApplicationRestricted(context, PASSWORD_FOR_DEREGISTRATION);
    }

    /**
     * private helper method to check if an application restriction is defined
     *
     * @return true if there is an application restriction.
     */
    private boolean isApplicationRestricted(final Context context, final String restrictionKey) {
        final UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // Reads restrictions set for this app's own package, unlike isUserRestricted, which reads
        // user-wide restrictions.
        final Bundle bundle = userManager.getApplicationRestrictions(context.getPackageName());
        return (bundle.containsKey(restrictionKey) && bundle.getBoolean(restrictionKey));
    }

    /**
     * Pops up a particular request to the admin for approval or user authentication
     *
     */
    public void showDeregistrationPasswordProctectedDialog(final Context context) {
        // The bundle stays empty, so neither BLOCK_DIALOG nor BLOCK_CATEGORY is sent, unlike
        // showBlockedDialog.
        PersistableBundle request = new PersistableBundle();
        RestrictionsManager restriction = (RestrictionsManager) context.getSystemService(
                Context.RESTRICTIONS_SERVICE);
        restriction.requestPermission("android.content.action.REQUEST_PERMISSION", REQUEST_ID, request);
    }

    /**
     * Returns whether or not deregistration blocked.
     *
     * @return true if deregistration blocked.
     */
    public boolean isDeregistrationBlocked(final Context context) {
        final String BLOCK_DEREGISTRATION = "BLOCK_DEREGISTRATION";
        return isApplicationRestricted(context, BLOCK_DEREGISTRATION);
    }

    /**
     * Shows Blocked Deregistration dialog.
     */
    public void showDeregistrationBlockedDialog(final Context context) {
        // A null category means the request has BLOCK_DIALOG and no BLOCK_CATEGORY.
        showBlockedDialog(context, null);
    }

    /**
     * Only NameNotFoundException means absent; GET_META_DATA affects what info comes back, not
     * whether it is found.
     */
    private boolean isPackageExisting(final Context context, final String targetPackage){
        PackageManager pm=context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns whether Mshop is blocked or not.
     *
     * @return true if MShop is blocked.
     */
    public boolean isMshopBlocked(Context context) {
        // Blocked here means the package is not installed; no restriction key is read.
        return !isPackageExisting(context, "com.amazon.windowshop");
    }

    /**
     * Shows Blocked Mshop dialog.
     */
    public void showMshopBlockedDialog(Context context) {
        showBlockedDialog(context, "ALL_STORE");
    }
}
