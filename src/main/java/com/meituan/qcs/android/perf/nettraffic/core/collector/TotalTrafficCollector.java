/*
 * Measures how many bytes this app's UID has sent and received since the previous call, using
 * Android TrafficStats counters. The last counter values are persisted through NetTrafficStorage.
 * The values read in the constructor act as the baseline when nothing usable is stored. Returns
 * null when the counters are unavailable or nothing changed.
 */
package com.meituan.qcs.android.perf.nettraffic.core.collector;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

import com.meituan.qcs.android.perf.nettraffic.bean.TrafficCounter;
import com.meituan.qcs.android.perf.nettraffic.core.NetTrafficStorage;
import com.meituan.qcs.android.perf.nettraffic.tools.NetTrafficLog;

/**
 * 总体流量采集
 */
public class TotalTrafficCollector {

    /**
     * The app's own UID, so the counts cover every socket of this app and no other.
     */
    private static final int ownUid = Process.myUid();

    private NetTrafficStorage store;
    private long baseTxBytes;
    private long baseRxBytes;

    public TotalTrafficCollector(Context context) {
        store = NetTrafficStorage.getInstance(context);
        baseTxBytes = TrafficStats.getUidTxBytes(ownUid);
        baseRxBytes = TrafficStats.getUidRxBytes(ownUid);
    }

    public TrafficCounter collect() {
        NetTrafficLog.logInfo("try collect total");

        long currentTx = TrafficStats.getUidTxBytes(ownUid);
        long currentRx = TrafficStats.getUidRxBytes(ownUid);
        // Returns null only when both counters are negative, which TrafficStats uses for
        // "unsupported".
        if (currentTx < 0 && currentRx < 0) {
            NetTrafficLog.logWarning("currentTx < 0 && currentRx < 0");
            return null;
        }

        Long collectedTx = store.getCollectedTx();
        Long collectedRx = store.getCollectedRx();
        // Neither value has been stored yet, so the difference is taken from the values read at
        // construction.
        if (collectedRx == -1 && collectedTx == -1) {
            NetTrafficLog.logWarning("collectedRx == -1 && collectedTx == -1");
            collectedTx = baseTxBytes;
            collectedRx = baseRxBytes;
        }

        // A counter lower than the stored value means the counters restarted. For example, stored
        // 9000 and current 4000 would give a negative delta, so the baseline is used instead.
        if (currentTx < collectedTx || currentRx < collectedRx) {
            NetTrafficLog.logWarning("currentTx < collectedTx || currentRx < collectedRx");
            collectedTx = baseTxBytes;
            collectedRx = baseRxBytes;

        }

        boolean savedTx = store.saveCollectedTx(currentTx);
        boolean savedRx = store.saveCollectedRx(currentRx);

        // A direction whose save failed reports 0, so bytes that were not stored are not also
        // reported as sent. For example, stored 5000 and current 8000 give 3000.
        long tx = savedTx ? currentTx - collectedTx : 0;
        long rx = savedRx ? currentRx - collectedRx : 0;

        if (tx == 0 && rx == 0) {
            NetTrafficLog.logWarning("tx == 0 && rx == 0");
            return null;
        }

        NetTrafficLog.logInfo("collect total :" + tx + "," + rx);

        return new TrafficCounter(tx, rx);
    }
}
