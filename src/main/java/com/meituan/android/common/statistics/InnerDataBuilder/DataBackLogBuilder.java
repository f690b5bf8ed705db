/*
 * Adds the number of cached statistics records to an outgoing payload, at most once per overdue
 * period. fetchDataBackLogCount has to run first: under the instance lock it checks the last
 * report time kept in SharedPreferences, reads the count from the database cache handler and marks
 * the data available. checkIfNeedReport then requires that flag, the inherited mNeedReport and an
 * overdue date. onProcessData writes the count under "log_num" and stamps the report time, which
 * clears mNeedReport.
 */
package com.meituan.android.common.statistics.InnerDataBuilder;

import android.content.Context;

import com.meituan.android.common.statistics.cache.CacheFactory;
import com.meituan.android.common.statistics.cache.ICacheHandler;
import com.meituan.android.common.statistics.utils.DateTimeUtils;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the number of cached requests
 *
 */
public class DataBackLogBuilder extends BaseBuilder {
    /**
     * Patch redirect slot; when PatchProxy.isSupport finds a patch, accessDispatch replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LAST_DATA_BACK_LOG_STATICS_NAME = "log_num";
    /**
     * Volatile because it is set inside the synchronized fetch but read without the lock in
     * checkIfNeedReport.
     */
    private volatile boolean isDataAvailable;
    /**
     * Count from the last successful fetch; stays 0 until one succeeds.
     */
    private int mDataBackLogCount;

    /**
     * Lazy holder: the singleton is built when getInstance first touches Holder, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static DataBackLogBuilder instance = new DataBackLogBuilder();

        public Holder() {
        }
    }

    public static DataBackLogBuilder getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b6ae373390f2ba6355254ffc534f0594", 4611686018427387904L, new Class[0], DataBackLogBuilder.class) ? (DataBackLogBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b6ae373390f2ba6355254ffc534f0594", new Class[0], DataBackLogBuilder.class) : Holder.instance;
    }

    public DataBackLogBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c9bc849b5da356dd172ee4cb7dce036", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c9bc849b5da356dd172ee4cb7dce036", new Class[0], Void.TYPE);
            return;
        }
        this.mDataBackLogCount = 0;
        this.isDataAvailable = false;
    }

    /**
     * A null context gives false. A stored time of 0 or less means nothing has been reported yet
     * and counts as overdue, so the first run always reports; otherwise AppUtil.checkOverdue
     * decides.
     */
    private boolean checkDateOverDue(Context context) {
        boolean overdue = false;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a94c1b0a7872da0e56561081d7f2adac", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a94c1b0a7872da0e56561081d7f2adac", new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        if (context == null) {
            return false;
        }
        long lastReportTime = SharedPreferencesHelper.getInstance(context).getDataBackLogReportTime();
        if (lastReportTime > 0) {
            overdue = AppUtil.checkOverdue(lastReportTime);
        } else {
            overdue = true;
        }
        return overdue;
    }

    /**
     * Saving the current time makes checkDateOverDue return false until the period passes again;
     * mNeedReport is cleared even when there is no context to save with.
     */
    private void updateReportDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0d2417e21ee380a7d903da3b08a2790", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0d2417e21ee380a7d903da3b08a2790", new Class[0], Void.TYPE);
            return;
        }
        if (getContext() != null) {
            SharedPreferencesHelper.getInstance(getContext()).saveDataBackLogReportTime(System.currentTimeMillis());
        }
        this.mNeedReport = false;
    }

    @Override // com.meituan.android.common.statistics.InnerDataBuilder.BaseBuilder
    public boolean checkIfNeedReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b19ca401d4f28678b4044f4615b3a22b", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b19ca401d4f28678b4044f4615b3a22b", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The context check comes first so checkDateOverDue is never reached with a null context.
        return getContext() != null && this.mNeedReport && this.isDataAvailable && checkDateOverDue(getContext());
    }

    @Override // com.meituan.android.common.statistics.InnerDataBuilder.BaseBuilder
    public JSONObject onProcessData(JSONObject data, long time) {
        if (PatchProxy.isSupport(new Object[]{data, new Long(time)}, this, changeQuickRedirect, false, "543c4dc70024213aff0e76a95f755173", 4611686018427387904L, new Class[]{JSONObject.class, Long.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{data, new Long(time)}, this, changeQuickRedirect, false, "543c4dc70024213aff0e76a95f755173", new Class[]{JSONObject.class, Long.TYPE}, JSONObject.class);
        }
        // A null payload is returned as is, without stamping the report time.
        if (data != null) {
            try {
                try {
                    // If put throws, updateReportDate is skipped, so the time is not stamped and
                    // mNeedReport stays set for a later payload.
                    data.put(LAST_DATA_BACK_LOG_STATICS_NAME, this.mDataBackLogCount);
                    updateReportDate();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable ignored) {
            }
        }
        return data;
    }

    public void fetchDataBackLogCount(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "30574fd83d1db0ec88bbaba45275e9d4", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "30574fd83d1db0ec88bbaba45275e9d4", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Locks the singleton so two fetches cannot interleave their check and count update.
        synchronized (this) {
            if (context == null || !this.mNeedReport) {
                return;
            }
            // Not yet overdue: clears mNeedReport so later fetches return at once and
            // checkIfNeedReport stays false.
            if (!checkDateOverDue(context)) {
                this.mNeedReport = false;
                return;
            }
            try {
                ICacheHandler dbHandler = CacheFactory.getDBCacheHandler(context);
                if (dbHandler != null) {
                    // Counts cached records using the midnight timestamp from DateTimeUtils; a
                    // null handler or an exception leaves isDataAvailable and the previous count
                    // unchanged.
                    this.mDataBackLogCount = dbHandler.getCount(DateTimeUtils.getMidNightTime());
                    this.isDataAvailable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
