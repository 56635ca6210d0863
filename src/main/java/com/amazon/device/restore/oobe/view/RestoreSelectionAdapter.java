/*
 * Supplies the rows of the restore set list, each showing a set's name, date and time. It holds
 * the full list of sets but reports only part of it: at first one row, or none for an empty list,
 * until showAllBackups exposes all of them and refreshes the list. Selecting or clearing a set
 * writes to the shared state notifier under "SelectedBackup", which is how the choice leaves the
 * screen.
 */
package com.amazon.device.restore.oobe.view;

import amazon.device.logger.BARLog;

import android.app.backup.RestoreSet;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amazon.device.backup.BackupApplication;
import com.amazon.device.backup.R;
import com.amazon.oobe.commons.state.StateChangeNotifier;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class RestoreSelectionAdapter
        extends BaseAdapter
{

    private final static String TAG = BARLog.getBackupTag(RestoreSelectionAdapter.class);

    @Inject
    StateChangeNotifier mStateChangeNotifier;

    private LayoutInflater mLayoutInflater = null;
    private List<RestoreSet> mAvailableBackups = null;
    private int mNumberOfBackupsToShow = 0;
    private boolean mUse24HourFormat;

    /**
     * The application injects mStateChangeNotifier here; without it, setBackupSelection and
     * clearSelection would have no notifier to write to.
     */
    public RestoreSelectionAdapter( Context context, List<RestoreSet> restoreList ){
        ((BackupApplication)context.getApplicationContext()).inject(this);

        mAvailableBackups = restoreList;
        // One set is shown at first, or none when the list is empty, for example 4 sets show 1 and
        // 0 sets show 0.
        mNumberOfBackupsToShow = Math.min( mAvailableBackups.size(), 1 );
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Read once here, so a clock format change only shows up in an adapter built afterwards,
        // such as the new one made after each configuration change.
        mUse24HourFormat = DateFormat.is24HourFormat(context);

    }

    public int getCount() {
        return mNumberOfBackupsToShow;
    }

    public Object getItem( int position ) {
        // Indexes the full list, so positions beyond the shown count are valid as long as they are
        // below the list's size.
        return mAvailableBackups.get(position);
    }

    public long getItemId( int position ) {
        return position;
    }

    public String getDate( final RestoreSet restoreSet){
        java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, Locale.getDefault());
        BARLog.i( TAG, "Into getDate" );
        // Parses the set's device string as a long and formats it as milliseconds since the epoch;
        // a non-numeric value throws NumberFormatException.
        return dateFormat.format(Long.valueOf(restoreSet.device));
    }

    public String getTime( final RestoreSet restoreSet){
        Locale locale = Locale.getDefault();
        // Chooses a 24-hour or 12-hour skeleton, and getBestDateTimePattern turns it into the
        // locale's own ordering and separators.
        String timeZone = mUse24HourFormat? "Hm" : "hm";
        String timeInFormat = DateFormat.getBestDateTimePattern(
                locale, timeZone);
        java.text.DateFormat dateFormat = new SimpleDateFormat(timeInFormat,
                locale);
        BARLog.i( TAG, "Into getTime" );
        return dateFormat.format(Long.valueOf(restoreSet.device));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RestoreSet currentRestoreSet = (RestoreSet)getItem(position);

        if(convertView == null)
            convertView = mLayoutInflater.inflate(R.layout.backup_list_item, null);

        TextView description = (TextView)convertView.findViewById(R.id.backup_description);

        description.setText(currentRestoreSet.name);

        TextView date = (TextView)convertView.findViewById(R.id.backup_date);
        date.setText( getDate(currentRestoreSet) );

        TextView time = (TextView)convertView.findViewById(R.id.backup_time);
        time.setText(getTime(currentRestoreSet));

        // The row id is set to the adapter position so the activity's click listener can pass it
        // back to setBackupSelection.
        convertView.setId( position );

        return convertView;
    }

    public void setBackupSelection(int selectedBackup)
    {
        BARLog.d(TAG, "Into onListItemSelected");
        // Expects an index into the full list; an index outside it throws
        // IndexOutOfBoundsException.
        RestoreSet currentRestoreSet = mAvailableBackups.get(selectedBackup);
        mStateChangeNotifier.setValue("SelectedBackup", currentRestoreSet.token);
    }

    public void clearSelection()
    {
        mStateChangeNotifier.setValue("SelectedBackup", -1L);
    }

    public boolean canSeeMoreItems(){
        // True only while the list is still collapsed and holds more than one set.
        return mNumberOfBackupsToShow < mAvailableBackups.size();
    }

    public void showAllBackups(){
        BARLog.i( TAG, "Into showAllBackups" );
        mNumberOfBackupsToShow = mAvailableBackups.size();
        // Notifying is needed so the ListView asks again for the count and draws the added rows.
        notifyDataSetChanged();
    }
}
