package com.amazon.device.backup.transport;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.remote.DPBrServiceClientImpl;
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

/**
 * Hosts the transport. Each onCreate builds a new transport, and onBind hands it to binding
 * clients.
 */
public class BackupTransportService extends Service {
    private AmazonBackupTransport mBackupTransport;

    @Override
    public void onCreate () {
        super.onCreate();
        // Restore file state is cleared on every service creation, before any restore can start.
        RestoreFileManagerUtil.getInstance(this).clear();
        // The last backup time is loaded into the shared publisher before the transport, which
        // uses the same publisher instance, is built.
        BackupStatePublisher.getInstance(this).loadLastBackupTime(this);

        // One client instance is shared by the backup handler and the transport.
        final DPBrServiceClient backupServiceClient = new DPBrServiceClientImpl(this);
        final RestoreTokenMap restoreTokenMap = new RestoreTokenMap(this);
        final PackageBackupMetadata backupMetadata = new PackageBackupMetadataImpl(this);
        // These policies are combined into the single BackupPolicy that the transport consults for
        // passes and packages.
        final BackupPolicy backupPolicy =  new MultipleBackupPolicyWrapper(
                                               new PackageNamePolicy(this),
                                               new PreventAllBackupsPolicy(),
                                               new ConnectivityPolicy(this),
                                               new ScreenOffBackupPolicy(this),
                                               new FrequencyBackupPolicy(this),
                                               new DemoModePolicy(this),
                                               new EnterpriseDeviceControlPolicy(this)
                                           );

        final ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // The same fingerprinter serves the handler and the build signature computed in the
        // transport constructor.
        final PackageFingerprinter packageFingerprinter = new PackageFingerprinter(this);
        final BackupUploader backupUploader = new BackupUploader(this);
        final BackupHandler backupHandler = new BackupHandler(
                backupServiceClient,
                packageFingerprinter,
                backupUploader);

        MAPAccountManager mapAccountManager = new MAPAccountManager(this);

        mBackupTransport = new AmazonBackupTransport(
                this,
                backupServiceClient,
                backupHandler,
                restoreTokenMap,
                backupMetadata,
                backupPolicy,
                connectivityManager,
                packageFingerprinter,
                mapAccountManager);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same transport instance.
        return mBackupTransport;
    }
}
