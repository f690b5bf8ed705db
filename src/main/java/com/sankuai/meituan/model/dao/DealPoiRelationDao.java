/*
 * Maps rows of the deal_poi_relation table, which links a text KEY to a POI_ID and a DEAL_ID, to
 * DealPoiRelation objects through greenDAO's AbstractDao. readKey and readEntity decode a cursor
 * row from a given column offset. Each of them first lets PatchProxy, checked through
 * changeQuickRedirect, handle the call instead.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.n;

public class DealPoiRelationDao extends AbstractDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "deal_poi_relation";
    private n<DealPoiRelation> deal_RelationsQuery;

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property PoiId = new Property(1, Long.class, "poiId", false, "POI_ID");
        /**
         * Long.TYPE makes DEAL_ID a primitive long, unlike the nullable POI_ID.
         */
        public static final Property DealId = new Property(2, Long.TYPE, "dealId", false, "DEAL_ID");
    }

    @Override
    public final Object readKey(Cursor cursor, int i) {
        // Returns KEY at offset i, or null for a SQL NULL.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "ce21c11a7b9cb1b30f3d88724b2447f5", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "ce21c11a7b9cb1b30f3d88724b2447f5", new Class[]{Cursor.class, Integer.TYPE}, String.class) : cursor.isNull(i + 0) ? null : cursor.getString(i + 0);
    }

    @Override
    public final Object readEntity(Cursor cursor, int i) {
        // POI_ID is null-checked, but DEAL_ID at offset i + 2 is read straight with getLong, which
        // matches its primitive long type.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "5e5eb3dca94f421074da68e26fd5ece2", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, DealPoiRelation.class) ? (DealPoiRelation) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "5e5eb3dca94f421074da68e26fd5ece2", new Class[]{Cursor.class, Integer.TYPE}, DealPoiRelation.class) : new DealPoiRelation(cursor.isNull(i + 0) ? null : cursor.getString(i + 0), cursor.isNull(i + 1) ? null : Long.valueOf(cursor.getLong(i + 1)), cursor.getLong(i + 2));
    }

    protected DealPoiRelationDao() {
        super(null, null);
    }
}
