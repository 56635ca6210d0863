/*
 * Android service that owns the backup listener registry and the set of state observers, wires
 * both into the binder it returns, and relays backup state events to observers added through that
 * binder. onCreate creates the listeners, registers them as a receiver for four backup actions
 * limited to senders holding the BACKUP permission, builds the binder, injects fields, and then
 * attaches the relay to the injected BackupState. onDestroy unregisters the receiver and detaches
 * the relay.
 */
package com.amazon.device.backup.manager;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.debug.IBackupStateObserver;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.debug.TransportDebugService;

import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;

public class AmazonBackupManagerService extends Service {

    private static final String TAG = AmazonBackupManagerService.class.getSimpleName();

    private AmazonBackupManagerBinder mBinder;

    private BackupListeners mBackupListeners;

    /**
     * Created with the service and given both to the binder and to the relay, so both work on the
     * same observers.
     */
    private final CopyOnWriteArraySet<IBackupStateObserver> mBackupStateObservers = new CopyOnWriteArraySet<IBackupStateObserver>();

    @Inject
    BackupState mBackupState;

    /** Calls the observers added through the binder on each backup event. */
    private BackupState.Observer mBackupStateRelay;

    @Override
    public void onCreate() {
        super.onCreate();
        mBackupListeners = new BackupListeners();
        registerBackupObserverReceiver();
        mBinder = new AmazonBackupManagerBinder(this, mBackupListeners, mBackupStateObservers);
        ((BackupApplication) getApplication()).inject(this);
        mBackupStateRelay = new TransportDebugService.BackupStateDebugObserver(mBackupStateObservers);
        mBackupState.addObserver(mBackupStateRelay);
    }

   /**
    * Register the backup listeners for backup broadcast intents.
    *
    * NOTE: requires that the broadcaster holds the
    * android.permission.BACKUP permission.
    */
    private void registerBackupObserverReceiver() {
        IntentFilter mBackupStatusIntentFilter = new IntentFilter();
        // Events that we are interested in:
        //  1. Backup pass started
        //  2. Backup request failed
        //  3. Backup pass finished
        //  4. Backup status update
        mBackupStatusIntentFilter.addAction("com.amazon.intent.action.BACKUP_PASS_STARTED");
        mBackupStatusIntentFilter.addAction("com.amazon.intent.action.BACKUP_PASS_REQUEST_FAILED");
        mBackupStatusIntentFilter.addAction("com.amazon.intent.action.BACKUP_PASS_FINISHED");
        mBackupStatusIntentFilter.addAction("com.amazon.intent.action.BACKUP_STATUS_UPDATE");
        // Only broadcasts from senders holding that permission are delivered; the null handler
        // means onReceive runs on the main thread.
        registerReceiver(mBackupListeners, mBackupStatusIntentFilter, "android.permission.BACKUP", null);
    }

    @Override
    public AmazonBackupManagerBinder onBind(Intent intent) {
        // Every bind receives the same binder instance built in onCreate.
        return mBinder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mBackupListeners);
        mBackupState.deleteObserver(mBackupStateRelay);
    }
}
