/*
 * Keeps cache entries as rows of one SQLite table and implements CacheStore on top of it; each row
 * has a key K, a timestamp T, an optional hint H and a blob value V. Every public method is
 * synchronized on the instance. Unless PatchProxy dispatches the call elsewhere, each method opens
 * the database through DatabaseManager, runs one query or change, and releases it in a finally
 * block. Failures are printed and turned into a neutral result (0, -1, false or null) instead of
 * being thrown. isEntryValid and keyIdAt are built from entrySize, insert and count.
 */
package com.dianping.dataservice.cache.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dianping.dataservice.cache.CacheStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SqliteDataCache implements CacheStore {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Concatenated directly into every SQL string, so it must name a table with the K/T/H/V
     * columns that CacheDatabaseHelper.createTable produces.
     */
    protected String tableName;
    protected SQLiteOpenHelper openHelper;

    /**
     * Obtained from DatabaseManager.getInstance for the given helper; each successful openReadable
     * or openWritable below is matched by exactly one release.
     */
    private DatabaseManager dbManager;

    public SqliteDataCache(SQLiteOpenHelper openHelper, String tableName) {
        // When a redirect is registered, the assignments below are skipped and the fields keep
        // their default values.
        if (PatchProxy.isSupport(new Object[]{openHelper, tableName}, this, patchRedirect, false, "205a7b9c4de27046eff5032fa1009e50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{openHelper, tableName}, this, patchRedirect, false, "205a7b9c4de27046eff5032fa1009e50");
        } else {
            this.openHelper = openHelper;
            this.tableName = tableName;
            this.dbManager = DatabaseManager.getInstance(openHelper);
        }
    }

    @Override
    public synchronized int count() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "86d30c519b9ad817ac5536a30d5d107f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "86d30c519b9ad817ac5536a30d5d107f")).intValue();
        } else {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            int count = 0;
            try {
                db = this.dbManager.openReadable();
                // COUNT(*) returns one row even for an empty table, so an empty table yields 0; a
                // failed query also leaves count at 0.
                cursor = db.rawQuery("SELECT COUNT(*) FROM " + this.tableName, null);
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // release runs only when opening succeeded, which keeps opens and releases paired;
                // if openReadable throws, nothing is released.
                if (db != null) {
                    this.dbManager.release();
                }
            }
            return count;
        }
    }

    /**
     * Returns the T column of the row whose key is id, or -1 when no row matches or the query
     * fails; isEntryValid treats -1 as "absent".
     */
    @Override
    public synchronized long entrySize(final String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, patchRedirect, false, "19248b99f0ddb0f869014fc5ce94ed9c", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{id}, this, patchRedirect, false, "19248b99f0ddb0f869014fc5ce94ed9c")).longValue();
        } else {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            long rlt = -1;
            try {
                db = this.dbManager.openReadable();
                cursor = db.rawQuery("SELECT T FROM " + this.tableName + " WHERE K=?", new String[]{id});
                if (cursor.moveToFirst()) {
                    rlt = cursor.getLong(0);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    this.dbManager.release();
                }
            }
            return rlt;
        }
    }

    /**
     * Returns a T value chosen by position in ascending T order, derived from count() minus index.
     * Example with 10 rows: index 3 gives offset 7, which skips the 7 smallest T values and
     * returns the 8th. Index 10 or more gives offset 0 or less and returns 0. Index 0 gives offset
     * 10, which matches no row and leaves -1.
     */
    @Override
    public synchronized long keyIdAt(final int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, patchRedirect, false, "2766aced02688b1d791b251633feb972", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, patchRedirect, false, "2766aced02688b1d791b251633feb972")).longValue();
        } else {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            long rlt = -1;
            try {
                db = this.dbManager.openReadable();
                // position counted from the oldest entry, ordered by timestamp
                final int offset = this.count() - index;
                if (offset <= 0) {
                    rlt = 0;
                } else {
                    cursor = db.rawQuery("SELECT T FROM " + this.tableName + " ORDER BY T ASC LIMIT 1 OFFSET " + offset, null);
                    if (cursor.moveToFirst()) {
                        rlt = cursor.getLong(0);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    this.dbManager.release();
                }
            }
            return rlt;
        }
    }

    /**
     * Deletes every row whose T is strictly below timestamp and returns how many were removed.
     * With rows at T 5, 10 and 15, timestamp 10 removes only the row at 5.
     */
    @Override
    public synchronized int evictBytes(final long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, patchRedirect, false, "f9884b91f98402c5fdf07430ed32b8c4", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, patchRedirect, false, "f9884b91f98402c5fdf07430ed32b8c4")).intValue();
        } else {
            SQLiteDatabase db = null;
            int rlt = 0;

            try {
                db = this.dbManager.openWritable();
                rlt = db.delete(this.tableName, "T < " + timestamp, null);
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    this.dbManager.release();
                }
            }
            return rlt;
        }
    }


    /**
     * Writes a whole row and replaces any existing row with the same K because of
     * CONFLICT_REPLACE. SQLite's replace removes the old row first, so a null hint leaves H as
     * NULL instead of keeping the previous hint.
     */
    @Override
    public synchronized boolean put(String id, byte[] value, long timestamp, String hint) {
        if (PatchProxy.isSupport(new Object[]{id, value, new Long(timestamp), hint}, this, patchRedirect, false, "f9246209e5a86c552a70f3977f57f905", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id, value, new Long(timestamp), hint}, this, patchRedirect, false, "f9246209e5a86c552a70f3977f57f905")).booleanValue();
        } else {
            SQLiteDatabase db = null;
            boolean rlt = false;
            try {
                db = this.dbManager.openWritable();
                final ContentValues values = new ContentValues();
                values.put("K", id);
                values.put("T", Long.valueOf(timestamp));
                values.put("V", value);
                if (hint != null) {
                    values.put("H", hint);
                }
                // insertWithOnConflict returns the new row id, or -1 on error, so only a positive
                // id counts as success.
                rlt = db.insertWithOnConflict(this.tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE) > 0;
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    this.dbManager.release();
                }
            }
            return rlt;
        }
    }

    /**
     * Updates an existing row and never adds one: returns the number of rows changed, which is 0
     * when key id is absent. A null value or hint leaves that column untouched, so only K and T
     * are always rewritten.
     */
    @Override
    public synchronized int insert(String id, byte[] value, long timestamp, String hint) {
        if (PatchProxy.isSupport(new Object[]{id, value, new Long(timestamp), hint}, this, patchRedirect, false, "995a1ba21f3d5779f138d60965ac2e97", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{id, value, new Long(timestamp), hint}, this, patchRedirect, false, "995a1ba21f3d5779f138d60965ac2e97")).intValue();
        } else {
            SQLiteDatabase db = null;
            int rlt = 0;
            try {
                db = this.dbManager.openWritable();
                ContentValues cv = new ContentValues();
                cv.put("K", id);
                cv.put("T", timestamp);
                if (value != null) {
                    cv.put("V", value);
                }
                if (hint != null) {
                    cv.put("H", hint);
                }
                // K is the primary key, so at most one row can match and the result is 0 or 1
                // unless the update fails.
                rlt = db.update(this.tableName, cv, "K=?", new String[]{id});
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    this.dbManager.release();
                }
            }
            return rlt;
        }

    }

    /**
     * Moves an existing entry's T to the given timestamp while keeping V and H, and reports
     * whether the row was found and updated. An absent key returns false without writing anything.
     */
    @Override
    public synchronized boolean isEntryValid(String id, long timestamp) {
        if (PatchProxy.isSupport(new Object[]{id, new Long(timestamp)}, this, patchRedirect, false, "3c7079254ce4c1a30f5f987ec943c0b8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id, new Long(timestamp)}, this, patchRedirect, false, "3c7079254ce4c1a30f5f987ec943c0b8")).booleanValue();
        } else {
            // This lookup and the update below are separate calls. They run on the same monitor,
            // so no other synchronized call on this instance can slip in between.
            boolean existed = entrySize(id) >= 0;
            if (!existed) {
                return false;
            } else {
                int rlt = insert(id, null, timestamp, null);
                return rlt > 0;
            }
        }
    }

    /**
     * Builds a CacheRecord from T, V and H read in that column order. Returns null when the key is
     * missing or the query fails.
     */
    @Override
    public synchronized CacheRecord getRecord(final String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, patchRedirect, false, "565bf4250e071a1626dd0ffc54b9a790", 4611686018427387904L)) {
            return (CacheRecord) PatchProxy.accessDispatch(new Object[]{id}, this, patchRedirect, false, "565bf4250e071a1626dd0ffc54b9a790");
        } else {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            CacheRecord rlt = null;
            try {
                db = this.dbManager.openReadable();
                cursor = db.rawQuery("SELECT T,V,H FROM " + this.tableName + " WHERE K=?", new String[]{id});
                if (cursor.moveToFirst()) {
                    long dtime = cursor.getLong(0);
                    byte[] data = cursor.getBlob(1);
                    // H is NULL when the row was written without a hint, so hint can be null here.
                    String hint = cursor.getString(2);
                    rlt = new CacheRecord(id, data, dtime, hint);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    this.dbManager.release();
                }
            }
            return rlt;
        }
    }

    @Override
    public synchronized boolean removeEntry(final String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, patchRedirect, false, "54645f7fc741c58fc7a4e90caa61b13c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, patchRedirect, false, "54645f7fc741c58fc7a4e90caa61b13c")).booleanValue();
        } else {
            SQLiteDatabase db = null;
            try {
                db = this.dbManager.openWritable();
                // K is the primary key, so at most one row is deleted and the result is true only
                // when the key existed.
                int rlt = db.delete(this.tableName, "K = ?", new String[]{id});
                // The return inside try still passes through finally, so the handle is released
                // before the result leaves.
                return rlt > 0;
            } catch (final Exception e) {
                e.printStackTrace();
                // Any failure, including one while opening, reports false; release runs only if db
                // was obtained.
                return false;
            } finally {
                if (db != null) {
                    this.dbManager.release();
                }
            }
        }
    }

    @Override
    public synchronized void clear() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "256779f7a912aa808d0bd08ed126832a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "256779f7a912aa808d0bd08ed126832a");
        } else {
            SQLiteDatabase db = null;
            try {
                db = this.dbManager.openWritable();
                // A null where clause deletes every row but leaves the table itself in place.
                db.delete(this.tableName, null, null);
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    this.dbManager.release();
                }
            }
        }
    }
}
