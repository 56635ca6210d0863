/*
 * Runs restore anytime from SettingsRestoreActivity against a backup made in the test. The
 * activity loads restore points, the first point is picked, and two confirmation dialogs are
 * accepted. The screen then shows either completion or a retry button. Success is checked on the
 * screen, on the restored file and on the recorded restore status, while failure is caused by
 * overwriting the stored backup. With no backup the activity shows its empty view, and when
 * offline it shows a dialog whose positive button closes the activity.
 */
package com.amazon.device.restore.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.device.restore.AmazonRestoreSession;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.device.backup.LocalServiceRule;
import com.amazon.device.backup.PlatformHost;
import com.amazon.device.backup.R;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.transport.AmazonBackupTransport;
import com.amazon.device.restore.RestoreStateRecorder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** "Restore anytime" from settings, through the platform's restore session. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRestoreActivityTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    private final byte[] notesData = "notes key/value data".getBytes(StandardCharsets.UTF_8);
    private PackageInfo notes;

    @Before
    public void setUp() {
        PlatformHost.setWifiConnected(true);
        PlatformHost.installBackupManager(true);
        PlatformHost.installRestoreServices();
        notes = PlatformHost.installPackage("com.example.notes");
    }

    private void backUp() throws Exception {
        AmazonBackupTransport transport = PlatformHost.bindTransport();
        assertEquals(0, PlatformHost.backupPass(transport, true, Collections.singletonMap(notes, notesData)));
    }

    /**
     * Looks only at the view's own visibility flag, not at its parents.
     */
    private static boolean shown(SettingsRestoreActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks the positive button of the most recent dialog, then runs the main looper so that work
     * posted by the click, such as showing the next dialog, happens before this returns.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first restore point and confirms both questions. */
    private static void restoreFirstPoint(SettingsRestoreActivity activity) {
        ListView points = activity.findViewById(R.id.restore_points_list_view);
        // Waits for both conditions, since the list may be visible before its adapter has any
        // rows.
        PlatformHost.await(() -> points.getAdapter().getCount() > 0 && shown(activity, R.id.restore_points_list_view));
        // getView with no recycled view builds the first row, and clicking it opens the first
        // dialog.
        points.getAdapter().getView(0, null, points).performClick();
        confirm();
        // The second call reads the latest dialog again, which must by now be the second question.
        confirm();
    }

    @Test
    public void bothConfirmationsRestoreTheDataAndRecordTheRestore() throws Exception {
        backUp();
        SettingsRestoreActivity activity = Robolectric.buildActivity(SettingsRestoreActivity.class).setup().get();
        restoreFirstPoint(activity);

        // The done button shows once the restore has ended successfully.
        PlatformHost.await(() -> shown(activity, R.id.restore_done_button));
        assertEquals(activity.getString(R.string.restore_complete),
                ((TextView) activity.findViewById(R.id.restore_complete_message)).getText().toString());
        // The bar is awaited rather than read once, so the check does not depend on the bar
        // reaching 100 before the done button appears.
        PlatformHost.await(() -> ((ProgressBar) activity.findViewById(R.id.restore_progress_bar)).getProgress() == 100);
        assertArrayEquals(notesData,
                Files.readAllBytes(AmazonRestoreSession.restoredData(activity, "com.example.notes").toPath()));
        RestoreStateRecorder recorder = new RestoreStateRecorder(activity, new InternalPrefs(activity));
        // The most recent restore the recorder holds must carry status code 0.
        assertEquals(0, recorder.getMostRecentRestoreTime().get().getStatusCode());
    }

    @Test
    public void failedRestoreOffersRetryWhichLoadsThePointsAgain() throws Exception {
        backUp();
        // Replaces the notes package's stored backup with 32 zero bytes, which makes the restore
        // fail.
        local.service.replaceStoredBackup(new InternalPrefs(PlatformHost.context()).getBackupSourceId(),
                "com.example.notes", new byte[32]);
        SettingsRestoreActivity activity = Robolectric.buildActivity(SettingsRestoreActivity.class).setup().get();
        restoreFirstPoint(activity);

        PlatformHost.await(() -> shown(activity, R.id.restore_retry_button));
        assertEquals(activity.getString(R.string.restore_message_something_went_wrong),
                ((TextView) activity.findViewById(R.id.restore_complete_message)).getText().toString());
        // Retry must take the screen back to the list of restore points.
        activity.findViewById(R.id.restore_retry_button).performClick();
        PlatformHost.await(() -> shown(activity, R.id.restore_points_list_view));
    }

    @Test
    public void noBackupShowsNoRestorePoints() {
        SettingsRestoreActivity activity = Robolectric.buildActivity(SettingsRestoreActivity.class).setup().get();
        // With no backup on the service, the container for no restore points is shown.
        PlatformHost.await(() -> shown(activity, R.id.no_restore_points_container));
    }

    @Test
    public void offlineShowsTheWifiDialog() {
        PlatformHost.setWifiConnected(false);
        SettingsRestoreActivity activity = Robolectric.buildActivity(SettingsRestoreActivity.class).setup().get();
        // The dialog is already showing once setup returns, so no waiting is needed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the looper so the click's handling finishes before the activity is checked for
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
