/*
 * Maps the balance SQLite table onto Balance objects. Properties gives each column its position,
 * createTable and dropTable issue the DDL, and b turns one cursor row into a Balance. The
 * positions in Properties, the column order in the CREATE TABLE statement and the read order in b
 * must change together, because b reads fixed offsets i through i+4. The table declares no primary
 * key, and a returns null for every row.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.a;

public class BalanceDao extends a {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final String TABLENAME = "balance";

    /**
     * The first Property argument is the column position, so the columns run DETAIL 0, VALUE 1,
     * TIME 2, STATUS 3, WITHDRAWID 4 even though the lines are listed alphabetically.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Detail = new Property(0, String.class, "detail", false, "DETAIL");
        public static final Property Status = new Property(3, String.class, "status", false, "STATUS");
        public static final Property Time = new Property(2, String.class, "time", false, "TIME");
        public static final Property Value = new Property(1, Double.class, "value", false, "VALUE");
        public static final Property Withdrawid = new Property(4, Long.class, "withdrawid", false, "WITHDRAWID");
    }

    /**
     * Returns null for any row, since the balance table has no key column to read.
     */
    @Override
    public final Object a(Cursor cursor, int i) {
        return null;
    }

    /**
     * If PatchProxy reports support, accessDispatch builds the Balance and the local read below is
     * skipped.
     */
    @Override
    public final Object b(Cursor cursor, int i) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "0367447ab5894696ad1cdd7c643cc608", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Balance.class)) {
            return (Balance) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "0367447ab5894696ad1cdd7c643cc608", new Class[]{Cursor.class, Integer.TYPE}, Balance.class);
        }
        // Reads five columns from offset i in the order DETAIL, VALUE, TIME, STATUS, WITHDRAWID.
        // Each read goes through isNull, so an SQL NULL stays null instead of becoming 0 or 0.0.
        // Example: with i = 3, the value comes from cursor column 4 and the withdrawal id from
        // column 7.
        return new Balance(cursor.isNull(i + 0) ? null : cursor.getString(i + 0), cursor.isNull(i + 1) ? null : Double.valueOf(cursor.getDouble(i + 1)), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : cursor.getString(i + 3), cursor.isNull(i + 4) ? null : Long.valueOf(cursor.getLong(i + 4)));
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "e7b07020675c8a031f4b128790020c61", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "e7b07020675c8a031f4b128790020c61", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only ifNotExists changes the SQL: when it is true, an existing table is left as it is
        // instead of the statement failing. No column is NOT NULL, which matches Balance's
        // nullable fields.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'balance' ('DETAIL' TEXT,'VALUE' REAL,'TIME' TEXT,'STATUS' TEXT,'WITHDRAWID' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "effe3265a11403db826e7f7eaa5a7e17", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "effe3265a11403db826e7f7eaa5a7e17", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The statement always includes IF EXISTS, so dropping a table that is not there does
        // nothing, whatever ifExists says.
        database.execSQL("DROP TABLE IF EXISTS '" + TABLENAME + "'");
    }

    protected BalanceDao() {
        super(null, null);
    }
}
