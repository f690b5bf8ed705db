/*
 * Shares one SQLiteDatabase per SQLiteOpenHelper among several users by reference counting.
 * getInstance returns the single manager kept for a helper. Each openWritable or openReadable call
 * must be matched by one release. Only the first open of a cycle asks the helper for a database,
 * and the release that brings the count back to zero closes it.
 */
package com.dianping.dataservice.cache.impl;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    /**
     * Entries are added but never removed, so a helper's manager stays reachable for as long as
     * this class is loaded.
     */
    private static ConcurrentHashMap<SQLiteOpenHelper, DatabaseManager> instances = new ConcurrentHashMap<SQLiteOpenHelper, DatabaseManager>();
    private AtomicInteger refCount = new AtomicInteger();
    private SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public synchronized static DatabaseManager getInstance(SQLiteOpenHelper helper) {
        DatabaseManager m;
        if (instances.containsKey(helper)) {
            m = instances.get(helper);
        } else {
            m = new DatabaseManager(helper);
            instances.put(helper, m);
        }
        return m;
    }

    public synchronized SQLiteDatabase openWritable() {
        // Example: the count goes from 0 to 1 and the helper opens the database; a second call
        // goes from 1 to 2 and gets the same object. If opening throws, the count is rolled back
        // so the next call tries again.
        if (refCount.incrementAndGet() == 1) {
            try {
                database = helper.getWritableDatabase();
            } catch (RuntimeException e) {
                refCount.decrementAndGet();
                throw e;
            }
        }
        return database;
    }

    public synchronized SQLiteDatabase openReadable() {
        // If a writable database is already held, later readable callers share that same object.
        if (refCount.incrementAndGet() == 1) {
            try {
                database = helper.getReadableDatabase();
            } catch (RuntimeException e) {
                refCount.decrementAndGet();
                throw e;
            }
        }
        return database;
    }

    public synchronized void release() {
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
