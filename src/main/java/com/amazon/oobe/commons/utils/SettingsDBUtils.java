package com.amazon.oobe.commons.utils;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.amazon.android.os.MultipleProfileHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Utilities to write to the various settings db
 * Runs changes to db in a BG thread to make it non-blocking
 */
public class SettingsDBUtils {
    private static final String TAG = LogUtils.getTag(SettingsDBUtils.class);

    /**
     * One worker runs the background writes one at a time in submission order, so the last queued
     * write to a key wins.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Always posts, even from the main thread, so the runnable runs later rather than inline.
     */
    public static void runOnUiThread(final Runnable runnable) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * This method writes to settings db
     * @param resolver
     * @param key
     * @param value
     */
    public static void setSettingSecurePutString (final ContentResolver resolver, final String key, final String value) {
        // Returns before the value is stored, so a read right after may still see the old value. A
        // failure is thrown on the worker thread, never to the caller.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Settings.Secure.putString(resolver, key, value);
                Log.i(TAG, "Stored settings string: key " + key + " value = " + value);
            }
        });
    }

    public static void setSettingSecurePutInt (final ContentResolver resolver, final String key, final int value) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Settings.Secure.putInt(resolver, key, value);
                Log.i(TAG, "Stored settings int: key " + key + " value = " + value);
            }
        });
    }

    public static void setSettingGlobalPutInt (final ContentResolver resolver, final String key, final int value) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Settings.Global.putInt(resolver, key, value);
                Log.i(TAG, "Stored global int: key " + key + " value = " + value);
            }
        });
    }

    /**
     * This method writes to settings db in foreground.
     * Use this method with caution, only in critical path where we need it to happen in real time
     */
    public static void setSettingSecurePutStringFG (final ContentResolver resolver, final String key, final String value) {
        // Blocks the caller during the write. It is not ordered with writes still queued on the
        // worker, which may land after it and overwrite it.
        Settings.Secure.putString(resolver, key, value);
        Log.i(TAG, "Stored settings string(FG): key " + key + " value = " + value);
    }

    public static void setSettingSecurePutIntFG (final ContentResolver resolver, final String key, final int value) {
        Settings.Secure.putInt(resolver, key, value);
        Log.i(TAG, "Stored settings int(FG): key " + key + " value = " + value);
    }

    public static void setSettingGlobalPutIntFG (final ContentResolver resolver, final String key, final int value) {
        Settings.Global.putInt(resolver, key, value);
        Log.i(TAG, "Stored settings int(FG): key " + key + " value = " + value);
    }

    /**
     * This method writes to Multiprofile settings db.
     * @param resolver
     * @param key
     * @param value
     */
    public static void setSettingMultipleProfilePutString (final ContentResolver resolver, final String key, final String value) {
        // Writes for the profile given by myProfileId when the task runs; nothing is logged.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                MultipleProfileHelper.putStringForProfile(resolver, key, value, MultipleProfileHelper.myProfileId());
            }
        });
    }
}
