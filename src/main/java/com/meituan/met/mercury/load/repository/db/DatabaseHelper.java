/*
 * Opens the resource database file inside the app's root directory and creates its schema: one
 * resource table plus a unique index over name, business and version, so a second row with the
 * same triple is rejected. SQLiteOpenHelper calls onCreate on first open of an empty file. When
 * the stored version differs from DATABASE_VERSION, both upgrade and downgrade drop the table and
 * build it again, so any version change discards every stored record.
 */
package com.meituan.met.mercury.load.repository.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.met.mercury.load.core.AppContext;
import com.meituan.met.mercury.load.repository.db.DatabaseContract.ResourceColumns;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The constructor joins this name to AppContext.getRootDir() and passes the absolute path, so
     * the file lives there rather than in the default databases folder.
     */
    public static final String DATABASE_NAME = "DDLoader.db";
    /**
     * Changing this number makes the next open run onUpgrade or onDowngrade, and both wipe all
     * rows.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * md5 and localPath are NOT NULL, so an insert lacking either fails; mode, isNewest and
     * deleteState fall back to 0 when omitted.
     */
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + ResourceColumns.TABLE_NAME + " ("
                    + ResourceColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + ResourceColumns.COLUMN_NAME + " TEXT NOT NULL,"
                    + ResourceColumns.COLUMN_BUSINESS + " TEXT NOT NULL,"
                    + ResourceColumns.COLUMN_VERSION + " TEXT NOT NULL,"
                    + ResourceColumns.COLUMN_MD5 + " TEXT NOT NULL,"
                    // 允许空
                    + ResourceColumns.COLUMN_TAGS + " TEXT,"
                    // 允许空
                    + ResourceColumns.COLUMN_URL + " TEXT,"
                    // 本地文件路径，不应为空
                    + ResourceColumns.COLUMN_LOCAL_PATH + " TEXT NOT NULL,"
                    + ResourceColumns.COLUMN_UPDATE_TIME + " INTEGER NOT NULL,"
                    + ResourceColumns.COLUMN_MODE + " INTEGER NOT NULL DEFAULT 0,"
                    + ResourceColumns.COLUMN_IS_NEWEST + " INTEGER NOT NULL DEFAULT 0,"
                    + ResourceColumns.COLUMN_DELETE_STATE + " INTEGER NOT NULL DEFAULT 0,"
                    + ResourceColumns.COLUMN_EXTRA_DATA + " BLOB"
                    + ")";
    private static final String CREATE_INDEX_SQL =
            "CREATE UNIQUE INDEX " + ResourceColumns.INDEX_NAME
                    + " ON " + ResourceColumns.TABLE_NAME + " ("
                    + ResourceColumns.COLUMN_NAME + ", "
                    + ResourceColumns.COLUMN_BUSINESS + ", "
                    + ResourceColumns.COLUMN_VERSION + ")";
    private static final String DROP_TABLE_SQL =
            "DROP TABLE IF EXISTS " + ResourceColumns.TABLE_NAME;

    public DatabaseHelper(Context context) {
        super(context, new File(AppContext.getRootDir(), DATABASE_NAME).getAbsolutePath(), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
        db.execSQL(CREATE_INDEX_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // drop the table and build it again
        db.execSQL(DROP_TABLE_SQL);
        // Dropping the table also drops its index, so onCreate can create the index again without
        // a name clash.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade takes the same drop-and-rebuild path, so moving to a lower version also
        // leaves an empty table.
        onUpgrade(db, oldVersion, newVersion);
    }
}
