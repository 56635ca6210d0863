/*
 * Records the outcome of each package restore in a local SQLite table and reads recent entries
 * back as RestoreInstance objects. Every insert goes through insertOrUpdateValue, which adds one
 * row, deletes rows whose id is more than 300 below the new one, and then closes the database.
 * Reads select rows whose restore date is later than the current Unix time in seconds minus the
 * requested span, sorted by date. The four-argument insert and insertNonRestoredPackages store
 * mRestoreDate, so setRestoreDate should be called before them; until then the stored date is 0.
 */
package com.amazon.device.debug.restore;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Package restore database helper class.
 *
 * @hide
 */
public class PackageRestoreHistory {

    /**
     * Owns the database file; the database is opened lazily by getWritableDatabase calls.
     */
    private final PackageHistoryDatabaseHelper mPackageDatabaseHelper;
    /**
     * Stays 0 until setRestoreDate is called. The time-span query compares stored dates with Unix
     * seconds.
     */
    private long                               mRestoreDate;
    private PackageManager                     mPm;

    /**
     * Init the object
     * @param context App context
     */
    public PackageRestoreHistory(Context context) {
        mPackageDatabaseHelper = new PackageHistoryDatabaseHelper(context);
        mPm = context.getPackageManager();
    }

    /**
     * Sets the restore date used for entries inserted without an explicit date
     * @param date Date to use
     */
    public void setRestoreDate(long date) {
        mRestoreDate = date;
    }

    /**
     * Get a reference to the DBHelper
     * @return PackageHistoryDatabaseHelper helper
     */
    public SQLiteOpenHelper getDBHelper() {
        // Callers share this helper with the insert path, which closes the database after each
        // insert.
        return mPackageDatabaseHelper;
    }

    /**
     * Query the restore entries of the last given number of days, ordered by restore date.
     *
     * @return DB cursor
     */
    private Cursor queryPackageRestoresForTimeSpan(int days) {
        // The database is not closed here because the returned cursor still reads from it; closing
        // the cursor is the caller's job.
        final SQLiteDatabase db = mPackageDatabaseHelper.getWritableDatabase();
        // Keeps rows whose date is later than the current Unix time in seconds minus the span.
        final String selection = PackageHistoryDatabaseHelper.RESTORE_DATE_COL
                + " > strftime('%s','now')"
                + " - ?";

        // For example, 7 days gives 604800 seconds.
        final long timeInSeconds = TimeUnit.SECONDS.convert(days, TimeUnit.DAYS);
        // Bound as text; the SQL subtraction turns it back into a number.
        final String[] selectionArgs = { timeInSeconds + "" };
        final String groupBy = null;
        final String having = null;
        final String sortOrder = PackageHistoryDatabaseHelper.RESTORE_DATE_COL;

        // A null column list returns every column, including the id.
        return db.query(PackageHistoryDatabaseHelper.TABLE, null,
                selection, selectionArgs, groupBy, having, sortOrder);
    }

    /**
     * Only inserts; no existing row is changed.
     */
    private void insertOrUpdateValue(ContentValues vals) {
        final SQLiteDatabase db = mPackageDatabaseHelper.getWritableDatabase();

        try {
            // Try to insert a new row, delete old ones that are over 300 rows from the newest
            final long res = db.insert(
                    PackageHistoryDatabaseHelper.TABLE,
                    null,
                    vals);
            // The insert returns the new row id, which is ID_COL. For example, res 1000 deletes
            // ids below 700 and keeps 301 rows. If the insert fails, res is -1 and the bound is
            // -301, so no positive id is removed.
            db.delete(PackageHistoryDatabaseHelper.TABLE,
                    PackageHistoryDatabaseHelper.ID_COL + "<" + (res - 300), null);
        } finally {
            // Runs even if the insert or the trim throws. The next call reopens the database
            // through getWritableDatabase.
            db.close();
        }
    }

    /**
     * Insert package information into database
     */
    public void insertPackageRestoreInstance(RestoreInstance restoreInstance) {
        // The id is not set here; SQLite assigns it on insert.
        final ContentValues val = new ContentValues();
        val.put(PackageHistoryDatabaseHelper.RESTORE_DATE_COL, restoreInstance.getRestoreDate());
        val.put(PackageHistoryDatabaseHelper.RESTORE_SIZE_COL, restoreInstance.getSize());
        val.put(PackageHistoryDatabaseHelper.PACKAGE_COL, restoreInstance.getPackageName());
        val.put(PackageHistoryDatabaseHelper.STATUS_MSG_COL, restoreInstance.getStatusMsg());
        val.put(PackageHistoryDatabaseHelper.IN_RESTORE_POINT_COL, restoreInstance.getInRestorePoint());

        insertOrUpdateValue(val);
    }

    /**
     * Insert package information into database
     */
    public void insertPackageRestoreInstance(String packageName, long size, String statusMsg, int inRestorePoint) {
        final ContentValues val = new ContentValues();
        // Uses the date from setRestoreDate instead of a per-entry date.
        val.put(PackageHistoryDatabaseHelper.RESTORE_DATE_COL, mRestoreDate);
        val.put(PackageHistoryDatabaseHelper.RESTORE_SIZE_COL, size);
        val.put(PackageHistoryDatabaseHelper.PACKAGE_COL, packageName);
        val.put(PackageHistoryDatabaseHelper.STATUS_MSG_COL, statusMsg);
        val.put(PackageHistoryDatabaseHelper.IN_RESTORE_POINT_COL, inRestorePoint);
        insertOrUpdateValue(val);
    }

    //insert packages that did not have restore history entries
    public void insertNonRestoredPackages(List<String> successfullyRestoredPackages) {
        // MATCH_UNINSTALLED_PACKAGES also lists packages that were uninstalled but whose data was
        // kept.
        final List<PackageInfo> infos = mPm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
        for (PackageInfo pInfo : infos) {
            // Each installed package missing from the list gets a row with size 0, an empty status
            // and inRestorePoint 0. Each such row opens, trims and closes the database separately.
            if (!successfullyRestoredPackages.contains(pInfo.packageName)) {
                insertPackageRestoreInstance(pInfo.packageName, 0, "", 0);
            }
        }
    }

    /**
     * Return the list of packages restored in the last timeSpanInDays days
     * Allows you to find the restore history for any package
     */
    public List<RestoreInstance> getPackageRestoresForTimeSpan(Integer timeSpanInDays) {
        final List<RestoreInstance> restoreInstances = new ArrayList<RestoreInstance>();
        try {
            final Cursor cursor = queryPackageRestoresForTimeSpan(timeSpanInDays);
            try {
                // A null or empty cursor leaves the list empty.
                if ((cursor != null) && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        final RestoreInstance restoreInstance = new RestoreInstance();
                        restoreInstance.setPackageName(cursor.getString(cursor
                                .getColumnIndexOrThrow(PackageHistoryDatabaseHelper.PACKAGE_COL)));
                        restoreInstance.setStatusMsg(cursor.getString(cursor
                                .getColumnIndexOrThrow(PackageHistoryDatabaseHelper.STATUS_MSG_COL)));
                        restoreInstance
                                .setSize(cursor.getLong(cursor.getColumnIndexOrThrow(PackageHistoryDatabaseHelper.RESTORE_SIZE_COL)));
                        restoreInstance.setInRestorePoint(cursor.getInt(cursor
                                .getColumnIndexOrThrow(PackageHistoryDatabaseHelper.IN_RESTORE_POINT_COL)));
                        restoreInstance
                                .setRestoreDate(cursor.getLong(cursor.getColumnIndexOrThrow(PackageHistoryDatabaseHelper.RESTORE_DATE_COL)));
                        restoreInstances.add(restoreInstance);
                        cursor.moveToNext();
                    }
                }
                // Sorts by restore date through RestoreInstance.compareTo. The query already
                // returns rows in that order.
                Collections.sort(restoreInstances);
            } finally {
                // Closes the cursor even when reading a column throws, for example when
                // getColumnIndexOrThrow cannot find a column.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Report the error as an entry of the returned list
            final RestoreInstance temp = new RestoreInstance();
            // Rows read before the failure stay in the list, ahead of this entry. The entry's
            // status is the exception message, which can be null, and inRestorePoint stays null.
            temp.setSize(0L);
            temp.setRestoreDate(0L);
            temp.setPackageName("error");
            temp.setStatusMsg(e.getMessage());
            restoreInstances.add(temp);
        }
        return restoreInstances;
    }

    /**
     * Package history database helper
     */
    private static class PackageHistoryDatabaseHelper extends SQLiteOpenHelper {

        public static final String TABLE = "restore_instances";
        public static final String PACKAGE_COL = "package";
        public static final String RESTORE_DATE_COL = "restoreTime";
        public static final String RESTORE_SIZE_COL = "restoreSize";
        public static final String STATUS_MSG_COL = "statusMsg";
        public static final String IN_RESTORE_POINT_COL = "inRestorePoint";
        public static final String ID_COL = "restoreInstanceId";
        private static final String DATABASE_NAME = "package_restore_history.db";
        /**
         * Raising this number runs onUpgrade, which discards all stored history.
         */
        private static final int DATABASE_VERSION = 5;

        /**
         * Passing a null cursor factory gives the default cursors.
         */
        public PackageHistoryDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // An INTEGER PRIMARY KEY column aliases the SQLite rowid, so the id returned by insert
            // is the value the trim step compares against.
            db.execSQL("CREATE TABLE " + TABLE + " (" +
                    ID_COL + " INTEGER NOT NULL PRIMARY KEY, " +
                    PACKAGE_COL + " TEXT NOT NULL, " +
                    RESTORE_DATE_COL + " INTEGER, " +
                    RESTORE_SIZE_COL + " INTEGER, " +
                    IN_RESTORE_POINT_COL + " INTEGER, " +
                    STATUS_MSG_COL + " VARCHAR(255));");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
            // Drop the table and create it again
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            // Every version change rebuilds an empty table.
            onCreate(db);
        }

    }
}
