/*
 * Android service that exposes the transport to the platform. onCreate clears leftover restore
 * files and loads the last backup time, then injects mBackupTransport from the application's
 * object graph. The static factory assembles the transport: one service client shared by the
 * handler and the transport, a token map, a metadata store, a combined policy, a package
 * fingerprinter and an account manager.
 */
package com.amazon.device.backup.transport;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.remote.DPBrServiceClientImpl;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.state.BackupStatePublisher;
import com.amazon.device.backup.transport.backup.BackupHandler;
import com.amazon.device.backup.transport.backup.BackupUploader;
import com.amazon.device.backup.transport.policy.BackupPolicy;
import com.amazon.device.backup.transport.policy.ConnectivityPolicy;
import com.amazon.device.backup.transport.policy.DemoModePolicy;
import com.amazon.device.backup.transport.policy.EnterpriseDeviceControlPolicy;
import com.amazon.device.backup.transport.policy.FrequencyBackupPolicy;
import com.amazon.device.backup.transport.policy.MultipleBackupPolicyWrapper;
import com.amazon.device.backup.transport.policy.ScreenOffBackupPolicy;
import com.amazon.device.backup.transport.policy.packagenamepolicies.PackageNamePolicy;
import com.amazon.device.backup.transport.policy.packagenamepolicies.PreventAllBackupsPolicy;
import com.amazon.device.backup.transport.restore.util.RestoreFileManagerUtil;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import javax.inject.Inject;

/**
 * Hosts the transport. onBind hands binding clients the transport of the object graph.
 */
public class BackupTransportService extends Service {
    /**
     * Set only by the inject call in onCreate, which the platform runs before onBind.
     */
    @Inject
    AmazonBackupTransport mBackupTransport;

    @Override
    public void onCreate () {
        super.onCreate();
        // The cleanup and the load of the last backup time run before injection, so the transport
        // is built after both.
        RestoreFileManagerUtil.getInstance(this).clear();
        BackupStatePublisher.getInstance(this).loadLastBackupTime(this);

        ((BackupApplication) getApplication()).inject(this);
    }

    /**
     * Builds the transport, once per object graph: the one this service hands the platform is the
     * one the graph injects elsewhere.
     */
    public static AmazonBackupTransport createBackupTransport(Context context, BackupState backupState) {
        // The same client instance is passed to BackupHandler and to the transport, so uploads and
        // pass calls share it.
        final DPBrServiceClient backupServiceClient = new DPBrServiceClientImpl(context);
        final RestoreTokenMap restoreTokenMap = new RestoreTokenMap(context);
        final PackageBackupMetadata backupMetadata = new PackageBackupMetadataImpl(context);
        // Seven policies are combined into one, which the transport consults for pass-level and
        // per-package decisions.
        final BackupPolicy backupPolicy =  new MultipleBackupPolicyWrapper(
                                               new PackageNamePolicy(context),
                                               new PreventAllBackupsPolicy(),
                                               new ConnectivityPolicy(context),
                                               new ScreenOffBackupPolicy(context),
                                               new FrequencyBackupPolicy(context),
                                               new DemoModePolicy(context),
                                               new EnterpriseDeviceControlPolicy(context)
                                           );

        final ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // One fingerprinter serves both the handler and the transport's build signature.
        final PackageFingerprinter packageFingerprinter = new PackageFingerprinter(context);
        final BackupUploader backupUploader = new BackupUploader(context);
        final BackupHandler backupHandler = new BackupHandler(
                backupServiceClient,
                packageFingerprinter,
                backupUploader);

        MAPAccountManager mapAccountManager = new MAPAccountManager(context);

        return new AmazonBackupTransport(
                context,
                backupServiceClient,
                backupHandler,
                restoreTokenMap,
                backupMetadata,
                backupPolicy,
                connectivityManager,
                packageFingerprinter,
                mapAccountManager,
                backupState);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBackupTransport;
    }
}
