/*
 * Turns rows of the DailyNewDeal table into DailyNewDeal entities: a(Cursor, int) pulls just the
 * Long key, and b(Cursor, int) reads all five columns into the constructor. Both consult
 * PatchProxy first and return the patched result when one is registered on changeQuickRedirect.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class DailyNewDealDao extends AbstractDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "DailyNewDeal";

    /**
     * The properties are listed out of order. The ordinal, not the position in this list, sets the
     * cursor offset each column is read from in b, so Title is read at i + 1 and LastModified at i
     * + 4.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property LastModified = new Property(4, Long.class, "lastModified", false, "LAST_MODIFIED");
        public static final Property LastPullTime = new Property(3, Long.class, "lastPullTime", false, "LAST_PULL_TIME");
        public static final Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
    }

    @Override
    public final Object a(Cursor cursor, int i) {
        // The key sits at offset i; SQL NULL gives null instead of 0.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "8cbbb8746e2f1345257745b410f52c95", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class)
                ? (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "8cbbb8746e2f1345257745b410f52c95", new Class[]{Cursor.class, Integer.TYPE}, Long.class)
                : cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    public final Object b(Cursor cursor, int i) {
        // Each of the five columns is tested with isNull before it is read, so SQL NULL becomes
        // Java null. For example, with i = 2 the message comes from column 4 and the last pull
        // time from column 5.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "d40356cee9d8afa41dc66c35e0632f91", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, DailyNewDeal.class)
                ? (DailyNewDeal) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "d40356cee9d8afa41dc66c35e0632f91", new Class[]{Cursor.class, Integer.TYPE}, DailyNewDeal.class)
                : new DailyNewDeal(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)),
                cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2),
                cursor.isNull(i + 3) ? null : Long.valueOf(cursor.getLong(i + 3)), cursor.isNull(i + 4) ? null : Long.valueOf(cursor.getLong(i + 4)));
    }

    protected DailyNewDealDao() {
        super(null, null);
    }
}
