/*
 * Stores and reads per-group permission rows in the group_permit table, handing every operation to
 * the PersonalDBProxy held in dbProxy as a Runnable. The write methods report their outcome
 * through notifyResult, with code 0 on success and 10019 on failure. getPermits runs its query
 * through dbProxy and returns the rows it collected in a ResultHolder. replacePermits chains
 * deletePermits and then addOrUpdatePermits for one group id, passing both null callbacks so that
 * only its own callback is notified.
 */
package com.sankuai.xm.group.db;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.Database;
import com.sankuai.xm.base.tinyorm.ResultHolder;
import com.sankuai.xm.base.tinyorm.TinyOrm;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;
import com.sankuai.xm.monitor.statistics.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class GroupPermitDao extends BaseDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the Database and runs every read and write; it is set only in the constructor.
     */
    private PersonalDBProxy dbProxy;

    public GroupPermitDao(PersonalDBProxy personalDBProxy) {
        Object[] objArr = {personalDBProxy};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body below is skipped; each method and Runnable here starts with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf964b7c321a11a8d3707b9e34c6f804", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf964b7c321a11a8d3707b9e34c6f804");
            return;
        }
        this.dbProxy = personalDBProxy;
    }

    /**
     * Replaces all stored permits of group gid with the given list.
     */
    public void replacePermits(final long gid, final List<GroupPermit> list, final Callback<Void> callback) {
        Object[] objArr = {new Long(gid), list, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8c065e750e1f1fe215133769e4ce82a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8c065e750e1f1fe215133769e4ce82a");
            return;
        }
        this.dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35f22d95a3eb416df66edfe5a6f02946", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35f22d95a3eb416df66edfe5a6f02946");
                    return;
                }
                // The delete comes first so that the rows just written are not cleared; both steps
                // get null callbacks, so they send no notifications of their own.
                GroupPermitDao.this.deletePermits(gid, null);
                GroupPermitDao.this.addOrUpdatePermits(list, null);
                // This is the only notification the caller receives for a replace, and it always
                // carries code 0.
                GroupPermitDao.this.notifyResult(callback, (Object) null, 0, "replace");
            }
        }, callback);
    }

    /**
     * Writes each permit with TinyOrm.insertOrUpdate inside a single transaction. An empty list
     * commits nothing and reports 0. A null list throws in the loop and is reported as 10019.
     */
    public void addOrUpdatePermits(final List<GroupPermit> list, final Callback<Void> callback) {
        Object[] objArr = {list, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce6fd2d568f4b97c712f26d8f1529f5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce6fd2d568f4b97c712f26d8f1529f5f");
            return;
        }
        this.dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // java.lang.Runnable
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3eacb522ff670224da479672ceff899f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3eacb522ff670224da479672ceff899f");
                    return;
                }
                Database db = GroupPermitDao.this.dbProxy.getDatabase();
                try {
                    // setTransactionSuccessful is reached only after every row in the list has
                    // been written, so a failure partway through ends the transaction without
                    // marking it successful.
                    db.beginTransaction();
                    for (GroupPermit groupPermit : list) {
                        TinyOrm.getInstance().insertOrUpdate(db, groupPermit);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // On failure the exception is reported, the transaction is ended and code
                    // 10019 is sent. The return keeps the success notification below from also
                    // firing.
                    StatisticsReporter.reportException("imui", "GPermitDBProxy::addOrUpdate", e);
                    GroupPermitDao.this.dbProxy.endTransaction(db);
                    GroupPermitDao.this.notifyResult(callback, (Object) null, 10019, "addOrUpdate");
                    return;
                } catch (Throwable th) {
                    GroupPermitDao.this.dbProxy.endTransaction(db);
                    GroupPermitDao.this.notifyResult(callback, (Object) null, 10019, "addOrUpdate");
                    throw th;
                }
                // Reached only when the loop and setTransactionSuccessful both completed without
                // throwing.
                GroupPermitDao.this.dbProxy.endTransaction(db);
                GroupPermitDao.this.notifyResult(callback, (Object) null, 0, "addOrUpdate");
            }
        }, callback);
    }

    /**
     * Removes every group_permit row whose gid column equals gid. Matching no rows is not an error
     * and still reports 0.
     */
    public void deletePermits(final long gid, final Callback<Void> callback) {
        Object[] objArr = {new Long(gid), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5918e0d472c908db71794b798b24ccc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5918e0d472c908db71794b798b24ccc");
            return;
        }
        this.dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9765fc27445cf87f6555972ab23cfaa8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9765fc27445cf87f6555972ab23cfaa8");
                    return;
                }
                try {
                    // The id is passed as a bound argument, for example gid 42 becomes the string
                    // "42", rather than being spliced into the where clause.
                    GroupPermitDao.this.dbProxy.getDatabase().delete("group_permit", "gid=?", new String[]{String.valueOf(gid)});
                } catch (Throwable th) {
                    // The failure is sent to the callback first and then rethrown, so it also
                    // propagates out of run.
                    GroupPermitDao.this.notifyResult(callback, (Object) null, 10019, "addOrUpdate");
                    throw th;
                }
                GroupPermitDao.this.notifyResult(callback, (Object) null, 0, "addOrUpdate");
            }
        }, callback);
    }

    /**
     * Builds a list of GroupPermit objects, one per row matching gid, by mapping each cursor row
     * with TinyOrm.fromCursor.
     */
    public List<GroupPermit> getPermits(final long gid) {
        Object[] objArr = {new Long(gid)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b8fad5b0285111a812184e96c2b6136", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b8fad5b0285111a812184e96c2b6136");
        }
        final ResultHolder holder = new ResultHolder();
        // Runs synchronously so the holder is filled before it is read below
        this.dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // java.lang.Runnable
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "17383c880f2decaa2d1c3ade561cd0db", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "17383c880f2decaa2d1c3ade561cd0db");
                    return;
                }
                Database db = GroupPermitDao.this.dbProxy.getDatabase();
                Cursor cursor = null;
                try {
                    cursor = db.query("group_permit", null, "gid=?", new String[]{String.valueOf(gid)}, null, null, null);
                    // With no cursor or no rows, the holder is never set, so the caller gets the
                    // holder's unset value rather than an empty list.
                    if (cursor == null || cursor.getCount() <= 0) {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                            return;
                        }
                        return;
                    }
                    ArrayList arrayList = new ArrayList();
                    // A fresh cursor sits before the first row, so moveToNext both advances and
                    // ends the loop after the last row.
                    while (cursor.moveToNext()) {
                        arrayList.add((GroupPermit) TinyOrm.getInstance().fromCursor(GroupPermit.class, cursor));
                    }
                    holder.set(arrayList);
                } catch (Exception e) {
                    // The exception is reported and the holder stays unset; execution then falls
                    // through to the cursor close below.
                    StatisticsReporter.reportException("imui", "GPermitDBProxy::get", e);
                } catch (Throwable th) {
                    // The cursor is closed on this path too, before the error is rethrown.
                    if (!(cursor == null || cursor.isClosed())) {
                        cursor.close();
                    }
                    throw th;
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }, true, (Callback<Void>) null);
        // Holds the list stored by the Runnable, or the unset value if no rows were found or the
        // query failed.
        return (List) holder.get();
    }
}
