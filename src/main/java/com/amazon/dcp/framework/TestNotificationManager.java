package com.amazon.dcp.framework;

import android.app.PendingIntent;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test implementation of {@link NotificationManagerWrapper}.
 */
public class TestNotificationManager extends MockNotificationManager {
    private static final String TAG = TestNotificationManager.class.getName();

    /**
     * Keyed by (tag, id). The untagged overloads use a null tag, so notify(5, n) and notify(null,
     * 5, n) share one slot. Pair compares null tags by equality.
     */
    private final Map<Pair<String, Integer>, NotificationWrapper> mNotifications;
    private final List<NotificationWrapper> mClickedNotifications;
    private final List<NotificationWrapper> mCanceledNotifications;

    /**
     * Creates an empty {@link TestNotificationManager}.
     */
    public TestNotificationManager() {
        super();

        mNotifications = new HashMap<Pair<String, Integer>, NotificationWrapper>();
        mClickedNotifications = new ArrayList<NotificationWrapper>();
        mCanceledNotifications = new ArrayList<NotificationWrapper>();
    }

    // ****************************
    //
    // Overridden Public Methods
    //
    // ****************************

    @Override
    public void notify(String tag, int id, NotificationWrapper notif) {
        Pair<String, Integer> key = new Pair<String, Integer>(tag, id);
        // A later notify with the same tag and id replaces the earlier notification.
        mNotifications.put(key, notif);
    }

    @Override
    public void notify(int id, NotificationWrapper notif) {
        notify(null, id, notif);
    }

    @Override
    public void cancel(int id) {
        cancel(null, id);
    }

    @Override
    public void cancel(String tag, int id) {
        Pair<String, Integer> key = new Pair<String, Integer>(tag, id);
        // Cancelling an unknown tag and id does nothing.
        if (mNotifications.containsKey(key)) {
            mNotifications.remove(key);
        }
    }

    // ****************************
    //
    // Public Test Utility Methods
    //
    // ****************************

    /**
     * Simulates the event that the user clicks on the notification associated
     * with the given {@code tag} and {@code id} (in that order).  This will
     * attempt to perform the same actions that are performed when a user
     * actually clicks on a notification.
     *
     * @param tag See {@link #notify(String, int, NotificationWrapper)}
     * @param id See {@link #notify(String, int, NotificationWrapper)}
     * @return The notification associated with the given {@code tag} and
     *     {@code id}
     */
    public NotificationWrapper userClick(String tag, int id) {
        // Throws IllegalStateException when nothing is stored under this tag and id, rather than
        // returning null.
        NotificationWrapper result = getNotification(tag, id);

        if (result != null) {
            try {
                if (result.mContentIntentWrapper != null) {
                    // A failed send is only logged; the click is still recorded, and the
                    // notification stays posted.
                    result.mContentIntentWrapper.send();
                }
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "User clicked on a notification with a "
                        + "canceled content intent.");
            }

            // Every simulated click is appended in order, including repeats.
            mClickedNotifications.add(result);
        }

        return result;
    }

    /**
     * Simulates the event that a user cancels the notification associated with
     * the given {@code tag} and {@code id} (in that order).  This will attempt
     * to perform the same actions that are performed when a user actually
     * cancels a notification.
     *
     * @param tag See {@link #notify(String, int, NotificationWrapper)}
     * @param id See {@link #notify(String, int, NotificationWrapper)}
     * @return The notification associated with the given {@code tag} and
     *     {@code id}
     */
    public NotificationWrapper userCancel(String tag, int id) {
        // The lookup must come before cancel, which removes the entry; in the reverse order the
        // lookup would throw.
        NotificationWrapper result = getNotification(tag, id);
        cancel(tag, id);

        if (result != null) {
            try {
                if (result.mDeleteIntentWrapper != null) {
                    // The delete intent fires after the notification has already been removed.
                    result.mDeleteIntentWrapper.send();
                }
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "User canceled a notification with a canceled "
                    + "delete intent.");
            }

            mCanceledNotifications.add(result);
        }

        return result;
    }

    // ****************************
    //
    // Private Utility Methods
    //
    // ****************************

    private NotificationWrapper getNotification(String tag, int id) {
        Pair<String, Integer> key = new Pair<String, Integer>(tag, id);
        if (!mNotifications.containsKey(key)) {
            throw new IllegalStateException("Notification does not exist.");
        }

        return mNotifications.get(key);
    }

}
