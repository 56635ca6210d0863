/*
 * Shows the restore loading screen inherited from WhiteLoadingActivity in full screen. onCreate
 * runs the parent setup, has the application inject the state notifier and restore helper, then
 * hands them to initDependencies, which also hides the system bars. The other lifecycle callbacks
 * only log after calling the parent.
 */
package com.amazon.device.restore.oobe.view;

import amazon.device.logger.BARLog;

import android.os.Bundle;

import com.amazon.device.backup.BackupApplication;
import com.amazon.oobe.commons.activity.WhiteLoadingActivity;
import com.amazon.oobe.commons.state.StateChangeNotifier;
import com.amazon.oobe.commons.utils.FullScreenHelper;

import javax.inject.Inject;

public class RestoreLoadingActivity extends WhiteLoadingActivity {

    private static final String TAG = BARLog.getBackupTag(RestoreLoadingActivity.class);

    @Inject
    RestoreHelper mRestoreHelper;

    @Inject
    StateChangeNotifier mStateChangeNotifier;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        ((BackupApplication)getApplicationContext()).inject(this);

        BARLog.i( TAG, "onCreate at RestoreLoadingActivity" );

        // Injection must run first, because initDependencies overwrites both fields with whatever
        // it is given; here those are the injected values.
        initDependencies(mStateChangeNotifier, mRestoreHelper );
    }

    /**
     * Accepts any collaborators in place of the injected ones, and hides the system bars on every
     * call.
     */
    void initDependencies( StateChangeNotifier stateChangeNotifier, RestoreHelper restoreHelper) {
        mStateChangeNotifier = stateChangeNotifier;
        mRestoreHelper = restoreHelper;

        FullScreenHelper.hideSystemBars( this );
    }

    @Override
    protected void onStart() {
        super.onStart();

        BARLog.i( TAG, "onStart at RestoreLoadingActivity" );
    }

    @Override
    protected void onResume() {
        super.onResume();

        BARLog.i( TAG, "onResume at RestoreLoadingActivity" );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BARLog.i( TAG, "onDestroy at RestoreLoadingActivity "  );
    }

}
