/*
 * Drives the setup-time restore across its activities by hand. RestoreHomeActivity starts the next
 * screen for a result; the test builds that screen from the captured intent, waits for it to
 * finish and feeds its result code back to the home screen. Backups from two devices are made
 * first by clearing the source id between passes, so the selection list starts with one entry and
 * shows the second after the footer row is clicked. Other tests cover a stale failed status, a
 * token passed straight in, cancellation, no backups and no Wi-Fi.
 */
package com.amazon.device.restore.oobe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.device.restore.AmazonRestoreSession;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.amazon.device.backup.LocalServiceRule;
import com.amazon.device.backup.PlatformHost;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.transport.AmazonBackupTransport;
import com.amazon.device.restore.oobe.view.OOBERestoreActivity;
import com.amazon.device.restore.oobe.view.RestoreHomeActivity;
import com.amazon.device.restore.oobe.view.RestoreSelectionActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** The setup-time restore, from RestoreHomeActivity as setup starts it for a result. */
@RunWith(RobolectricTestRunner.class)
public class OobeRestoreFlowTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    private final byte[] notesData = "notes key/value data".getBytes(StandardCharsets.UTF_8);
    private PackageInfo notes;

    @Before
    public void setUp() {
        PlatformHost.setWifiConnected(true);
        PlatformHost.installRestoreServices();
        notes = PlatformHost.installPackage("com.example.notes");
    }

    /** Two devices' backups of this account on the service. */
    private void backUpTwice() throws Exception {
        AmazonBackupTransport transport = PlatformHost.bindTransport();
        for (int device = 0; device < 2; device++) {
            // Removing the source id and clearing the initialized flag before each pass makes each
            // pass start as a fresh source, so the service ends up holding two backups of the
            // account.
            new InternalPrefs(PlatformHost.context()).edit().removeBackupSourceId().setIsTransportInitialized(false).commit();
            assertEquals(0, PlatformHost.backupPass(transport, true, Collections.singletonMap(notes, notesData)));
        }
    }

    /** The next activity that the given one starts for a result, past the loading screen. */
    private static Intent awaitStarted(Activity activity, Class<?> started) {
        ShadowActivity shadow = shadowOf(activity);
        // A one-slot array lets the lambda hand the matching intent out, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        PlatformHost.await(() -> {
            // Drains the intents started for a result so far; intents for other classes are
            // dropped as they are read and are not seen again.
            for (ShadowActivity.IntentForResult intent = shadow.getNextStartedActivityForResult(); intent != null;
                    intent = shadow.getNextStartedActivityForResult()) {
                if (intent.intent.getComponent().getClassName().equals(started.getName())) {
                    next[0] = intent.intent;
                    return true;
                }
            }
            // Also stops waiting if the activity finishes without starting the wanted screen; the
            // caller then gets null.
            return activity.isFinishing();
        });
        return next[0];
    }

    private static int awaitResult(Activity activity) {
        // Waits for the finish before reading, since the result code is whatever setResult stored
        // last.
        PlatformHost.await(activity::isFinishing);
        return shadowOf(activity).getResultCode();
    }

    @Test
    public void pickedBackupIsRestoredAndSetupHearsRestored() throws Exception {
        backUpTwice();
        RestoreHomeActivity home = Robolectric.buildActivity(RestoreHomeActivity.class).setup().get();

        Intent selection = awaitStarted(home, RestoreSelectionActivity.class);
        RestoreSelectionActivity select = Robolectric.buildActivity(RestoreSelectionActivity.class, selection).setup().get();
        ListView backups = select.findViewById(android.R.id.list);
        // Counts data rows only, leaving out header and footer views: one backup is listed at
        // first.
        assertEquals(1, backups.getCount() - backups.getHeaderViewsCount() - backups.getFooterViewsCount());
        // the "see more" row, the list's footer
        backups.getAdapter().getView(backups.getCount() - 1, null, backups).performClick();
        assertEquals(2, backups.getCount() - backups.getHeaderViewsCount() - backups.getFooterViewsCount());
        select.onNext(null);
        // onNext is called with no view, and the selection screen must finish with result code 5.
        assertEquals(5, awaitResult(select));

        // Code 5 is handed back to the home screen as the answer for the selection intent, and the
        // home screen then starts the restore screen.
        shadowOf(home).receiveResult(selection, 5, null);
        Intent restore = awaitStarted(home, OOBERestoreActivity.class);
        OOBERestoreActivity restoring = Robolectric.buildActivity(OOBERestoreActivity.class, restore).setup().get();
        assertEquals(Activity.RESULT_OK, awaitResult(restoring));
        // The notes package's restored file must hold exactly the bytes that were backed up.
        assertArrayEquals(notesData,
                Files.readAllBytes(AmazonRestoreSession.restoredData(home, "com.example.notes").toPath()));

        shadowOf(home).receiveResult(restore, Activity.RESULT_OK, null);
        // The home screen finishes with RESULT_OK once the restore screen has reported RESULT_OK.
        assertEquals(Activity.RESULT_OK, awaitResult(home));
    }

    @Test
    public void aQueryAfterAFailedOneOffersTheBackups() throws Exception {
        backUpTwice();
        // the status that an earlier query of setup left when it failed to start
        new AvailableBackupsFetcherTask(PlatformHost.context(), false).mChangeNotifier
                .setValue(RestoreConstants.KEY_BACKUP_RESTORE_STATUS, RestoreConstants.BACKUP_RESTORE_STATE_FAILED);
        RestoreHomeActivity home = Robolectric.buildActivity(RestoreHomeActivity.class).setup().get();
        // The home screen must still reach the selection screen, so the stale failed status does
        // not block a new query.
        assertNotNull(awaitStarted(home, RestoreSelectionActivity.class));
    }

    @Test
    public void cancelledRestoreEndsWithFour() throws Exception {
        backUpTwice();
        // A token passed in the intent takes the home screen straight to the restore screen, with
        // no selection step.
        Intent intent = new Intent(PlatformHost.context(), RestoreHomeActivity.class).putExtra("restoreSetToken",
                PlatformHost.bindTransport().getAvailableRestoreSets()[0].token);
        RestoreHomeActivity home = Robolectric.buildActivity(RestoreHomeActivity.class, intent).setup().get();
        Intent restore = awaitStarted(home, OOBERestoreActivity.class);
        OOBERestoreActivity restoring = Robolectric.buildActivity(OOBERestoreActivity.class, restore).setup().get();
        restoring.cancelRestore(null);
        // A cancelled restore finishes with result code 4.
        assertEquals(4, awaitResult(restoring));
        // the platform's restore runs on; its end reaches the cancelled screen before the next test
        PlatformHost.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().equals("AmazonRestoreSession")));
    }

    @Test
    public void noBackupsEndsWithNoneAvailable() {
        RestoreHomeActivity home = Robolectric.buildActivity(RestoreHomeActivity.class).setup().get();
        // With nothing backed up, the home screen finishes with result code 1.
        assertEquals(1, awaitResult(home));
    }

    @Test
    public void offlineSetupShowsTheNoWifiDialog() {
        PlatformHost.setWifiConnected(false);
        RestoreHomeActivity home = Robolectric.buildActivity(RestoreHomeActivity.class).setup().get();
        // Waits until any DialogFragment is attached to the home screen's fragment manager.
        PlatformHost.await(() -> home.getFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof DialogFragment));
        // While the dialog is up, the home screen stays open.
        assertTrue(!home.isFinishing());
    }
}
