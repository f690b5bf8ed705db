/*
 * Turns the traffic gathered since the last sample into a record per day and network type, and
 * merges it into storage. save measures the seconds since the previous sample and adds the latest
 * TotalTrafficCollector reading to the shared TrafficSummary. It then copies the summary into a
 * new DailyTraffic and clears the summary. Finally it either accumulates onto the stored record
 * with the same date and network type or inserts a new one. Each save restarts the sample
 * interval.
 */
package com.meituan.qcs.android.perf.nettraffic.core.command;

import android.content.Context;

import com.meituan.qcs.android.perf.nettraffic.bean.DailyTraffic;
import com.meituan.qcs.android.perf.nettraffic.bean.NetworkType;
import com.meituan.qcs.android.perf.nettraffic.bean.TrafficCounter;
import com.meituan.qcs.android.perf.nettraffic.bean.TrafficSummary;
import com.meituan.qcs.android.perf.nettraffic.core.NetTrafficStorage;
import com.meituan.qcs.android.perf.nettraffic.core.collector.TotalTrafficCollector;
import com.meituan.qcs.android.perf.nettraffic.tools.NetTrafficLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrafficSampler {
    public static ChangeQuickRedirect samplerRedirect;

    private TotalTrafficCollector counter;
    private TrafficSummary store;
    private NetTrafficStorage repository;
    /**
     * System.nanoTime reading of the previous sample; nanoTime values only compare within one VM
     * run.
     */
    private long lastSampleNanos;
    /**
     * Sampling period in seconds; an elapsed time above twice this is discarded.
     */
    private long intervalSeconds;

    public TrafficSampler(Context context, TrafficSummary store, NetTrafficStorage repository, long lastSampleNanos, long period) {
        if (PatchProxy.isSupport(new Object[]{context, store, repository, new Long(lastSampleNanos), new Long(period)}, this, samplerRedirect, false, "c3ac923ba160ba66b0aeb87cccc643f0", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{context, store, repository, new Long(lastSampleNanos), new Long(period)}, this, samplerRedirect, false, "c3ac923ba160ba66b0aeb87cccc643f0");
            return;
        }
        this.counter = new TotalTrafficCollector(context);
        this.repository = repository;
        this.store = store;
        this.intervalSeconds = period;
        this.lastSampleNanos = lastSampleNanos;
    }

    public void save(int networkType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(networkType)}, this, samplerRedirect, false, "b9d4f5328258abaae558d03cff7fa03b", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(networkType)}, this, samplerRedirect, false, "b9d4f5328258abaae558d03cff7fa03b");
            return;
        }
        DailyTraffic traffic = new DailyTraffic(NetworkType.fromValue(networkType));
        long elapsedSeconds = elapsedSeconds();
        traffic.setTotal(elapsedSeconds);
        //采集本次流量
        TrafficCounter leaf = counter.collect();
        //累计到汇总中
        if (leaf != null) {
            store.addTraffic(leaf);
        }
        //本次上报的数据量
        traffic.addDetail(store);
        // Clearing comes after the copy into this record, so the next save starts from an empty
        // summary and never counts the same traffic twice.
        store.clear();
        // 86400 is the number of seconds in 24 hours; an overlong total is only logged, not
        // corrected.
        if (traffic.getTotal() > 86400L) {
            NetTrafficLog.logWarning("time length > 24h when compute");
        }
        // Looked up by date plus the network type's int value; a match is merged through
        // accumulate and updated, otherwise the new record is inserted.
        DailyTraffic old = repository.loadRecord(traffic.getDate(), traffic.getNetworkType().getValue());
        if (old != null) {
            //累计上次的流量
            traffic.accumulate(old);
            if (traffic.getTotal() > 86400L) {
                NetTrafficLog.logWarning("time length > 24h after plus");
            }
            repository.updateRecord(traffic);
        } else {
            repository.insertRecord(traffic);
        }
        NetTrafficLog.recordTraffic("save", traffic);
    }

    /**
     * 当调度器已经被停止了，时间间隔会超出阈值两倍，这也是计算的异常情况之一。
     *
     * @return 采样间隔秒数
     */
    private long elapsedSeconds() {
        if (PatchProxy.isSupport(new Object[0], this, samplerRedirect, false, "e96ae9bbfd6fff5b40a3c10a8c58e63b", 5188146770730811392L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, samplerRedirect, false, "e96ae9bbfd6fff5b40a3c10a8c58e63b");
        }
        long currentSample = System.nanoTime();
        // Integer division truncates to whole seconds. With a 60 second period, 119.9 s gives 119,
        // while 130 s exceeds 120 and becomes 0, as does any negative difference.
        long elapsedSeconds = (currentSample - lastSampleNanos) / 1000000000L;
        if (elapsedSeconds > intervalSeconds * 2 || elapsedSeconds < 0) {
            NetTrafficLog.logWarning("invalid time length --- reset time to 0");
            elapsedSeconds = 0;
        }

        // The clock advances even after a reset, so the next interval is measured from this sample
        // and not from the stale one.
        lastSampleNanos = currentSample;
        return elapsedSeconds;
    }
}
