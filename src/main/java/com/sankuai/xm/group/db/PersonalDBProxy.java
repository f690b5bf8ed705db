/*
 * Opens a SQLite database with two tables, at_me_info keyed by uuid and group_permit keyed by gid
 * and uid, and runs its tasks one at a time on a single daemon thread. getDatabase wraps the
 * writable database once, under the object's lock. execute either queues a task or, when sync,
 * waits for it. A failure thrown by a task is reported to statistics. execute calls the callback
 * only when the task could not be queued or awaited, and then with ERR_DB.
 */
package com.sankuai.xm.group.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.DBWrapper;
import com.sankuai.xm.base.db.Database;
import com.sankuai.xm.monitor.statistics.StatisticsReporter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 用户个人库（群权限、@我的消息）。所有读写都排在同一个数据库线程上执行
 */
public class PersonalDBProxy {
    /**
     * Sent to the callback when submitting or awaiting a task fails.
     */
    public static final int ERR_DB = 10019;
    private static final int VERSION = 1;

    private final SQLiteOpenHelper helper;
    private final ExecutorService executor;
    /**
     * Set by the thread factory when the executor makes its thread, and read by other threads in
     * execute, hence volatile; it stays null until the first task is queued.
     */
    private volatile Thread dbThread;
    private DBWrapper database;

    public PersonalDBProxy(Context context, String name) {
        helper = new SQLiteOpenHelper(context, name, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS at_me_info (uuid TEXT PRIMARY KEY, gid INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS group_permit (gid INTEGER, uid INTEGER, bitset INTEGER, PRIMARY KEY (gid, uid))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "xm-personal-db");
            thread.setDaemon(true);
            dbThread = thread;
            return thread;
        });
    }

    /**
     * Synchronized so that concurrent first calls make only one wrapper; the first call may run
     * onCreate and build the tables.
     */
    public synchronized DBWrapper getDatabase() {
        if (database == null) {
            database = new DBWrapper(helper.getWritableDatabase());
        }
        return database;
    }

    /** Queues the task on the database thread. */
    public void execute(Runnable task, Callback<?> callback) {
        execute(task, false, callback);
    }

    /**
     * Runs the task on the database thread; with sync the caller waits for it to end. A failure
     * that the task lets out is reported, and the callback gets it when the task could not run.
     */
    public void execute(Runnable task, boolean sync, Callback<?> callback) {
        // The task's own failures are caught here, on the database thread, so future.get never
        // sees them and they never reach the callback.
        Runnable guarded = () -> {
            try {
                task.run();
            } catch (Throwable e) {
                StatisticsReporter.reportException("imui", "PersonalDBProxy::execute", e);
            }
        };
        // A sync call from the database thread runs inline: queuing it would leave the single
        // thread waiting on a task that can only start after the current one ends.
        if (sync && Thread.currentThread() == dbThread) {
            guarded.run();
            return;
        }
        try {
            Future<?> future = executor.submit(guarded);
            if (sync) {
                // Blocks the caller until the task has run on the database thread.
                future.get();
            }
        } catch (Exception e) {
            StatisticsReporter.reportException("imui", "PersonalDBProxy::execute", e);
            if (callback != null) {
                callback.onFailure(ERR_DB, String.valueOf(e));
            }
        }
    }

    /**
     * A null db, or one with no open transaction, is left alone, and errors are reported instead
     * of thrown, so a finally block can call this without replacing the task's own outcome.
     */
    public void endTransaction(Database db) {
        try {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        } catch (Exception e) {
            StatisticsReporter.reportException("imui", "PersonalDBProxy::endTransaction", e);
        }
    }
}
