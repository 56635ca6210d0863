/*
 * Shows a settings row that lets the user start, watch, stop and dismiss a platform BackupManager
 * backup of the installed packages. The constructors inject dependencies and then run init, which
 * captures the package list, subscribes to backup-switch changes and points a
 * BackupObserverForPreference kept in ManualBackupState at this row. ManualBackupState holds the
 * status, message id and progress count. Button handlers, the row click and the observer callbacks
 * update that state and call notifyChanged, and the rebind in onBindView and drawComponents
 * redraws the row from it. Switch changes reach the row through onBackupEnabledChanged and are
 * routed back to the constructing thread through a Handler.
 */
package com.amazon.device.backup.settings;

import amazon.device.logger.BARLog;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.app.backup.BackupObserver;
import android.app.backup.BackupProgress;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.R;
import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.state.ManualBackupState;
import com.amazon.device.backup.transport.backup.BackupStateRecorder;
import com.amazon.device.backup.utils.NetworkUtils;
import com.amazon.device.settings.BarSettings;
import com.amazon.device.utils.NotificationHelper;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

/**
 * The backup-switch observer interface lets onBackupEnabledChanged move the row into or out of its
 * disabled state.
 */
public class ManualBackupPreference extends Preference implements BackupState.BackupEnabledObserver {
    private static final String TAG = BARLog.getBackupTag(ManualBackupPreference.class);
    /**
     * Every drawing decision and handler reads this object. The row keeps no status of its own in
     * view fields, so state set before a rebind is what the new views show.
     */
    private ManualBackupState mManualBackupState;

    /**
     * The inject call in the constructors sets these before init runs. In the production path init
     * then reassigns three of them from the same injected values, and mBackupState is used
     * directly.
     */
    @Inject BackupState mBackupState;
    @Inject BackupStateRecorder mBackupStateRecorder;
    @Inject MetricsManager mMetricsManager;
    @Inject BarSettings mBarSettings;
    @Inject NotificationHelper mNotificationHelper;

    /**
     * The list is captured once at construction. A package installed later is neither in the
     * backup request nor counted in the progress denominator.
     */
    private List<PackageInfo> mInstalledPackages;
    private Context mContext;
    private Button mBackupNowButton;
    private Button mStopButton;
    private Button mRetryButton;
    private Button mDoneButton;
    private ProgressBar mProgressBar;
    private BackupManager mBackupManager;
    /**
     * This cached size serves as the length of the request array and as the progress bar's
     * maximum.
     */
    private int mNumberOfInstalledPackages = 0;
    private NetworkUtils mNetworkUtils;
    private Handler mHandler;
    /**
     * The thread that built the row; runOnUiThread treats it as the UI thread.
     */
    private Thread mUiThread;
    private TextView mProgressTextView;
    private LinearLayout mMessageContainer;
    private TextView mMessageTextView;
    private ImageView mMessageIcon;

    public ManualBackupPreference(Context context) {
        this(context, null);
    }

    public ManualBackupPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((BackupApplication) context.getApplicationContext()).inject(this);
        // init runs after the inject call because it passes the injected recorder, settings and
        // metrics along and registers with the injected mBackupState.
        init(context);
    }

    public ManualBackupPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ((BackupApplication) context.getApplicationContext()).inject(this);
        init(context);
    }

    /**
     * Builds the real collaborators from the application context and hands them to the
     * package-visible overload, which callers can also use with their own collaborators.
     */
    private void init(Context context) {
        Context appContext = context.getApplicationContext();
        List<PackageInfo> installedPackages =
            appContext
                .getPackageManager()
                .getInstalledPackages(0);
        init(
            appContext,
            installedPackages,
            new NetworkUtils(appContext),
            ManualBackupState.getInstance(appContext),
            mBackupStateRecorder,
            mBarSettings,
            mMetricsManager,
            new BackupManager(appContext),
            mNotificationHelper);
    }

    /**
     * Must run on the thread that should receive UI updates, because the Handler and mUiThread
     * both bind to the current thread here. mBackupState must already be injected.
     */
    void init(
            final Context context,
            List<PackageInfo> installedPackages,
            NetworkUtils networkUtils,
            ManualBackupState manualBackupState,
            BackupStateRecorder backupStateRecorder,
            BarSettings barSettings,
            MetricsManager metricsManager,
            BackupManager backupManager,
            NotificationHelper notificationHelper) {

        // With recycling off, the list never hands this row a view built for another preference,
        // which matters because onBindView looks up views that exist only in this row's own
        // layout.
        setRecycleEnabled(false);
        mContext = context;
        mHandler = new Handler();
        mUiThread = Thread.currentThread();

        mInstalledPackages = installedPackages;
        mNumberOfInstalledPackages = mInstalledPackages.size();
        mNetworkUtils = networkUtils;
        mBarSettings = barSettings;
        mBackupManager = backupManager;

        mManualBackupState = manualBackupState;
        mMetricsManager = metricsManager;

        // The matching removal is in onPrepareForRemoval.
        mBackupState.addBackupEnabledObserver(this);
        mBackupStateRecorder = backupStateRecorder;

        // Reusing the observer kept in the shared state lets a backup started by an earlier
        // instance of the row report here once setManualBackupPreference retargets it. A new
        // observer is made only when none exists yet.
        BackupObserverForPreference backupObserver =
                mManualBackupState.getBackupObserverForPreference();
        if (backupObserver == null) {
            backupObserver = new BackupObserverForPreference();
        }
        backupObserver.setManualBackupPreference(this);
        mManualBackupState.setBackupObserverForPreference(backupObserver);
        // A RUNNING status is kept so that reopening the screen during a backup still shows its
        // progress. Any other status left over, such as SUCCESS or FAILED, is cleared.
        if (mManualBackupState.getStatus() != ManualBackupState.BackupStatus.RUNNING) {
            BARLog.i(TAG, "Resetting manual backup status");
            mManualBackupState.reset();
        }
    }

    /**
     * A row taken off its screen no longer follows the backup switch; the page removes the
     * registration of a row that it still shows when it is destroyed.
     */
    @Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();
        mBackupState.deleteBackupEnabledObserver(this);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The superclass view is discarded and the custom layout is returned in its place.
        // attachToRoot is false because the list attaches the view itself.
        super.onCreateView(parent);
        LayoutInflater
                inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View manualBackupPreferenceView = inflater.inflate(R.layout.manual_backup_preference, parent,
                                                           false);
        return manualBackupPreferenceView;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        // View references are looked up again on every bind because the framework may supply a
        // fresh view each time, and the listeners and drawing below rely on them.
        mStopButton = (Button) view.findViewById(R.id.stop_button);

        mProgressTextView = (TextView) view.findViewById(R.id.manual_backup_progress);
        mProgressBar = (ProgressBar) view.findViewById(R.id.backup_now_progress_bar);
        mBackupNowButton = (Button) view.findViewById(R.id.backup_now_button);
        mMessageContainer = (LinearLayout) view.findViewById(R.id.manual_backup_message_container);
        mMessageTextView = (TextView) view.findViewById(R.id.manual_backup_message_text_view);
        mMessageIcon = (ImageView) view.findViewById(R.id.manual_backup_message_icon);
        mRetryButton = (Button) view.findViewById(R.id.manual_backup_retry_button);
        mDoneButton = (Button) view.findViewById(R.id.manual_backup_done_button);

        boolean isBackupEnabled = mBackupManager.isBackupEnabled();
        boolean hasReachedManualBackupLimit = hasReachedManualBackupLimit();
        // For example, backup enabled with 3 attempts this interval against a maximum of 3 gives a
        // reached limit, so the button is disabled and handleBackupEnabledCondition sets the
        // max-attempts message.
        boolean isBackupAllowed = isBackupEnabled && !hasReachedManualBackupLimit;

        if (isBackupEnabled) {
            handleBackupEnabledCondition(hasReachedManualBackupLimit);
        } else {
            // Only the message changes here. The status is moved to disabled by
            // onBackupEnabledChanged.
            mManualBackupState.setMessageStringId(R.string.manual_backup_message_backup_not_allowed);
        }
        mBackupNowButton.setEnabled(isBackupAllowed);
        mBackupNowButton.setClickable(isBackupAllowed);

        int messageStringId = mManualBackupState.getMessageStringId();
        // Ids of zero or below, such as the -1 set when backup is re-enabled, mean no message, and
        // the text view keeps whatever text it had before.
        if (messageStringId > 0) {
            mMessageTextView.setText(mContext.getResources().getString(messageStringId));
        }

        // Retry and Backup now share handleManualBackup. notifyChanged then triggers a rebind so
        // that drawComponents shows the new status.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleManualBackup();
                BARLog.d(TAG, "retry button click | notifyChanged()");
                notifyChanged();
            }
        });

        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BARLog.d(TAG, "handle done button click");
                // Done clears the shared state, and the rebind redraws the row from the cleared
                // status.
                mManualBackupState.reset();
                notifyChanged();
            }
        });
        mStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStopButtonClick();
            }
        });

        // Visibility is set from the status first, then progress numbers are filled in only while
        // backing up, then the notification is refreshed as dismissible.
        drawComponents();
        redrawProgressBar();
        showNotification(true);

        BARLog.d(TAG, "onBindView() | status = " + mManualBackupState.getStatus().toString());
    }

    @Override
    protected void onClick() {
        super.onClick();
        ManualBackupState.BackupStatus status = mManualBackupState.getStatus();
        BARLog.i(TAG, "onClick() | status = " + status);
        // A tap on the row mirrors the buttons: it starts a backup from FAILED, ENABLED or
        // STOPPED, asks to stop when RUNNING and dismisses on SUCCESS. DISABLED and STOPPING reach
        // the default branch and do nothing.
        switch (status) {
            case FAILED:
            case ENABLED:
            case STOPPED:
                BARLog.i(TAG, "Handling manual backup");
                handleManualBackup();
                notifyChanged();
                break;
            case RUNNING:
                handleStopButtonClick();
                break;
            case SUCCESS:
                mManualBackupState.reset();
                notifyChanged();
                break;
            default:
                BARLog.i(TAG, "Doing nothing on preference click");
                break;
        }
    }

    /**
     * The click listener is attached only while under the limit. At the limit the status takes the
     * disabled action instead.
     */
    private void handleBackupEnabledCondition(boolean hasReachedManualBackupLimit) {
        if (!hasReachedManualBackupLimit) {
            mBackupNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleManualBackup();
                    BARLog.d(TAG, "backup now button click() | notifyChanged()");
                    notifyChanged();
                }
            });
        } else {
            mManualBackupState.setMessageStringId(R.string.manual_backup_error_max_attempts);
            mManualBackupState.updateBackupStatus(ManualBackupState.BackupAction.BACKUP_DISABLED);
            // This metric is logged on each bind that finds the limit reached, not once per
            // refused attempt.
            mMetricsManager.logMetricEvent("ManualBackupFailedMaxAttempts", 1.0);
        }
    }

    void handleStopButtonClick() {
        BARLog.i(TAG, "Handle stop backups click");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        // The dialog cannot be cancelled, so the user must choose, and the "no" button just closes
        // it.
        alertDialog.setTitle(R.string.manual_backup_stop_dialog_title)
            .setMessage(R.string.manual_backup_stop_dialog_body)
            .setCancelable(false)
            .setNegativeButton(android.R.string.no, null)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       // The status is checked again on confirm because the backup may have
                       // finished while the dialog was open.
                       if (mManualBackupState.isBackingUp()) {
                           // cancelBackups is called on a new thread, so the dialog click returns
                           // without waiting for BackupManager.
                           new Thread(mHandleCancelBackupsRunnable).start();
                           mManualBackupState.setMessageStringId(R.string.manual_backup_message_stopping);
                           // The row then draws whatever status REQUEST_STOP produces, and
                           // backupFinished later replaces it with the final result.
                           mManualBackupState.updateBackupStatus(ManualBackupState.BackupAction.REQUEST_STOP);
                           mMetricsManager.logMetricEvent("ManualBackupStopped", 1.0);
                           BARLog.d(TAG, "stop button click() | notify changed()");
                           // The notification is not dismissible while the stop is still pending.
                           showNotification(false);
                           notifyChanged();
                       }
                   }
               }).show();
    }

    /**
     * Each status case lays out the row's views for a rebind. The icon's visibility is set only in
     * ENABLED, RUNNING and DISABLED; the other cases change just its image. The message container
     * shows only when a positive message id exists.
     */
    void drawComponents() {
        ManualBackupState.BackupStatus status = mManualBackupState.getStatus();
        BARLog.i(TAG, "draw components | status = " + status.toString());
        switch(status) {
            case ENABLED:
                mProgressBar.setVisibility(View.GONE);
                mProgressTextView.setVisibility(View.GONE);
                mStopButton.setVisibility(View.GONE);
                mBackupNowButton.setVisibility(View.VISIBLE);
                mMessageContainer.setVisibility(View.GONE);
                mMessageIcon.setVisibility(View.GONE);
                mMessageTextView.setVisibility(View.GONE);
                mRetryButton.setVisibility(View.GONE);
                mDoneButton.setVisibility(View.GONE);
                break;
            case RUNNING:
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressTextView.setVisibility(View.VISIBLE);
                mStopButton.setVisibility(View.VISIBLE);
                mBackupNowButton.setVisibility(View.GONE);
                mMessageContainer.setVisibility(View.GONE);
                mMessageIcon.setVisibility(View.GONE);
                mMessageTextView.setVisibility(View.GONE);
                mRetryButton.setVisibility(View.GONE);
                mDoneButton.setVisibility(View.GONE);
                break;
            case STOPPED:
            case FAILED:
                mProgressBar.setVisibility(View.GONE);
                mProgressTextView.setVisibility(View.GONE);
                mStopButton.setVisibility(View.GONE);
                mBackupNowButton.setVisibility(View.GONE);
                mRetryButton.setVisibility(View.VISIBLE);
                mMessageTextView.setVisibility(View.VISIBLE);
                mMessageContainer.setVisibility(
                    mManualBackupState.getMessageStringId() > 0 ? View.VISIBLE : View.GONE);
                mMessageIcon.setImageDrawable(
                    mContext.getDrawable(R.drawable.ic_error_inline));
                mDoneButton.setVisibility(View.GONE);
                break;
            case SUCCESS:
                mProgressBar.setVisibility(View.GONE);
                mProgressTextView.setVisibility(View.GONE);
                mStopButton.setVisibility(View.GONE);
                mBackupNowButton.setVisibility(View.GONE);
                mRetryButton.setVisibility(View.GONE);
                mMessageContainer.setVisibility(
                    mManualBackupState.getMessageStringId() > 0 ? View.VISIBLE : View.GONE);
                mMessageTextView.setVisibility(View.VISIBLE);
                mMessageIcon.setImageDrawable(
                    mContext.getDrawable(R.drawable.ic_done_inline));
                mDoneButton.setVisibility(View.VISIBLE);
                break;
            case DISABLED:
                mProgressBar.setVisibility(View.GONE);
                mProgressTextView.setVisibility(View.GONE);
                mStopButton.setVisibility(View.GONE);
                mBackupNowButton.setVisibility(View.VISIBLE);
                mRetryButton.setVisibility(View.GONE);
                mMessageTextView.setVisibility(View.VISIBLE);
                mMessageContainer.setVisibility(
                    mManualBackupState.getMessageStringId() > 0 ? View.VISIBLE : View.GONE);
                mMessageIcon.setVisibility(View.GONE);
                mDoneButton.setVisibility(View.GONE);
                break;
            case STOPPING:
                mProgressBar.setVisibility(View.GONE);
                mProgressTextView.setVisibility(View.GONE);
                mStopButton.setVisibility(View.GONE);
                mBackupNowButton.setVisibility(View.GONE);
                // INVISIBLE keeps the retry button's space in the layout while hiding it, unlike
                // the GONE used elsewhere.
                mRetryButton.setVisibility(View.INVISIBLE);
                mMessageTextView.setVisibility(View.VISIBLE);
                mMessageContainer.setVisibility(
                    mManualBackupState.getMessageStringId() > 0 ? View.VISIBLE : View.GONE);
                mMessageIcon.setImageDrawable(
                    mContext.getDrawable(R.drawable.ic_error_inline));
                mDoneButton.setVisibility(View.GONE);
                break;
            default:
                BARLog.wtf(TAG, "unsupported status, backupStatus =  " + status);
                break;
        }
    }

    /**
     * Returns early when no backup is running, so the bar keeps its last values, and
     * drawComponents hides it outside RUNNING.
     */
    void redrawProgressBar() {
        if (!mManualBackupState.isBackingUp()) {
            return;
        }
        mProgressBar.setMin(0);
        mProgressBar.setMax(mNumberOfInstalledPackages);
        int numFinishedPackages = mManualBackupState.getNumPackagesBackedUp();
        // The division is done in float before scaling. For example, 37 of 150 gives 0.2466 × 100
        // = 24.66, shown as 24%. With zero packages, 0f/0 is NaN, which the int cast turns into 0.
        int percentage = (int)( ((float) numFinishedPackages / mNumberOfInstalledPackages) * 100);
        BARLog.i(TAG, numFinishedPackages + " / " + mNumberOfInstalledPackages);
        mProgressTextView.setText(percentage + "%");
        // Progress is counted in packages because the maximum is the package count.
        mProgressBar.setProgress(numFinishedPackages);
    }

    /**
     * Checks the network first, then the backup switch. Each failure sets a message, moves the
     * status, logs its own metric and returns without making a request.
     */
    void handleManualBackup() {
        BARLog.i(TAG, "handleManualBackup()");
        if (!mNetworkUtils.isNetworkConnected()) {
            BARLog.w(TAG, "Unable to perform manual backup as network is not connected");
            mManualBackupState.setMessageStringId(R.string.manual_backup_message_no_internet);
            mManualBackupState.updateBackupStatus(ManualBackupState.BackupAction.FAIL_BACKUP);
            mMetricsManager.logMetricEvent("ManualBackupFailedNetwork", 1.0);
            return;
        }

        if (!mBackupManager.isBackupEnabled()) {
            BARLog.w(TAG, "Unable to perform manual backup as backup is disabled");
            mManualBackupState.setMessageStringId(R.string.manual_backup_message_backup_not_allowed);
            mManualBackupState.updateBackupStatus(ManualBackupState.BackupAction.BACKUP_DISABLED);
            mMetricsManager.logMetricEvent("ManualBackupFailedBackupDisabled", 1.0);
            return;
        }

        try {
            // The request names each installed package captured at construction, in list order.
            String[] backupList = new String[mNumberOfInstalledPackages];
            for (int i = 0; i < mNumberOfInstalledPackages; i++) {
                backupList[i] = mInstalledPackages.get(i).packageName;
            }
            BARLog.i(TAG, "Start backing up " + backupList.length + " packages");
            mMetricsManager.runAggregatedBackupMetricsRecording();
            // The shared observer is passed so that callbacks reach whichever row instance it
            // currently points at. The returned code is recorded with REQUEST_BACKUP and mapped to
            // a message through getMessageStringFromStatus.
            final int status = mBackupManager.requestBackup(
                backupList,
                mManualBackupState.getBackupObserverForPreference());
            BARLog.i(TAG, "Requested manual backup | status = " + status);
            mManualBackupState.updateBackupStatus(ManualBackupState.BackupAction.REQUEST_BACKUP, status);
            mManualBackupState.setMessageStringId(getMessageStringFromStatus(status));
            mMetricsManager.logMetricEvent("ManualBackupStarted", 1.0);
            // The notification is not dismissible while the backup runs.
            showNotification(false);
        } catch (Exception e) {
            BARLog.e(TAG, "Exception calling manual backup", e);
            mManualBackupState.updateBackupStatus(ManualBackupState.BackupAction.FAIL_BACKUP);
            mMetricsManager.logMetricEvent("ManualBackupFailedUnknownError", 1.0);
            showNotification(true);
        }
    }

    /**
     * For example, 5 recorded attempts against a maximum of 5 returns true. Attempts are recorded
     * only in backupFinished, so a request refused before it starts is not counted.
     */
    public boolean hasReachedManualBackupLimit() {
        return (mBackupStateRecorder.getNumberOfManualBackupAttemptsForInterval()
            >= mBarSettings.getMaximumManualBackupAttempts());
    }

    /**
     * As an inner class it reads the state, recorder and metrics of the row instance that created
     * it. Redraws and rebinds go to mPreference, which each new row's init retargets.
     */
    public class BackupObserverForPreference extends BackupObserver {
        private ManualBackupPreference mPreference;

        @Override
        public void onUpdate(String currentPackage, BackupProgress progress) {
            // Progress updates only redraw the bar and do not change the finished-package count.
            mPreference.redrawProgressBar();
        }

        public void setManualBackupPreference(ManualBackupPreference preference) {
            mPreference = preference;
        }

        @Override
        public void onResult(final String currentBackupPackage, final int status) {
            BARLog.i(TAG, "onResult() | currentBackupPackage = " + currentBackupPackage
                + ", status = " + status);
            // Each per-package result, successful or not, advances the count used for the
            // percentage.
            mManualBackupState.incrementPackagesBackedUp();
            BARLog.d(TAG, "onResult() | notifyChanged()");
            // Only the bar is redrawn here; the status and layout are not rebound until
            // backupFinished.
            mPreference.redrawProgressBar();
        }

        @Override
        public void backupFinished(final int status) {
            BARLog.i(TAG, "backupFinished() | status = " + status);
            // reset runs before FINISH is applied, so the final status comes from the finish
            // action and the code it is given.
            mManualBackupState.reset();
            mManualBackupState.updateBackupStatus(ManualBackupState.BackupAction.FINISH, status);
            showNotification(true);
            int messageStringId = getMessageStringFromStatus(status);
            mManualBackupState.setMessageStringId(messageStringId);
            // The only place an attempt is recorded, which feeds hasReachedManualBackupLimit.
            mBackupStateRecorder.addManualBackupAttemptTime();
            BARLog.d(TAG, "backupFinished() | notifyChanged()");
            mPreference.notifyChanged();
            mMetricsManager.runAggregatedBackupMetricsRecording();
            // The final status code is logged as the metric value.
            mMetricsManager.logMetricEvent("ManualBackupFinished", status);
        }
    }

    /**
     * Maps a BackupManager result code to a message. For example, ERROR_BACKUP_CANCELLED after a
     * stop gives the stopped message, and any code not listed gives the generic error.
     */
    public static int getMessageStringFromStatus(int status) {
        if (status == BackupManager.SUCCESS) {
            return R.string.manual_backup_message_success;
        } else if (status == BackupManager.ERROR_BACKUP_NOT_ALLOWED) {
            return R.string.manual_backup_message_backup_not_allowed;
        } else if (status == BackupManager.ERROR_BACKUP_CANCELLED) {
            return R.string.manual_backup_message_stopped;
        }
        return R.string.manual_backup_message_something_went_wrong;
    }

    void showNotification(boolean userDismissible) {
        // The status ordinal doubles as the notification id, so each status posts under its own
        // id.
        int status = mManualBackupState.getStatus().ordinal();
        Optional<NotificationHelper.NotificationDetails> notificationDetails = mManualBackupState.getNotificationDetails();
        // When ManualBackupState supplies no details for the current status, nothing is posted.
        if (notificationDetails.isPresent()) {
            BARLog.i(TAG, "Showing notification id = " + status);
            mNotificationHelper.showNotification(mContext, status, notificationDetails.get(), userDismissible);
        } else {
            BARLog.i(TAG, "The notification details are not present");
        }
    }

    @Override
    public void onBackupEnabledChanged(boolean isEnabled) {
        BARLog.i(TAG, "onBackupEnabledChanged() | isEnabled = " + isEnabled);
        if (isEnabled) {
            mManualBackupState.updateBackupStatus(ManualBackupState.BackupAction.BACKUP_ENABLED);
            // -1 clears the message, since only positive ids are shown.
            mManualBackupState.setMessageStringId(-1);
        } else {
            BARLog.i(TAG, "resetting manual backup()");
            // Switching backup off resets the state even during a backup, then applies
            // BACKUP_DISABLED.
            mManualBackupState.reset();
            mManualBackupState.updateBackupStatus(ManualBackupState.BackupAction.BACKUP_DISABLED);
            mManualBackupState.setMessageStringId(R.string.manual_backup_message_backup_not_allowed);
        }
        runOnUiThread(mNotifyChangedRunnable);
    }

    /**
     * Built once per instance. handleStopButtonClick runs it on a new thread.
     */
    private final Runnable mHandleCancelBackupsRunnable = new Runnable() {
        @Override
        public void run() {
            BARLog.i(TAG, "Cancelling backups");
            mBackupManager.cancelBackups();
        }
    };

    /**
     * Used by onBackupEnabledChanged so that the rebind happens on the constructing thread.
     */
    private final Runnable mNotifyChangedRunnable = new Runnable() {
            @Override
            public void run() {
                BARLog.i(TAG, "notifyChangedRunnable() | notifyChanged");
                notifyChanged();
            }
        };

    /**
     * Notifies the view that the underlying data for this item has changed. The preference will
     * update itself based on this update.
     */
    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

    /**
     * Runs the given runnable directly when on the UI thread, otherwise posts it to the handler.
     */
    private void runOnUiThread(Runnable runnable) {
        // Compares against the thread that built the row rather than querying the main looper.
        if (Thread.currentThread() != mUiThread) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
