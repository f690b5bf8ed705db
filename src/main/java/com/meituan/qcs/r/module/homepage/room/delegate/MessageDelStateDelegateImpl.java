/*
 * Gives callers the provider's MessageDelDao behind a guard. Each method returns early when the
 * inherited provider is missing, and otherwise calls the DAO. Reads return a new list, which is
 * empty when the provider is missing or the query throws. deleteEntries catches and traces
 * exceptions, while deleteOlderThan lets them reach the caller.
 */
package com.meituan.qcs.r.module.homepage.room.delegate;

import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.room.RoomConstants.DaoContracts;
import com.meituan.qcs.r.module.homepage.room.entry.MessageDelEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MessageDelStateDelegateImpl extends DatabaseDelegate implements DaoContracts.MessageDelDao {

    private static final String LOG_TAG = "MessageDelStateDelegateImpl";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void deleteEntries(@NonNull MessageDelEntry... messageDelEntries) {
        if (PatchProxy.isSupport(new Object[]{messageDelEntries}, this, changeQuickRedirect, false,
            "e1f813861b1df6328682e54256face6c",
            4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageDelEntries}, this, changeQuickRedirect, false,
                "e1f813861b1df6328682e54256face6c");
            return;
        }
        // Entries are recorded by inserting them, so an existing row with the same _id is replaced
        // by the given entry; failures are only traced to the log.
        if (isDatabaseMissing(database)) {
            return;
        }
        try {
            database.getMessageDelDao().insert(messageDelEntries);
        } catch (Exception e) {
            Logger.trace(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void deleteOlderThan(long time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false,
            "4acb2435da5bc1571b33f2b8de2d2e80",
            4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false,
                "4acb2435da5bc1571b33f2b8de2d2e80");
            return;
        }
        if (isDatabaseMissing(database)) {
            return;
        }
        // There is no try/catch here, so database errors from deleteExpired reach the caller; rows
        // whose TIME equals the cutoff are kept.
        database.getMessageDelDao().deleteExpired(time);
    }

    @Override
    public List<MessageDelEntry> findById(@NonNull String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false,
            "5445bb069a765cc6374efa0aebbeee44",
            4611686018427387904L)) {
            return (List<MessageDelEntry>) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false,
                "5445bb069a765cc6374efa0aebbeee44");
        }
        // The list is created before the missing-database check, so callers get an empty,
        // modifiable list rather than null.
        List<MessageDelEntry> list = new ArrayList<>();
        if (isDatabaseMissing(database)) {
            return list;
        }
        try {
            // addAll runs only after findById returns, so if the query throws the list is still
            // empty when it is returned.
            list.addAll(database.getMessageDelDao().findById(id));
        } catch (Exception e) {
            Logger.trace(LOG_TAG, Log.getStackTraceString(e));
        }
        return list;
    }

    @Override
    public List<MessageDelEntry> getAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
            "9cc57e3e59caed46e331acd996cd2eba",
            4611686018427387904L)) {
            return (List<MessageDelEntry>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                "9cc57e3e59caed46e331acd996cd2eba");
        }
        List<MessageDelEntry> list = new ArrayList<>();
        if (isDatabaseMissing(database)) {
            return list;
        }
        try {
            // Same pattern as findById: on an exception the error is traced and the empty list is
            // returned.
            list.addAll(database.getMessageDelDao().loadAll());
        } catch (Exception e) {
            Logger.trace(LOG_TAG, Log.getStackTraceString(e));
        }
        return list;
    }
}
