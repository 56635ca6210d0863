/*
 * Backs up two packages through the transport in setUp, then exercises restore against that
 * backup. One test checks that the single restore set is listed, both packages' bytes come back
 * and progress is reported. Another checks that a token matching no set gives an empty restore
 * while a later query still lists the real set. A third overwrites a stored backup so the restore
 * comes back empty. Every test starts from the same state: Wi-Fi on, restore services installed,
 * two packages installed and one successful backup pass.
 */
package com.amazon.device.backup.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import amazon.device.restore.IProgressService;

import android.app.backup.RestoreSet;
import android.content.pm.PackageInfo;

import com.amazon.device.backup.LocalServiceRule;
import com.amazon.device.backup.PlatformHost;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.transport.restore.progress.RestoreProgressObserver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AmazonBackupTransportRestoreTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    /**
     * A LinkedHashMap keeps insertion order, so iterating it yields notes, then maps, in every
     * run.
     */
    private final Map<PackageInfo, byte[]> data = new LinkedHashMap<>();
    private AmazonBackupTransport transport;
    private PackageInfo notes;
    private PackageInfo maps;
    private IProgressService progress;

    @Before
    public void setUp() throws Exception {
        PlatformHost.setWifiConnected(true);
        // The returned service is kept so that, after a restore, the test can read the maximum and
        // current progress it holds.
        progress = PlatformHost.installRestoreServices();
        notes = PlatformHost.installPackage("com.example.notes");
        maps = PlatformHost.installPackage("com.example.maps");
        data.put(notes, "notes key/value data".getBytes(StandardCharsets.UTF_8));
        data.put(maps, "maps key/value data, a little longer than a block".getBytes(StandardCharsets.UTF_8));
        transport = PlatformHost.bindTransport();
        // Anything but 0 fails setUp, so no test runs without this backup on the service.
        assertEquals(0, PlatformHost.backupPass(transport, true, data));
    }

    @Test
    public void restoreSetIsListedAndBothPackagesComeBack() throws Exception {
        RestoreSet[] sets = transport.getAvailableRestoreSets();
        assertEquals(1, sets.length);
        // The only listed set must be the one the transport reports as current, which is the set
        // just written.
        assertEquals(transport.getCurrentRestoreSet(), sets[0].token);

        List<Integer> percentages = new ArrayList<>();
        // Collects every percentage the observer publishes; only the last one is checked, and it
        // must be 100.
        RestoreProgressObserver.getInstance().addListener(percentages::add);
        Map<String, byte[]> restored = PlatformHost.restore(transport, sets[0].token, notes, maps);
        assertEquals(2, restored.size());
        assertArrayEquals(data.get(notes), restored.get("com.example.notes"));
        assertArrayEquals(data.get(maps), restored.get("com.example.maps"));
        assertEquals(100, (int) percentages.get(percentages.size() - 1));
        // the platform reads the progress from the app's progress service
        assertEquals(Integer.MAX_VALUE, progress.getMax());
        // Only a positive current value is required; its exact number is not pinned.
        assertTrue(progress.getCurrent() > 0);
    }

    @Test
    public void unknownTokenFailsAndTheNextQueryAsksTheServiceAgain() throws Exception {
        long token = transport.getAvailableRestoreSets()[0].token;
        // the setup order: the full restore's token, then the platform's start and finish
        transport.startFullRestore(token + 1000);
        // A restore with the unknown token yields an empty map rather than an exception.
        assertTrue(PlatformHost.restore(transport, token + 1000, notes, maps).isEmpty());

        // The failed restore must not leave a stale list behind: a fresh query still returns
        // exactly one set, with the real token.
        RestoreSet[] sets = transport.getAvailableRestoreSets();
        assertEquals(1, sets.length);
        assertEquals(token, sets[0].token);
        // Starts the full restore with the real token before the platform's restore, in the same
        // order as the failed attempt above.
        transport.startFullRestore(token);
        assertEquals(2, PlatformHost.restore(transport, token, notes, maps).size());
    }

    @Test
    public void corruptedDownloadFailsTheRestore() throws Exception {
        long token = transport.getAvailableRestoreSets()[0].token;
        String sourceId = new InternalPrefs(PlatformHost.context()).getBackupSourceId();
        // Overwrites the notes package's stored backup for this device's source id with 32 zero
        // bytes, so what is downloaded no longer matches what was backed up.
        local.service.replaceStoredBackup(sourceId, "com.example.notes", new byte[32]);

        // Nothing at all comes back, not even maps, whose stored backup was left intact.
        assertTrue(PlatformHost.restore(transport, token, notes, maps).isEmpty());
    }
}
