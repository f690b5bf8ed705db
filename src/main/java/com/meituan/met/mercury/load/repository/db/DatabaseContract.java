/*
 * Names the SQLite table, unique index and columns that store resource records, plus integer codes
 * for a resource's load state. DatabaseHelper builds its create and index statements from these
 * constants, so renaming a column here changes the schema it writes. Rows are meant to be unique
 * by name, business and version, which the helper's unique index enforces.
 */
package com.meituan.met.mercury.load.repository.db;

import android.provider.BaseColumns;

public final class DatabaseContract {
    public static class ResourceState {
        public static final int STATE_NONE = 0;
        public static final int STATE_READY = 1;
        public static final int STATE_LOADING = 10;
        public static final int STATE_ERROR = 11;
    }

    /**
     * Implementing BaseColumns gives the table the _ID column name, which DatabaseHelper uses as
     * its autoincrement primary key.
     */
    public static class ResourceColumns implements BaseColumns {
        public static final String TABLE_NAME = "resource";
        public static final String INDEX_NAME = "index_resource";
        /* 用 name, business, version 作为唯一结构 */
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_BUSINESS = "business";
        public static final String COLUMN_VERSION = "version";
        /* 常用字段 */
        public static final String COLUMN_MD5 = "md5";
        public static final String COLUMN_TAGS = "tags";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_LOCAL_PATH = "localPath";
        /* 系统用字段 */
        public static final String COLUMN_UPDATE_TIME = "updateTime";
        public static final String COLUMN_MODE = "mode";
        public static final String COLUMN_IS_NEWEST = "isNewest";
        public static final String COLUMN_DELETE_STATE = "deleteState";
        /* 扩展字段 */
        public static final String COLUMN_EXTRA_DATA = "extraData";
    }
}
