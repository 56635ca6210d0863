/*
 * Shows recent backup and restore history in two expandable lists, with only one list visible at a
 * time. onCreate builds everything once through initializeUI. It opens a backup history and a
 * restore history and reads the last 30 days from each. It then groups the records under one
 * header per distinct date value and hands the groups to one adapter per list. The options menu
 * switches which list is shown, and onDestroy closes the database helpers that initializeUI
 * opened.
 */
package com.amazon.device.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.amazon.device.backup.R;
import com.amazon.device.backup.transport.restore.RestoreHistoryConstants;
import com.amazon.device.debug.backup.BackupInstance;
import com.amazon.device.debug.backup.ExpandableListAdapter;
import com.amazon.device.debug.backup.PackageBackupHistory;
import com.amazon.device.debug.restore.PackageRestoreHistory;
import com.amazon.device.debug.restore.RestoreHistoryAdapter;
import com.amazon.device.debug.restore.RestoreInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DebugActivity extends Activity
{
    private ExpandableListAdapter mBackupListAdapter;
    /**
     * Both history objects own database helpers and stay null until initializeUI assigns them.
     */
    private PackageBackupHistory mBackupHistory;
    private PackageRestoreHistory mRestoreHistory;
    private ExpandableListView mBackupListView;
    private ExpandableListView mRestoreListView;
    private RestoreHistoryAdapter mRestoreListAdapter;


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The null checks cover an activity whose initializeUI stopped before assigning the
        // history fields.
        if (mBackupHistory != null) {
            mBackupHistory.getDBHelper().close();
        }

        if (mRestoreHistory != null) {
            mRestoreHistory.getDBHelper().close();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initializeUI();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.activity_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the two known menu ids are handled, and each leaves exactly one list visible; any
        // other item returns false without reaching the base class.
        boolean retVal = false;

        if (R.id.action_backup == item.getItemId()) {
            this.mRestoreListView.setVisibility(View.GONE);
            this.mBackupListView.setVisibility(View.VISIBLE);
            retVal = true;
        } else if (R.id.action_restore == item.getItemId()) {
            this.mRestoreListView.setVisibility(View.VISIBLE);
            this.mBackupListView.setVisibility(View.GONE);
            retVal = true;
        }

        return retVal;
    }


    private void initializeUI()
    {
        setContentView(R.layout.activity_main);
        mBackupHistory = new PackageBackupHistory(this);
        mRestoreHistory = new PackageRestoreHistory(this);
        // 30 is the span in days. It is converted to milliseconds in the query.
        List<BackupInstance> backupInstances = mBackupHistory.getPackageBackupsForTimeSpan(30);
        List<RestoreInstance> restoreInstances = mRestoreHistory.getPackageRestoresForTimeSpan(30);

        // These lookups must follow setContentView, since before it the layout's views do not
        // exist and findViewById returns null.
        mRestoreListView = (ExpandableListView)findViewById(R.id.restore_history);
        mBackupListView = (ExpandableListView)findViewById(R.id.backup_history);

        HashMap<String, List<BackupInstance>> listDataChildren = new HashMap<String, List<BackupInstance>>();
        List<String> listDataHeaders = new ArrayList<String>();
        // Headers are the distinct date values as strings, in the order first met; the backup list
        // arrives sorted by date, so headers run ascending, e.g. dates 1000, 1000, 2000 give
        // headers "1000" and "2000".
        for (BackupInstance backupInstance : backupInstances) {
            if (!listDataHeaders.contains(backupInstance.getBackupDate().toString())) {
                listDataHeaders.add(backupInstance.getBackupDate().toString());
            }
        }

        // Each header rescans the whole list, so the work grows with headers times records; in the
        // example "1000" gets the first two records and "2000" the third, each in list order.
        for (String header : listDataHeaders) {
            listDataChildren.put(header, new ArrayList<BackupInstance>());
            for (BackupInstance backupInstance : backupInstances) {
                if (backupInstance.getBackupDate().toString().equals(header)) {
                    listDataChildren.get(header).add(backupInstance);
                }
            }
        }

        HashMap<String, HashMap<String, List<RestoreInstance>>> restoreDataChildren = new HashMap<String, HashMap<String, List<RestoreInstance>>>();
        List<String> restoreDataHeaders = new ArrayList<String>();
        // Restore headers are built the same way, in the order the restore history returned its
        // records.
        for (RestoreInstance restoreInstance : restoreInstances) {
            if (!restoreDataHeaders.contains(restoreInstance.getRestoreDate().toString())) {
                restoreDataHeaders.add(restoreInstance.getRestoreDate().toString());
            }
        }

        for (String header : restoreDataHeaders) {
            // Both sub-lists are created for every header even when one stays empty, so both keys
            // can always be looked up.
            HashMap<String, List<RestoreInstance>> restoreMap = new HashMap<String, List<RestoreInstance>>();
            restoreMap.put(RestoreHistoryConstants.getRestored(), new ArrayList<RestoreInstance>());
            restoreMap.put(RestoreHistoryConstants.getNotRestored(), new ArrayList<RestoreInstance>());
            restoreDataChildren.put(header, restoreMap);
            for (RestoreInstance restoreInstance : restoreInstances) {
                if (restoreInstance.getRestoreDate().toString().equals(header)) {
                    // An in-restore-point value of 1 files the record under the restored key; any
                    // other value, such as 0, files it under the not-restored key.
                    if (restoreInstance.getInRestorePoint() == 1) {
                        restoreDataChildren.get(header).get(RestoreHistoryConstants.getRestored()).add(restoreInstance);
                    } else {
                        restoreDataChildren.get(header).get(RestoreHistoryConstants.getNotRestored()).add(restoreInstance);
                    }
                }
            }
        }

        mRestoreListAdapter = new RestoreHistoryAdapter(this, restoreDataHeaders, restoreDataChildren);
        mBackupListAdapter = new ExpandableListAdapter(this, listDataHeaders, listDataChildren);
        mRestoreListView.setAdapter(mRestoreListAdapter);
        mBackupListView.setAdapter(mBackupListAdapter);
        // Only the backup list is hidden here, so the restore list is the one shown first.
        mBackupListView.setVisibility(View.GONE);
    }


    private class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        /**
         * Position 0 shows the backup list; any other position shows the restore list.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        {
            if (pos == 0) {
                mRestoreListView.setVisibility(View.GONE);
                mBackupListView.setVisibility(View.VISIBLE);
            } else {
                mRestoreListView.setVisibility(View.VISIBLE);
                mBackupListView.setVisibility(View.GONE);
            }
        }


        /**
         * Nothing selected leaves the current visibility unchanged.
         */
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    }
}
