package com.amazon.device.backup.settings;

import amazon.device.logger.BARLog;
import amazon.fluid.app.AlertDialog;
import amazon.fluid.preference.SwitchPreference;
import amazon.fluid.util.DialogFactory;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.amazon.device.backup.R;

/**
 * An abstract class to allow for code-sharing between different switches related to the
 * backup settings page.
 * 
 * Subclasses are responsible for modifying the backup settings as the user intends.
 */
public abstract class BaseBackupSwitchPreference extends SwitchPreference {
    private static final String TAG = BARLog.getBackupTag(BaseBackupSwitchPreference.class);
    
    /**
     * Constructs a BaseBackupSwitchPreference object from the specified context and set of
     * attributes and specified style
     * 
     * @param context  The context of the preference used when inflating the view
     * @param attrs  The attributes of the XML tag that contains this preference
     * @param defStyle  The attribute in the current theme that contains a reference to a style
     *            resource that supplies default values for the view. Can be 0 to not look for
     *            defaults.
     */
    public BaseBackupSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructs a BaseBackupSwitchPreference object from the specified context and set of
     * attributes.
     * 
     * @param context  The context of the preference used when inflating the view
     * @param attrs  The attributes of the XML tag that contains this preference
     */
    public BaseBackupSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructs a BaseBackupSwitchPreference object from the specified context.
     * 
     * @param context  The context of the preference used when inflating the view
     */
    public BaseBackupSwitchPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Each bind syncs the switch with the subclass's isChecked, which may read system state
        // instead of the stored value.
        setChecked(this.isChecked());
        
        // Installed again on every bind. The setter replaces the old listener, so only one is ever
        // active.
        this.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the Boolean state the switch is moving to.
                boolean desiredState = (Boolean)newValue;
                BARLog.i(TAG, "onPreferenceChange(%s), setting desiredState: %b", getClass()
                        .getName(), desiredState);
                processPreferenceChange(desiredState);
                
                // Always accepts the toggle. A subclass that refuses or delays the change must
                // call notifyChanged to put the display right.
                return true;
            }
        });
    }
    
    /**
     * Implements the logic that should run in response to the user toggling the SwitchPreference's
     * state.
     * 
     * @param enable When {@code true}, the user has attempted to enable the feature.
     *            Implementations are responsible for modifying the system state, and calling
     *            {@link #notifyChanged()} to ensure the SwitchPreference displays its state
     *            correctly.
     */
    public abstract void processPreferenceChange(boolean enable);

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        
        // We aren't persisting anything to the platform for this preference,
        // so ensure that this PreferenceScreen reloads with the value stored on the platform
        // if the Screen needs restored for some reason.
        notifyChanged();
    }
    
    /**
     * Shows the standard Fluid dialog recommending the user register their device.
     * 
     * @param messageResourceId
     */
    protected void showNoAccountDialog(int messageResourceId) {
        Context dialogContext = getContext();

        // Above API 28 the dialog gets the DayNight settings theme. At 28 and below the plain
        // context is used.
        if (Build.VERSION.SDK_INT > 28) {
            dialogContext =
                new ContextThemeWrapper(dialogContext, R.style.Theme_Fluid_Dark_Settings_DayNight_Theme);
        }
        AlertDialog noAccountDialog = DialogFactory.createNoAccountDialog(dialogContext);
        noAccountDialog.setMessage(dialogContext.getString(messageResourceId));
        noAccountDialog.show();
    }

    /**
     * Shows a Fluid dialog informing the user that this feature cannot be enabled.
     * 
     * This is useful for handling cases where the settings cannot be enabled, but where
     * {@link #showNoAccountDialog(int)} does not apply.
     * 
     * @param titleResourceId
     * @param messageResourceId
     */
    protected void showPreferenceCantBeEnabledDialog(int titleResourceId, int messageResourceId) {
        // Cancelable, and its only button uses the negative slot with no listener, so it just
        // dismisses.
        new AlertDialog.Builder(getContext())
            .setTitle(titleResourceId)
            .setMessage(messageResourceId)
            .setCancelable(true)
            .setNegativeButton(android.R.string.ok, null)
            .show();
    }
}
