/*
 * Builds DailyNewDealOneDay entities, keyed by a date and carrying a BLOB payload, from cursor
 * rows. a(Cursor, int) yields the date key and b(Cursor, int) the full entity, each deferring to a
 * PatchProxy patch when changeQuickRedirect holds one.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.Date;

public class DailyNewDealOneDayDao extends AbstractDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "DailyNewDealOneDay";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * DATE has ordinal 0 and DATA ordinal 1, which match offsets i and i + 1 in b.
         */
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public static final Property Date = new Property(0, Date.class, "date", true, "DATE");
    }

    @Override
    public final Object a(Cursor cursor, int i) {
        // The key is stored as an integer count of milliseconds since the epoch and rebuilt with
        // new Date(long). A stored 86400000 becomes midnight UTC one day after the epoch, and NULL
        // becomes null.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "72bd74ab2425dcdf677c072d7b23a666", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Date.class)
                ? (Date) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "72bd74ab2425dcdf677c072d7b23a666", new Class[]{Cursor.class, Integer.TYPE}, Date.class)
                : cursor.isNull(i + 0) ? null : new java.util.Date(cursor.getLong(i + 0));
    }

    @Override
    public final Object b(Cursor cursor, int i) {
        // getBlob returns the raw bytes of DATA; NULL yields null, not an empty array.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "bd60b6d98e40f35b8d09752ffd70cb69", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, DailyNewDealOneDay.class)
                ? (DailyNewDealOneDay) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "bd60b6d98e40f35b8d09752ffd70cb69", new Class[]{Cursor.class, Integer.TYPE}, DailyNewDealOneDay.class)
                : new DailyNewDealOneDay(cursor.isNull(i + 0) ? null : new java.util.Date(cursor.getLong(i + 0)),
                !cursor.isNull(i + 1) ? cursor.getBlob(i + 1) : null);
    }

    protected DailyNewDealOneDayDao() {
        super(null, null);
    }
}
