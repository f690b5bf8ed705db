/*
 * Turns rows of the KtvBookingOrder table into KtvBookingOrder objects. Properties lists the nine
 * columns with an ordinal, Java type, property name and column name. b reads those columns from a
 * Cursor, starting at a given offset, into a new KtvBookingOrder, while a reads only the first
 * column, order_id. Each of a and b first asks PatchProxy and returns the dispatched result when
 * it reports support.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.a;
import de.greenrobot.dao.m;

public class KtvBookingOrderDao extends a {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected KtvBookingOrderDao() {
        super(null, null);
    }

    /**
     * Table name for the rows whose columns Properties describes.
     */
    public static final String TABLENAME = "KtvBookingOrder";

    /**
     * The first constructor argument of each entry, 0 to 8, equals the offset b adds to
     * columnOffset for that column, and Order_id is the only entry whose boolean is true.
     * Reordering entries means reordering the reads in b and the KtvBookingOrder constructor
     * parameters together.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final m Order_id = new m(0, String.class, "order_id", true, "ORDER_ID");
        public static final m Image = new m(1, String.class, "image", false, "IMAGE");
        public static final m Title = new m(2, String.class, "title", false, "TITLE");
        public static final m Room = new m(3, Integer.class, "room", false, "ROOM");
        public static final m Range = new m(4, String.class, "range", false, "RANGE");
        public static final m Price = new m(5, String.class, "price", false, "PRICE");
        public static final m Status = new m(6, Integer.class, "status", false, "STATUS");
        public static final m Pay_dead_line = new m(7, String.class, "pay_dead_line", false, "PAY_DEAD_LINE");
        public static final m Last_modify_time = new m(8, Long.class, "last_modify_time", false, "LAST_MODIFY_TIME");
    }

    /**
     * Returns the order_id string at column columnOffset, or null when that column is SQL NULL;
     * for example, with columnOffset 3 it reads column 3.
     */
    @Override
    public final Object a(Cursor cursor, int columnOffset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "0351c45a0289cf8cc96d92adaf8f1b68", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "0351c45a0289cf8cc96d92adaf8f1b68", new Class[]{Cursor.class, Integer.TYPE}, String.class);
        }
        return cursor.isNull(columnOffset + 0) ? null : cursor.getString(columnOffset + 0);
    }

    /**
     * Reads nine consecutive columns from columnOffset and passes them in order to the
     * nine-argument KtvBookingOrder constructor. With columnOffset 0, column 3 feeds room via
     * getInt and column 8 feeds last_modify_time via getLong.
     */
    @Override
    public final Object b(Cursor cursor, int columnOffset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "ff2f302340a905ee96d44e824e32e8b9", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, KtvBookingOrder.class)) {
            return (KtvBookingOrder) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "ff2f302340a905ee96d44e824e32e8b9", new Class[]{Cursor.class, Integer.TYPE}, KtvBookingOrder.class);
        }
        // Each isNull check comes before the typed read because getInt and getLong return
        // primitives and cannot report NULL. A ternary of null and an int yields an Integer, so a
        // NULL ROOM becomes null rather than 0.
        return new KtvBookingOrder(cursor.isNull(columnOffset + 0) ? null : cursor.getString(columnOffset + 0),
                cursor.isNull(columnOffset + 1) ? null : cursor.getString(columnOffset + 1),
                cursor.isNull(columnOffset + 2) ? null : cursor.getString(columnOffset + 2),
                cursor.isNull(columnOffset + 3) ? null : cursor.getInt(columnOffset + 3),
                cursor.isNull(columnOffset + 4) ? null : cursor.getString(columnOffset + 4),
                cursor.isNull(columnOffset + 5) ? null : cursor.getString(columnOffset + 5),
                cursor.isNull(columnOffset + 6) ? null : cursor.getInt(columnOffset + 6),
                cursor.isNull(columnOffset + 7) ? null : cursor.getString(columnOffset + 7),
                cursor.isNull(columnOffset + 8) ? null : cursor.getLong(columnOffset + 8)
        );
    }
}
