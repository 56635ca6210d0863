/*
 * Settings row that shows when the last restore happened and whether it worked, with a button that
 * opens the restore screen. Each constructor has the application inject the RestoreStateRecorder,
 * then init sets the row's layout and keeps the context and recorder. On every bind, onBindView
 * asks the recorder for the most recent restore time, fills or hides the two text views from it,
 * and wires the button to start SettingsRestoreActivity.
 */
package com.amazon.device.restore.settings;

import amazon.device.logger.BARLog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.R;
import com.amazon.device.restore.RestoreStateRecorder;
import com.amazon.device.restore.RestoreTime;
import com.amazon.device.utils.DateUtil;

import java.util.Date;
import java.util.Optional;

import javax.inject.Inject;

public class RestorePreference extends Preference {
    private static final String TAG = BARLog.getBackupTag(RestorePreference.class);

    private Context mContext;
    /**
     * Set by the application's injection in the two- and three-argument constructors; onBindView
     * reads it on every bind, so it must be non-null by then.
     */
    @Inject RestoreStateRecorder mRestoreStateRecorder;

    private TextView mLastRestoreTimeTextView;
    private TextView mLastRestoreStatusTextView;
    private Button mRestoreOptionsButton;

    public RestorePreference(Context context) {
        this(context, null);
    }

    public RestorePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((BackupApplication)context.getApplicationContext()).inject(this);
        // Runs after injection so that init receives the injected recorder rather than null.
        init(context);
    }

    public RestorePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ((BackupApplication)context.getApplicationContext()).inject(this);
        init(context);
    }

    private void init(Context context) {
        init(context, mRestoreStateRecorder);
    }

    /**
     * Being public, it also lets a caller pass its own recorder, which replaces the injected one.
     */
    public void init(Context context, RestoreStateRecorder restoreStateRecorder) {
        setLayoutResource(R.layout.restore_preference);
        // Keeps the list from recycling this row's view for other preferences.
        setRecycleEnabled(false);
        mContext = context;
        mRestoreStateRecorder = restoreStateRecorder;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        mRestoreOptionsButton = (Button) view.findViewById(R.id.restore_options_button);

        mLastRestoreTimeTextView = (TextView) view.findViewById(R.id.last_restore_time_text_view);
        mLastRestoreStatusTextView = (TextView) view.findViewById(R.id.last_restore_status_text_view);

        mLastRestoreStatusTextView.setText(
                mContext.getResources().getString(R.string.restore_success));

        Optional<RestoreTime> mostRecentRestoreTimeOptional =
                mRestoreStateRecorder.getMostRecentRestoreTime();

        // An empty Optional means no restore has been recorded, so both text views are hidden and
        // the success text set above is never seen.
        if (mostRecentRestoreTimeOptional.isPresent()) {
            mLastRestoreTimeTextView.setVisibility(View.VISIBLE);
            mLastRestoreStatusTextView.setVisibility(View.VISIBLE);

            RestoreTime mostRecentRestoreTime = mostRecentRestoreTimeOptional.get();

            // getTime is handed to Date as milliseconds since the epoch, and DateUtil turns that
            // Date into the text shown in the time line.
            String mostRecentRestoreTimeString = DateUtil.format(new Date(mostRecentRestoreTime.getTime()));
            BARLog.i(TAG, "mostRecentRestoreTimeString = " + mostRecentRestoreTimeString);

            // A status code of 0 counts as success and any other value as failure: for 0 the time
            // line uses last_restore_time_string and the status reads restore_success, while for,
            // say, 5 it uses last_restore_attempt_time and restore_failed.
            boolean isSuccessful = mostRecentRestoreTime.getStatusCode() == 0;

            String lastRestoreTimeText = mContext.getResources().getString(isSuccessful ?
                    R.string.last_restore_time_string : R.string.last_restore_attempt_time,
                    mostRecentRestoreTimeString);

            mLastRestoreTimeTextView.setText(lastRestoreTimeText);
            mLastRestoreStatusTextView.setText(isSuccessful ? R.string.restore_success :
                    R.string.restore_failed);
        } else {
            mLastRestoreTimeTextView.setVisibility(View.GONE);
            mLastRestoreStatusTextView.setVisibility(View.GONE);
        }

        mRestoreOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleRestoreOptionsClick();
            }
        });
    }

    private void handleRestoreOptionsClick() {
        Intent intent = new Intent(mContext, SettingsRestoreActivity.class);
        // mContext may not be an Activity, and starting an activity from a non-Activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
