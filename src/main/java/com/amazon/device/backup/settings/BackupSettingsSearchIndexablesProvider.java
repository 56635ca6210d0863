package com.amazon.device.backup.settings;

import amazon.provider.v25.SearchIndexablesContract;
import amazon.provider.v25.SearchIndexablesProvider;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;

import com.amazon.android.os.MultipleProfileHelper;
import com.amazon.device.backup.R;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * SearchIndexablesProvider used to allow Backup and Restore settings pages to be indexed and
 * available in Settings Search.
 */
public class BackupSettingsSearchIndexablesProvider extends SearchIndexablesProvider {
    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        // No XML resources are indexed. This returns an empty cursor with the expected columns.
        return new MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
        // The manual backup entry is indexed only when showManualBackupPreference allows it. The
        // Wi-Fi locker entry is always indexed.
        if (showManualBackupPreference()) {
            cursor.addRow(
                    indexCustom(getStringValue(R.string.manual_backup_title),
                    getStringValue(R.string.manual_backup_summary)));
        }
        cursor.addRow(
                indexCustom(getStringValue(R.string.wifi_locker_settings_title),
                getStringValue(R.string.wifi_locker_settings_summary)));
        return cursor;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        MatrixCursor nonIndexables = new MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
        // Empty, so no keys are excluded from search.
        return nonIndexables;
    }

    /**
     * Returns a string value from R.strings.
     */
    private String getStringValue(int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * Indexes a raw result, using the title as its key.
     *
     * @param title Required field.
     * @param summary
     * @return the row for the raw indexables cursor
     */
    @SuppressFBWarnings
    private Object[] indexCustom(String title, String summary) {
        Object[] ref = new Object[SearchIndexablesContract.INDEXABLES_RAW_COLUMNS.length];
        // The title is also the key, so two entries with the same title would share one key.
        ref[SearchIndexablesContract.COLUMN_INDEX_RAW_KEY] = title;
        ref[SearchIndexablesContract.COLUMN_INDEX_RAW_TITLE] = title;
        ref[SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_ACTION] = "com.android.settings.VIEW";
        ref[SearchIndexablesContract.COLUMN_INDEX_RAW_RANK] = 1;
        ref[SearchIndexablesContract.COLUMN_INDEX_RAW_SUMMARY_ON] = summary;
        ref[SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_PACKAGE] = "com.amazon.device.backup";
        // Every entry opens BackupSettingsActivity in this package.
        ref[SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_CLASS] = BackupSettingsActivity.class.getName();
        return ref;
    }

    /**
     * Determines the visibility of the manual backup preference.
     *
     * @return True if the preference should be visible.
     */
    public boolean showManualBackupPreference() {
        // Only the device owner profile sees the manual backup entry.
        if (MultipleProfileHelper.DEVICE_OWNER_ID != MultipleProfileHelper.myProfileId()) {
            return false;
        }
        int enabled = Settings.Global.getInt(
                getContext().getContentResolver(), "enableManualBackup", 0);
        // As on the settings page: 1 shows the entry, any other nonzero value hides it, and a
        // missing setting reads as 0 and shows it.
        return enabled == 0 || enabled == 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
