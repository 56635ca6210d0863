/*
 * Tests the backup side of the transport against the local service. setUp turns Wi-Fi on, installs
 * two packages with key/value data in a LinkedHashMap, which keeps insertion order, and binds the
 * transport. PlatformHost.backupPass runs a pass over that map, manual when its flag is true and
 * scheduled when false, and the tests expect 0 from a pass that ran and -1 from a refused one.
 * Results are read from the stored ciphertext, InternalPrefs, the backup state recorder and the
 * state publisher, or shown by a request count that stayed at zero.
 */
package com.amazon.device.backup.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.PowerManager;
import android.provider.Settings;

import com.amazon.device.backup.LocalServiceRule;
import com.amazon.device.backup.PlatformHost;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.state.BackupPassState;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.state.BackupStatePublisher;
import com.amazon.device.backup.transport.backup.BackupStateRecorder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class AmazonBackupTransportBackupTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    private final Map<PackageInfo, byte[]> data = new LinkedHashMap<>();
    private AmazonBackupTransport transport;

    @Before
    public void setUp() {
        PlatformHost.setWifiConnected(true);
        data.put(PlatformHost.installPackage("com.example.notes"), "notes key/value data".getBytes(StandardCharsets.UTF_8));
        data.put(PlatformHost.installPackage("com.example.maps"), "maps key/value data".getBytes(StandardCharsets.UTF_8));
        transport = PlatformHost.bindTransport();
    }

    @Test
    public void backupPassEncryptsUploadsAndRecordsEachPackage() throws Exception {
        assertEquals(0, PlatformHost.backupPass(transport, true, data));

        String sourceId = new InternalPrefs(PlatformHost.context()).getBackupSourceId();
        for (Map.Entry<PackageInfo, byte[]> entry : data.entrySet()) {
            // Each package must have a stored blob under the source id that the pass saved in
            // InternalPrefs.
            byte[] stored = local.service.getStoredBackup(sourceId, entry.getKey().packageName);
            assertNotNull(stored);
            // The blob must be a whole number of 16-byte blocks and differ from the input. The
            // 20-byte notes data, for instance, would fail the length check if stored as-is.
            assertEquals(0, stored.length % 16);
            assertFalse(Arrays.equals(entry.getValue(), stored));
        }
        assertNotNull(new InternalPrefs(PlatformHost.context()).getLastBackupTime());
        // what the transport's backup events recorded through the BackupState observers
        BackupStateRecorder recorder = new BackupStateRecorder(PlatformHost.context(), null, null);
        // Each package must show a backup time above 0 in the recorder, not only the last one
        // processed.
        assertTrue(recorder.getLastBackupTime("com.example.notes") > 0);
        assertTrue(recorder.getLastBackupTime("com.example.maps") > 0);
    }

    @Test
    public void anEndedPassKeepsItsResultThroughAParcel() throws Exception {
        BackupPassState[] published = new BackupPassState[1];
        // The one-element array lets the lambda keep the last published pass state. The observer
        // is removed right after the pass so nothing later overwrites it.
        Observer observer = (publisher, state) -> published[0] = ((BackupState) state).getBackupPassState();
        BackupStatePublisher.getInstance(PlatformHost.context()).addObserver(observer);
        assertEquals(0, PlatformHost.backupPass(transport, true, data));
        BackupStatePublisher.getInstance(PlatformHost.context()).deleteObserver(observer);

        Parcel parcel = Parcel.obtain();
        published[0].writeToParcel(parcel, 0);
        // Rewinding to 0 is needed because writing left the position at the end, where
        // createFromParcel would find no data.
        parcel.setDataPosition(0);
        BackupPassState received = BackupPassState.CREATOR.createFromParcel(parcel);
        assertTrue(received.isComplete());
        assertTrue(received.isSuccess());
    }

    @Test
    public void refusedPassUploadsNothing() throws Exception {
        PlatformHost.setWifiConnected(false);
        // With Wi-Fi off the pass is refused before any request is sent, and no last backup time
        // is stored.
        assertEquals(-1, PlatformHost.backupPass(transport, true, data));
        assertEquals(0, local.service.getRequestCount());
        assertNull(new InternalPrefs(PlatformHost.context()).getLastBackupTime());
    }

    @Test
    public void answersItsNameDestinationAndNextBackupTime() throws Exception {
        assertEquals("AmazonBackup", transport.name());
        assertEquals("Backing up to the cloud", transport.currentDestinationString());
        // The default next-backup delay is 19 hours: 19 × 60 × 60 × 1000 = 68,400,000 ms.
        assertEquals(19 * 60 * 60 * 1000L, transport.requestBackupTime());
    }

    @Test
    public void policiesRefuseAPassOrAPackage() throws Exception {
        ContentResolver resolver = PlatformHost.context().getContentResolver();
        // Each policy is set, checked and reset before the next, so every refusal has exactly one
        // cause.
        Settings.Global.putString(resolver, "demo_mode", "1");
        assertEquals(-1, PlatformHost.backupPass(transport, true, data));
        Settings.Global.putString(resolver, "demo_mode", "0");

        Settings.Global.putString(resolver, "prevent_all_backups", "true");
        assertEquals(-1, PlatformHost.backupPass(transport, true, data));
        Settings.Global.putString(resolver, "prevent_all_backups", "false");

        // commit writes the flag before the pass reads it.
        new InternalPrefs(PlatformHost.context()).edit().setIsBackupBlockedByEnterpriseMDMPolicy(true).commit();
        assertEquals(-1, PlatformHost.backupPass(transport, true, data));
        new InternalPrefs(PlatformHost.context()).edit().setIsBackupBlockedByEnterpriseMDMPolicy(false).commit();

        // a scheduled pass waits for the screen to be off
        shadowOf(PlatformHost.context().getSystemService(PowerManager.class)).setIsInteractive(true);
        assertEquals(-1, PlatformHost.backupPass(transport, false, data));
        // A request count still at 0 shows that none of the four refused passes so far reached the
        // service.
        assertEquals(0, local.service.getRequestCount());

        Settings.Global.putString(resolver, "package_name_blacklist", "com.example.maps");
        // A block-listed package is skipped without failing the pass: notes is stored and maps is
        // not.
        assertEquals(0, PlatformHost.backupPass(transport, true, data));
        String sourceId = new InternalPrefs(PlatformHost.context()).getBackupSourceId();
        assertNotNull(local.service.getStoredBackup(sourceId, "com.example.notes"));
        assertNull(local.service.getStoredBackup(sourceId, "com.example.maps"));
    }

    @Test
    public void noAccountRefusesThePass() throws Exception {
        shadowOf(AccountManager.get(PlatformHost.context())).removeAllAccounts();
        assertEquals(-1, PlatformHost.backupPass(transport, true, data));
        assertEquals(0, local.service.getRequestCount());
    }

    @Test
    public void cloudDelayPostponesAScheduledPassButNotAManualOne() throws Exception {
        // The screen is marked off first, so the only reason left to refuse the scheduled pass is
        // the service's delay.
        shadowOf(PlatformHost.context().getSystemService(PowerManager.class)).setIsInteractive(false);
        local.service.setAllowBackupAfterMillis(600000);
        assertEquals(-1, PlatformHost.backupPass(transport, false, data));
        // The 600000 ms (ten-minute) delay the service asked for is returned once. The following
        // call is back to the 19-hour default.
        assertEquals(600000, transport.requestBackupTime());
        assertEquals(19 * 60 * 60 * 1000L, transport.requestBackupTime());

        // A manual pass is not held back by the delay.
        assertEquals(0, PlatformHost.backupPass(transport, true, data));
    }

    @Test
    public void initializingAnOptedOutDeviceErasesItsBackups() throws Exception {
        assertEquals(0, PlatformHost.backupPass(transport, true, data));
        String sourceId = new InternalPrefs(PlatformHost.context()).getBackupSourceId();
        // After a successful pass, the backup manager is switched off and the opt-out
        // acknowledged, which is the state initializeDevice is tested from.
        PlatformHost.installBackupManager(false);
        new InternalPrefs(PlatformHost.context()).edit().setCustomerAcknowledgedOptOut(true).commit();

        // Initialization must return 0, delete the source on the service, clear the stored source
        // id and send the delete-backup broadcast first.
        assertEquals(0, transport.initializeDevice());
        assertFalse(local.service.getBackupSourceIds().contains(sourceId));
        assertNull(new InternalPrefs(PlatformHost.context()).getBackupSourceId());
        assertEquals("com.amazon.backup.intent.DELETE_BACKUP",
                shadowOf(PlatformHost.context()).getBroadcastIntents().get(0).getAction());
    }
}
