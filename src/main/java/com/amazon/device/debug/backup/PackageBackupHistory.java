/*
 * Records per-package backup results in a local SQLite table and reads back the rows newer than a
 * given number of days. The three-argument insert stamps each row with the date and manual flag
 * held in this object, so callers set those through the setters before inserting. The other insert
 * takes both values from a BackupInstance. Both inserts share one path that adds the row and then
 * trims old rows. Reads turn each row into a BackupInstance sorted by date, and a failure appends
 * a placeholder record carrying the exception message.
 */
package com.amazon.device.debug.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.amazon.device.backup.logger.BackupLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PackageBackupHistory
{
    private static final BackupLogger LOG = new BackupLogger();


    public int getManual()
    {
        return mManual;
    }


    public void setManual(int manual)
    {
        this.mManual = manual;
    }


    private int mManual;


    public long getBackupDate()
    {
        return mBackupDate;
    }


    public void setBackupDate(long backupDate)
    {
        this.mBackupDate = backupDate;
    }


    /**
     * Like mManual, this is copied into each row by the three-argument insert and keeps its value
     * between calls, so consecutive inserts share one date until it is set again.
     */
    private long mBackupDate;


    private final PackageHistoryDatabaseHelper mPackageDatabaseHelper;


    public PackageBackupHistory(Context context)
    {
        // Building the helper opens nothing; SQLiteOpenHelper creates or opens the file on the
        // first getWritableDatabase call.
        this.mPackageDatabaseHelper = new PackageHistoryDatabaseHelper(context);
    }


    /**
     * Exposed so the owner can close the helper when done, as the debug activity does in
     * onDestroy.
     */
    public SQLiteOpenHelper getDBHelper()
    {
        return this.mPackageDatabaseHelper;
    }


    private Cursor queryPackageBackupsForTimeSpan(int days)
    {

        SQLiteDatabase db = mPackageDatabaseHelper.getWritableDatabase();
        // Days become seconds because the filter compares against strftime('%s','now'), the
        // current Unix time in seconds, so backupTime must hold seconds; 30 days gives 2592000.
        final String[] DAYS_ARGS = {"" +TimeUnit.SECONDS.convert(days, TimeUnit.DAYS)};
        // Null columns select all of them, rows come back in ascending backupTime order, and the
        // caller owns and must close the returned cursor.
        return db.query(
                PackageHistoryDatabaseHelper.TABLE,
                null,
                "backupTime > strftime('%s','now') - ?",
                DAYS_ARGS,
                null, null,
                PackageHistoryDatabaseHelper.BACKUP_DATE_COL);
    }


    private void insertOrUpdateValue(ContentValues vals)
    {
        SQLiteDatabase db = mPackageDatabaseHelper.getWritableDatabase();
        try {
            // Insert returns the new row id, or -1 on failure; because ID_COL is INTEGER PRIMARY
            // KEY it is SQLite's rowid, so this id is comparable with ID_COL in the delete. With
            // id 1000 the delete removes ids below 400, and with -1 it removes only ids below
            // -601.
            long id = db.insert(PackageHistoryDatabaseHelper.TABLE, null, vals);
            // keep only the most recent 600 rows
            db.delete(PackageHistoryDatabaseHelper.TABLE,
                    PackageHistoryDatabaseHelper.ID_COL + "<" + (id - 600L), null);
        } finally {
            // Closing in finally releases the database even when insert or delete throws; the next
            // call reopens it through the helper.
            db.close();
        }
    }


    public void insertPackageBackupInstance(String packageName, Long size, String statusMsg)
    {
        ContentValues val = new ContentValues();
        val.put(PackageHistoryDatabaseHelper.BACKUP_DATE_COL, mBackupDate);
        val.put(PackageHistoryDatabaseHelper.BACKUP_SIZE_COL, size);
        val.put(PackageHistoryDatabaseHelper.PACKAGE_COL, packageName);
        val.put(PackageHistoryDatabaseHelper.STATUS_MSG_COL, statusMsg);
        val.put(PackageHistoryDatabaseHelper.MANUAL_BACKUP_COL, mManual);
        insertOrUpdateValue(val);
    }


    public void insertPackageBackupInstance(BackupInstance backupInstance)
    {
        ContentValues val = new ContentValues();
        val.put(PackageHistoryDatabaseHelper.BACKUP_DATE_COL, backupInstance.getBackupDate());
        val.put(PackageHistoryDatabaseHelper.BACKUP_SIZE_COL, backupInstance.getSize());
        val.put(PackageHistoryDatabaseHelper.PACKAGE_COL, backupInstance.getPackageName());
        val.put(PackageHistoryDatabaseHelper.STATUS_MSG_COL, backupInstance.getStatusMsg());
        val.put(PackageHistoryDatabaseHelper.MANUAL_BACKUP_COL, backupInstance.getManualBackup());
        insertOrUpdateValue(val);
    }


    public List<BackupInstance> getPackageBackupsForTimeSpan(Integer days)
    {
        List<BackupInstance> backupInstances = new ArrayList<BackupInstance>();
        try {
            Cursor cursor = queryPackageBackupsForTimeSpan(days);
            try {
                // A null or empty cursor leaves the list empty, while the sort and close still
                // run.
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        BackupInstance backupInstance = new BackupInstance();
                        backupInstance.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow(PackageHistoryDatabaseHelper.PACKAGE_COL)));
                        backupInstance.setStatusMsg(cursor.getString(cursor.getColumnIndexOrThrow(PackageHistoryDatabaseHelper.STATUS_MSG_COL)));
                        backupInstance.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(PackageHistoryDatabaseHelper.BACKUP_SIZE_COL)));
                        backupInstance.setManualBackup(cursor.getInt(cursor.getColumnIndexOrThrow(PackageHistoryDatabaseHelper.MANUAL_BACKUP_COL)));
                        // getColumnIndexOrThrow throws if a column is missing, which ends the loop
                        // and lands in the catch below.
                        backupInstance.setBackupDate(cursor.getLong(cursor.getColumnIndexOrThrow(PackageHistoryDatabaseHelper.BACKUP_DATE_COL)));
                        backupInstances.add(backupInstance);
                        cursor.moveToNext();
                    }
                }

                // Rows already arrive ordered by date, and Collections.sort is stable, so records
                // with equal dates keep their query order.
                Collections.sort(backupInstances);
            } finally {
                if (cursor != null) { cursor.close(); }
            }
        } catch (Exception e) {
            // On any exception, records read before the failure stay in the list and this
            // placeholder is appended with date 0, size 0, an empty name and the exception
            // message; its manual flag stays null.
            BackupInstance temp = new BackupInstance();
            temp.setSize(0L);
            temp.setBackupDate(0L);
            temp.setPackageName("");
            temp.setStatusMsg(e.getMessage());
            backupInstances.add(temp);
        }

        return backupInstances;
    }


    private static class PackageHistoryDatabaseHelper extends SQLiteOpenHelper
    {
        public static final String BACKUP_DATE_COL = "backupTime";
        public static final String BACKUP_SIZE_COL = "backupSize";
        public static final String ID_COL = "backupInstanceId";
        public static final String MANUAL_BACKUP_COL = "manualBackup";
        public static final String PACKAGE_COL = "package";
        public static final String STATUS_MSG_COL = "statusMsg";
        public static final String TABLE = "backup_instances";


        public PackageHistoryDatabaseHelper(Context context)
        {
            // Raising the version number from 1 makes the helper run onUpgrade on existing
            // databases.
            super(context, "package_backup_history.db", null, 1);
        }


        @Override
        public void onCreate(SQLiteDatabase db)
        {
            LOG.debug("onCreate", "creating table", "table name", TABLE);
            // Besides the id, only the package column is NOT NULL, so a row with a null package
            // name fails to insert and insert returns -1.
            db.execSQL(
                    "CREATE TABLE " + TABLE + " (" +
                            ID_COL + " INTEGER NOT NULL PRIMARY KEY, " +
                            PACKAGE_COL + " TEXT NOT NULL, " +
                            BACKUP_DATE_COL + " INTEGER, " +
                            BACKUP_SIZE_COL + " INTEGER, " +
                            MANUAL_BACKUP_COL + " INTEGER, " +
                            STATUS_MSG_COL + " VARCHAR(255)" +
                            ");"
            );
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            LOG.debug("onCreate", "creating table", "table name", TABLE);
            // Dropping and recreating the table discards all recorded history on any upgrade.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
