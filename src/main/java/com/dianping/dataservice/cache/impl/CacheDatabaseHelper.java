/*
 * Adds two schema helpers to an abstract SQLiteOpenHelper base. One creates a key-value table with
 * columns K (text primary key), T (INT8), H (text) and V (blob), and the other drops a table.
 * Subclasses still have to supply onCreate and onUpgrade and decide when to call these helpers.
 */
package com.dianping.dataservice.cache.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CacheDatabaseHelper extends SQLiteOpenHelper {
    public static ChangeQuickRedirect patchRedirect;

    public CacheDatabaseHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
        // When PatchProxy.isSupport finds a redirect in patchRedirect, the arguments go to
        // accessDispatch; the superclass constructor has already run in either case.
        if (PatchProxy.isSupport(new Object[]{context, name, factory, new Integer(version)}, this, patchRedirect, false, "ca70534a49e7e42ba0d81c87e3ed692a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, name, factory, new Integer(version)}, this, patchRedirect, false, "ca70534a49e7e42ba0d81c87e3ed692a");
        }
    }

    public void createTable(final SQLiteDatabase db, final String table) {
        if (PatchProxy.isSupport(new Object[]{db, table}, this, patchRedirect, false, "495a9e8e8d74f788898d52f7ee148d5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db, table}, this, patchRedirect, false, "495a9e8e8d74f788898d52f7ee148d5a");
            return;
        }
        // IF NOT EXISTS makes repeated calls on an existing table a no-op; the table name is
        // concatenated into the SQL, so it must be a plain identifier.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (K TEXT PRIMARY KEY, T INT8, H TEXT, V BLOB);");
    }

    public void dropTable(final SQLiteDatabase db, final String table) {
        if (PatchProxy.isSupport(new Object[]{db, table}, this, patchRedirect, false, "c122b26a7d15dc965cc152b5b51ca95a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db, table}, this, patchRedirect, false, "c122b26a7d15dc965cc152b5b51ca95a");
        } else {
            // IF EXISTS lets this run without error on a table that was never created.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }
}
