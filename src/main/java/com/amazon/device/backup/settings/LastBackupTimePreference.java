package com.amazon.device.backup.settings;

import amazon.device.logger.BARLog;
import amazon.fluid.preference.Preference;

import android.app.backup.BackupManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.R;
import com.amazon.device.backup.state.ManualBackupState;
import com.amazon.device.backup.transport.backup.BackupStateRecorder;
import com.amazon.device.utils.DateUtil;

import java.util.Date;

import javax.inject.Inject;

/**
 * UI Widget designed to show the last time a backup operation has successfully completed.
 */
public class LastBackupTimePreference extends Preference {
    private static final String TAG = BARLog.getBackupTag(LastBackupTimePreference.class);

    @Inject ManualBackupState mManualBackupState;
    @Inject BackupStateRecorder mBackupStateRecorder;
    /**
     * Injected, but init replaces it right after injecting with a BackupManager built on the
     * application context.
     */
    @Inject BackupManager mBackupManager;
    private Context mContext;
    /**
     * -1 means no time has been read yet. Any value of 0 or less hides the row.
     */
    private long mLastBackupTimeMs = -1;
    private TextView mLastBackupTimeTextView;

    /**
     * Constructs a LastBackupTimePreference Preference object from the specified context and set of
     * attributes.
     * 
     * @param context  The context of the preference used when inflating the view
     * @param attrs  The attributes of the XML tag that contains this preference
     */
    public LastBackupTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Constructs a LastBackupTimePreference Preference object from the specified context and set of
     * attributes and specified style
     * 
     * @param context  The context of the preference used when inflating the view
     * @param attrs  The attributes of the XML tag that contains this preference
     * @param defStyle  The attribute in the current theme that contains a reference to a style
     *            resource that supplies default values for the view. Can be 0 to not look for
     *            defaults.
     */
    public LastBackupTimePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Constructs a LastBackupTimePreference Preference object from the specified context.
     *
     * @param context  The context of the preference used when inflating the view
     */
    public LastBackupTimePreference(Context context) {
        this(context, null);
        
        init(context);
    }
    
    /**
     * Sets our layout, injects this class and creates the BackupManager.
     */
    void init(Context context) {
        // The layout must be set before the first bind.
        setLayoutResource(R.layout.last_backup_time_pref);
        mContext = context.getApplicationContext();
        ((BackupApplication)mContext).inject(this);
        mBackupManager = new BackupManager(mContext);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mLastBackupTimeTextView = (TextView)view.findViewById(R.id.last_backup_time_text_view);

        // While a manual backup runs, the time from the previous bind is kept instead of reading
        // the recorder.
        long lastBackupTime = mLastBackupTimeMs;
        if (!mManualBackupState.isBackingUp()) {
            lastBackupTime = mBackupStateRecorder.getMostRecentBackupTime();
        }
        // A time of 0 or less, including the first -1, or backup being disabled hides the row.
        if (lastBackupTime > 0 && mBackupManager.isBackupEnabled()) {
            BARLog.i(TAG, "last backup time: " + lastBackupTime);
            String lastBackupDateStr = DateUtil.format(new Date(lastBackupTime));
            String lastBackupTimeStr = mContext.getResources().getString(R.string.last_backup_time, lastBackupDateStr);
            mLastBackupTimeTextView.setText(lastBackupTimeStr);
            view.findViewById(R.id.last_backup_time_container).setVisibility(View.VISIBLE);
        } else {
            // If backup is disabled or last backup time is invalid, hide the whole holder
            BARLog.i(TAG, "Don't show the last backup time");
            // Hides the whole container, not just the text.
            view.findViewById(R.id.last_backup_time_container).setVisibility(View.GONE);
        }
        // Stored even when the row is hidden, so a bind during a manual backup reuses it.
        mLastBackupTimeMs = lastBackupTime;
    }
}
