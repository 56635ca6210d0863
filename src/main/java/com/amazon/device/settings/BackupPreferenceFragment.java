/*
 * Settings screen for backup that builds its rows from XML by profile and keeps their enabled
 * state in step with backup status. onCreate injects the fields, loads the full screen for the
 * device owner profile or a reduced one otherwise, sets the initial enabled state and registers as
 * observer of manual backup progress and of the backup-enabled setting. Each callback reruns
 * enableOrDisableComponentsAsNeeded, and onDestroy removes the registrations.
 */
package com.amazon.device.settings;

import amazon.device.logger.BARLog;
import amazon.fluid.preference.PreferenceFragment;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.amazon.android.os.MultipleProfileHelper;
import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.R;
import com.amazon.device.backup.settings.ManualBackupPreference;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.state.ManualBackupState;

import javax.inject.Inject;

public class BackupPreferenceFragment extends PreferenceFragment
        implements BackupState.BackupEnabledObserver, ManualBackupState.ManualBackupObserver {

    private static final String TAG = BARLog.getBackupTag(BackupPreferenceFragment.class);

    @Inject BarSettings mBarSettings;
    @Inject ManualBackupState mManualBackupState;
    @Inject BackupState mBackupState;
    @Inject BackupManager mBackupManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BackupApplication)getActivity().getApplicationContext()).inject(this);

        // Needs the injection above, since both branches and the calls after them read the
        // injected fields; only the device owner profile gets the full screen with its extra
        // handling.
        boolean isMainProfile = MultipleProfileHelper.DEVICE_OWNER_ID ==
                MultipleProfileHelper.myProfileId();

        if(isMainProfile) {
            showPreferencesForMainProfile();
        } else {
            addPreferencesFromResource(R.xml.backup_preferences_secondary_profile);
        }

        BARLog.i(TAG, "Adding observer");
        // Sets the enabled state from the current status; the observers added next keep it
        // current.
        enableOrDisableComponentsAsNeeded();
        mManualBackupState.addObserver(this);
        mBackupState.addBackupEnabledObserver(this);
    }

    void showPreferencesForMainProfile() {
        // The XML must be loaded first, because the following steps find, wire or remove rows from
        // it.
        addPreferencesFromResource(R.xml.backup_preferences);
        handleLearnMoreButtonAction();
        showOrHideManualBackupPreference();
        showOrHideRestorePreference();
    }

    void handleLearnMoreButtonAction() {
        Preference learnMoreBtnPref = findPreference("learn_more_button_pref");

        // The row may be absent from the loaded XML, in which case no listener is set.
        if (learnMoreBtnPref != null) {
            learnMoreBtnPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent startWebView = new Intent("android.settings.WEB_VIEW_ACTIVITY");

                    startWebView.putExtra("extraPageTitle", getString(R.string.app_name));

                    startWebView.putExtra("extraUrl", getString(R.string.learn_more_link));

                    startActivity(startWebView);
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }

    /**
     * Worked cases: with backup enabled and idle all three rows are enabled; while a backup runs,
     * the backup switch and restore row are disabled but the manual backup row stays enabled; with
     * backup disabled and idle, only the backup switch is enabled.
     */
    void enableOrDisableComponentsAsNeeded() {
        boolean isBackupRunning = mManualBackupState.isBackingUp();
        boolean isBackupEnabled = mBackupManager.isBackupEnabled();

        enablePreference("backup_enabled_pref", !isBackupRunning);
        boolean isRestoreEnabled = isBackupEnabled && !isBackupRunning;
        enablePreference("restore_pref", isRestoreEnabled);
        enablePreference("manual_backup_pref", isBackupEnabled);
    }

    @Override
    public void onBackupEnabledChanged(boolean enabled) {
        enableOrDisableComponentsAsNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mManualBackupState.removeObserver(this);
        mBackupState.deleteBackupEnabledObserver(this);
        // The manual backup row registered itself when it was built; a row that was removed
        // earlier has already ended its registration.
        mBackupState.deleteBackupEnabledObserver((ManualBackupPreference) findPreference("manual_backup_pref"));
    }

    /**
     * Missing keys are skipped, so this works on screens where a row was removed or never loaded.
     */
    void enablePreference(String key, boolean enabled) {
        Preference pref = findPreference(key);
        if (pref != null) {
            // Both flags are set so the row neither reacts to taps nor looks active.
            pref.setSelectable(enabled);
            pref.setEnabled(enabled);
        }
    }

    @Override
    public void onManualBackupStateChange(ManualBackupState.BackupStatus status) {
        BARLog.d(TAG, "onManualBackupStateChange() | status = " + status);
        enableOrDisableComponentsAsNeeded();
    }

    void showOrHideRestorePreference() {
        // Only the hiding branch changes the screen; once restore_pref is removed,
        // enablePreference finds nothing for that key.
        if (mBarSettings.showRestoreAnytime()) {
            BARLog.i(TAG, "Showing Restore Anytime");
        } else {
            BARLog.i(TAG, "Hiding Restore anytime");
            final PreferenceScreen rootScreen = getPreferenceScreen();
            final Preference backupPreference = findPreference("restore_pref");
            rootScreen.removePreference(backupPreference);
        }
    }

    void showOrHideManualBackupPreference() {
        if (mBarSettings.showManualBackupPreference()) {
            BARLog.i(TAG, "Showing backup preference");
        } else {
            BARLog.i(TAG, "Removing backup preference");
            final PreferenceScreen rootScreen = getPreferenceScreen();

            final Preference backupPreference = findPreference("manual_backup_pref");
            rootScreen.removePreference(backupPreference);

            // The last backup time row goes with the manual backup row, so both are removed
            // together.
            final Preference lastBackupTimePreference = findPreference("last_backup_time_pref");
            rootScreen.removePreference(lastBackupTimePreference);
        }
    }
}
