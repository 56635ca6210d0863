/*
 * Robolectric tests that check the application's dependency injection reaches the restore home
 * screen, the transport debug service and the backup-enabling receiver. They also check that the
 * backup service holds the very transport the platform host binds. Fields are read by reflection,
 * so the name strings must match the private fields of those classes.
 */
package com.amazon.device;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.EnableBackupInFireOptionsReceiver;
import com.amazon.device.backup.LocalServiceRule;
import com.amazon.device.backup.PlatformHost;
import com.amazon.device.backup.service.BackupAndRestoreService;
import com.amazon.device.debug.TransportDebugService;
import com.amazon.device.restore.oobe.view.RestoreHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ObjectGraphTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    @Test
    public void screensServicesAndReceiversAreInjected() {
        BackupApplication app = (BackupApplication) PlatformHost.context();
        RestoreHomeActivity activity = Robolectric.buildActivity(RestoreHomeActivity.class).get();
        app.inject(activity);
        // Each name must exist on the activity, because getField throws for an unknown field, and
        // the field name labels any failed assertion.
        for (String field : new String[] {"mChangeNotifier", "mNetworkUtils", "mBarSettings", "mInternalPrefs",
                "mMetricsManager", "mRestoreHelper", "mSettingsManager"}) {
            assertNotNull(field, ReflectionHelpers.getField(activity, field));
        }
        // Only create() is called here, with no explicit inject, so the client field must already
        // be set once the service has been created.
        TransportDebugService debugService = Robolectric.buildService(TransportDebugService.class).create().get();
        assertNotNull(ReflectionHelpers.getField(debugService, "mDPBrServiceClient"));
        EnableBackupInFireOptionsReceiver receiver = new EnableBackupInFireOptionsReceiver();
        app.inject(receiver);
        assertNotNull(ReflectionHelpers.getField(receiver, "mMetricsManager"));
    }

    @Test
    public void setupRestoreReachesTheTransportThePlatformBinds() {
        BackupAndRestoreService service = Robolectric.buildService(BackupAndRestoreService.class).create().get();
        // assertSame needs the identical instance, so an equal but separate transport fails.
        assertSame(PlatformHost.bindTransport(), ReflectionHelpers.getField(service, "mAmazonBackupTransport"));
        // onBind must return a non-null binder even for an empty Intent.
        assertNotNull(service.onBind(new Intent()));
    }
}
