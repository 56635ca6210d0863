/*
 * Runs each job the way the scheduler would: find the pending JobInfo, rebuild JobParameters from
 * its id and extras, create the service with Robolectric and call onStartJob. The sync test points
 * the remote configuration URL at local files to show three things: the default timeout when the
 * fetch fails, a fetched override, and that a later failed fetch keeps the last fetched value. The
 * metrics test runs a real backup pass, reads the aggregated package count from the recording
 * job's extras, then runs that job and looks for its logged events among the metric client's
 * recorded events.
 */
package com.amazon.device.backup.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;

import com.amazon.device.backup.LocalServiceRule;
import com.amazon.device.backup.PlatformHost;
import com.amazon.device.settings.ArcusSyncPersistence;
import com.amazon.device.settings.ArcusSyncService;
import com.amazon.device.settings.BarSettings;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.MetricEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

/** The remote settings sync job and the metrics recording job, as the job scheduler runs them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    private static JobInfo pendingJob(int id) {
        // JobScheduler.getPendingJob returns null when no job with that id is scheduled.
        return PlatformHost.context().getSystemService(JobScheduler.class).getPendingJob(id);
    }

    private static JobParameters parameters(JobInfo job) {
        // Only the job id and the job's extras come from the JobInfo; every other constructor
        // argument is left null, empty or false.
        return new JobParameters(null, null, job.getId(), job.getExtras(), new Bundle(), null, 0,
                false, false, false, null, null, null);
    }

    /** Runs the settings sync job as the scheduler does; the settings it synced. */
    private static BarSettings runSyncJob(JobParameters parameters) {
        ArcusSyncService service = Robolectric.buildService(ArcusSyncService.class).create().get();
        // Both assertions together require the sync to finish inside onStartJob, so the settings
        // can be read as soon as it returns.
        assertTrue(service.onStartJob(parameters));
        assertTrue(shadowOf(service).getIsJobFinished());
        // The service's private mSettingsManager is read by reflection and wrapped in a new
        // BarSettings to see what the run stored.
        return new BarSettings(ReflectionHelpers.getField(service, "mSettingsManager"), service);
    }

    @Test
    public void syncJobFetchesTheRemoteSettingsAndAFailedSyncKeepsThem() throws Exception {
        Context context = PlatformHost.context();
        Settings.Global.putLong(context.getContentResolver(), "bar_arcus_sync_interval_ms", 0);
        File source = File.createTempFile("settings", ".json");
        // The URL names a file that does not exist next to the temp file, so the first fetch fails
        // and the default of 3000 is expected.
        Settings.Global.putString(context.getContentResolver(), "remote_configuration_url",
                new File(source.getParent(), "missing.json").toURI().toString());
        // No sync job is pending yet, so the first parameters are built by hand from the known job
        // id and an empty bundle.
        JobParameters first = new JobParameters(null, null, BarSettings.ARCUS_SYNC_JOB_ID, new PersistableBundle(),
                new Bundle(), null, 0, false, false, false, null, null, null);
        assertEquals(3000, runSyncJob(first).getCreateBackupSourceTimeout());
        // the settings schedule their own sync job
        JobInfo sync = pendingJob(BarSettings.ARCUS_SYNC_JOB_ID);
        assertEquals(ArcusSyncService.class.getName(), sync.getService().getClassName());

        // The temp file now holds a JSON override and the URL points at it, so the next run must
        // report 7000 and store a last check time.
        Files.write(source.toPath(), "{\"createBackupSourceTimeout\": 7000}".getBytes(StandardCharsets.UTF_8));
        Settings.Global.putString(context.getContentResolver(), "remote_configuration_url", source.toURI().toString());
        assertEquals(7000, runSyncJob(parameters(sync)).getCreateBackupSourceTimeout());
        assertTrue(new ArcusSyncPersistence(context).getLastCheckTime() > 0);

        // With the file gone the fetch fails again, and the value must stay at the 7000 fetched
        // last time.
        Files.delete(source.toPath());
        assertEquals(7000, runSyncJob(parameters(sync)).getCreateBackupSourceTimeout());
    }

    @Test
    public void backupMetricsAreAggregatedAndTheRecordingJobLogsThemWithTheDailyMetrics() throws Exception {
        PlatformHost.setWifiConnected(true);
        PackageInfo notes = PlatformHost.installPackage("com.example.notes");
        // A manual pass over the one package must return 0 before any metrics are expected.
        assertEquals(0, PlatformHost.backupPass(PlatformHost.bindTransport(), true,
                Collections.singletonMap(notes, "notes data".getBytes(StandardCharsets.UTF_8))));

        // The recording job is scheduled under id 0, and its extras carry the aggregate: one
        // package backed up gives 1.0.
        JobInfo recording = pendingJob(0);
        assertEquals(MetricsRecordingService.class.getName(), recording.getService().getClassName());
        assertEquals(1.0, recording.getExtras().getDouble("KEY_VALUE_BackupPackageCount"), 0);
        // The current event count is the cut-off, so only events logged from here on are searched.
        int before = AmazonMinerva.getRecordedEvents().size();
        MetricsRecordingService service = Robolectric.buildService(MetricsRecordingService.class).create().get();
        assertTrue(service.onStartJob(parameters(recording)));
        // The job finishes off the test thread; the daily metric is awaited separately because it
        // may be logged after the job reports finished.
        PlatformHost.await(() -> shadowOf(service).getIsJobFinished());
        PlatformHost.await(() -> recorded(before, "DailyBackupSuccess") != null);
        assertEquals(1.0, recorded(before, "KEY_VALUE_BackupPackageCount").get("BAR_MetricVal"));
        assertEquals(1.0, recorded(before, "DailyBackupSuccess").get("BAR_MetricVal"));
    }

    /** The values of the first metric of this name the stand-in received after the given count. */
    private static Map<String, Object> recorded(int after, String name) {
        // Skips the first `after` events, so with after = 3 the search starts at the fourth one.
        // It returns null when no later event has that name, which is what the await above polls
        // on.
        return AmazonMinerva.getRecordedEvents().stream().skip(after).map(MetricEvent::getValues)
                .filter(values -> name.equals(values.get("BAR_MetricName"))).findFirst().orElse(null);
    }
}
