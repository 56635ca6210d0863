/*
 * Restore screen that lists the available backup restore points, takes the user through two
 * confirmation dialogs, runs the chosen restore and shows its progress and result. Every user
 * action and callback calls updateState(action): it advances the injected RestoreState and then
 * redrawComponents() shows the panel or dialog for the new state and posts a matching
 * notification. RestoreState also holds the restore sets, session, observer and progress, and
 * init() reuses the sets and observer it finds there rather than starting over.
 * RestoreObserverImpl receives the restore-set list and the finish status. RestoreProgressObserver
 * pushes percentages to onUpdate() while this activity is registered with it, from init() until
 * onDestroy().
 */
package com.amazon.device.restore.settings;

import amazon.device.logger.BARLog;
import amazon.device.restore.AmazonRestoreObserver;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.app.backup.RestoreSession;
import android.app.backup.RestoreSet;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.R;
import com.amazon.device.backup.state.ManualBackupState;
import com.amazon.device.backup.transport.restore.progress.RestoreProgressObserver;
import com.amazon.device.restore.RestoreInBackgroundHelper;
import com.amazon.device.restore.RestoreState;
import com.amazon.device.restore.RestoreStateRecorder;
import com.amazon.device.restore.wrappers.RestoreSetWrapper;
import com.amazon.device.settings.AnimatedDots;
import com.amazon.device.utils.NotificationHelper;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

/**
 * The activity responsible for handling the Restore use case.
 */
public class SettingsRestoreActivity extends AppCompatActivity implements RestoreProgressObserver.Listener {
    private static final String TAG = BARLog.getBackupTag(SettingsRestoreActivity.class);
    /**
     * Static and built once; the Wi-Fi dialog's button starts this same intent on each tap.
     */
    private static final Intent WIFI_SETTINGS_INTENT = new Intent(Settings.ACTION_WIFI_SETTINGS);

    /**
     * Kept in a field so showFirstConfirmation() can tell whether the dialog is already on screen.
     */
    private AlertDialog mFirstConfirmationAlertDialog;
    private BackupManager mBackupManager;
    private Context mContext;
    /**
     * Passed to the restore session and the helper as their callback, and also stored in
     * RestoreState so a later instance of this activity can take it over.
     */
    private RestoreObserverImpl mRestoreObserver;
    private Handler mHandler;
    private ListView mRestorePointsListView;
    private LinearLayout mLoadingContainer;
    private AnimatedDots mAnimatedDots;
    private RestoreSetsAdapter mListViewAdapter;
    private LinearLayout mProgressContainer;
    private ProgressBar mRestoreProgressBar;
    private TextView mRestoreProgressTextView;
    private Button mRestoreDoneButton;
    private LinearLayout mRestoreCompleteContainer;
    private ImageView mRestoreCompleteMessageIcon;
    private TextView mRestoreConfirmationDetailsTitle;
    private TextView mRestoreConfirmationDetailsMessage;
    private Button mRestoreRetryButton;
    private TextView mRestoreCompleteMessage;
    private LayoutInflater mLayoutInflater;
    /**
     * Built on first need and then reused, so repeated redraws in the Wi-Fi state show one dialog.
     */
    private AlertDialog mWifiAlertDialog;
    private Button mButtonToBackupSettings;

    @Inject
    RestoreProgressObserver mRestoreProgressObserver;

    @Inject
    RestoreState mRestoreState;

    @Inject
    RestoreInBackgroundHelper mRestoreInBackgroundHelper;

    @Inject
    NotificationHelper mNotificationHelper;
    /**
     * The row the user tapped. Both confirmation dialogs read it and so does startRestore(); it is
     * null until a row is tapped.
     */
    private RestoreSetWrapper mSelectedRestoreSet;
    /**
     * The same list RestoreState holds, sorted by the helper. It is null until loaded, and the
     * adapter treats null as an empty list.
     */
    private List<RestoreSetWrapper> mRestoreSets;
    private LinearLayout mNoRestorePointsContainer;
    private LinearLayout mRestoreErrorContainer;
    private int mRestoreProgress;

    @Override
    public void onUpdate(int progress) {
        BARLog.i(TAG, "onUpdate() | progress = " + progress);
        mRestoreState.setRestoreProgress(progress);
        mRestoreProgressTextView.setText(progress + "%");
        mRestoreProgressBar.setProgress(progress);
    }

    private void restartRestore() {
        // Reached from the retry button. It clears the state and replaces the observer with a new
        // one bound to this activity, storing it in RestoreState before the session request so the
        // restore-set callback reaches it. A null session goes to ERROR and nothing is requested.
        mRestoreState.reset();
        RestoreSession restoreSession = mRestoreInBackgroundHelper.getOrCreateRestoreSession();
        mRestoreState.setRestoreSession(restoreSession);
        mRestoreObserver = new RestoreObserverImpl();
        mRestoreObserver.setActivity(this);
        mRestoreState.setRestoreObserver(mRestoreObserver);
        if (restoreSession != null) {
            restoreSession.getAvailableRestoreSets(mRestoreObserver);
            updateState(RestoreState.Action.BEGIN_LOADING_RESTORE_POINTS);
        } else {
            updateState(RestoreState.Action.ERROR);
            BARLog.wtf(TAG, "unable to get or create restore session");
        }
    }

    /**
     * The up arrow finishes this activity rather than navigating to a parent screen.
     */
    private void setUpToolbar() {
        Toolbar myToolbar = findViewById(R.id.toolbar_restore_activity);
        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    /**
     * Reads the activity's mRestoreSets directly rather than holding a copy, so after the list
     * field is replaced notifyDataSetChanged() must be called to rebind the rows. getItemId() uses
     * the restore set's token as the row id.
     */
    private class RestoreSetsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRestoreSets == null ? 0 : mRestoreSets.size();
        }

        @Override
        public Object getItem(int position) {
            return mRestoreSets == null ? null : mRestoreSets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mRestoreSets == null ? 0 : mRestoreSets.get(position).getToken();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                // Passing the parent with false gives the row its layout params without attaching
                // it; the ListView adds it itself.
                view = getLayoutInflater().inflate(amazon.fluid.R.layout.f_list_item_05, parent, false);
            }
            if (mRestoreSets == null) {
                BARLog.w(TAG, "Restore sets is null");

                return view;
            }
            final RestoreSetWrapper restoreSet = mRestoreSets.get(position);

            // Set again on every bind because a recycled convertView may last have shown a
            // different restore set.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectedRestoreSet = restoreSet;
                    updateState(RestoreState.Action.RESTORE_POINT_SELECTED);
                }
            });
            TextView primaryTextView = view.findViewById(com.amazon.oobe.commons.R.id.f_primary_text);
            TextView secondaryTextView = view.findViewById(amazon.fluid.R.id.f_secondary_text);

            primaryTextView.setText(mRestoreInBackgroundHelper.getDateStringForRestoreSet(restoreSet));
            secondaryTextView.setText(restoreSet.getName());

            return view;
        }
    }

    private void showWifiDisconnectedAlertDialog() {
        // The dialog is not cancelable, so the user must pick a button. The Wi-Fi button opens
        // system Wi-Fi settings, and "got it" finishes this activity.
        BARLog.w(TAG, "showing Wifi is not connected alert dialog");

        if (mWifiAlertDialog == null) {
            BARLog.i(TAG, "Creating wifi dialog");
            View wifiNotificationView = mLayoutInflater.inflate(R.layout.wifi_disconnected_notification, null);

            mWifiAlertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setNegativeButton(R.string.wifi_menu, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            BARLog.i(TAG, "open wifi menu");
                            mContext.startActivity(WIFI_SETTINGS_INTENT);
                        }
                    })
                    .setView(wifiNotificationView)
                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            BARLog.i(TAG, "close wifi notification");
                            finish();
                        }
                    }).create();
        }
        if (!mWifiAlertDialog.isShowing()) {
            mWifiAlertDialog.show();
        }
    }

    private void showFirstConfirmation() {
        // mSelectedRestoreSet must be non-null here, since its name and date fill the dialog.
        // Cancel returns to the restore-point list and confirm advances to the second confirmation
        // state.
        final RestoreSetWrapper restoreSet = mSelectedRestoreSet;
        View firstConfirmationView = mLayoutInflater.inflate(R.layout.restore_confirmation_1, null);
        TextView restoreConfirmationDetailsTitle = firstConfirmationView.findViewById(R.id.restore_confirmation_details_title);
        TextView restoreConfirmationDetailsMessage = firstConfirmationView.findViewById(R.id.restore_confirmation_details_message);

        restoreConfirmationDetailsTitle.setText(mRestoreInBackgroundHelper.getDateStringForRestoreSet(restoreSet));
        restoreConfirmationDetailsMessage.setText(restoreSet.getName());

        // A new dialog, with this call's details, is built unless one is already showing, so it
        // is never shown twice.
        if (mFirstConfirmationAlertDialog == null || !mFirstConfirmationAlertDialog.isShowing()) {
            mFirstConfirmationAlertDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.restore_activity_title)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            BARLog.i(TAG, "handle first restore cancel click");
                            updateState(RestoreState.Action.RESTORE_POINTS_LOADED);
                        }
                    })
                    .setView(firstConfirmationView)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BARLog.i(TAG, "handle first restore confirmation click");
                            updateState(RestoreState.Action.CONFIRM_RESTORE_ON_FIRST_NOTIFICATION);
                        }
                    })
                    .create();
        }
        if (!mFirstConfirmationAlertDialog.isShowing()) {
            mFirstConfirmationAlertDialog.show();
        }
    }

    private void showSecondNotification() {
        // Unlike the first dialog, this one is not kept in a field, so each call builds and shows
        // a new one. Confirm starts the restore with mRestoreObserver, whose setActivity() target
        // receives restoreFinished(). A true result from startRestore() moves to START_RESTORE and
        // false moves straight to RESTORE_FAIL.
        final RestoreSetWrapper restoreSet = mSelectedRestoreSet;
        View secondConfirmationView = mLayoutInflater.inflate(R.layout.restore_confirmation_2, null);

        TextView restoreConfirmationDetailsTitle = secondConfirmationView.findViewById(R.id.restore_confirmation_details_title);
        TextView restoreConfirmationDetailsMessage = secondConfirmationView.findViewById(R.id.restore_confirmation_details_message);
        restoreConfirmationDetailsTitle.setText(mRestoreInBackgroundHelper.getDateStringForRestoreSet(restoreSet));
        restoreConfirmationDetailsMessage.setText(restoreSet.getName());

        new AlertDialog.Builder(mContext)
                .setTitle(R.string.restore_confirmation_2_title)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BARLog.i(TAG, "handle second restore cancel click");
                        // if cancel is clicked we can continue to allow user to select another point
                        updateState(RestoreState.Action.RESTORE_POINTS_LOADED);
                    }
                })
                .setView(secondConfirmationView)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BARLog.i(TAG, "handle second restore confirmation click");
                        // start restoring the selected restore point
                        if (mRestoreInBackgroundHelper.startRestore(mSelectedRestoreSet, mRestoreObserver)) {
                            updateState(RestoreState.Action.START_RESTORE);
                        } else {
                            updateState(RestoreState.Action.RESTORE_FAIL);
                        }
                    }
                }).show();
    }

    private void showNotification() {
        // The state's ordinal, past the manual backup's ids, is the notification id, so a backup
        // notification of the same ordinal does not stand for this one.
        int state = mRestoreState.getState().ordinal()
                + ManualBackupState.BackupStatus.values().length;
        Optional<NotificationHelper.NotificationDetails> notificationDetails = mRestoreState.getNotificationDetails();

        if (notificationDetails.isPresent()) {
            BARLog.i(TAG, "Showing notification id = " + state);
            mNotificationHelper.showNotification(mContext, state, notificationDetails.get(), false);
        } else {
            BARLog.i(TAG, "The notification details are not present");
        }
    }

    /**
     * The single path for state changes. The view is always redrawn from the new state, so callers
     * never set visibilities themselves; RestoreObserverImpl calls it on the activity it is bound
     * to.
     */
    void updateState(RestoreState.Action action) {
        mRestoreState.updateState(action);
        redrawComponents();
    }

    /**
     * The notification is refreshed on every redraw. The three dialog states leave the panels
     * untouched, so whatever panel the previous state showed stays behind the dialog. Every other
     * case sets every panel explicitly, so nothing from an earlier state stays visible. The retry
     * button is INVISIBLE rather than GONE, so it keeps its layout space, and it is shown only in
     * RESTORE_FAILED.
     */
    void redrawComponents() {
        RestoreState.State state = mRestoreState.getState();
        BARLog.i(TAG, "Drawing the restore screen with state = " + state);
        showNotification();
        switch (state) {
            case WIFI_DISCONNECTED:
                showWifiDisconnectedAlertDialog();
                break;
            case FIRST_RESTORE_CONFIRMATION:
                showFirstConfirmation();
                break;
            case SECOND_RESTORE_CONFIRMATION:
                showSecondNotification();
                break;
            case LOADING:
            case INITIAL:
                mLoadingContainer.setVisibility(View.VISIBLE);
                mAnimatedDots.setVisibility(View.VISIBLE);
                mRestorePointsListView.setVisibility(View.GONE);
                mProgressContainer.setVisibility(View.GONE);
                mRestoreProgressBar.setVisibility(View.GONE);
                mRestoreProgressTextView.setVisibility(View.GONE);
                mRestoreDoneButton.setVisibility(View.GONE);
                mRestoreCompleteContainer.setVisibility(View.GONE);
                mRestoreCompleteMessageIcon.setVisibility(View.GONE);
                mRestoreRetryButton.setVisibility(View.INVISIBLE);
                mNoRestorePointsContainer.setVisibility(View.GONE);
                mRestoreErrorContainer.setVisibility(View.GONE);
                break;
            case NO_RESTORE_POINTS:
                mLoadingContainer.setVisibility(View.GONE);
                mAnimatedDots.setVisibility(View.GONE);
                mRestorePointsListView.setVisibility(View.GONE);
                mProgressContainer.setVisibility(View.GONE);
                mRestoreProgressBar.setVisibility(View.GONE);
                mRestoreProgressTextView.setVisibility(View.GONE);
                mRestoreDoneButton.setVisibility(View.GONE);
                mRestoreCompleteContainer.setVisibility(View.GONE);
                mRestoreCompleteMessageIcon.setVisibility(View.GONE);
                mRestoreRetryButton.setVisibility(View.INVISIBLE);
                mNoRestorePointsContainer.setVisibility(View.VISIBLE);
                mRestoreErrorContainer.setVisibility(View.GONE);
                break;
            case SELECT_RESTORE_POINT:
                mLoadingContainer.setVisibility(View.GONE);
                mAnimatedDots.setVisibility(View.GONE);
                mRestorePointsListView.setVisibility(View.VISIBLE);
                mProgressContainer.setVisibility(View.GONE);
                mRestoreProgressBar.setVisibility(View.GONE);
                mRestoreProgressTextView.setVisibility(View.GONE);
                mRestoreDoneButton.setVisibility(View.GONE);
                mRestoreCompleteContainer.setVisibility(View.GONE);
                mRestoreCompleteMessageIcon.setVisibility(View.GONE);
                mRestoreRetryButton.setVisibility(View.INVISIBLE);
                mNoRestorePointsContainer.setVisibility(View.GONE);
                mRestoreErrorContainer.setVisibility(View.GONE);
                break;
            case IN_PROGRESS:
                mLoadingContainer.setVisibility(View.GONE);
                mAnimatedDots.setVisibility(View.GONE);
                mRestorePointsListView.setVisibility(View.GONE);
                mProgressContainer.setVisibility(View.VISIBLE);
                mRestoreProgressBar.setVisibility(View.VISIBLE);
                mRestoreProgressTextView.setVisibility(View.VISIBLE);
                // Uses the last percentage onUpdate() stored, so a redrawn or reopened screen
                // resumes at it; with 40 stored, the bar is set to 40 and the text comes from
                // restore_progress_text formatted with 40.
                int restoreProgress = mRestoreState.getRestoreProgress();
                String progressText = mContext.getResources().getString(R.string.restore_progress_text, restoreProgress);

                mRestoreProgressTextView.setText(progressText);
                mRestoreProgressBar.setProgress(restoreProgress);
                mRestoreDoneButton.setVisibility(View.GONE);
                mRestoreCompleteContainer.setVisibility(View.GONE);
                mRestoreCompleteMessageIcon.setVisibility(View.GONE);
                mRestoreRetryButton.setVisibility(View.INVISIBLE);
                mNoRestorePointsContainer.setVisibility(View.GONE);
                mRestoreErrorContainer.setVisibility(View.GONE);
                break;
            case RESTORE_SUCCESSFUL:
                mLoadingContainer.setVisibility(View.GONE);
                mAnimatedDots.setVisibility(View.GONE);
                mRestorePointsListView.setVisibility(View.GONE);
                mProgressContainer.setVisibility(View.GONE);
                mRestoreProgressBar.setVisibility(View.GONE);
                mRestoreProgressTextView.setVisibility(View.GONE);
                mRestoreDoneButton.setVisibility(View.VISIBLE);
                mRestoreCompleteContainer.setVisibility(View.VISIBLE);
                mRestoreCompleteMessageIcon.setVisibility(View.VISIBLE);
                mRestoreRetryButton.setVisibility(View.INVISIBLE);
                // Success and failure share the completion panel. Only the message, the done
                // button's label and the retry button differ, and the done button resets the state
                // and finishes in both cases.
                mRestoreCompleteMessage.setText(mContext.getString(R.string.restore_complete));
                mRestoreDoneButton.setText(mContext.getString(R.string.done));
                mNoRestorePointsContainer.setVisibility(View.GONE);
                mRestoreErrorContainer.setVisibility(View.GONE);
                break;
            case RESTORE_FAILED:
                mLoadingContainer.setVisibility(View.GONE);
                mAnimatedDots.setVisibility(View.GONE);
                mRestorePointsListView.setVisibility(View.GONE);
                mProgressContainer.setVisibility(View.GONE);
                mRestoreProgressBar.setVisibility(View.GONE);
                mRestoreProgressTextView.setVisibility(View.GONE);
                mRestoreDoneButton.setVisibility(View.VISIBLE);
                mRestoreCompleteContainer.setVisibility(View.VISIBLE);
                mRestoreCompleteMessageIcon.setVisibility(View.VISIBLE);
                mRestoreRetryButton.setVisibility(View.VISIBLE);
                mRestoreCompleteMessage.setText(mContext.getString(R.string.restore_message_something_went_wrong));
                mRestoreDoneButton.setText(mContext.getString(R.string.cancel));
                mNoRestorePointsContainer.setVisibility(View.GONE);
                mRestoreErrorContainer.setVisibility(View.GONE);
                break;
            case ERROR:
                mLoadingContainer.setVisibility(View.GONE);
                mAnimatedDots.setVisibility(View.GONE);
                mRestorePointsListView.setVisibility(View.GONE);
                mProgressContainer.setVisibility(View.GONE);
                mRestoreProgressBar.setVisibility(View.GONE);
                mRestoreProgressTextView.setVisibility(View.GONE);
                mRestoreDoneButton.setVisibility(View.GONE);
                mRestoreCompleteContainer.setVisibility(View.GONE);
                mRestoreCompleteMessageIcon.setVisibility(View.GONE);
                mRestoreRetryButton.setVisibility(View.INVISIBLE);
                mNoRestorePointsContainer.setVisibility(View.GONE);
                mRestoreErrorContainer.setVisibility(View.VISIBLE);
                break;
            default:
                BARLog.wtf(TAG, "drawComponents() | Unknown state + " + state);
        }
    }

    /**
     * Being an inner class, its bare field references (mRestoreState, mRestoreInBackgroundHelper,
     * mContext) resolve to the activity that created it, while the view updates go through
     * mSettingsRestoreActivity.
     */
    public class RestoreObserverImpl extends AmazonRestoreObserver {
        private SettingsRestoreActivity mSettingsRestoreActivity;

        /**
         * The activity using this observer.
         */
        public void setActivity(SettingsRestoreActivity settingsRestoreActivity) {
            mSettingsRestoreActivity = settingsRestoreActivity;
        }

        @Override
        public void restoreSetsAvailable(RestoreSet[] restoreSets) {
            BARLog.i(TAG, "restoreSetsAvailable()");
            if (restoreSets == null || restoreSets.length == 0) {
                BARLog.i(TAG, "restoreSetsAvailable() | restore sets is null or empty");
                mSettingsRestoreActivity.updateState(RestoreState.Action.NO_RESTORE_POINTS_LOADED);
            } else {
                List<RestoreSetWrapper> wrappedRestoreSets = mRestoreInBackgroundHelper.wrapAndSortRestoreSets(restoreSets);

                mRestoreState.setRestoreSets(wrappedRestoreSets);
                mSettingsRestoreActivity.mRestoreSets = wrappedRestoreSets;
                mSettingsRestoreActivity.mAnimatedDots.stopAnimation();
                mSettingsRestoreActivity.updateState(RestoreState.Action.RESTORE_POINTS_LOADED);
                mSettingsRestoreActivity.mListViewAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void restoreFinished(int i) {
            super.restoreFinished(i);
            BARLog.i(TAG, "Restore finished | status = " + i);

            RestoreSetWrapper restoreSet = mRestoreState.getRestoreSet();

            // The details go to mSettingsRestoreActivity, the activity now shown. It is not always
            // the one that created this observer, because init() can reuse an observer kept in
            // RestoreState from an earlier instance.
            mSettingsRestoreActivity.mRestoreConfirmationDetailsTitle.setText(mRestoreInBackgroundHelper.getDateStringForRestoreSet(restoreSet));
            mSettingsRestoreActivity.mRestoreConfirmationDetailsMessage.setText(restoreSet.getName());
            mRestoreState.getRestoreSession().endRestoreSession();
            // The time and result are what RestorePreference shows as the last restore.
            ((BackupApplication) mContext.getApplicationContext()).getObjectGraph()
                    .get(RestoreStateRecorder.class).addRestoreTime(i);

            // reset restore state back to inital.
            mRestoreState.reset();
            if (i == 0) {
                mSettingsRestoreActivity.updateState(RestoreState.Action.RESTORE_SUCCESS);
            } else {
                mSettingsRestoreActivity.updateState(RestoreState.Action.RESTORE_FAIL);
            }
        }
    }

    @Override
    protected void onDestroy() {
        mRestoreProgressObserver.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BackupApplication) getApplicationContext()).inject(this);
        setContentView(R.layout.restore_activity);
        setUpToolbar();
        BARLog.i(TAG, "onCreate()");
        init(mRestoreState);
        updateState(RestoreState.Action.OPEN_PAGE);
    }

    /**
     * Collects the views and injected objects. It passes 0 as the starting progress and the
     * observer RestoreState already holds, which may be null, and mSelectedRestoreSet is still
     * null in a new instance.
     */
    private void init(RestoreState restoreState) {
        init(
                this,
                new BackupManager(this),
                restoreState.getRestoreObserver(),
                restoreState,
                0,
                new Handler(),
                (ListView) findViewById(R.id.restore_points_list_view),
                (LinearLayout) findViewById(R.id.loading_container),
                (AnimatedDots) findViewById(R.id.animated_dots),
                (LinearLayout) findViewById(R.id.progress_container),
                (ProgressBar) findViewById(R.id.restore_progress_bar),
                (TextView) findViewById(R.id.restore_progress),
                (Button) findViewById(R.id.restore_done_button),
                (LinearLayout) findViewById(R.id.restore_complete_container),
                (ImageView) findViewById(R.id.restore_complete_message_icon),
                (TextView) findViewById(R.id.restore_confirmation_details_title),
                (TextView) findViewById(R.id.restore_confirmation_details_message),
                (Button) findViewById(R.id.restore_retry_button),
                (TextView) findViewById(R.id.restore_complete_message),
                (LinearLayout) findViewById(R.id.no_restore_points_container),
                (Button) findViewById(R.id.button_to_backup_settings),
                (LinearLayout) findViewById(R.id.restore_error_container),
                mRestoreProgressObserver,
                LayoutInflater.from(this),
                mSelectedRestoreSet,
                mRestoreInBackgroundHelper,
                mNotificationHelper);
    }

    /**
     * Takes every collaborator as an argument and stores each one in a field. It then binds the
     * observer to this activity, registers for progress updates, wires the three buttons and sets
     * up the list. It must run before any updateState() call, since redrawComponents() uses the
     * views it assigns.
     */
    public void init(Context context,
                     BackupManager backupManager,
                     RestoreObserverImpl restoreObserver,
                     RestoreState restoreState,
                     int restoreProgress,
                     Handler handler,
                     ListView restorePointsListView,
                     LinearLayout loadingContainer,
                     AnimatedDots animatedDots,
                     LinearLayout progressContainer,
                     ProgressBar restoreProgressBar,
                     TextView restoreProgressTextView,
                     Button restoreDoneButton,
                     LinearLayout restoreCompleteContainer,
                     ImageView restoreCompleteMessageIcon,
                     TextView restoreConfirmationDetailsTitle,
                     TextView restoreConfirmationDetailsMessage,
                     Button restoreRetryButton,
                     TextView restoreCompleteMessage,
                     LinearLayout noRestorePointsContainer,
                     Button buttonToBackupSettings,
                     LinearLayout restoreErrorContainer,
                     RestoreProgressObserver restoreProgressObserver,
                     LayoutInflater layoutInflater,
                     RestoreSetWrapper selectedRestoreSet,
                     RestoreInBackgroundHelper restoreInBackgroundHelper,
                     NotificationHelper notificationHelper) {
        BARLog.d(TAG, "init()");
        mContext = context;
        mBackupManager = backupManager;
        // An observer from an earlier instance is reused so a restore already running keeps
        // reporting to it; setActivity() below redirects its callbacks to this instance.
        mRestoreObserver = restoreObserver == null ? new RestoreObserverImpl() : restoreObserver;
        mRestoreState = restoreState;
        mRestoreProgress = restoreProgress;
        mHandler = handler;
        mRestorePointsListView = restorePointsListView;
        mLoadingContainer = loadingContainer;
        mAnimatedDots = animatedDots;
        mProgressContainer = progressContainer;
        mRestoreProgressBar = restoreProgressBar;
        mRestoreProgressTextView = restoreProgressTextView;
        mRestoreDoneButton = restoreDoneButton;
        mRestoreCompleteContainer = restoreCompleteContainer;
        mRestoreCompleteMessageIcon = restoreCompleteMessageIcon;
        mRestoreConfirmationDetailsTitle = restoreConfirmationDetailsTitle;
        mRestoreConfirmationDetailsMessage = restoreConfirmationDetailsMessage;
        mRestoreProgressObserver = restoreProgressObserver;
        mRestoreRetryButton = restoreRetryButton;
        mRestoreCompleteMessage = restoreCompleteMessage;
        mLayoutInflater = layoutInflater;
        mSelectedRestoreSet = selectedRestoreSet;
        mNoRestorePointsContainer = noRestorePointsContainer;
        mButtonToBackupSettings = buttonToBackupSettings;
        mRestoreErrorContainer = restoreErrorContainer;
        // mRestoreState is assigned before this read; a non-null list here means an earlier load
        // stored its sets in RestoreState.
        mRestoreSets = mRestoreState.getRestoreSets();
        mRestoreInBackgroundHelper = restoreInBackgroundHelper;
        mNotificationHelper = notificationHelper;
        mRestoreState.setRestoreObserver(mRestoreObserver);
        mRestoreObserver.setActivity(this);

        mRestoreProgressObserver.addListener(this);

        mRestoreDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BARLog.i(TAG, "restore done button click");
                // Reset before finishing, so the next opening of the screen starts from the
                // initial state.
                mRestoreState.reset();
                finish();
            }
        });
        mButtonToBackupSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BARLog.i(TAG, "restore settings button click");
                finish();
            }
        });

        mRestoreRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BARLog.i(TAG, "Restore retry button click");
                restartRestore();
            }
        });

        // Create an empty adapter we will use to display the loaded data.
        mListViewAdapter = new RestoreSetsAdapter();
        mRestorePointsListView.setAdapter(mListViewAdapter);
        BARLog.i(TAG,"mListViewAdapter init = " + mListViewAdapter);

        // Already-loaded sets are shown at once. Otherwise the helper loads them through the
        // observer and the dots animate until restoreSetsAvailable() stops them.
        if (mRestoreSets != null) {
            BARLog.d(TAG, "Not reloading restore sets because they are already defined");
            mListViewAdapter.notifyDataSetChanged();
        } else {
            mRestoreInBackgroundHelper.loadRestoreSets(mRestoreObserver);
            mAnimatedDots.startAnimation();
        }
    }
}
