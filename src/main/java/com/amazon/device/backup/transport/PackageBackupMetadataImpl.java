/*
 * Keeps each package's last backup time and size in one SQLite table keyed by package name, with
 * at most one row per package. Both setters go through insertOrUpdateValue, which first inserts a
 * row holding only the package name if none exists and then updates just the one column given, so
 * setting the size leaves a stored time untouched. Both getters go through getValue, which reads
 * one column from the package's row and yields 0 when there is no row. Each public call opens the
 * database itself and closes it before returning.
 */
package com.amazon.device.backup.transport;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.amazon.device.backup.logger.BackupLogger;

import java.util.Date;

public class PackageBackupMetadataImpl implements PackageBackupMetadata {
    
    private static final BackupLogger LOG = new BackupLogger();
    
    private final PackageBackupDatabaseHelper mPackageDatabaseHelper;
    
    public PackageBackupMetadataImpl(Context context) {
        // The helper creates the table on first open; the constructor itself does no database
        // work.
        mPackageDatabaseHelper = new PackageBackupDatabaseHelper(context);
    }
    
    /**
     * Needed because the update in insertOrUpdateValue changes only existing rows; without this
     * insert the first set for a new package would change nothing. For example, setting size 500
     * for a new package inserts a row with only the name, then the update sets the size and leaves
     * the time NULL.
     */
    private void createRowIfNotExist(SQLiteDatabase db, String packageName) {
        Cursor row = getRow(db, packageName);
        try {
            if (row.getCount() == 0) {
                ContentValues cv = new ContentValues(1);
                cv.put(PackageBackupDatabaseHelper.PACKAGE_COL, packageName);
                db.insert(PackageBackupDatabaseHelper.TABLE, null, cv);
            }
        } finally {
            row.close();
        }
    }

    /**
     * Passing null columns returns every column. The caller owns the returned cursor and must
     * close it.
     */
    private Cursor getRow(SQLiteDatabase db, String packageName) {
        String[] args = new String[] {
          packageName  
        };
        
        Cursor row = db.query(
                PackageBackupDatabaseHelper.TABLE, 
                null, 
                PackageBackupDatabaseHelper.PACKAGE_COL + "=?", 
                args, 
                null, 
                null,
                null);
        
        return row;
    }
    
    /**
     * Returns 0 both when the package has no row and when the column holds 0, so callers cannot
     * tell the two apart. The database is closed in the outer finally, after the cursor is closed
     * in the inner one.
     */
    private long getValue(String packageName, String column) {
        SQLiteDatabase db = mPackageDatabaseHelper.getWritableDatabase();
        try {
            Cursor row = getRow(db, packageName);
            long val = 0;
            try {
                // Package name is the primary key, so at most the first row exists.
                if (row.moveToFirst()) {
                    // Throws IllegalArgumentException if the column name is not in the table.
                    val = row.getLong(row.getColumnIndexOrThrow(column));
                }
            } finally {
                row.close();
            }
            return val;
        } finally {
            db.close();
        }
    }
    
    private void insertOrUpdateValue(String packageName, ContentValues vals) {
        SQLiteDatabase db = mPackageDatabaseHelper.getWritableDatabase();
        try {
            createRowIfNotExist(db, packageName);
            
            String[] whereArgs = new String[] {
                    packageName  
            };
            
            db.update(
                    PackageBackupDatabaseHelper.TABLE, 
                    vals, 
                    PackageBackupDatabaseHelper.PACKAGE_COL + "=?", 
                    whereArgs);
        } finally {
            db.close();
        }        
    }
    
    @Override
    public void setPackageBackupTime(String packageName, Date backupTime) {
        ContentValues val = new ContentValues(1);
        // Stored as milliseconds since the epoch.
        val.put(PackageBackupDatabaseHelper.LAST_BACKUP_TIME_COL, backupTime.getTime());
        insertOrUpdateValue(packageName, val);
    }

    @Override
    public void setPackageBackupSize(String packageName, long size) {
        ContentValues val = new ContentValues(1);
        val.put(PackageBackupDatabaseHelper.LAST_BACKUP_SIZE_COL, size);
        insertOrUpdateValue(packageName, val);
    }

    @Override
    public Date getPackageBackupTime(String packageName) {
        long time = getValue(packageName, PackageBackupDatabaseHelper.LAST_BACKUP_TIME_COL);
        Date lastBackupTime = null;
        // The 0 that getValue returns for a missing row becomes null. A time stored as exactly 0
        // also reads back as null.
        if (time != 0) {
            lastBackupTime = new Date(time);
        }
        return lastBackupTime;
    }

    @Override
    public long getPackageBackupSize(String packageName) {
        return getValue(packageName, PackageBackupDatabaseHelper.LAST_BACKUP_SIZE_COL);
    }
    
    /**
     * Schema for the metadata table. TABLE and the column names are shared with the outer class's
     * queries.
     */
    private static class PackageBackupDatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "package_backup_metadata.db";
        /**
         * Raising this makes onUpgrade drop and rebuild the table on the next open, which discards
         * every stored row.
         */
        private static final int DATABASE_VERSION = 1;
        
        public static final String TABLE = "backup_metadata";
        public static final String PACKAGE_COL = "package";
        public static final String LAST_BACKUP_TIME_COL = "lastBackupTime";
        public static final String LAST_BACKUP_SIZE_COL = "lastBackupSize";
        
        public PackageBackupDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            LOG.debug("onCreate", "creating table", "table name", TABLE);
            
            // Package name is NOT NULL PRIMARY KEY, which is what keeps one row per package. The
            // time and size columns are nullable, so a row made by createRowIfNotExist can hold
            // only the package name.
            String sql = 
                    "CREATE TABLE " + TABLE + " (" +
                            PACKAGE_COL + " TEXT NOT NULL PRIMARY KEY, " +
                            LAST_BACKUP_TIME_COL + " INTEGER," +
                            LAST_BACKUP_SIZE_COL + " INTEGER);";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LOG.debug("onCreate", "creating table", "table name", TABLE);
            
            String sql = "DROP TABLE IF EXISTS " + TABLE;
            db.execSQL(sql);
            // Rebuilds the empty table using the same schema as a fresh install.
            onCreate(db);
        }             
    }

}
