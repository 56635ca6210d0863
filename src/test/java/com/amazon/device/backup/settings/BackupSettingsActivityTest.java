/*
 * Drives the backup settings screen with real view clicks under Robolectric. setUp turns Wi-Fi on,
 * enables the backup manager, installs one package with data and builds the activity, so the
 * switch starts checked. Confirmation dialogs are answered by taking the latest AlertDialog and
 * clicking its button, then idling the main looper. State is checked through the platform
 * BackupManager, InternalPrefs and displayed text. The last test queries the settings search-index
 * content provider directly.
 */
package com.amazon.device.backup.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amazon.device.backup.LocalServiceRule;
import com.amazon.device.backup.PlatformHost;
import com.amazon.device.backup.R;
import com.amazon.device.backup.settings.prefs.InternalPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BackupSettingsActivityTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    private final BackupManager backupManager = new BackupManager(PlatformHost.context());
    private BackupSettingsActivity activity;

    @Before
    public void setUp() {
        PlatformHost.setWifiConnected(true);
        PlatformHost.installBackupManager(true);
        PlatformHost.installPackage("com.example.notes", "notes data".getBytes(StandardCharsets.UTF_8));
        activity = Robolectric.buildActivity(BackupSettingsActivity.class).setup().get();
    }

    private CompoundButton backupSwitch() {
        return activity.findViewById(R.id.switch_enable);
    }

    private String lastBackupTime() {
        return ((TextView) activity.findViewById(R.id.last_backup_time)).getText().toString();
    }

    private static void click(View button) {
        button.performClick();
        // Idling the main looper runs anything the click posted, so assertions see the dialog's
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        // The most recently shown dialog, so a lookup right after a click gets the dialog that
        // click opened.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void turningBackupOffAsksFirstAndOnAgainDoesNot() {
        assertTrue(backupSwitch().isChecked());
        // Before any backup has run, the time row shows the "Not available" text.
        assertEquals("Not available", lastBackupTime());

        // Turning backup off must ask first. Confirming turns it off and records the opt-out
        // acknowledgement.
        backupSwitch().performClick();
        assertEquals("Turn off backup?", shadowOf(latestDialog()).getTitle().toString());
        click(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(backupManager.isBackupEnabled());
        assertTrue(new InternalPrefs(activity).hasCustomerAcknowledgedOptOut());

        // Turning it back on must take effect with no dialog, and must clear the acknowledgement.
        backupSwitch().performClick();
        assertTrue(backupManager.isBackupEnabled());
        assertFalse(new InternalPrefs(activity).hasCustomerAcknowledgedOptOut());
    }

    @Test
    public void backUpNowShowsTheLastBackupTime() {
        activity.findViewById(R.id.backup_now_button).performClick();
        // Checked right after the click with no looper idle, so the time text must already have
        // changed to the "Last backup: " form.
        assertNotEquals("Not available", lastBackupTime());
        assertTrue(lastBackupTime().startsWith("Last backup: "));
    }

    @Test
    public void enablingIsRefusedWithoutAnAccountOrInDemoMode() {
        backupManager.setBackupEnabled(false);
        shadowOf(AccountManager.get(activity)).removeAllAccounts();
        // The activity is rebuilt after backup is turned off and the accounts are removed, so it
        // starts from that state.
        activity = Robolectric.buildActivity(BackupSettingsActivity.class).setup().get();
        backupSwitch().performClick();
        assertEquals("Register this device with an account to back it up.",
                shadowOf(latestDialog()).getMessage().toString());
        // Cancelling the no-account message must leave backup off and put the switch back to
        // unchecked.
        click(latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(backupManager.isBackupEnabled());
        assertFalse(backupSwitch().isChecked());

        // The package is installed again and an account is added back, so the next refusal can
        // only come from demo_mode being "1".
        PlatformHost.installPackage("com.example.notes");
        shadowOf(AccountManager.get(activity)).addAccount(new android.accounts.Account(LocalServiceRule.ACCOUNT,
                com.amazon.identity.auth.device.api.MAPAccountManager.ACCOUNT_TYPE));
        Settings.Global.putString(activity.getContentResolver(), "demo_mode", "1");
        backupSwitch().performClick();
        assertEquals("Backup cannot be turned on in demo mode.", shadowOf(latestDialog()).getMessage().toString());
        assertFalse(backupManager.isBackupEnabled());
    }

    @Test
    public void settingsSearchIndexesTheManualBackupAndWifiLockerRowsUnlessManualBackupIsOff() {
        // The raw indexables path under the backup settings authority, queried through the
        // activity's resolver.
        android.net.Uri raw = android.net.Uri.parse("content://com.amazon.device.backup.settings/"
                + android.provider.SearchIndexablesContract.INDEXABLES_RAW_PATH);
        try (android.database.Cursor cursor = activity.getContentResolver().query(raw, null, null, null, null)) {
            // Unset and set to 1 both yield two rows, the first titled as the manual backup row
            // and targeting this activity. Setting 2 leaves one row.
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(activity.getString(R.string.manual_backup_title),
                    cursor.getString(android.provider.SearchIndexablesContract.COLUMN_INDEX_RAW_TITLE));
            assertEquals(BackupSettingsActivity.class.getName(), cursor.getString(
                    android.provider.SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_CLASS));
        }
        Settings.Global.putInt(activity.getContentResolver(), "enableManualBackup", 1);
        try (android.database.Cursor cursor = activity.getContentResolver().query(raw, null, null, null, null)) {
            assertEquals(2, cursor.getCount());
        }
        Settings.Global.putInt(activity.getContentResolver(), "enableManualBackup", 2);
        try (android.database.Cursor cursor = activity.getContentResolver().query(raw, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }
}
