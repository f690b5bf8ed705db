/*
 * Reads and deletes rows of the at_me_info table, reached through a shared PersonalDBProxy. No
 * public method does database work itself: each wraps its statement in a Runnable and hands it to
 * dbProxy.execute, so the work happens whenever dbProxy runs that Runnable. The two deletes pass
 * null as the second argument and report nothing back. queryAll passes its listener instead and
 * delivers rows mapped into AtMeInfo objects by OrmMapper.
 */
package com.sankuai.xm.group.db;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.DBWrapper;
import com.sankuai.xm.base.tinyorm.OrmMapper;
import com.sankuai.xm.base.tinyorm.ValueHolder;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.monitor.statistics.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class AtMeInfoDBProxy {

    public static ChangeQuickRedirect redirector;
    /**
     * Supplies both the executor (execute) and the database (getDatabase), so all three methods
     * need it to be non-null.
     */
    private PersonalDBProxy dbProxy;

    public AtMeInfoDBProxy(PersonalDBProxy dbProxy) {
        if (PatchProxy.isSupport(new Object[]{dbProxy}, this, redirector, false, "997775b8e868faba3161520f62f21f35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dbProxy}, this, redirector, false, "997775b8e868faba3161520f62f21f35");
            return;
        }
        this.dbProxy = dbProxy;
    }

    public void deleteByUuid(final String uuid) {
        if (PatchProxy.isSupport(new Object[]{uuid}, this, redirector, false, "aa92737628ddd7736396dbc9ccd964f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uuid}, this, redirector, false, "aa92737628ddd7736396dbc9ccd964f2");
            return;
        }
        // A null uuid returns before anything is scheduled, so execute is never called for it.
        if (uuid == null) {
            return;
        }
        dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "adf96dddd5660bec0d460923744d2ac8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "adf96dddd5660bec0d460923744d2ac8");
                    return;
                }
                // The database is fetched when the Runnable runs, not when deleteByUuid is called,
                // and the uuid is bound as a ? argument rather than spliced into the clause.
                AtMeInfoDBProxy.this.dbProxy.getDatabase().delete("at_me_info", "uuid=?", new String[]{uuid});
            }
        }, null);
    }

    public void deleteByGid(final long gid) {
        if (PatchProxy.isSupport(new Object[]{new Long(gid)}, this, redirector, false, "2d790a6e9cd41eba8bf1aba92637b217", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(gid)}, this, redirector, false, "2d790a6e9cd41eba8bf1aba92637b217");
            return;
        }
        dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d89e2c28b16d5e11a98a14831e121186", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d89e2c28b16d5e11a98a14831e121186");
                    return;
                }
                // gid has no guard; it is turned into text for the ? argument, so a gid of 42
                // binds "42".
                AtMeInfoDBProxy.this.dbProxy.getDatabase().delete("at_me_info", "gid=?", new String[]{String.valueOf(gid)});
            }
        }, null);
    }

    public void queryAll(final Callback<List<AtMeInfo>> listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, redirector, false, "e2b33f2483af46a5f9f8389affb7b1c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, redirector, false, "e2b33f2483af46a5f9f8389affb7b1c4");
            return;
        }
        // Unlike the deletes, this also hands the listener to execute as its second argument.
        dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ed1cf114195ecd1d65741fef85628276", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ed1cf114195ecd1d65741fef85628276");
                    return;
                }
                ValueHolder<AtMeInfo> result = new ValueHolder<>();
                DBWrapper database = AtMeInfoDBProxy.this.dbProxy.getDatabase();
                Cursor cursor = null;
                try {
                    cursor = database.query("at_me_info", null, null, null, null, null, null);
                    // The list is built only when the cursor has rows; for an empty table or a
                    // null cursor, set is never called, so the listener never gets an empty list
                    // created here.
                    if (cursor != null && cursor.getCount() > 0) {
                        List<AtMeInfo> atMeInfoList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            AtMeInfo atMeInfo = OrmMapper.getInstance().fromCursor(AtMeInfo.class, cursor);
                            atMeInfoList.add(atMeInfo);
                        }
                        result.set(atMeInfoList);
                    }
                } catch (Exception e) {
                    // The exception is reported and not rethrown, so the finally block still
                    // closes the cursor and calls the listener.
                    StatisticsReporter.reportException("imui", "AtMeInfoDBProxy::queryAll", e);
                } finally {
                    // Closes the cursor only if one was opened and is still open, which also
                    // covers a query that threw midway.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    // The callback always gets the result, also after a failed query
                    if (listener != null) {
                        listener.onSuccess(result.get());
                    }
                }
            }
        }, listener);
    }

}
