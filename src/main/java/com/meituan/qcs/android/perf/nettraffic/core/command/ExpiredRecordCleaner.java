/*
 * Deletes stored daily traffic records whose date lies more than three days before e.b() or more
 * than one day after it. clearExpired loads every record from the NetTrafficStorage given at
 * construction, parses each record's yyyyMMdd date string, and deletes the record through that
 * same storage when it falls outside the window.
 */
package com.meituan.qcs.android.perf.nettraffic.core.command;

import com.meituan.android.time.e;
import com.meituan.qcs.android.perf.nettraffic.bean.DailyTraffic;
import com.meituan.qcs.android.perf.nettraffic.core.NetTrafficStorage;
import com.meituan.qcs.android.perf.nettraffic.tools.NetTrafficLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ExpiredRecordCleaner {
    public static ChangeQuickRedirect cleanerRedirect;

    public NetTrafficStorage repository;


    public ExpiredRecordCleaner(NetTrafficStorage repository) {
        // When PatchProxy.isSupport reports true, accessDispatch runs in place of the body and the
        // method returns early; the same guard opens every non-empty method in these files.
        if (PatchProxy.isSupport(new Object[]{repository}, this, cleanerRedirect, false, "a988e595b21490b1d67152f5dbe5573a", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{repository}, this, cleanerRedirect, false, "a988e595b21490b1d67152f5dbe5573a");
            return;
        }
        this.repository = repository;
    }

    public void clearExpired() {
        if (PatchProxy.isSupport(new Object[0], this, cleanerRedirect, false, "a28f38fbb2ec76604c5278ea76753a5b", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, cleanerRedirect, false, "a28f38fbb2ec76604c5278ea76753a5b");
            return;
        }
        List<DailyTraffic> traffics = repository.loadAll();
        //删除超过三天之前的数据
        if (traffics != null && traffics.size() > 0) {
            for (DailyTraffic traffic : traffics) {
                NetTrafficLog.recordTraffic("try clear", traffic);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                try {
                    // The pattern parses to midnight of that day in the default time zone, while
                    // both bounds keep e.b()'s time of day. So the day exactly three days back
                    // counts as before beginData and is deleted, and the day after e.b()'s day is
                    // kept, unless e.b() falls exactly on midnight.
                    Date clearDate = simpleDateFormat.parse(traffic.getDate());
                    //当前时间的前3天
                    Date beginData = new Date(e.b() - TimeUnit.DAYS.toMillis(3));
                    //当前时间的后1天
                    Date afterDate = new Date(e.b() + TimeUnit.DAYS.toMillis(1));
                    //日期早于前3天或晚于后1天的记录删除
                    if (clearDate.before(beginData) || clearDate.after(afterDate)) {
                        NetTrafficLog.recordTraffic("clear", traffic);
                        repository.deleteRecord(traffic);
                    }
                } catch (Exception e) {
                    // A date that cannot be parsed only prints its trace, so that record stays and
                    // the loop moves on to the next one.
                    e.printStackTrace();
                }
            }
        }
    }
}
