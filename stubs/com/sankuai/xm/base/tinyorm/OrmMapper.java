package com.sankuai.xm.base.tinyorm;

import android.database.Cursor;

/**
 * Stand-in for the IM SDK's row mapper: maps a cursor row onto an entity the way TinyOrm does.
 */
public class OrmMapper {
    private static final OrmMapper INSTANCE = new OrmMapper();

    public static OrmMapper getInstance() {
        return INSTANCE;
    }

    public <T> T fromCursor(Class<T> type, Cursor cursor) {
        return TinyOrm.getInstance().fromCursor(type, cursor);
    }
}
