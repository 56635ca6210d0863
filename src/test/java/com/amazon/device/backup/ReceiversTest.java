/*
 * Drives the app's broadcast receivers and its policy intent service directly with hand-built
 * intents under Robolectric, then checks the effect through the platform BackupManager,
 * InternalPrefs, the restore state or the broadcasts the context sent. setUp turns Wi-Fi on,
 * installs the restore services and calls installBackupManager with true, so each test starts with
 * backup reported as enabled and only its own broadcast can turn it off. The last test runs a real
 * backup pass, prefetches restore points from it and asks the bound service for a full restore of
 * the first one.
 */
package com.amazon.device.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.device.backup.service.IBackupAndRestoreService;
import amazon.device.restore.OobeRestoreState;

import android.accounts.AccountManager;
import android.app.backup.BackupManager;
import android.app.backup.RestoreSet;
import android.content.Intent;
import android.provider.Settings;

import com.amazon.device.backup.service.BackupAndRestoreService;
import com.amazon.device.backup.settings.BackupResultReceiver;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.transport.AmazonBackupTransport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    /**
     * Built on the same host context as the receivers, so isBackupEnabled reads the switch they
     * change.
     */
    private final BackupManager backupManager = new BackupManager(PlatformHost.context());

    @Before
    public void setUp() {
        PlatformHost.setWifiConnected(true);
        PlatformHost.installRestoreServices();
        PlatformHost.installBackupManager(true);
    }

    @Test
    public void fireOptionsSwitchBackupOnlyForTheirAction() {
        // The matching action with enableBackup false is expected to turn backup off. The second
        // intent carries enableBackup true under another action, and backup staying off shows that
        // the receiver acts on the extra only for its own action.
        new EnableBackupInFireOptionsReceiver().onReceive(PlatformHost.context(),
                new Intent("com.amazon.kindle.otter.oobe.ENABLE_BACKUP").putExtra("enableBackup", false));
        assertFalse(backupManager.isBackupEnabled());
        new EnableBackupInFireOptionsReceiver().onReceive(PlatformHost.context(),
                new Intent("some.other.ACTION").putExtra("enableBackup", true));
        assertFalse(backupManager.isBackupEnabled());
    }

    @Test
    public void removingTheLastAccountTurnsBackupOff() {
        // The same account-removed intent is sent twice. While an account still exists, backup
        // must stay on. Only after the shadow AccountManager has lost every account must it go
        // off.
        Intent removed = new Intent("com.amazon.dcp.sso.action.account.removed");
        new DisableBackupOnAccountDeregisterReceiver().onReceive(PlatformHost.context(), removed);
        assertTrue(backupManager.isBackupEnabled());

        shadowOf(AccountManager.get(PlatformHost.context())).removeAllAccounts();
        new DisableBackupOnAccountDeregisterReceiver().onReceive(PlatformHost.context(), removed);
        assertFalse(backupManager.isBackupEnabled());
    }

    @Test
    public void devicePolicyBlocksBackup() {
        // The global policy value is written before the intent is handled. The assertions expect
        // the service both to turn the platform switch off and to persist the blocked flag in
        // InternalPrefs.
        Settings.Global.putString(PlatformHost.context().getContentResolver(),
                "policy.POLICY_BACKUP.block_backup_and_restore", "true");
        // handleIntent runs the service's work on the test thread, so the assertions that follow
        // need no waiting.
        Robolectric.buildIntentService(EnterpriseDeviceControlService.class,
                new Intent("com.amazon.device.backup.action.DEVICE_CONTROL_POLICY")).handleIntent();
        assertFalse(backupManager.isBackupEnabled());
        assertTrue(new InternalPrefs(PlatformHost.context()).getIsBackupBlockedByEnterpriseMDMPolicy());
    }

    @Test
    public void backupPassBroadcastsTrackProgress() {
        InternalPrefs prefs = new InternalPrefs(PlatformHost.context());
        // The pass-started broadcast must set the in-progress flag, and a boot-completed broadcast
        // to the same receiver must clear it again.
        new BackupResultReceiver().onReceive(PlatformHost.context(), new Intent("com.amazon.intent.action.BACKUP_PASS_STARTED"));
        assertTrue(prefs.isBackupInProgress());
        new BackupResultReceiver().onReceive(PlatformHost.context(), new Intent("android.intent.action.BOOT_COMPLETED"));
        assertFalse(prefs.isBackupInProgress());
    }

    @Test
    public void noRestoreEndsTheSetupRestore() {
        new FirstRunStateChangeReceiver().onReceive(PlatformHost.context(),
                new Intent("com.amazon.device.restore.intent.NO_RESTORE"));
        // The restore state changes asynchronously, so await polls until profile 0 reads
        // "COMPLETE". Only then is the first broadcast the context sent expected to be the
        // start-FTUE action.
        PlatformHost.await(() -> "COMPLETE".equals(OobeRestoreState.getRestoreStateForProfile(PlatformHost.context(), 0)));
        assertEquals("com.amazon.device.restore.BAR_START_FTUE",
                shadowOf(PlatformHost.context()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void restorePointsArePrefetchedAndTheSetupRestoreReachesTheTransport() throws Exception {
        // A manual pass (flag true) of one installed package gives the local service a restore
        // point to list.
        AmazonBackupTransport transport = PlatformHost.bindTransport();
        PlatformHost.backupPass(transport, true, java.util.Map.of(
                PlatformHost.installPackage("com.example.notes"), "notes data".getBytes(StandardCharsets.UTF_8)));

        new PreFetchRestorePointsReceiver().onReceive(PlatformHost.context(),
                new Intent("com.amazon.device.restore.action.QUERY_FOR_RESTORE_POINTS_REQUIRED"));
        // The prefetch finishes off the test thread; waiting for non-null restore sets in
        // InternalPrefs shows it stored its result.
        PlatformHost.await(() -> new InternalPrefs(PlatformHost.context()).getAvailableRestoreSets() != null);

        // The transport is queried through onBinderThread, and the first set's token becomes the
        // restore target.
        long token = PlatformHost.onBinderThread(() -> transport.getAvailableRestoreSets()[0].token);
        IBackupAndRestoreService service = IBackupAndRestoreService.Stub.asInterface(
                Robolectric.buildService(BackupAndRestoreService.class).create().get().onBind(new Intent()));
        // After the full restore is requested with that token, asking the transport again must
        // return exactly one set carrying the same token.
        service.startFullRestore(token);
        RestoreSet[] chosen = PlatformHost.onBinderThread(transport::getAvailableRestoreSets);
        assertEquals(1, chosen.length);
        assertEquals(token, chosen[0].token);
    }
}
