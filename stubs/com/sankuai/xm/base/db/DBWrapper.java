/*
 * Passes each Database call unchanged to the wrapped SQLiteDatabase; replace gives no
 * nullColumnHack, so an empty ContentValues yields -1.
 */
package com.sankuai.xm.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the IM SDK's database handle over an open SQLiteDatabase.
 */
public class DBWrapper implements Database {
    private final SQLiteDatabase db;

    public DBWrapper(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    @Override
    public long replace(String table, ContentValues values) {
        return db.replace(table, null, values);
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        db.endTransaction();
    }

    @Override
    public boolean inTransaction() {
        return db.inTransaction();
    }
}
