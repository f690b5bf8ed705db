/*
 * Persists DailyRecommend entities in a table keyed by a text KEY, with a BLOB DATA and an integer
 * LAST_MODIFIED. The static createTable and dropTable manage the schema. a(Cursor, int) returns
 * the key string, and b(Cursor, int) builds the entity from three consecutive columns. Each method
 * lets a PatchProxy patch on changeQuickRedirect take over before its own body runs.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class DailyRecommendDao extends AbstractDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "DailyRecommend";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        /**
         * The primary key is a String, so rows are identified by text rather than by a numeric row
         * id.
         */
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        // A registered patch replaces the whole method, and the return skips the CREATE statement.
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                "1f3f6eb4b69749299628c4f1fd36dd6c", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                    "1f3f6eb4b69749299628c4f1fd36dd6c", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // KEY is TEXT PRIMARY KEY NOT NULL, so every insert must supply a key, and a second row
        // with the same key breaks the primary key constraint. ifNotExists true adds IF NOT
        // EXISTS, so creating the table again over an existing one does nothing.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'DailyRecommend' ('KEY' TEXT PRIMARY KEY NOT NULL ,'DATA' BLOB,'LAST_MODIFIED' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                "bd326229604487e4ee577f022e75232e", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                    "bd326229604487e4ee577f022e75232e", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // IF EXISTS lets the drop succeed even when the table was never created.
            database.execSQL("DROP TABLE IF EXISTS 'DailyRecommend'");
        }
    }

    @Override
    public final Object a(Cursor cursor, int i) {
        // The key is read as a string at offset i, and NULL maps to null.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "99a3aa28ece9a1f59b6e836c1f9d3b85", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, String.class)
                ? (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "99a3aa28ece9a1f59b6e836c1f9d3b85", new Class[]{Cursor.class, Integer.TYPE}, String.class)
                : cursor.isNull(i + 0) ? null : cursor.getString(i + 0);
    }

    @Override
    public final Object b(Cursor cursor, int i) {
        // Reads follow the ordinals: KEY at i, DATA at i + 1 as bytes, LAST_MODIFIED at i + 2 as a
        // Long. Each NULL gives null.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "5ddacf51eb55f047901a7c0c5aaa3c81", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, DailyRecommend.class)
                ? (DailyRecommend) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "5ddacf51eb55f047901a7c0c5aaa3c81", new Class[]{Cursor.class, Integer.TYPE}, DailyRecommend.class)
                : new DailyRecommend(cursor.isNull(i + 0) ? null : cursor.getString(i + 0), cursor.isNull(i + 1) ? null : cursor.getBlob(i + 1),
                !cursor.isNull(i + 2) ? Long.valueOf(cursor.getLong(i + 2)) : null);
    }

    protected DailyRecommendDao() {
        super(null, null);
    }
}
