/*
 * Runs one backup pass and one restore of a single package in setUp, so that the backup history
 * and the restore history each hold one entry. The activity test reads the restore list first,
 * then switches to the backup list through the menu and checks that its header shows the pass's
 * key as a date. The service test binds the debug service in process, reads the restore details
 * for the set and registers an observer that collects completed package names. It then runs a
 * second backup pass and flips the screen-on switch to see a separately built screen-off policy
 * change its answer.
 */
package com.amazon.device.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.RestoreSet;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amazon.device.backup.LocalServiceRule;
import com.amazon.device.backup.PlatformHost;
import com.amazon.device.backup.R;
import com.amazon.device.backup.debug.IBackupStateObserver;
import com.amazon.device.backup.debug.ITransportDebugService;
import com.amazon.device.backup.debug.PackageRestoreInfo;
import com.amazon.device.backup.transport.AmazonBackupTransport;
import com.amazon.device.backup.transport.policy.ScreenOffBackupPolicy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The debug screen and the debug service, after a backup and a restore. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    private final byte[] notesData = "notes key/value data".getBytes(StandardCharsets.UTF_8);
    private Map<PackageInfo, byte[]> data;
    private AmazonBackupTransport transport;
    private RestoreSet restoreSet;

    @Before
    public void setUp() throws Exception {
        PlatformHost.setWifiConnected(true);
        PlatformHost.installRestoreServices();
        PackageInfo notes = PlatformHost.installPackage("com.example.notes");
        // An immutable one-entry map, reused for the second backup pass in the service test.
        data = Collections.singletonMap(notes, notesData);
        transport = PlatformHost.bindTransport();
        assertEquals(0, PlatformHost.backupPass(transport, true, data));
        // Kept so the service test can ask for the details of the same set.
        restoreSet = transport.getAvailableRestoreSets()[0];
        // This restore is what gives the restore history its single group.
        assertEquals(1, PlatformHost.restore(transport, restoreSet.token, notes).size());
    }

    @Test
    public void debugScreenShowsBothHistories() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ExpandableListView restores = activity.findViewById(R.id.restore_history);
        ExpandableListView backups = activity.findViewById(R.id.backup_history);
        assertEquals(View.VISIBLE, restores.getVisibility());
        assertEquals(1, restores.getExpandableListAdapter().getGroupCount());

        ShadowActivity shadow = shadowOf(activity);
        // clickMenuItem returns whether the activity handled the item, and it must have been
        // handled before the backup list is checked.
        assertTrue(shadow.clickMenuItem(R.id.action_backup));
        assertEquals(View.VISIBLE, backups.getVisibility());
        // the pass of this run, its header a date
        ExpandableListAdapter adapter = backups.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(0));
        // No view is passed for reuse, so the adapter builds a fresh header view for group 0.
        TextView header = adapter.getGroupView(0, false, null, backups).findViewById(R.id.lblListHeader);
        // The group object is a string of milliseconds; the header must read exactly as
        // Date.toString of that instant in the default time zone.
        assertEquals(new Date(Long.parseLong((String) adapter.getGroup(0))).toString(), header.getText().toString());
    }

    @Test
    public void debugServiceDetailsSwitchesAndObservers() throws Exception {
        Intent bind = new Intent("com.amazon.device.backup.intent.BIND_TO_BACKUP_DEBUG_SERVICE");
        // Creates the service, calls onBind with the bind action and wraps the returned binder in
        // the interface, all in this process.
        ITransportDebugService service = ITransportDebugService.Stub.asInterface(
                Robolectric.buildService(TransportDebugService.class, bind).create().get().onBind(bind));

        List<PackageRestoreInfo> details = service.getRestorePointDetails(restoreSet);
        // Only one package was restored in setUp, so there is one entry.
        assertEquals(1, details.size());

        List<String> completed = new ArrayList<>();
        // Only onBackupCompleted records anything; the other callbacks are left empty so that no
        // other event can change the assertion below.
        service.addStateObserver(new IBackupStateObserver.Stub() {
            @Override public void onBackupEnabled() { }
            @Override public void onBackupDisabled() { }
            @Override public void onBackupStarted(PackageInfo appInfo, String agentName) { }
            @Override public void onBackupCompleted(PackageInfo appInfo, String agentName, long size) {
                completed.add(appInfo.packageName);
            }
            @Override public void onBackupFailed(PackageInfo appInfo, String agentName, String errorMessage) { }
            @Override public void onBackupThrottled(PackageInfo appInfo, String agentName) { }
        });
        // This second pass runs after the observer is registered, so its completion is heard.
        assertEquals(0, PlatformHost.backupPass(transport, true, data));
        // Exactly one completion callback is expected, for the one package backed up.
        assertEquals(Collections.singletonList("com.example.notes"), completed);

        // the screen is on: a scheduled pass waits for it to go off, unless the switch says not to
        ScreenOffBackupPolicy screenOff = new ScreenOffBackupPolicy(PlatformHost.context());
        // With the switch at its default this answers false. After the service turns the switch
        // off, the same instance answers true, so the switch reaches the policy through state held
        // outside both objects.
        assertFalse(screenOff.isBackupAllowed(false));
        service.setScreenOnPreventsBackups(false);
        assertTrue(screenOff.isBackupAllowed(false));
    }
}
