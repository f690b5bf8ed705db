package com.sankuai.xm.base.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Stand-in for the IM SDK's database handle: the SQLite calls that its DAOs make.
 */
public interface Database {

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                 String groupBy, String having, String orderBy);

    int delete(String table, String whereClause, String[] whereArgs);

    long replace(String table, ContentValues values);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    boolean inTransaction();
}
