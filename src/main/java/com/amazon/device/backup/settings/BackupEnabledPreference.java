package com.amazon.device.backup.settings;

import amazon.device.logger.BARLog;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.R;
import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.state.BackupState;

import javax.inject.Inject;

/**
 * Switch whose on/off state is the system backup setting held by BackupManager, not a stored
 * preference value. Turning it on is checked through SettingsPageBackupAllower. Turning it off
 * needs the user to confirm in a dialog first.
 */
public class BackupEnabledPreference extends BaseBackupSwitchPreference {
    private static final String TAG = BARLog.getBackupTag(BackupEnabledPreference.class);
    
    /**
     * These fields stay null until the constructor's inject call fills them.
     */
    @Inject SettingsPageBackupAllower mSettingsPageBackupAllower;
    @Inject MetricsManager mMetricsManager;
    @Inject BackupState mBackupState;
    private Context mContext;

    /**
     * Constructs a BackupEnabledPreference object from the specified context and set of attributes
     * and specified style
     * 
     * @param context  The context of the preference used when inflating the view
     * @param attrs  The attributes of the XML tag that contains this preference
     * @param defStyle  The attribute in the current theme that contains a reference to a style
     *            resource that supplies default values for the view. Can be 0 to not look for
     *            defaults.
     */
    public BackupEnabledPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ((BackupApplication)context.getApplicationContext()).inject(this);
        // The application context is kept, so this field never holds on to the inflating activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Constructs a BackupEnabledPreference Preference object from the specified context and set of
     * attributes.
     * 
     * @param context  The context of the preference used when inflating the view
     * @param attrs  The attributes of the XML tag that contains this preference
     */
    public BackupEnabledPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((BackupApplication)context.getApplicationContext()).inject(this);
        mContext = context.getApplicationContext();
    }

    /**
     * Constructs a BackupEnabledPreference Preference object from the specified context.
     * 
     * @param context  The context of the preference used when inflating the view
     */
    public BackupEnabledPreference(Context context) {
        super(context);
        ((BackupApplication)context.getApplicationContext()).inject(this);
        mContext = context.getApplicationContext();
    }

    /**
     * Sets the string resource for the summary and allows it to span multiple lines.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        
        TextView summaryTextView = (TextView)view.findViewById(android.R.id.summary);
        // Lets the long summary wrap to at most 20 lines.
        summaryTextView.setMaxLines(20);
        // This runs on every bind, so it replaces any summary set in XML.
        summaryTextView.setText(mContext.getResources().getString(R.string.backup_settings_summary));
    }

    @Override
    public void processPreferenceChange(boolean enableBackup) {
        // Enabling takes effect at once. notifyChanged then reads isChecked again, so the switch
        // goes back to off when enabling was refused.
        if (enableBackup) {
            enableBackupIfAllowedAndShowDialogIfNotAllowed();
            notifyChanged();
        } else {
            // Nothing changes until the user presses OK. Cancel leaves the system setting as it
            // was.
            giveUserAChanceToReconsiderDisablingBackup();
        }
    }

    @Override
    public boolean isChecked() {
        // The state is read from BackupManager on every call, so it always shows the current
        // system value.
        return new BackupManager(mContext).isBackupEnabled();
    }

    /**
     * Attempts to enable backups if
     * {@link SettingsPageBackupAllower#getAllowEnableBackup(Context)} deems foregroundUser allowed
     * to.
     * 
     * This method *will* enable the Backup setting unless backup is not allowed.
     * 
     * @return true if backup was enabled
     */
    private boolean enableBackupIfAllowedAndShowDialogIfNotAllowed() {
        // 3: no registered account, 1: not allowed (demo mode), anything else: allowed
        switch (mSettingsPageBackupAllower.getAllowEnableBackup(getContext())) {
            // 3 means no registered account.
            case 3:
                showNoAccountDialog(R.string.account_must_be_registered_backup);
                return false;

            // 1 means demo mode.
            case 1:
                showPreferenceCantBeEnabledDialog(R.string.tablet_backup_settings_title,
                        R.string.cannot_enable_backup_in_demo_mode);
                return false;

            // Any other value falls through and enables backup.
            default:
        }

        persistBackupEnabledState(true);
        return true;
    }

    /**
     * Prompt the user for confirmation, and if confirmed record the opt-out acknowledgement and
     * set backups disabled.
     */
    private void giveUserAChanceToReconsiderDisablingBackup() {
        // The dialog is not cancelable, so only the buttons close it. Cancel has no listener and
        // only dismisses.
        new AlertDialog.Builder(getContext())
            .setTitle(R.string.confirm_disable_dialog_title)
            .setMessage(R.string.confirm_disable_dialog_message)
            .setCancelable(false)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The acknowledgement is stored before the system setting is turned off.
                    persistBackupOptOutAcknowledgement();
                    persistBackupEnabledState(false);
                    notifyChanged();
                }
            }).show();
    }

    /**
     * Records that the user agreed backups will be deleted, and logs the disable metrics.
     */
    private void persistBackupOptOutAcknowledgement() {
        BARLog.i(TAG, "Customer has acknowledged backups will be deleted");
        InternalPrefs internalPrefs = new InternalPrefs(getContext());
        internalPrefs.edit().setCustomerAcknowledgedOptOut(true).apply();

        mMetricsManager.logMetricEvent("BackupsDisabledFromSettings", 1.0);
        mMetricsManager.logNonAnonymousMetrics("BackupDisabled", 1.0,
                "BarSettingsPage");
    }

    /**
     * Writes the new value to the system and notifies the backup state.
     *
     * When enabled, also logs metrics and clears the opt-out acknowledgement.
     */
    public void persistBackupEnabledState(boolean enabled) {
        BARLog.i(TAG, "setBackupEnabled() | enabled = " + enabled);

        BackupManager backupManager = new BackupManager(mContext);
        // The system setting changes first, then the metrics and BackupState below follow it.
        backupManager.setBackupEnabled(enabled);

        if (enabled) {
            mMetricsManager.logMetricEvent("BackupsEnabledFromSettings", 1.0);
            mMetricsManager.logNonAnonymousMetrics("BackupEnabled", 1.0,
                    "BarSettingsPage");

            InternalPrefs internalPrefs = new InternalPrefs(getContext());
            // Clears any earlier opt-out. It is set again only when a later disable is confirmed.
            internalPrefs.edit().clearOptOutAcknowledgement().apply();
            mBackupState.onBackupEnabled();
        } else {
            mBackupState.onBackupDisabled();
        }
    }
}
