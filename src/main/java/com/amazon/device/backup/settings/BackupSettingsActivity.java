/*
 * Renders the backup settings screen, lets the user turn backup on or off, and starts a backup on
 * request. On each resume it builds the layout, binds the views and registers mBackupListener with
 * BackupStatePublisher. Each state update is stored in mBackupState and then redrawn on the UI
 * thread. The switch's listener is removed while its position is synced, so only user taps reach
 * tryToApplyBackupEnabledPreference. Enabling is checked against SettingsPageBackupAllower, and
 * disabling needs a confirm dialog. Both paths end in setBackupEnabled, which calls the backup
 * manager, rebuilds the views and redraws.
 */
package com.amazon.device.backup.settings;

import amazon.dialog.AmazonNoAccountDialog;
import amazon.dialog.AmazonNoWifiDialog;
import amazon.widget.HeaderActionBar;
import amazon.widget.HeaderNavigationBar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.IBackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.device.backup.R;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.state.BackupPassState;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.state.BackupStatePublisher;
import com.amazon.device.backup.transport.policy.ConnectivityPolicy;
import com.amazon.device.util.BackupManagerUtil;
import com.amazon.euclid.widget.ZHeaderNavigationBar;
import com.ibm.icu.text.MessageFormat;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Settings screen for enabling or disabling backup and for starting a backup.
 */
public class BackupSettingsActivity extends Activity {

    /**
     * Log tag shared by every log call in the activity.
     */
    private static final String TAG = BackupSettingsActivity.class.getSimpleName();

    /**
     * Obtained once per instance. Every enable, disable, status query and backupNow call goes
     * through it, and a RemoteException is logged, not rethrown.
     */
    IBackupManager mBackupManager = BackupManagerUtil.getInstance();
    /**
     * Last state delivered by mBackupListener. It is read by the in-progress, progress,
     * last-backup-time and failure views, and stays null until the first update arrives.
     */
    BackupState mBackupState;
    TextView mSwitchSummary;
    CompoundButton mBackupEnabledSwitch;
    ViewGroup mBackupInfoViewGroup;
    View mBackupEnabledSwitchLabel;
    /**
     * Both info views are inflated without a parent and swapped in and out of
     * mBackupInfoViewGroup, so at most one of them is attached at a time.
     */
    View mBackupInfoViewBackupInProgress;
    View mBackupInfoViewBackupNotInProgress;
    /**
     * Synchronized on the listener, so overlapping updates store and redraw one at a time. The
     * redraw itself is posted to the UI thread by updateUi.
     */
    private final Observer mBackupListener = new Observer() {
            @Override
            public synchronized void update(Observable observable, Object data) {
                mBackupState = (BackupState) data;
                updateUi();
            }
        };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // No layout is set here; the views are rebuilt on every resume by initializeViews.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        // onResume runs on the UI thread, so runOnUiThread runs the layout setup at once. The view
        // fields are therefore bound before the observer can call updateUi.
        initializeViews();

        BackupStatePublisher.getInstance(this).addObserver(mBackupListener);
        // Asked right after registering, so the screen can get the current state without waiting
        // for the next change.
        BackupStatePublisher.getInstance(this).notifyObservers();

        // Start a backup if the launching intent asks for one.
        startBackupIfWeAreSupposedTo();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        // Unregistered before the pause completes, so updates stop driving a hidden screen until
        // the next onResume registers again.
        BackupStatePublisher.getInstance(this).deleteObserver(mBackupListener);

        super.onPause();
    }

    /**
     * Display updates to the user.
     */
    protected void updateUi() {
        // The switch position is synced before the info area is redrawn. Both steps call
        // shouldShowBackupEnabledView and so query the backup manager.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBackupEnabledSwitchPosition();
                updateBackupInfoAndBackupNowButtonView();
            }
        });
    }

    /**
     * This method dynamically identifies and inflates the correct layout, and then binds
     * layout view components to class variables representing those components.
     */
    protected void initializeViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setDeviceSpecificContentViews();
                bindViewsToMemberVariables();
            }
        });
    }

    private void setDeviceSpecificContentViews() {
        if (isEuclidSupported()) {
            // The theme is set before setContentView so the inflated views pick it up.
            setTheme(R.style.Theme_Euclid_Light_NoTitleBar);
            setContentView(R.layout.b_settings);

            mBackupInfoViewBackupInProgress = getLayoutInflater().inflate(
                    R.layout.b_backup_in_progress, null, false);
            mBackupInfoViewBackupNotInProgress = getLayoutInflater().inflate(R.layout.
                    b_backup_not_in_progress, null, false);

            ZHeaderNavigationBar headerBar = (ZHeaderNavigationBar)findViewById(R.id.header_bar);
            headerBar.setOnHeaderActionsClickListener(new HeaderNavigationBar.OnHeaderActionsClickListener() {

                @Override
                public void onNavigateUp() {
                    finish();
                }

                @Override
                public void onActionClick(MenuItem actionMenuItem) {
                    Bundle appData = new Bundle();
                    // The search request is tagged with a domain bundle that the search handler
                    // can read.
                    appData.putString("domain", "com.android.settings.searchprovider");
                    startSearch(null, false, appData, false);
                }
            });
        } else {
            // In this layout the header's action click does nothing; only navigation closes the
            // screen.
            setContentView(R.layout.default_settings);

            HeaderActionBar headerBar = (HeaderActionBar)findViewById(R.id.header_bar);
            headerBar.setOnHeaderActionBarClickListener(new HeaderActionBar.OnHeaderActionBarClickListener() {

                @Override
                public void onNavigationClick(HeaderActionBar.NavigationSetting navigationSetting) {
                    finish();
                }

                @Override
                public void onActionClick(MenuItem actionMenuItem) {
                }
            });
            mBackupInfoViewBackupInProgress = getLayoutInflater().inflate(
                    R.layout.default_backup_in_progress, null, false);
            mBackupInfoViewBackupNotInProgress = getLayoutInflater().inflate(
                    R.layout.default_backup_not_in_progress, null, false);
        }
    }

    private boolean isEuclidSupported() {
        boolean EuclidSupported = true;
        try {
            // Loaded with initialize=false, so this only probes whether the class exists. The
            // lookup is repeated on every call, including each UI refresh.
            Class.forName("euclid.R", false, getClassLoader());
        } catch (ClassNotFoundException e) {
            EuclidSupported = false;
        }
        return EuclidSupported;
    }

    private void startBackupIfWeAreSupposedTo() {
        Intent theIntentThatStartedThisActivity = getIntent();
        // getCategories returns null when the intent has no categories, which the null check
        // covers.
        Set<String> categories = theIntentThatStartedThisActivity.getCategories();
        // The category is removed from the activity's own intent, so a later onResume with the
        // same intent does not start a second backup.
        if ((categories != null) && categories.contains("amazon.intent.category.BACKUP_AND_RESTORE.backup_now")) {
            backupNowButtonOnClick();
            // Try to avoid re-starting backup if activity is re-created without a new intent.
            theIntentThatStartedThisActivity.removeCategory("amazon.intent.category.BACKUP_AND_RESTORE.backup_now");
        }
    }

    /**
     * This method binds layout view components to class-level variables representing those
     * components.  In this way, the class can modify their values.
     */
    private void bindViewsToMemberVariables() {
        // These ids are looked up in whichever layout setDeviceSpecificContentViews chose, so both
        // layouts must define them.
        mBackupInfoViewGroup = (ViewGroup) findViewById(R.id.info_holder);
        mBackupEnabledSwitchLabel = findViewById(R.id.switch_label);
        mSwitchSummary = (TextView) findViewById(R.id.switch_summary);
        mBackupEnabledSwitch = (CompoundButton)findViewById(R.id.switch_enable);
    }

    /**
     * Attempts to make and apply the desired backup state change.
     *
     * Given the status of the device, could potentially require asking the user if disabling
     * backup should be done.
     *
     * @param wantsBackupEnabled whether the Backup Enabled option should be enabled.
     */
    private void tryToApplyBackupEnabledPreference(boolean wantsBackupEnabled) {
        // This is called only for user taps, because the listener is detached while the switch is
        // set in code.
        if (wantsBackupEnabled) {
            enableBackupIfAllowedAndShowDialogIfNotAllowed();
        } else {
            giveUserAChanceToReconsiderDisablingBackup();
        }
    }

    private void enableBackupIfAllowedAndShowDialogIfNotAllowed() {
        // Demo mode and enterprise policy show a plain alert, and an unregistered device shows the
        // account dialog. Every other result code reaches the default branch, which clears the
        // stored opt-out acknowledgement and then enables backup.
        switch(SettingsPageBackupAllower.getAllowEnableBackup(this)) {
        case SettingsPageBackupAllower.BACKUP_NOT_ALLOWED_DEMO_MODE:
            this.showBackupCantBeEnabled(R.string.cannot_enable_backup_in_demo_mode);
            break;
        case SettingsPageBackupAllower.BACKUP_NOT_ALLOWED_ENTERPRISE_MDM_POLICY:
            this.showBackupCantBeEnabled(R.string.blocked_by_device_policy);
            break;
        case SettingsPageBackupAllower.BACKUP_NOT_ALLOWED_NOT_REGISTERED:
            this.showNoAccountDialog();
            break;
        default:
            Log.i(TAG, "Enabling backup");
            new InternalPrefs(this).edit().clearOptOutAcknowledgement().apply();
            setBackupEnabled(true);
        }
    }

    private void showNoAccountDialog() {
        AmazonNoAccountDialog dialog = new AmazonNoAccountDialog(this);
        dialog.setMessage(getString(R.string.account_must_be_registered));
        // Cancelling redraws the screen. Backup was never enabled, so shouldShowBackupEnabledView
        // returns false and the switch the user just turned on is set back to off.
        dialog.setButtonListener(DialogInterface.BUTTON_NEGATIVE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                updateUi();
            }
        });
        dialog.show();
    }


    private void showBackupCantBeEnabled(int explanationMessageResourceId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.backup_settings_title);
        builder.setMessage(explanationMessageResourceId);
        // Not cancelable, so the only way out is OK, whose updateUi call moves the switch back to
        // its real position.
        builder.setCancelable(false);

        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    updateUi();
                }
            });

        builder.show();
    }

    private void giveUserAChanceToReconsiderDisablingBackup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.confirm_disable_dialog_title);
        builder.setMessage(R.string.confirm_disable_dialog_message);
        // Not cancelable, so the user must pick a button. OK stores the acknowledgement before
        // disabling. Cancel calls updateUi, which moves the switch back on because backup is still
        // enabled.
        builder.setCancelable(false);

        builder.setPositiveButton(getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            persistBackupOptOutAcknowledgement();
                            disableBackup();
                        }
                    }
        );
        builder.setNegativeButton(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateUi();
                        }
                    }
        );

        builder.show();
    }

    private void persistBackupOptOutAcknowledgement() {
        Log.i(TAG, "Customer has acknowledged backups will be deleted");
        // Stored through InternalPrefs. enableBackupIfAllowedAndShowDialogIfNotAllowed clears this
        // flag again when backup is next enabled.
        new InternalPrefs(this).edit().setCustomerAcknowledgedOptOut(true).apply();
    }

    private void disableBackup() {
        Log.i(TAG, "Disabling backup");
        setBackupEnabled(false);
    }

    /** Delegates to {@link #backupNowButtonOnClick()}.
     * @param ignore unused
     */
    public void backupNowButtonOnClick(View ignore) {
        // The View-parameter form matches the signature Android needs for click handlers named in
        // layout XML.
        backupNowButtonOnClick();
    }

    /**
     * Method called when user presses to backup now from settings.
     */
    public boolean backupNowButtonOnClick() {

        // Gated by ConnectivityPolicy. If backup is not allowed, the no-Wi-Fi dialog is shown and
        // the manager is not called.
        if (new ConnectivityPolicy(this).isBackupAllowed(true)) {
            try {
                mBackupManager.backupNow();
            } catch (RemoteException e) {
                Log.wtf(TAG, "Caught remote exception from BackupManagerService.", e);
            }
            // The UI refreshes even when the manager call threw.
            updateUi();
        } else {
            showCannotBackupBecauseNotConnectedToNetworkDialog();
        }

        // Returns false on both branches, so callers get no success signal from it.
        return false;
    }

    private void showCannotBackupBecauseNotConnectedToNetworkDialog() {
        new AmazonNoWifiDialog(this).show();
    }

    private void updateBackupEnabledSwitchPosition() {
        // Accessibility and the change listener are turned off first. Otherwise the setChecked
        // calls below would run tryToApplyBackupEnabledPreference and could show dialogs or change
        // backup. setChecked runs only when the position actually differs, and only turning on is
        // announced.
        mBackupEnabledSwitch.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mBackupEnabledSwitch.setOnCheckedChangeListener(null);

        if (shouldShowBackupEnabledView()) {
            if (!mBackupEnabledSwitch.isChecked()) {
                mBackupEnabledSwitch.setChecked(true);
                mBackupEnabledSwitch.setContentDescription(getString(R.string.backup_enabled_description));

                doBackupEnabledSwitchAccessibilityUpdates();
            }

            // Only the themed layout has a summary that this method updates.
            if (isEuclidSupported()) {
                mSwitchSummary.setText(R.string.b_switch_on_summary);
            }

        } else {
            if (mBackupEnabledSwitch.isChecked()) {
                mBackupEnabledSwitch.setChecked(false);
                mBackupEnabledSwitch.setContentDescription(getString(R.string.backup_disabled_description));
            }

            if (isEuclidSupported()) {
                mSwitchSummary.setText(R.string.b_switch_off_summary);
            }

        }

        // Restored after the sync, so only user taps from here on reach
        // tryToApplyBackupEnabledPreference.
        mBackupEnabledSwitch.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        mBackupEnabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchBackupEnabled, boolean isChecked) {
                tryToApplyBackupEnabledPreference(isChecked);
            }
        });
    }

    void doBackupEnabledSwitchAccessibilityUpdates() {

        AccessibilityManager am =
                (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Announces the switch's content description, set just before this call, and only when
        // touch exploration is on.
        if (am.isTouchExplorationEnabled()) {
            AccessibilityEvent e =
                    AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            e.setClassName(getClass().getName());
            e.setPackageName(getPackageName());
            e.getText().add(mBackupEnabledSwitch.getContentDescription());
            mBackupEnabledSwitch.sendAccessibilityEventUnchecked(e);
        }
    }

    @SuppressWarnings("boxing")
    boolean shouldShowBackupEnabledView() {

        boolean shouldShowBackup = false;
        try {
            boolean isBackupEnabled = mBackupManager.isBackupEnabled();

            if (isBackupEnabled && (SettingsPageBackupAllower.getAllowEnableBackup(this)
                    == SettingsPageBackupAllower.BACKUP_ALLOWED)) {
                shouldShowBackup = true;
            }
        } catch (RemoteException e) {
            Log.wtf(TAG, "Caught exception checking " +
                    "" + IBackupManager.class.getSimpleName() + ".isBackupEnabled", e);
        }

        return shouldShowBackup;
    }

    private void updateBackupInfoAndBackupNowButtonView() {
        // While enabled, the info area shows either the progress view or the last-backup view,
        // then the failure line is updated. Otherwise the area is emptied.
        if (shouldShowBackupEnabledView()) {
            if (mBackupState.isBackupInProgress()) {
                showBackupInProgressView();
            } else {
                showBackupNotInProgressView();
            }
            updateBackupFailedView();
        } else {
            mBackupInfoViewGroup.removeAllViews();
        }
    }

    private void showBackupInProgressView() {
        mBackupInfoViewGroup.removeAllViews();
        // The switch is disabled so backup can't be toggled during a pass. The progress view is
        // added before findViewById so that its progress bar can be found.
        mBackupEnabledSwitch.setEnabled(false);
        mBackupEnabledSwitch.setContentDescription(getString(R.string.backup_in_progress_description));
        mBackupInfoViewGroup.addView(mBackupInfoViewBackupInProgress);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
        doProgressBarAccessibilityUpdates(progressBar);
    }

    private void doProgressBarAccessibilityUpdates(ProgressBar progressBar) {
        // Assumes a pass state is present during a backup. lastBackupFailed null-checks it, but
        // this method does not.
        int progress = mBackupState.getBackupPassState().getCurrentProgress();
        int max = mBackupState.getBackupPassState().getMaxProgress();
        progressBar.setProgress(progress);
        progressBar.setMax(max);

        AccessibilityManager am =
                (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Announcements are sent only with touch exploration on: "in progress" at progress 0 and
        // "finished" at progress equal to max. With max 0, a progress of 0 sends both.
        if (am.isTouchExplorationEnabled()) {
            if (progress == 0)
            {
                progressBar.setContentDescription(getString(R.string.backup_in_progress_description));

                AccessibilityEvent e =
                        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                e.setClassName(getClass().getName());
                e.setPackageName(getPackageName());
                e.getText().add(getString(R.string.backup_in_progress_description));
                progressBar.sendAccessibilityEventUnchecked(e);
            }
            if (progress == max) {
                progressBar.setContentDescription(getString(R.string.backup_finished_description));

                AccessibilityEvent e =
                        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                e.setClassName(getClass().getName());
                e.setPackageName(getPackageName());
                e.getText().add(getString(R.string.backup_finished_description));
                progressBar.sendAccessibilityEventUnchecked(e);
            }
        }
    }

    private void showBackupNotInProgressView() {
        mBackupInfoViewGroup.removeAllViews();
        // The switch is enabled again once no pass is running.
        mBackupEnabledSwitch.setEnabled(true);
        mBackupInfoViewGroup.addView(mBackupInfoViewBackupNotInProgress);
        updateLastBackupTimeView();
    }

    private void updateLastBackupTimeView() {
        // Skipped while a backup runs. This path is only reached from showBackupNotInProgressView,
        // but the check keeps it from drawing a time mid-pass.
        if (!mBackupState.isBackupInProgress()) {
            long lastBackup = mBackupState.getLastBackupTimeUtc();
            TextView lastBackupTimeView = (TextView) this.findViewById(R.id.last_backup_time);
            showLastBackupTime(lastBackup, lastBackupTimeView);
        }
    }

    private void updateBackupFailedView() {
        if (this.lastBackupFailed()) {
            this.showBackupFailed();
        } else {
            this.hideBackupFailed();
        }
    }

    private boolean lastBackupFailed() {
        BackupPassState backup = mBackupState.getBackupPassState();
        // Reports failure only for a manual pass that has completed without success. A null pass
        // state, an automatic pass or an unfinished pass all leave the failure line hidden.
        return (backup != null && backup.isManual() && backup.isComplete() && !backup.isSuccess());
    }

    private void showBackupFailed() {
        TextView backupFailedView = (TextView) findViewById(R.id.backup_failed);
        // Null-checked because a layout may lack this view; in that case the failure line is
        // skipped.
        if (backupFailedView != null) {
            backupFailedView.setVisibility(View.VISIBLE);
            backupFailedView.setText(getString(R.string.backup_failed));
        }
    }

    private void hideBackupFailed() {
        TextView backupFailedView = (TextView) findViewById(R.id.backup_failed);
        if (backupFailedView != null) {
            backupFailedView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("boxing")
    private void showLastBackupTime(long lastBackup, TextView lastBackupTimeView) {
        String lastBackupTime;
        // Only a positive UTC millisecond value counts as a known time; 0 or negative shows the
        // "na" string. The chosen pattern formats the Date as its single argument.
        if (lastBackup > 0) {
            Date date = new Date(lastBackup);
            MessageFormat messageFormat;
            if (isEuclidSupported()) {
                messageFormat = new MessageFormat(getString(R.string.b_last_backup_format));
            } else {

                messageFormat = new MessageFormat(getString(R.string.tablet_backup_time_format));
            }
            lastBackupTime = messageFormat.format(new Object[]{date});
        } else {
            lastBackupTime = getString(R.string.na);
        }
        lastBackupTimeView.setText(lastBackupTime);
    }

    /**
     * Turns backup on or off.
     *
     * @param isEnabled boolean flag for backup status where true means enabled and false means disabled
     */
    private void setBackupEnabled(boolean isEnabled) {
        try {
            // A RemoteException is logged, and the steps below still run with the requested value.
            mBackupManager.setBackupEnabled(isEnabled);
        } catch (RemoteException e) {
            Log.wtf(TAG, e.getMessage(), e);
        }

        // Rebuilds the layout and re-binds the view fields before redrawing. Since this is reached
        // from UI callbacks, both steps run at once.
        initializeViews();
        updateUi();

        // Conditional text is updated only on devices that have the shared library, checked by
        // isConditionalTextSupported.
        if (isConditionalTextSupported()) {
            ConditionalTextUpdater updater = new ConditionalTextUpdater(this);
            updater.updateConditionalText(isEnabled);
        }

    }

    private boolean isConditionalTextSupported() {
        boolean hasLibrary = false;
        PackageManager packageManager = getPackageManager();

        // The package manager may be null; treat that as having no shared libraries.
        String[] libraries;
        // getSystemSharedLibraryNames may also return null, and the null check below covers that,
        // so either case gives false.
        if (packageManager != null) {
            libraries = packageManager.getSystemSharedLibraryNames();
        } else {
            libraries = new String[0];
        }

        if (libraries != null) {
            for (String library : libraries) {
                // An exact name match against the system shared libraries; the loop stops at the
                // first hit.
                if ("com.amazon.device.settings.conditionaltext".equals(library)) {
                    hasLibrary = true;
                    break;
                }
            }
        }
        return hasLibrary;
    }
}
