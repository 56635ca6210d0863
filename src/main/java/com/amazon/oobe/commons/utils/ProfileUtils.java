/*
 * Queries profile data through the system user service, cast to AmazonUserManager.
 */
package com.amazon.oobe.commons.utils;

import amazon.os.AmazonUserManager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.amazon.android.os.MultipleProfileHelper;

public class ProfileUtils {

    /**
     * The lint suppression is needed because casting USER_SERVICE to this manager type is flagged.
     */
    @SuppressLint("ServiceCast")
    public static final boolean isChildProfile(final Context context) {
        AmazonUserManager userManager = (AmazonUserManager) context.getSystemService(Context.USER_SERVICE);
        // Checks the profile this process runs as, not an arbitrary one.
        return userManager.isUserAChild(MultipleProfileHelper.myProfileId());
    }

    @SuppressLint("ServiceCast")
    public static final int[] getAllProfileIds(final Context context) {
        AmazonUserManager userManager = (AmazonUserManager) context.getSystemService(Context.USER_SERVICE);
        return userManager.getProfileIds();
    }
}
