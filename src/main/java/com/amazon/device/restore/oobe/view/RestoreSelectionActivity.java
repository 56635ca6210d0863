/*
 * Lets the user choose which restore set to restore, or skip restoring, and reports the choice as
 * the activity result. onCreate injects dependencies, then checks the state notifier for available
 * restore sets: without them it finishes with result code 1, otherwise initialiseContent builds
 * the layout and adapter and initializeUI wires the header, list, footer and "see more" row. The
 * list shows one set until "see more" expands it, and the chosen set's token is written to the
 * notifier by the adapter. Configuration changes rebuild the whole layout while keeping the
 * expanded state and checked row.
 */
package com.amazon.device.restore.oobe.view;

import amazon.device.logger.BARLog;

import android.app.backup.RestoreSet;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.R;
import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.oobe.commons.state.StateChangeNotifier;
import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.view.Footer;
import com.amazon.oobe.commons.view.Header;

import java.util.Arrays;

import javax.inject.Inject;

public class RestoreSelectionActivity
        extends BaseRestoreActivity
{

    private static final String TAG = BARLog.getBackupTag( RestoreSelectionActivity.class );

    @Inject
    StateChangeNotifier mChangeNotifier;

    @Inject
    MetricsManager mMetricsManager;

    @Inject
    InternalPrefs mInternalPrefs;

    private RestoreSelectionAdapter mRestoreSelectionAdapter;

    private Footer mFooter;


    /**
     * Once set to true it is never reset, so every later rebuild of the UI shows the full list.
     */
    private boolean mIsSeeMoreClicked = false;

    /** This maintains the position of an item in {@link #mBackupListView ListView} that was selected when the configuration got changed **/
    private int mSelectedId;

    ListView mBackupListView;

    View mSeeMore;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        ((BackupApplication)getApplicationContext()).inject(this);

        // Metrics are logged only after injection, since mMetricsManager is filled in by the
        // inject call above.
        mMetricsManager.logMetricEvent( "RestoreSelectionActivity", 1.0 );

        validateAvailableRestorePointsAndInitializeUI();

    }

    void initDependencies( MetricsManager metricsManager, StateChangeNotifier changeNotifier,
                           InternalPrefs internalPrefs, RestoreSelectionAdapter adapter, ListView listView, View seeMoreView, boolean isSeeMoreClicked ) {
        mChangeNotifier = changeNotifier;
        mMetricsManager = metricsManager;
        mInternalPrefs = internalPrefs;
        mRestoreSelectionAdapter = adapter;
        mBackupListView = listView;
        mSeeMore = seeMoreView;
        mIsSeeMoreClicked = isSeeMoreClicked;
    }

    /**
     * Both conditions are needed: the flag must equal "AVAILABLE" and a RestoreSet value must
     * exist, because initialiseContent casts and reads that array. initialiseContent has to run
     * before initializeUI, which uses the footer, list and adapter it creates. The stored restore
     * set data is removed from the preferences on both paths.
     */
    void validateAvailableRestorePointsAndInitializeUI() {
        if ( "AVAILABLE".equals( mChangeNotifier.getValue( "restorePointsAvailable" )) && mChangeNotifier.getValue( "RestoreSet" ) != null ) {
            mMetricsManager.logMetricEvent( "UsersWithRestorePoints", 1.0 );
            initialiseContent();
            initializeUI();
        }
        else {
            mMetricsManager.logMetricEvent("RestoreSelectionPointsNotAvailable", 1.0);
            BARLog.e( TAG, "No restore sets are available to restore, finishing the activity with RESTORE_NOT_ELIGIBLE result code" );
            setResultCodeAndFinishActivity( 1 );
        }

        mInternalPrefs.edit().removeAvailableRestoreSetsData().apply();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
        BARLog.i(TAG, "Inside onConfigurationChanged()");
        // The checked position is read before initialiseContent replaces the layout, since the new
        // ListView starts with nothing checked; initializeUI restores it only when the list was
        // already expanded.
        mSelectedId = mBackupListView.getCheckedItemPosition();
        initialiseContent();
        initializeUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each footer button disables itself when clicked, so both are re-enabled whenever the
        // activity comes back to the foreground.
        mFooter.setEnabledBlueButton(true);
        mFooter.setEnabledWhiteButton(true);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        BARLog.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        // Whatever result the started activity returned is passed on unchanged as this activity's
        // result, and this activity finishes.
        setResultCodeAndFinishActivity( resultCode );
    }

    private void initializeHeader() {
        Header header = (Header)findViewById( R.id.header );
        String header_text = getProductFormattedName();
        header.setPrimary( header_text );
    }

    public String getProductFormattedName() {
        return DeviceUtils.productNameFormatedString(getResources(), R.string.restore_your_fire_tablet_header);
    }

    private void initializeFooter() {

        mFooter.setVisiblePosButton(false);
        mFooter.setVisibleNegButton(false);

        mFooter.setVisibleBlueButton(true);
        mFooter.setVisibleWhiteButton(true);

        mFooter.setTextBlueButton(R.string.restore_button);
        mFooter.setTextWhiteButton(R.string.cancel_restore);

        View.OnClickListener restoreButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first keeps a second tap from calling onNext again before
                // the activity finishes.
                mFooter.setEnabledBlueButton( false );
                onNext(v);
            }
        };
        mFooter.setClickBlueButton(restoreButtonListener);

        View.OnClickListener doNotRestoreButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFooter.setEnabledWhiteButton( false );
                onNoRestore(v);
            }
        };
        mFooter.setClickWhiteButton( doNotRestoreButtonListener);

    }

    /**
     * Replaces the content view, so all views looked up earlier are discarded and fetched again
     * from the new layout. The "see more" view is only inflated here; initializeUI decides whether
     * it joins the list.
     */
    void initialiseContent() {

        setContentView( R.layout.restore_selection );
        mFooter = (Footer) findViewById(R.id.footer_bar_layout);

        RestoreSet[] restoreSets = (RestoreSet[])mChangeNotifier.getValue( "RestoreSet" );
        // The count is logged for the full array, not just the one set shown at first; an empty
        // array logs zero.
        mMetricsManager.logMetricEvent( "RestorePointCount", restoreSets.length );

        mRestoreSelectionAdapter = new RestoreSelectionAdapter( this, Arrays.asList( restoreSets ) );

        mBackupListView = (ListView)findViewById( android.R.id.list );

        mSeeMore = inflateLayout( R.layout.backup_see_more );

    }

    void initializeUI() {
        initializeHeader();

        mBackupListView.setOnItemClickListener( new BackupItemClickListener() );

        View header = inflateLayout(R.layout.restore_header_bar);

        // The header view is not selectable and takes list position 0, so restore sets start at
        // list position 1 while their adapter positions start at 0.
        mBackupListView.addHeaderView( header, null, false );

        mBackupListView.setAdapter(mRestoreSelectionAdapter);

        initializeFooter();

        // An expanded list, as after a configuration change, is expanded again and the saved
        // checked position is restored, skipping the default selection.
        if( mIsSeeMoreClicked ) {
            onSeeMore( mSeeMore );

            mBackupListView.setSelection( mSelectedId );
            mBackupListView.setItemChecked( mSelectedId, true );

        }
        else {
            // The "see more" footer is added only when the adapter holds more sets than it shows,
            // for example 3 sets with 1 shown.
            if (mRestoreSelectionAdapter.canSeeMoreItems()) {

                mSeeMore.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mIsSeeMoreClicked = true;
                        onSeeMore(v);
                    }
                });

                mSeeMore.setFocusable(false);
                mSeeMore.setFocusableInTouchMode(false);

                mBackupListView.addFooterView(mSeeMore, null, true);

                mSeeMore.setVisibility(View.VISIBLE);

            }

            selectDefaultBackupPoint();

            // Records the first set's token as the selection, matching row 1 checked by
            // selectDefaultBackupPoint.
            mRestoreSelectionAdapter.setBackupSelection(0);
        }

        Button restoreButton = (Button) mFooter.findViewById( R.id.pos_blue_btn );
        setOnKeyListenerForRestoreButton( restoreButton );

    }

    private class BackupItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick( AdapterView<?> parent, View view, int position, long id )
        {
            BARLog.i( TAG, "Into backup item click" + "Selected ID : " + view.getId() );
            // List positions include the header and any footer. With 3 sets collapsed, the count
            // is header + 1 item + footer = 3, so a click at position 2 hits "see more". With a
            // single set and no footer the count is 2 and the last position is 1, which is
            // excluded so that tapping the only item selects it instead.
            if( position == mBackupListView.getAdapter().getCount() - 1 && position != 1 && !mIsSeeMoreClicked )
            {
                onSeeMore( view );
            }
            else
            {
                // The row's id is its adapter position, set in getView, so it indexes the
                // adapter's full list directly without the header offset.
                mRestoreSelectionAdapter.setBackupSelection( view.getId() );
                view.sendAccessibilityEvent( AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED );
                view.sendAccessibilityEvent( AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED );
            }
        }
    }

    void setOnKeyListenerForRestoreButton( Button restoreButton ) {
        if( restoreButton != null ) {
            restoreButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // A Tab key press moves focus from the restore button to the list and selects
                    // row 1, the first set after the header; the event is consumed so the default
                    // focus move does not also happen.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_TAB)) {

                        mBackupListView.requestFocus();
                        mBackupListView.setSelection(1);

                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    View inflateLayout(int layoutId) {
        // Inflated without a parent, so the view is not attached until it is added to the list as
        // a header or footer.
        return getLayoutInflater().inflate( layoutId, null );
    }

    public void onNext( View view )
    {
        BARLog.i( TAG, "Into onNext. User opted to restore" );

        mMetricsManager.logMetricEvent( "RestorePointSelected", 1.0 );
        mMetricsManager.logNonAnonymousMetrics( "RestoreStarted", 1.0, "OOBE");
        // The restore start time is stored in milliseconds before finishing with result code 5.
        mInternalPrefs.edit().setOOBERestoreStartTimeValue( System.currentTimeMillis() ).apply();

        setResultCodeAndFinishActivity( 5 );
    }

    private void clearRestoreSelection()
    {
        mRestoreSelectionAdapter.clearSelection();
    }

    private void showAllRestoreBackups()
    {
        mRestoreSelectionAdapter.showAllBackups();
    }

    public void onNoRestore( View view )
    {
        BARLog.i( TAG, "Into Do not restore" );

        // The selection is set to -1 before finishing with result code 2, so no earlier default or
        // user choice remains in the notifier.
        clearRestoreSelection();

        mMetricsManager.logMetricEvent("RestoreSkipped", 1.0 );
        mMetricsManager.logNonAnonymousMetrics("RestoreSkipped", 1.0, "OOBE");
        setResultCodeAndFinishActivity( 2 );
    }

    public void onSeeMore( View view )
    {
        BARLog.i( TAG, "into onSeeMore" );

        mIsSeeMoreClicked = true;

        view.setVisibility(View.GONE);
        // Removing the footer changes the list's count, so the last-row check in
        // BackupItemClickListener no longer finds a "see more" row.
        mBackupListView.removeFooterView(view);

        mMetricsManager.logMetricEvent("RestoreSeeMore", 1.0 );

        showAllRestoreBackups();

        // Expanding the list does not keep the previous choice in the ListView; row 1 is checked
        // again.
        selectDefaultBackupPoint();
    }

    void selectDefaultBackupPoint() {
        /*
           Headerview and Top entry are selected by default.
        */
        mBackupListView.setSelection(1);
        // Row 1 is the first restore set, because the non-selectable header holds position 0.
        mBackupListView.setItemChecked(1, true);
    }

    void setResultCodeAndFinishActivity( int result_code ) {
        setResult( result_code );
        finish();
    }
}
