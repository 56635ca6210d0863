/*
 * Exercises the backup manager service through its AIDL interface. setUp creates the service with
 * Robolectric, binds it and wraps the returned binder with Stub.asInterface, so calls go through
 * the same interface a client process would use. One package with known data is installed with
 * Wi-Fi on, so every backup, listing and restore in these tests covers exactly that package.
 * Backups, listings, restores and purges run through PlatformHost.onBinderThread, while plain
 * getters and setters are called directly. Two observer stubs record the callbacks the assertions
 * inspect.
 */
package com.amazon.device.backup.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amazon.device.backup.BackupOperationResult;
import amazon.device.backup.manager.BackupInfo;
import amazon.device.backup.manager.IAmazonBackupManager;
import amazon.device.backup.manager.IBackupOperation;
import amazon.device.backup.manager.IBackupOperationObserver;
import amazon.device.restore.AmazonRestoreSession;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.amazon.device.backup.LocalServiceRule;
import com.amazon.device.backup.PlatformHost;
import com.amazon.device.backup.debug.IBackupStateObserver;
import com.amazon.device.backup.settings.prefs.InternalPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AmazonBackupManagerServiceTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    private IAmazonBackupManager manager;

    @Before
    public void setUp() {
        PlatformHost.setWifiConnected(true);
        PlatformHost.installRestoreServices();
        PlatformHost.installBackupManager(true);
        PlatformHost.installPackage("com.example.notes", "notes data".getBytes(StandardCharsets.UTF_8));
        manager = IAmazonBackupManager.Stub.asInterface(Robolectric.buildService(AmazonBackupManagerService.class)
                .create().get().onBind(new Intent()));
    }

    @Test
    public void backsUpOnRequestAndAnswersItsState() throws Exception {
        manager.setBackupEnabled(false);
        assertFalse(manager.isBackupEnabled());
        manager.setBackupEnabled(true);
        assertTrue(manager.isBackupEnabled());

        List<String> events = new ArrayList<>();
        // The observer appends "started"/"completed"/"failed" plus the package name, so the list
        // shows both which callbacks came and their order.
        manager.addObserver(new RecordingObserver(events));
        // The synchronous backup must return true, and by then the list must hold exactly one
        // start and one completion for the single package.
        assertTrue(PlatformHost.onBinderThread(() -> manager.doSynchronousBackupNow()));
        assertEquals(List.of("started com.example.notes", "completed com.example.notes"), events);
        assertTrue(manager.getLastBackupTime() > 0);
        assertFalse(manager.isBackupInProgress());
        assertTrue(manager.isBackupAllowedForCurrentNetworkType());
        assertFalse(manager.isBackupBlockedByDevicePolicy());

        // startBackup returns nothing, so the lambda returns null only to fit onBinderThread's
        // value-returning form.
        PlatformHost.onBinderThread(() -> {
            manager.startBackup();
            return null;
        });
        // Four events, checked with no waiting, means startBackup ran a second pass of the package
        // before returning and added another started/completed pair.
        assertEquals(4, events.size());
    }

    @Test
    public void listsRestoresAndPurgesTheBackups() throws Exception {
        PlatformHost.onBinderThread(() -> manager.doSynchronousBackupNow());
        // A null filter is passed; the single earlier pass must yield exactly one backup with a
        // real timestamp.
        BackupInfo[] backups = PlatformHost.onBinderThread(() -> manager.getAvailableBackups(null));
        assertEquals(1, backups.length);
        assertTrue(backups[0].getLastBackupTime().getTime() > 0);

        FinishObserver kept = new FinishObserver();
        FinishObserver removed = new FinishObserver();
        // Both observers are registered on the restore and one is removed straight away. The
        // removed one must then never see onFinished, so its reference stays null while the kept
        // one reports Success.
        PlatformHost.onBinderThread(() -> {
            IBackupOperation restore = manager.startRestore(backups[0].getToken());
            restore.registerObserver(kept);
            restore.registerObserver(removed);
            restore.unregisterObserver(removed);
            return restore;
        });
        // The restore completes asynchronously, so the test polls the kept observer's result
        // instead of reading it once.
        PlatformHost.await(() -> kept.mResult.get() != null);
        assertEquals(BackupOperationResult.Success, kept.mResult.get());
        assertNull(removed.mResult.get());
        // The restored file for the package must hold the same bytes that were installed, which
        // closes the backup-to-restore round trip.
        assertEquals("notes data", new String(Files.readAllBytes(AmazonRestoreSession.restoredData(
                PlatformHost.context(), "com.example.notes").toPath()), StandardCharsets.UTF_8));

        PlatformHost.onBinderThread(() -> {
            manager.purgeAllData();
            return null;
        });
        // After the purge, the local service must report no backup sources at all.
        assertTrue(local.service.getBackupSourceIds().isEmpty());
    }

    @Test
    public void packagesCanBeForcedInOrOut() throws Exception {
        assertTrue(manager.isPackageBackupRestoreAllowed("com.example.notes"));
        // Forcing false overrides the default allowed state, and removeAllForceAllowDisallow must
        // restore that default.
        manager.forceAllowDisallowPackageBackupRestore("com.example.notes", false);
        assertFalse(manager.isPackageBackupRestoreAllowed("com.example.notes"));
        manager.removeAllForceAllowDisallow();
        assertTrue(manager.isPackageBackupRestoreAllowed("com.example.notes"));
    }

    /**
     * Records only the final result. An AtomicReference is used because onFinished may arrive on a
     * thread other than the one polling it in await.
     */
    private static final class FinishObserver extends IBackupOperationObserver.Stub {
        final AtomicReference<BackupOperationResult> mResult = new AtomicReference<>();

        @Override
        public void onStart(int packageQuantity) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onError(int errorCode, boolean isFatal) {
        }

        @Override
        public void onResume(int packageNumber, String packageName) {
        }

        @Override
        public void onUpdate(int packageNumber, String packageName) {
        }

        @Override
        public void onFinished(BackupOperationResult finished) {
            mResult.set(finished);
        }
    }

    /**
     * Writes into the list the test owns, so the test reads the events from its own variable
     * without querying the observer.
     */
    private static final class RecordingObserver extends IBackupStateObserver.Stub {
        private final List<String> mEvents;

        RecordingObserver(List<String> events) {
            mEvents = events;
        }

        @Override
        public void onBackupEnabled() {
        }

        @Override
        public void onBackupDisabled() {
        }

        @Override
        public void onBackupStarted(PackageInfo appInfo, String agentName) {
            mEvents.add("started " + appInfo.packageName);
        }

        @Override
        public void onBackupCompleted(PackageInfo appInfo, String agentName, long size) {
            mEvents.add("completed " + appInfo.packageName);
        }

        @Override
        public void onBackupFailed(PackageInfo appInfo, String agentName, String errorMessage) {
            mEvents.add("failed " + appInfo.packageName);
        }

        @Override
        public void onBackupThrottled(PackageInfo appInfo, String agentName) {
        }
    }
}
