package com.amazon.device.backup.transport;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Two-way mapping between backup source IDs and the numeric tokens handed out for them.
 */
public class RestoreTokenMap {
    
    private static final String[] TOKEN_COLUMNS = {RestoreTokenMapColumns.TOKEN};
    private static final String[] BACKUP_SOURCE_COLUMNS = {RestoreTokenMapColumns.BACKUP_SOURCE_ID};
    
    private final RestoreTokenMapDatabaseHelper mTokenDatabaseHelper;
    
    public RestoreTokenMap(Context context) {
        mTokenDatabaseHelper = new RestoreTokenMapDatabaseHelper(context);
    }
    
    /**
     * Reverse lookup. An unknown token throws a checked Exception instead of returning null.
     */
    public String getRestorePointId(long token) throws Exception { 
        SQLiteDatabase db = mTokenDatabaseHelper.getWritableDatabase();
        try {            
            Cursor cursor = db.query(
                    RestoreTokenMapDatabaseHelper.TABLE, 
                    BACKUP_SOURCE_COLUMNS, 
                    RestoreTokenMapColumns.TOKEN + " = ?", 
                    new String[] {String.valueOf(token)}, 
                    null, 
                    null, 
                    null);
            try {
                if (cursor.moveToNext()) {
                    return cursor.getString(0);
                } else {
                    throw new Exception("Token is not tied to a restorePoint: " + token);
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
    }
    
    /**
     * Gets the token associated with the restorePointId.  If one has not 
     * been previously associated, then create a new one.  In either case, 
     * the token is returned.
     */
    public long getToken(String backupSourceId) {
        // The first matching row wins. A new row is inserted only when no row matches.
        SQLiteDatabase db = mTokenDatabaseHelper.getWritableDatabase();
        try {
            // first lookup the token associated with this backup source
            Cursor cursor = db.query(
                    RestoreTokenMapDatabaseHelper.TABLE, 
                    TOKEN_COLUMNS, 
                    RestoreTokenMapColumns.BACKUP_SOURCE_ID + " = ?", 
                    new String[] {backupSourceId}, 
                    null, 
                    null, 
                    null);
            try {
                if (cursor.moveToNext()) {
                    // we've seen this backup source before, so return its token
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
            
            // if we got here then there is no association to the backup source, so create one
            ContentValues initialValues = new ContentValues();
            initialValues.put(RestoreTokenMapColumns.BACKUP_SOURCE_ID, backupSourceId);
            
            long newRowResult = db.insert(
                    RestoreTokenMapDatabaseHelper.TABLE, 
                    null, 
                    initialValues);
            // SQLiteDatabase.insert returns -1 on failure.
            if (newRowResult == -1) {
                throw new IllegalStateException("Error creating new token mapping.");
            } else {
                // otherwise the result is the new row ID, which equals the token
                return newRowResult;
            }
        } finally {
            db.close();
        }
    }
    
    /**
     * Defines the schema for the RestoreTokenMap
     * BACKUP_SOURCE_ID = Name of the column for the backup source ID. This is equivalent to the restorePointId.
     * TOKEN = Name of the column that holds the token, @see android.app.backup.RestoreSession#getBackupSets and @see android.app.backup.RestoreSet#token
     */
    public final static class RestoreTokenMapColumns {
        private RestoreTokenMapColumns() {
        }
        public static final String BACKUP_SOURCE_ID = "backup_source_id";
        public final static String TOKEN = "token";
    }
    
    public static class RestoreTokenMapDatabaseHelper extends SQLiteOpenHelper {
        public static final String DATABASE_NAME = "restore_token_map.db";
        public static final int DATABASE_VERSION = 1;
        
        public static final String TABLE = "backup_source_ids";
        
        public RestoreTokenMapDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The token is the AUTOINCREMENT row id. It starts at 1 in an empty table and is never
            // reused after a delete, so a token cannot later point at another source.
            String sql = 
                    "CREATE TABLE " + TABLE + " (" +
                    RestoreTokenMapColumns.TOKEN + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
                    RestoreTokenMapColumns.BACKUP_SOURCE_ID + " TEXT NOT NULL" + 
                    ");";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // DATABASE_VERSION must stay 1. Raising it makes opening the database throw.
            throw new UnsupportedOperationException("Upgrades not supported");
        }
    }
}
