/*
 * Maps booking order rows to KtvBookingOrderInfo objects in a SQLite table keyed by a text order
 * id. createTable and dropTable manage the table, while readKey and readEntity turn the current
 * cursor row into a key or an entity, starting at a given column index. The Properties ordinals,
 * the column list in the CREATE statement and the offsets in readEntity all follow one order of 31
 * columns, so they must change together. Each method first asks the patch proxy whether a
 * replacement applies and, if it does, returns that result instead of running the local body.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class KtvBookingOrderInfoDao extends AbstractDao {
    /**
     * Table name used by the DAO; the DDL strings below spell the same name literally, so renaming
     * one needs the others changed too.
     */
    public static final String TABLENAME = "KtvBookingOrderInfo";
    /**
     * Static and unassigned here; every method passes it to PatchProxy.isSupport, which decides
     * whether the call is dispatched to a patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Column metadata where each Property holds its ordinal, Java type, field name, primary-key
     * flag and column name. The ordinal is the offset from the start column that readEntity reads,
     * e.g. Price is ordinal 8 and so is read at i + 8.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * OrderId is the only property flagged as primary key, matching ORDER_ID TEXT PRIMARY KEY
         * NOT NULL in createTable.
         */
        public static final Property OrderId = new Property(0, String.class, "orderId", true, "ORDER_ID");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public static final Property RoomTypeName = new Property(3, String.class, "roomTypeName", false, "ROOM_TYPE_NAME");
        public static final Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public static final Property ArriveTime = new Property(5, String.class, "arriveTime", false, "ARRIVE_TIME");
        public static final Property PayTime = new Property(6, String.class, "payTime", false, "PAY_TIME");
        public static final Property RoomNumber = new Property(7, Integer.class, "roomNumber", false, "ROOM_NUMBER");
        public static final Property Price = new Property(8, String.class, "price", false, "PRICE");
        public static final Property Image = new Property(9, String.class, "image", false, "IMAGE");
        public static final Property PayDeadline = new Property(10, String.class, "payDeadline", false, "PAY_DEADLINE");
        public static final Property SaleDate = new Property(11, String.class, "saleDate", false, "SALE_DATE");
        public static final Property Start_time = new Property(12, String.class, "start_time", false, "START_TIME");
        public static final Property End_time = new Property(13, String.class, "end_time", false, "END_TIME");
        public static final Property AvgScore = new Property(14, String.class, "avgScore", false, "AVG_SCORE");
        public static final Property MarkNumber = new Property(15, Integer.class, "markNumber", false, "MARK_NUMBER");
        public static final Property PoiId = new Property(16, Long.class, "poiId", false, "POI_ID");
        public static final Property AllowMin = new Property(17, Integer.class, "allowMin", false, "ALLOW_MIN");
        public static final Property BookTime = new Property(18, String.class, "bookTime", false, "BOOK_TIME");
        public static final Property PayPrice = new Property(19, Float.class, "payPrice", false, "PAY_PRICE");
        public static final Property TotalPrice = new Property(20, Float.class, "totalPrice", false, "TOTAL_PRICE");
        public static final Property OrderDiet = new Property(21, String.class, "orderDiet", false, "ORDER_DIET");
        public static final Property DietDesc = new Property(22, String.class, "dietDesc", false, "DIET_DESC");
        /**
         * RealAllowTime uses the primitive float type, unlike the boxed types around it, matching
         * its NOT NULL REAL column and the unchecked getFloat in readEntity.
         */
        public static final Property RealAllowTime = new Property(23, Float.TYPE, "realAllowTime", false, "REAL_ALLOW_TIME");
        public static final Property LatestArrivalTime = new Property(24, String.class, "latestArrivalTime", false, "LATEST_ARRIVAL_TIME");
        public static final Property LatestRefundTime = new Property(25, String.class, "latestRefundTime", false, "LATEST_REFUND_TIME");
        /**
         * Tip, RefundH5Url and Addr are typed String like the nullable columns, but their columns
         * are declared NOT NULL in createTable.
         */
        public static final Property Tip = new Property(26, String.class, "tip", false, "TIP");
        public static final Property RefundH5Url = new Property(27, String.class, "refundH5Url", false, "REFUND_H5_URL");
        public static final Property Addr = new Property(28, String.class, "addr", false, "ADDR");
        /**
         * CanFeedback is a Boolean kept in an INTEGER column; readEntity turns any nonzero value
         * into true.
         */
        public static final Property CanFeedback = new Property(29, Boolean.class, "canFeedback", false, "CAN_FEEDBACK");
        public static final Property Feedback = new Property(30, String.class, "feedback", false, "FEEDBACK");
    }

    protected KtvBookingOrderInfoDao() {
        super(null, null);
    }

    /**
     * Builds and runs the CREATE TABLE statement; with ifNotExists true the text gains IF NOT
     * EXISTS, so running it against an existing table does nothing instead of raising an SQLite
     * error.
     */
    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        Object[] params = {database, new Byte((byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // a hot patch, when installed, replaces the body of this method
        if (PatchProxy.isSupport(params, null, redirect, true, "2f50efbcab8672504419adf1c050c56a", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "2f50efbcab8672504419adf1c050c56a", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            // Returning here keeps the local statement from running again after the patch has
            // handled the call.
            return;
        }
        // Column order matches the Properties ordinals. REAL_ALLOW_TIME, TIP, REFUND_H5_URL and
        // ADDR are NOT NULL, so inserting a row with null in any of them fails with a constraint
        // error.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'KtvBookingOrderInfo' ('ORDER_ID' TEXT PRIMARY KEY NOT NULL ,'TITLE' TEXT,'STATUS' INTEGER,'ROOM_TYPE_NAME' TEXT,'PHONE' TEXT,'ARRIVE_TIME' TEXT,'PAY_TIME' TEXT,'ROOM_NUMBER' INTEGER,'PRICE' TEXT,'IMAGE' TEXT,'PAY_DEADLINE' TEXT,'SALE_DATE' TEXT,'START_TIME' TEXT,'END_TIME' TEXT,'AVG_SCORE' TEXT,'MARK_NUMBER' INTEGER,'POI_ID' INTEGER,'ALLOW_MIN' INTEGER,'BOOK_TIME' TEXT,'PAY_PRICE' REAL,'TOTAL_PRICE' REAL,'ORDER_DIET' TEXT,'DIET_DESC' TEXT,'REAL_ALLOW_TIME' REAL NOT NULL ,'LATEST_ARRIVAL_TIME' TEXT,'LATEST_REFUND_TIME' TEXT,'TIP' TEXT NOT NULL ,'REFUND_H5_URL' TEXT NOT NULL ,'ADDR' TEXT NOT NULL ,'CAN_FEEDBACK' INTEGER,'FEEDBACK' TEXT);");
    }

    /**
     * Removes the table; the statement carries IF EXISTS, so dropping a table that is absent
     * raises no error.
     */
    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        Object[] params = {database, new Byte((byte) 1)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "dc25d0808d53fbf4fcd9b174224165dd", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "dc25d0808d53fbf4fcd9b174224165dd", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            database.execSQL("DROP TABLE IF EXISTS 'KtvBookingOrderInfo'");
        }
    }

    /**
     * Returns the primary key of the row under the cursor, where i is the column index at which
     * this entity's columns begin.
     */
    @Override
    public final Object readKey(Cursor cursor, int i) {
        Object[] params = {cursor, new Integer(0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "db905b7524cbf7ed4e0702df7637fb0b", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "db905b7524cbf7ed4e0702df7637fb0b", new Class[]{Cursor.class, Integer.TYPE}, String.class);
        }
        // The key is read at the offset, and a NULL key comes back as null rather than an
        // empty string.
        if (cursor.isNull(i + 0)) {
            return null;
        }
        return cursor.getString(i + 0);
    }

    /**
     * Builds a KtvBookingOrderInfo from the 31 columns starting at i, passing them to the
     * constructor in Properties order.
     */
    @Override
    public final Object readEntity(Cursor cursor, int i) {
        Object[] params = {cursor, new Integer(0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Nullable columns are tested with isNull first, because getInt or getFloat on NULL would
        // give 0 and lose the difference. Columns 23, 26, 27 and 28 are NOT NULL and read
        // directly, 23 as a primitive float. Column 29 becomes Boolean through getShort != 0: a
        // stored 1 gives true, 0 gives false, NULL gives null.
        return PatchProxy.isSupport(params, this, redirect, false, "114a562d0c566d93032b98bfabd73218", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, KtvBookingOrderInfo.class) ? (KtvBookingOrderInfo) PatchProxy.accessDispatch(params, this, redirect, false, "114a562d0c566d93032b98bfabd73218", new Class[]{Cursor.class, Integer.TYPE}, KtvBookingOrderInfo.class) : new KtvBookingOrderInfo(cursor.isNull(i + 0) ? null : cursor.getString(i + 0), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : Integer.valueOf(cursor.getInt(i + 2)), cursor.isNull(i + 3) ? null : cursor.getString(i + 3), cursor.isNull(i + 4) ? null : cursor.getString(i + 4), cursor.isNull(i + 5) ? null : cursor.getString(i + 5), cursor.isNull(i + 6) ? null : cursor.getString(i + 6), cursor.isNull(i + 7) ? null : Integer.valueOf(cursor.getInt(i + 7)), cursor.isNull(i + 8) ? null : cursor.getString(i + 8), cursor.isNull(i + 9) ? null : cursor.getString(i + 9), cursor.isNull(i + 10) ? null : cursor.getString(i + 10), cursor.isNull(i + 11) ? null : cursor.getString(i + 11), cursor.isNull(i + 12) ? null : cursor.getString(i + 12), cursor.isNull(i + 13) ? null : cursor.getString(i + 13), cursor.isNull(i + 14) ? null : cursor.getString(i + 14), cursor.isNull(i + 15) ? null : Integer.valueOf(cursor.getInt(i + 15)), cursor.isNull(i + 16) ? null : Long.valueOf(cursor.getLong(i + 16)), cursor.isNull(i + 17) ? null : Integer.valueOf(cursor.getInt(i + 17)), cursor.isNull(i + 18) ? null : cursor.getString(i + 18), cursor.isNull(i + 19) ? null : Float.valueOf(cursor.getFloat(i + 19)), cursor.isNull(i + 20) ? null : Float.valueOf(cursor.getFloat(i + 20)), cursor.isNull(i + 21) ? null : cursor.getString(i + 21), cursor.isNull(i + 22) ? null : cursor.getString(i + 22), cursor.getFloat(i + 23), cursor.isNull(i + 24) ? null : cursor.getString(i + 24), cursor.isNull(i + 25) ? null : cursor.getString(i + 25), cursor.getString(i + 26), cursor.getString(i + 27), cursor.getString(i + 28), cursor.isNull(i + 29) ? null : Boolean.valueOf(cursor.getShort(i + 29) != 0), cursor.isNull(i + 30) ? null : cursor.getString(i + 30));
    }
}
