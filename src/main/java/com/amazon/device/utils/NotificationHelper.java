/*
 * Shows a single backup-and-restore status notification and makes it open the backup settings
 * screen when that screen exists. The injection framework builds one instance from a Context. The
 * constructor keeps the NotificationManager, and each showNotification call reuses it. The first
 * call also creates the notification channel and keeps it in mChannel, so later calls on the same
 * instance skip that step. NotificationDetails carries the icon and text resource ids that
 * showNotification reads. isNotificationVisible lets it skip an id that is already on screen.
 */
package com.amazon.device.utils;

import amazon.device.logger.BARLog;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.service.notification.StatusBarNotification;

import com.amazon.device.backup.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationHelper {
    /**
     * Log tag shared by every message this class writes through BARLog.
     */
    private static final String TAG = BARLog.getBackupTag(NotificationHelper.class);

    /**
     * Null until the first showNotification call creates and registers the channel. After that it
     * is reused, so the channel is registered at most once per helper instance.
     */
    private NotificationChannel mChannel;
    /**
     * Looked up once from the injected Context and used for channel creation, lookup, cancelAll
     * and notify.
     */
    private NotificationManager mNotificationManager;

    @Inject
    public NotificationHelper(Context context) {
        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Helper method to create and show a notification based on the details passed in.
     *
     * @param context context to get strings/icon/pending intent for notification.
     * @param notificationId id for notification to be created.
     * @param notificationDetails POJO Notification details to create backup notification.
     * @param autoCancel Flag to control if the notification is dismissed when the user clicks it.
     */
    public void showNotification(
            Context context,
            int notificationId,
            NotificationDetails notificationDetails,
            boolean autoCancel) {
        // Any exception while building or posting is logged and swallowed, so callers get no
        // signal that the notification failed. For example, an invalid string resource id ends up
        // here.
        try {
            BARLog.i(TAG, "showNotification() | notification id = " + notificationId);

            // The channel must exist before notify() below, which posts on "bar_channel". That is
            // why this check runs before any other work.
            if (mChannel == null) {
                mChannel =
                        new NotificationChannel(
                                "bar_channel",
                                "BackupAndRestore",
                                NotificationManager.IMPORTANCE_LOW);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // Both values are Android resource ids. The string id is resolved through
            // context.getString, and the icon id goes to setSmallIcon.
            int contentTextId = notificationDetails.getNotificationStringId();
            int iconId = notificationDetails.getNotificationIcon();

            // A notification already showing under this id is left untouched, even if the new
            // details differ. If id 5 is visible and a second call brings new text for id 5, the
            // old text stays.
            if (!isNotificationVisible(notificationId)) {
                // only one notification can appear at a time
                mNotificationManager.cancelAll();
                // Stays null when the settings activity cannot be resolved. The notification is
                // still shown, but tapping it opens nothing.
                PendingIntent contentIntent = null;
                Intent intent = new Intent();
                // The intent names an explicit component and also sets an action and two
                // categories. resolveActivity below checks that this combination matches an
                // installed activity.
                intent.setClassName(
                        "com.amazon.device.backup",
                        "com.amazon.device.backup.settings.BackupSettingsActivity");
                intent.setAction("com.android.settings.VIEW");
                intent.addCategory("amazon.intent.category.BACKUP_AND_RESTORE");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                PackageManager pm = context.getPackageManager();
                // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one
                // PendingIntent slot for this intent instead of creating a new one.
                if (pm.resolveActivity(intent, 0) != null) {
                    contentIntent =
                            PendingIntent.getActivity(
                                    context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    BARLog.wtf(
                            TAG,
                            "Unable to make manual backup notification clickable as the activity does not exist");
                }

                // The channel id here must match the one created above, or the notification would
                // be posted to a channel that does not exist.
                Notification notification =
                        new Notification.Builder(context, "bar_channel")
                                .setContentIntent(contentIntent)
                                .setSmallIcon(iconId)
                                .setAutoCancel(autoCancel)
                                .setContentTitle(context.getString(R.string.app_name))
                                .setContentText(context.getString(contentTextId))
                                .build();

                // Posting under notificationId is what isNotificationVisible finds on a later
                // call, which stops a repeat post.
                mNotificationManager.notify(notificationId, notification);
            }
        } catch (Exception e) {
            BARLog.wtf(TAG, "Exception creating notification");
            e.printStackTrace();
        }
    }

    /**
     * Compares only the numeric id, not the tag, of the notifications this app currently has
     * active. It returns false when none are active.
     */
    private boolean isNotificationVisible(int notificationId) {
        for (StatusBarNotification statusBarNotification :
                mNotificationManager.getActiveNotifications()) {
            if (statusBarNotification.getId() == notificationId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Immutable pair of resource ids: an icon for the status bar and a string for the notification
     * text.
     */
    public static class NotificationDetails {
        private final int mNotificationIcon;
        private final int mNotificationStringId;

        public NotificationDetails(int notificationIcon, int notificationStringId) {
            this.mNotificationIcon = notificationIcon;
            this.mNotificationStringId = notificationStringId;
        }

        public int getNotificationIcon() {
            return mNotificationIcon;
        }

        public int getNotificationStringId() {
            return mNotificationStringId;
        }
    }
}
