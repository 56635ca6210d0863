/*
 * Hosts BackupPreferenceFragment in a plain activity with one installed package and the
 * enableRestoreAnytime global set to 1, then drives its rows as a user would. The row helper lays
 * out the fragment's list and builds the view for a preference, found by identity, so clicks land
 * on real row widgets. Tests cover a manual backup and the last-backup text, turning backup off
 * through a confirmation dialog and back on, a removed page whose state no longer reacts, and the
 * restore row opening the restore screen.
 */
package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.device.backup.LocalServiceRule;
import com.amazon.device.backup.PlatformHost;
import com.amazon.device.backup.R;
import com.amazon.device.backup.settings.BackupEnabledPreference;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.state.ManualBackupState;
import com.amazon.device.backup.transport.backup.BackupStateRecorder;
import com.amazon.device.restore.settings.SettingsRestoreActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The preference page, hosted by an activity of the test. */
@RunWith(RobolectricTestRunner.class)
public class BackupPreferenceFragmentTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    private Activity host;
    private BackupPreferenceFragment fragment;

    @Before
    public void setUp() {
        PlatformHost.setWifiConnected(true);
        PlatformHost.installBackupManager(true);
        PlatformHost.installPackage("com.example.notes", "notes data".getBytes(StandardCharsets.UTF_8));
        Settings.Global.putInt(PlatformHost.context().getContentResolver(), "enableRestoreAnytime", 1);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        fragment = new BackupPreferenceFragment();
        // commitNow attaches the fragment synchronously, so its view exists before the looper runs
        // the work the page posts.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    private static void idle() {
        // Advances the main looper by 500 ms, running posted tasks and delayed tasks that fall due
        // in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The row view of a preference, as the page's list shows it. */
    private View row(String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        list.measure(0, 0);
        // The list is in no window, so it is measured and given a 1000 by 10000 frame by hand
        // before its adapter is read.
        list.layout(0, 0, 1000, 10000);
        Preference preference = fragment.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares by identity, because each adapter item is the Preference object itself.
            if (list.getAdapter().getItem(i) == preference) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Reached only when the key's preference is not among the list's rows.
        throw new AssertionError("no row " + key);
    }

    @Test
    public void manualBackupRunsAndTheLastBackupTimeShows() {
        row("manual_backup_pref").findViewById(R.id.backup_now_button).performClick();
        // Waits on the shared manual backup state rather than on the screen, then reads the row
        // after the status is SUCCESS.
        PlatformHost.await(() -> ManualBackupState.getInstance(host).getStatus() == ManualBackupState.BackupStatus.SUCCESS);
        String lastBackup = ((TextView) row("last_backup_time_pref").findViewById(R.id.last_backup_time_text_view))
                .getText().toString();
        // The actual text is passed as the message, so a failure shows what the row said.
        assertTrue(lastBackup, lastBackup.startsWith("Last backup: "));
    }

    @Test
    public void turningBackupOffIsConfirmedAndForgetsTheBackupTimes() {
        BackupEnabledPreference enabled = (BackupEnabledPreference) fragment.findPreference("backup_enabled_pref");
        assertTrue(enabled.isChecked());
        // Stores a nonzero time for notes, so the test can see it reset to 0.
        host.getSharedPreferences("lastBackupTimes", 0).edit().putLong("lastBackup_com.example.notes", 1).commit();

        // Turning backup off opens a dialog; backup is checked as off only after its positive
        // button has been clicked and the looper has run.
        enabled.processPreferenceChange(false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new BackupManager(host).isBackupEnabled());
        // The recorder reads the stored time back, and it must be 0 once the times are forgotten.
        assertEquals(0, new BackupStateRecorder(host, null, null).getLastBackupTime("com.example.notes"));
        assertFalse(fragment.findPreference("restore_pref").isEnabled());

        // Turning backup back on takes effect without any dialog, and the restore row is enabled
        // again.
        enabled.processPreferenceChange(true);
        assertTrue(new BackupManager(host).isBackupEnabled());
        assertTrue(fragment.findPreference("restore_pref").isEnabled());
    }

    @Test
    public void closedPagesAndHiddenRowsNoLongerFollowTheBackupSwitch() {
        // The fragment's state object is kept before removal, so that it can still be called
        // afterwards.
        BackupState backupState = fragment.mBackupState;
        ManualBackupState manualBackupState = ManualBackupState.getInstance(host);
        ManualBackupState.BackupStatus status = manualBackupState.getStatus();
        host.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        // A second page is added only after the enableManualBackup global is set to 2.
        Settings.Global.putInt(host.getContentResolver(), "enableManualBackup", 2);
        host.getFragmentManager().beginTransaction()
                .add(android.R.id.content, new BackupPreferenceFragment()).commitNow();

        // Firing backup disabled on the old state must leave the manual backup status as it was,
        // so neither the removed page nor the new page's row reacts.
        backupState.onBackupDisabled();
        assertEquals(status, manualBackupState.getStatus());
    }

    @Test
    public void restoreRowOpensTheSettingsRestoreScreen() {
        row("restore_pref").findViewById(R.id.restore_options_button).performClick();
        // The next started activity must be the settings restore screen.
        assertEquals(SettingsRestoreActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
