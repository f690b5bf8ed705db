/*
 * Persists downloadable resource records in a SQLite table named "resource", using one object
 * shared across the process and built on the DatabaseHelper. Public query methods turn their
 * arguments into a column-to-value map, hand it to WhereClause.fromMap to build a parameterised
 * selection, and pass the selection to queryResources, which maps every cursor row to a
 * DDResource. Writes go through updateOrInsert or applyBatch, which try an UPDATE first and fall
 * back to an INSERT of the same values. Each database method takes a DbSession, gets a writable
 * database, and closes both in a finally block. Failures are printed and swallowed, so callers see
 * null, 0 or no change instead of an exception.
 */
package com.meituan.met.mercury.load.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.meituan.met.mercury.load.bean.ResourceIdVersion;
import com.meituan.met.mercury.load.repository.db.DatabaseHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * mercury数据库操作
 */
@Deprecated
public class ResourceDao {
    /**
     * Consulted by every PatchProxy.isSupport check in this class; when a check succeeds,
     * accessDispatch handles the call and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile ResourceDao instance;

    /**
     * Set only in the constructor, and only when the patch check does not take over, from the
     * application context; every read and write below gets its database from it.
     */
    private DatabaseHelper dbHelper;

    /**
     * Public, so callers may create extra instances beside the one getInstance hands out; each
     * instance builds its own DatabaseHelper.
     */
    public ResourceDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e72d80c7ca64aa42e66cdb4d86958ddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e72d80c7ca64aa42e66cdb4d86958ddb");
        } else {
            dbHelper = new DatabaseHelper(AppContext.getContext());
        }




    }

    /**
     * Lazily creates the shared instance on first call and returns the same object afterwards.
     */
    public static ResourceDao getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b2e593ef39049868c6c7c345f7969cfe", 4611686018427387904L)) {
            return (ResourceDao) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b2e593ef39049868c6c7c345f7969cfe");
        } else {
            // The first null test skips locking once the instance exists; the second, taken under
            // the class lock, stops two threads that both saw null from each creating an instance.
            if (instance == null) {
                synchronized (ResourceDao.class) {
                    if (instance == null)
                        instance = new ResourceDao();
                }
            }
            return instance;
        }
    }



    /**
     * Closes the database only if it is non-null and still open, so it can be called from a
     * finally block even when getWritableDatabase never ran or threw; a failure while closing is
     * printed, not rethrown.
     */
    private static void closeDatabase(SQLiteDatabase database) {
        if (PatchProxy.isSupport(new Object[]{database}, null, changeQuickRedirect, true, "a568b787a1eda9e6bd2d8d97c3026607", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{database}, null, changeQuickRedirect, true, "a568b787a1eda9e6bd2d8d97c3026607");
        } else if (database != null && database.isOpen())
            try {
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 关闭Cursor
     * @param cursor 数据库Cursor
     */
    private static void closeCursor(Cursor cursor) {
        // Null or already-closed cursors are ignored, so this is safe to call from a finally block
        // after a failed query; exceptions from close are printed and dropped.
        if (PatchProxy.isSupport(new Object[]{cursor}, null, changeQuickRedirect, true, "b08ab9fb2d4607785ce1984e83adcbd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, null, changeQuickRedirect, true, "b08ab9fb2d4607785ce1984e83adcbd0");
        } else if (cursor != null && !cursor.isClosed())
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * A null session, left by a DbSession.acquire call that threw, is skipped; any exception from
     * close is printed so cleanup of the cursor and database still runs.
     */
    private static void closeSession(DbSession dbSession) {
        if (PatchProxy.isSupport(new Object[]{dbSession}, null, changeQuickRedirect, true, "8c310a0180b6925181e27312e7f8f495", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dbSession}, null, changeQuickRedirect, true, "8c310a0180b6925181e27312e7f8f495");
        } else if (dbSession != null)
            try {
                dbSession.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Runs a SELECT on the resource table and converts the rows with readResources. It returns
     * null if anything throws before the list is built, and an empty list when nothing matches, so
     * callers must handle both.
     */
    private List<DDResource> queryResources(String selection, String[] selectionArgs) {
        if (PatchProxy.isSupport(new Object[]{selection, selectionArgs}, this, changeQuickRedirect, false, "01b14a88cf45fb3b32945104e98b0f09", 4611686018427387904L)) {
            return (List<DDResource>) PatchProxy.accessDispatch(new Object[]{selection, selectionArgs}, this, changeQuickRedirect, false, "01b14a88cf45fb3b32945104e98b0f09");
        }
        List<DDResource> resourceList = null;
        DbSession session = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            session = DbSession.acquire();
            database = dbHelper.getWritableDatabase();
            // Null columns select every column, which readResources needs because it looks each
            // one up by name. Null group, having and order arguments leave row order up to SQLite.
            cursor = database.query("resource", null, selection, selectionArgs, null, null, null);
            resourceList = readResources(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeSession(session);
            closeCursor(cursor);
            closeDatabase(database);
        }
        return resourceList;
    }

    /**
     * Upserts in two steps. It updates the rows matching the selection and, only if no row
     * changed, inserts the same values as a new row. Errors are printed and the call returns
     * normally.
     */
    private void updateOrInsert(ContentValues contentValues, String selection, String[] args) {
        if (PatchProxy.isSupport(new Object[]{contentValues, selection, args}, this, changeQuickRedirect, false, "51b94ec76b84242dc8b7a8273acd6ba5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contentValues, selection, args}, this, changeQuickRedirect, false, "51b94ec76b84242dc8b7a8273acd6ba5");
            return;
        }
        DbSession session = null;
        SQLiteDatabase database = null;
        try {
            session = DbSession.acquire();
            database = dbHelper.getWritableDatabase();
            // updateWithOnConflict returns the number of rows changed. A result of 0 (no match) or
            // below triggers the insert, so a matching row is overwritten rather than duplicated.
            if (database.updateWithOnConflict("resource", contentValues, selection, args, SQLiteDatabase.CONFLICT_REPLACE) <= 0) {
                database.insertWithOnConflict("resource", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeSession(session);
            closeDatabase(database);
        }
    }

    /**
     * Applies many update-or-insert pairs inside a single transaction. Each key holds the values
     * to write and its mapped WhereClause chooses the rows. Either all entries commit together, or
     * an exception rolls back every one of them.
     */
    private void applyBatch(Map<ContentValues, WhereClause> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "15e6324c668682f7a0ec6e1dc7bec428", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "15e6324c668682f7a0ec6e1dc7bec428");
            return;
        }
        // Returns before acquiring a session or opening the database when there is nothing to
        // apply.
        if (map == null || map.size() < 1) return;
        DbSession session = null;
        SQLiteDatabase database = null;
        try {
            session = DbSession.acquire();
            database = dbHelper.getWritableDatabase();
            // The transaction is opened only after the database is obtained, so the inner finally
            // can end it even if a later entry throws.
            database.beginTransaction();
            try {
                for (Map.Entry<ContentValues, WhereClause> entry : map.entrySet()) {
                    ContentValues value = entry.getKey();
                    WhereClause clause = entry.getValue();
                    if (database.updateWithOnConflict("resource", value, clause.whereClause, clause.args, SQLiteDatabase.CONFLICT_REPLACE) <= 0) {
                        database.insertWithOnConflict("resource", null, value, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                // Marked successful only after the loop finishes; if any entry throws first,
                // endTransaction rolls back the entries already applied.
                database.setTransactionSuccessful();
            } finally {
                // Ends the transaction before the outer finally closes the database. The
                // inTransaction check avoids calling endTransaction when no transaction is open.
                if (database != null && database.inTransaction()) database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeSession(session);
            closeDatabase(database);
        }
    }

    /**
     * Deletes matching rows and returns how many were removed; if any step throws, it returns 0 as
     * if nothing matched.
     */
    private int deleteRows(String selection, String[] selectionArgs) {
        if (PatchProxy.isSupport(new Object[]{selection, selectionArgs}, this, changeQuickRedirect, false, "a0a0ccdc09f0d25c81917778cc8a6d6e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{selection, selectionArgs}, this, changeQuickRedirect, false, "a0a0ccdc09f0d25c81917778cc8a6d6e");
        }
        SQLiteDatabase database = null;
        int ret = 0;
        DbSession session = null;
        try {
            session = DbSession.acquire();
            database = dbHelper.getWritableDatabase();
            ret = database.delete("resource", selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeSession(session);
            closeDatabase(database);
        }
        return ret;
    }

    /**
     * Passing null as the name makes WhereClause drop the name filter, so every row of the
     * business is returned.
     */
    public List<DDResource> queryByBusiness(String business) {
        if (PatchProxy.isSupport(new Object[]{business}, this, changeQuickRedirect, false, "bffb12ab6c5315170ad9a1d152091e01", 4611686018427387904L)) {
            return (List<DDResource>) PatchProxy.accessDispatch(new Object[]{business}, this, changeQuickRedirect, false, "bffb12ab6c5315170ad9a1d152091e01");
        }
        return queryByBusinessAndName(business, null);
    }

    /**
     * A null version is likewise dropped, so this returns every version stored for the name, or
     * for the whole business when name is null.
     */
    public List<DDResource> queryByBusinessAndName(String business, String name) {
        if (PatchProxy.isSupport(new Object[]{business, name}, this, changeQuickRedirect, false, "04f757a5f439d058184e6f4c8c1d5133", 4611686018427387904L)) {
            return (List<DDResource>) PatchProxy.accessDispatch(new Object[]{business, name}, this, changeQuickRedirect, false, "04f757a5f439d058184e6f4c8c1d5133");
        }
        return queryByBusinessNameVersion(business, name, null);
    }

    /**
     * Returns the first row found, or null when the query fails or finds nothing. Row order is not
     * fixed by the query, so if several rows match, which one comes back is not defined.
     */
    public DDResource findResource(String business, String name, String version) {
        if (PatchProxy.isSupport(new Object[]{business, name, version}, this, changeQuickRedirect, false, "48ccf7c7ca9450a7f1f22b2c4a9d0057", 4611686018427387904L)) {
            return (DDResource) PatchProxy.accessDispatch(new Object[]{business, name, version}, this, changeQuickRedirect, false, "48ccf7c7ca9450a7f1f22b2c4a9d0057");
        }
        List<DDResource> resources = queryByBusinessNameVersion(business, name, version);
        if (!CollectionUtils.isEmpty(resources)) {
            return resources.get(0);
        }
        return null;
    }

    /**
     * fromMap drops null values, so a null md5 leaves only the business filter and the first row
     * of that business is returned.
     */
    public DDResource findByBusinessAndMd5(String business, String md5) {
        if (PatchProxy.isSupport(new Object[]{business, md5}, this, changeQuickRedirect, false, "0e59a0425f9f43365cbc540b0c733771", 4611686018427387904L)) {
            return (DDResource) PatchProxy.accessDispatch(new Object[]{business, md5}, this, changeQuickRedirect, false, "0e59a0425f9f43365cbc540b0c733771");
        }
        String selection;
        String[] selectionArgs;
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("business", business);
        queryMap.put("md5", md5);
        WhereClause clause = WhereClause.fromMap(queryMap);
        selection = clause.whereClause;
        selectionArgs = clause.args;
        List<DDResource> resources = queryResources(selection, selectionArgs);
        if (!CollectionUtils.isEmpty(resources)) {
            return resources.get(0);
        }
        return null;
    }

    /**
     * Filters on business, name and version, with isNewest passed as null and therefore ignored.
     * Any of the three that is null is left out of the selection.
     */
    public List<DDResource> queryByBusinessNameVersion(String business, String name, String version) {
        if (PatchProxy.isSupport(new Object[]{business, name, version}, this, changeQuickRedirect, false, "8cc6ffb077a861745130520e282f1f82", 4611686018427387904L)) {
            return (List<DDResource>) PatchProxy.accessDispatch(new Object[]{business, name, version}, this, changeQuickRedirect, false, "8cc6ffb077a861745130520e282f1f82");
        }
        WhereClause clause = WhereClause.forNameAndVersion(business, name, version);
        String selection = clause.whereClause;
        String[] selectionArgs = clause.args;
        return queryResources(selection, selectionArgs);
    }

    /**
     * 自定义field、state的查询
     */
    public List<DDResource> queryByBusinessNameWithState(String business, String name, Integer queryState, Integer stateValue) {
        if (PatchProxy.isSupport(new Object[]{business, name, queryState, stateValue}, this, changeQuickRedirect, false, "ad858371c76552705fb782e042c8bb78", 4611686018427387904L)) {
            return (List<DDResource>) PatchProxy.accessDispatch(new Object[]{business, name, queryState, stateValue}, this, changeQuickRedirect, false, "ad858371c76552705fb782e042c8bb78");
        }
        // Wraps the single name in a set; fromMap turns it into "name IN (?)". A null name gives a
        // set holding only null, and toString on that element would throw inside fromMap.
        Set<String> names = new HashSet<>();
        names.add(name);
        return queryByBusinessStateName(business, queryState, stateValue, names);
    }

    /**
     * The modes and queryNames sets each become an IN list; a null or empty set drops that filter
     * entirely instead of matching nothing.
     */
    public List<DDResource> queryByBusinessModeName(String business, Set<Integer> modes, Set<String> queryNames) {
        if (PatchProxy.isSupport(new Object[]{business, modes, queryNames}, this, changeQuickRedirect, false, "65808c5edda842ce4cf8c710d0305d99", 4611686018427387904L)) {
            return (List<DDResource>) PatchProxy.accessDispatch(new Object[]{business, modes, queryNames}, this, changeQuickRedirect, false, "65808c5edda842ce4cf8c710d0305d99");
        }
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("business", business);
        queryMap.put("mode", modes);
        queryMap.put("name", queryNames);
        WhereClause clause = WhereClause.fromMap(queryMap);
        String selection = clause.whereClause;
        String[] selectionArgs = clause.args;
        return queryResources(selection, selectionArgs);
    }

    /**
     * 自定义field、state的查询
     * @param queryNames 为null或空查询该业务所有
     */
    public List<DDResource> queryByBusinessStateName(String business, Integer queryState, Integer stateValue, Set<String> queryNames) {
        if (PatchProxy.isSupport(new Object[]{business, queryState, stateValue, queryNames}, this, changeQuickRedirect, false, "bb7efe7817d48eb86d8cd44649dc599a", 4611686018427387904L)) {
            return (List<DDResource>) PatchProxy.accessDispatch(new Object[]{business, queryState, stateValue, queryNames}, this, changeQuickRedirect, false, "bb7efe7817d48eb86d8cd44649dc599a");
        }
        // queryState filters the isNewest column and stateValue the deleteState column. Each null
        // value, and a null or empty queryNames, is dropped from the selection.
        String[] selectionArgs;
        String selection;
        Map<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("business", business);
        queryMap.put("isNewest", queryState);
        queryMap.put("deleteState", stateValue);
        queryMap.put("name", queryNames);
        WhereClause clause = WhereClause.fromMap(queryMap);
        selection = clause.whereClause;
        selectionArgs = clause.args;
        return queryResources(selection, selectionArgs);
    }

    /**
     * With a non-null state this matches on deleteState across all businesses. With null, the map
     * ends up with no conditions and the selection is an empty string.
     */
    public List<DDResource> queryByDeleteState(Integer state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "13f83803aa6f038d2bb04adb1e8049bf", 4611686018427387904L)) {
            return (List<DDResource>) PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "13f83803aa6f038d2bb04adb1e8049bf");
        }
        String selection;
        String[] selectionArgs;
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("deleteState", state);
        WhereClause clause = WhereClause.fromMap(queryMap);
        selection = clause.whereClause;
        selectionArgs = clause.args;
        return queryResources(selection, selectionArgs);
    }

    /**
     * 当存最新版时，先老版最新状态取消
     */
    public void save(DDResource res) {
        if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, false, "6e9e1bc7cc9faed50a4d6010bdedb65d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, false, "6e9e1bc7cc9faed50a4d6010bdedb65d");
            return;
        }
        // Records missing a business, name or version are ignored silently, because those three
        // fields key the upsert below.
        if (!isValid(res)) return;
        ContentValues values = toContentValues(res);
        // 取消原来最新的
        if (res.getIsNewest() == 1) {
            // Looks for rows of this business and name that still have isNewest = 1; the null
            // deleteState is dropped, so rows in any delete state count.
            List<DDResource> oldResList = queryByBusinessNameWithState(res.getBusiness(), res.getName(), 1, null);
            if (oldResList != null && oldResList.size() > 0) {
                // Clears isNewest to 0 on every row of this business and name that currently has
                // it set. This runs only when the query above found such rows.
                WhereClause clause = WhereClause.forNameAndState(res.getBusiness(), res.getName(), 1);
                ContentValues oldValues = new ContentValues();
                oldValues.put("isNewest", 0);
                updateOrInsert(oldValues, clause.whereClause, clause.args);
            }
        }
        // Upserts the new record keyed by business, name and version. This must come after the
        // reset: reversed, the reset's isNewest = 1 filter would also match the new row and clear
        // it.
        WhereClause clause = WhereClause.forNameAndVersion(res.getBusiness(), res.getName(), res.getVersion());
        updateOrInsert(values, clause.whereClause, clause.args);
    }

    /**
     * Sets column stateField to newStateValue on rows of a business whose stateField equals
     * filterState. For example, stateField "deleteState", filterState 0 and newStateValue 1 marks
     * matching rows with deleteState 1. A null filterState drops that filter, so every matching
     * row is changed.
     */
    public void updateStateForNames(String business, Set<String> names, String stateField, Integer filterState, Integer newStateValue) {
        if (PatchProxy.isSupport(new Object[]{business, names, stateField, filterState, newStateValue}, this, changeQuickRedirect, false, "000c64d65ff5baaa28f34a80fa1f5faa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, names, stateField, filterState, newStateValue}, this, changeQuickRedirect, false, "000c64d65ff5baaa28f34a80fa1f5faa");
            return;
        }
        // A non-empty name set becomes one update per name, all applied in a single transaction by
        // applyBatch.
        if (names != null && !names.isEmpty()) {
            // ContentValues compares by content, so in a HashMap every per-name entry here, which
            // holds identical values, would replace the previous one. Keying by object identity
            // keeps one entry per name.
            Map<ContentValues, WhereClause> operations = new IdentityHashMap<>();
            for (String name : names) {
                Map<String, Object> queryMap = new HashMap<>();
                queryMap.put("business", business);
                queryMap.put("name", name);
                // stateField serves both as the filter column and, below, as the column written,
                // so only rows still holding filterState are changed.
                queryMap.put(stateField, filterState);
                WhereClause clause = WhereClause.fromMap(queryMap);
                ContentValues values = new ContentValues();
                values.put(stateField, newStateValue);
                operations.put(values, clause);
            }
            applyBatch(operations);
        } else {
            // With no names given, one update covers every row of the business that matches
            // filterState, done through updateOrInsert instead of in a transaction.
            Map<String, Object> queryMap = new HashMap<String, Object>();
            queryMap.put("business", business);
            queryMap.put(stateField, filterState);
            WhereClause clause = WhereClause.fromMap(queryMap);
            ContentValues values = new ContentValues();
            values.put(stateField, newStateValue);
            updateOrInsert(values, clause.whereClause, clause.args);
        }
    }

    /**
     * Like updateStateForNames, but each entry is pinned to a name and version taken from a
     * ResourceIdVersion, and all entries are applied in one transaction.
     */
    public void updateStateForResources(String business, List<ResourceIdVersion> idVersions, String stateField, Integer filterState, Integer stateValue) {
        if (PatchProxy.isSupport(new Object[]{business, idVersions, stateField, filterState, stateValue}, this, changeQuickRedirect, false, "a0601bfc949e3b0daf38305dc259bab3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, idVersions, stateField, filterState, stateValue}, this, changeQuickRedirect, false, "a0601bfc949e3b0daf38305dc259bab3");
            return;
        }
        // A null or empty list changes nothing and does not touch the database.
        if (CollectionUtils.isEmpty(idVersions)) return;
        Map<ContentValues, WhereClause> operations = new IdentityHashMap<>();
        for (ResourceIdVersion idVersion : idVersions) {
            Map<String, Object> queryMap = new HashMap<>();
            queryMap.put("business", business);
            queryMap.put("name", idVersion.id);
            // The id field of ResourceIdVersion is matched against the name column, not the _id
            // primary key.
            queryMap.put("version", idVersion.version);
            queryMap.put(stateField, filterState);
            WhereClause clause = WhereClause.fromMap(queryMap);
            ContentValues values = new ContentValues();
            values.put(stateField, stateValue);
            operations.put(values, clause);
        }
        applyBatch(operations);
    }

    /**
     * Deletes the row whose _id equals res_id and returns the number removed, which is 0 when no
     * row matched or the delete failed.
     */
    public int deleteById(int res_id) {
        if (PatchProxy.isSupport(new Object[]{res_id}, this, changeQuickRedirect, false, "0c1b8d98051846a43e779224ad63939e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{res_id}, this, changeQuickRedirect, false, "0c1b8d98051846a43e779224ad63939e");
        }
        // Ids of zero or below return 0 at once, so no delete reaches the database.
        if (res_id <= 0) return 0;
        Map<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("_id", res_id);
        WhereClause clause = WhereClause.fromMap(queryMap);

        return deleteRows(clause.whereClause, clause.args);
    }

    /**
     * Builds one DDResource per remaining cursor row, reading each column by name. The updateTime
     * column is not read back.
     */
    private static List<DDResource> readResources(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, null, changeQuickRedirect, true, "d4d66ced7b440ffb9e13942360931bd7", 4611686018427387904L)) {
            return (List<DDResource>) PatchProxy.accessDispatch(new Object[]{cursor}, null, changeQuickRedirect, true, "d4d66ced7b440ffb9e13942360931bd7");
        }
        // A null cursor gives a null list, not an empty one.
        if (cursor == null) return null;

        List<DDResource> resourceList = new ArrayList<>();
        // moveToNext starts from before the first row, so every row is visited exactly once; an
        // empty cursor yields an empty list.
        while (cursor.moveToNext()) {
            // Every loaded item has downloaded set to false, whatever the stored row holds; no
            // downloaded column is read.
            DDResource item = new DDResource.Builder()
                    .setBusiness((cursor.getString(cursor.getColumnIndex("business"))))
                    .setName((cursor.getString(cursor.getColumnIndex("name"))))
                    .setVersion((cursor.getString(cursor.getColumnIndex("version"))))
                    .setMd5((cursor.getString(cursor.getColumnIndex("md5"))))
                    .setTags((cursor.getString(cursor.getColumnIndex("tags"))))
                    .setUrl((cursor.getString(cursor.getColumnIndex("url"))))
                    .setLocalPath((cursor.getString(cursor.getColumnIndex("localPath"))))
                    .setMode((cursor.getInt(cursor.getColumnIndex("mode"))))
                    .setIsNewest((cursor.getInt(cursor.getColumnIndex("isNewest"))))
                    .setDeleteState((cursor.getInt(cursor.getColumnIndex("deleteState"))))
                    .setDownloaded(false)
                    .build();
            resourceList.add(item);
        }

        return resourceList;
    }

    /**
     * Joins column names into equality placeholders: ("business", "name") gives "business = ? AND
     * name = ?"; no arguments give an empty string.
     */
    private static String buildSelection(String... args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, "dca7e65cb9e752ad1b63f2f404ec1523", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, "dca7e65cb9e752ad1b63f2f404ec1523");
        }
        StringBuilder selectionBuilder = new StringBuilder();
        for (String item : args) {
            if (selectionBuilder.length() > 0) selectionBuilder.append(" AND ");

            selectionBuilder.append(item).append(" = ?");
        }

        return selectionBuilder.toString();
    }

    /**
     * 验证资源参数是否符合要求
     */
    private static boolean isValid(DDResource res) {
        if (PatchProxy.isSupport(new Object[]{res}, null, changeQuickRedirect, true, "3ab0743181be396fb72e77fb992c6277", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{res}, null, changeQuickRedirect, true, "3ab0743181be396fb72e77fb992c6277");
        }
        // Only business, name and version are checked for null or empty; other fields may be
        // missing.
        if (res == null || TextUtils.isEmpty(res.getBusiness())
                || TextUtils.isEmpty(res.getName())
                || TextUtils.isEmpty(res.getVersion())) {
            return false;
        } else
            return true;
    }

    /**
     * Maps each stored field to its column for insert or update; the _id column is never set, so
     * inserts leave it to SQLite.
     */
    private static ContentValues toContentValues(DDResource res) {
        if (PatchProxy.isSupport(new Object[]{res}, null, changeQuickRedirect, true, "548e6b80d8939150301f6152eba09723", 4611686018427387904L)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{res}, null, changeQuickRedirect, true, "548e6b80d8939150301f6152eba09723");
        }
        if (res == null) return null;

        ContentValues values = new ContentValues();
        values.put("name", res.getName());
        values.put("business", res.getBusiness());
        values.put("version", res.getVersion());
        values.put("md5", res.getMd5());
        values.put("tags", res.getTags());
        values.put("url", res.getUrl());
        values.put("localPath", res.getLocalPath());
        // updateTime is stamped with the current wall-clock millis on each conversion, so every
        // save refreshes it even if nothing else changed.
        values.put("updateTime", System.currentTimeMillis());
        values.put("mode", res.getMode());
        values.put("isNewest", res.getIsNewest());
        values.put("deleteState", res.getDeleteState());
        return values;
    }

    /**
     * Pairs a SQL selection string with its ordered "?" arguments, in the form SQLiteDatabase's
     * query, update and delete calls accept.
     */
    static class WhereClause {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Conditions joined by AND; it is empty when every input value was null or an empty
         * collection.
         */
        public String whereClause;

        /**
         * Holds one string per "?" in whereClause, in the same order.
         */
        public String[] args;

        /**
         * Stores both parts as given; the factory methods below build them.
         */
        public WhereClause(String whereClause, String[] args) {
            if (PatchProxy.isSupport(new Object[]{whereClause, args}, this, changeQuickRedirect, false, "299b6ebb47b628f892d8924e6f3477fc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{whereClause, args}, this, changeQuickRedirect, false, "299b6ebb47b628f892d8924e6f3477fc");
            } else {
                this.whereClause = whereClause;
                this.args = args;
            }
        }

        /**
         * Filters business and isNewest; name and version are passed as null and so omitted.
         */
        public static WhereClause forBusinessAndState(String business, Integer stateValue) {
            if (PatchProxy.isSupport(new Object[]{business, stateValue}, null, changeQuickRedirect, true, "2898a7160e1bac615fa1e9ddb90530f0", 4611686018427387904L)) {
                return (WhereClause) PatchProxy.accessDispatch(new Object[]{business, stateValue}, null, changeQuickRedirect, true, "2898a7160e1bac615fa1e9ddb90530f0");
            } else
                return forResource(business, null, null, stateValue);
        }

        /**
         * Used by save to find a name's rows whose isNewest equals stateValue; the version filter
         * is omitted.
         */
        public static WhereClause forNameAndState(String business, String name, Integer stateValue) {
            if (PatchProxy.isSupport(new Object[]{business, name, stateValue}, null, changeQuickRedirect, true, "04ae2c505fb6f84130407cfe75ac5c1c", 4611686018427387904L)) {
                return (WhereClause) PatchProxy.accessDispatch(new Object[]{business, name, stateValue}, null, changeQuickRedirect, true, "04ae2c505fb6f84130407cfe75ac5c1c");
            } else
                return forResource(business, name, null, stateValue);
        }

        /**
         * Filters business, name and version, with the isNewest state left unconstrained; it keys
         * the upsert of one resource.
         */
        public static WhereClause forNameAndVersion(String business, String name, String version) {
            if (PatchProxy.isSupport(new Object[]{business, name, version}, null, changeQuickRedirect, true, "58dd505760c06ab51a67816b5fedb073", 4611686018427387904L)) {
                return (WhereClause) PatchProxy.accessDispatch(new Object[]{business, name, version}, null, changeQuickRedirect, true, "58dd505760c06ab51a67816b5fedb073");
            } else
                return forResource(business, name, version, null);
        }

        /**
         * Builds the map behind every factory above; columns with null values drop out in fromMap.
         * For example, ("a", "x", null, 1) yields conditions on business, name and isNewest only.
         */
        public static WhereClause forResource(String business, String name, String version, Integer state) {
            if (PatchProxy.isSupport(new Object[]{business, name, version, state}, null, changeQuickRedirect, true, "a27d3ae51552890234aa253ff3a3882c", 4611686018427387904L)) {
                return (WhereClause) PatchProxy.accessDispatch(new Object[]{business, name, version, state}, null, changeQuickRedirect, true, "a27d3ae51552890234aa253ff3a3882c");
            } else {
                Map<String, Object> queryMap = new HashMap<>();
                queryMap.put("business", business);
                queryMap.put("name", name);
                queryMap.put("version", version);
                queryMap.put("isNewest", state);
                return fromMap(queryMap);
            }
        }

        /**
         * Turns each non-null map entry into a condition, "= ?" for a single value or "IN (?,...)"
         * for a collection. The text and arguments are filled in the same pass, so they stay in
         * step even though HashMap key order is not defined.
         */
        public static WhereClause fromMap(Map<String, Object> map) {
            if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "9f791c3746d076fa16a77dfcebbceee1", 4611686018427387904L)) {
                return (WhereClause) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "9f791c3746d076fa16a77dfcebbceee1");
            }
            // A null or empty map gives null, not an empty clause; callers that read its fields
            // directly would then throw.
            if (map == null || map.isEmpty()) return null;
            StringBuilder sb = new StringBuilder();
            List<String> argList = new ArrayList<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                // A null value adds no condition, so a null parameter means "any value" for that
                // column.
                if (value != null) {
                    if (value instanceof Collection<?>) {
                        Collection<?> col = ((Collection<?>) value);
                        // An empty collection is skipped, widening the match instead of matching
                        // nothing.
                        if (col.size() <= 0)
                            continue;
                        Iterator<?> iterator = col.iterator();
                        StringBuilder cond = new StringBuilder();
                        // Emits one placeholder per element: {"x","y","z"} becomes " IN (?,?,?)"
                        // with args x, y, z. The first element is taken before the loop because
                        // the size was already checked to be above zero.
                        cond.append(" IN (").append("?");
                        argList.add(iterator.next().toString());
                        while (iterator.hasNext()) {
                            cond.append(",?");
                            argList.add(iterator.next().toString());
                        }
                        cond.append(")");
                        appendCondition(sb, entry.getKey(), cond.toString());
                    } else {
                        appendCondition(sb, entry.getKey(), " = ?");
                        argList.add(value.toString());
                    }
                }
            }
            // When every entry was skipped, this returns an empty selection with no arguments, not
            // null.
            return new WhereClause(sb.toString(), argList.toArray(new String[argList.size()]));
        }

        /**
         * Prefixes " AND " for every condition after the first, then appends the column and its
         * condition, so "business = ?" plus ("name", " IN (?)") gives "business = ? AND name IN
         * (?)".
         */
        private static void appendCondition(StringBuilder builder, String column, String condition) {
            if (PatchProxy.isSupport(new Object[]{builder, column, condition}, null, changeQuickRedirect, true, "f551e8e2bcdb62240fe099fa893ea32b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{builder, column, condition}, null, changeQuickRedirect, true, "f551e8e2bcdb62240fe099fa893ea32b");
                return;
            }
            if (builder.length() > 0) {
                builder.append(" AND ");
            }

            builder.append(column);
            builder.append(condition);
        }
    }

}
