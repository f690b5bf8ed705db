/*
 * Reports how many bytes this app's UID sent and received since the previous call, using
 * TrafficStats totals. The last totals are persisted in PreferenceStore so that deltas carry
 * across instances. Bytes counted before construction serve as a baseline for the first call or
 * after the counters fall back.
 */
package com.meituan.qcs.r.android.metrics.trafificstrategy;

import android.content.Context;
import android.net.TrafficStats;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;

public class TrafficDeltaCollector {
    private PreferenceStore keyValueStore;
    private static final int uid = android.os.Process.myUid();
    private static final String TX_KEY = "key_collected_tx";
    private static final String RX_KEY = "key_collected_rx";

    /**
     * Also used when the stored totals exceed the live counters, which happens if those counters
     * reset.
     */
    private long baseTxBytes; // 首次安装之前的流量，不统计在内
    private long baseRxBytes;

    public TrafficDeltaCollector(Context context) {
        keyValueStore = PreferenceStore.getDefault();
        baseTxBytes = TrafficStats.getUidTxBytes(uid);
        baseRxBytes = TrafficStats.getUidRxBytes(uid);
    }

    public TrafficSnapshot collectTrafficDelta() {
        long txBytes = TrafficStats.getUidTxBytes(uid);
        long rxBytes = TrafficStats.getUidRxBytes(uid);
        // TrafficStats returns a negative value when the figure is unavailable. Only when both
        // figures are missing does the method give up.
        if (txBytes < 0 && rxBytes < 0) {
            return null;
        }

        Long last_tx = keyValueStore.getLong(TX_KEY, -1L);
        Long last_rx = keyValueStore.getLong(RX_KEY, -1L);

        if (last_rx == -1 && last_tx == -1) {
            last_tx = baseTxBytes;
            last_rx = baseRxBytes;
        }

        // stored values exceed the current counters: fall back to the baseline
        if (txBytes < last_tx || rxBytes < last_rx) {
            last_tx = baseTxBytes;
            last_rx = baseRxBytes;
        }

        boolean txSuccess = keyValueStore.commitLong(TX_KEY, txBytes);
        boolean rxSuccess = keyValueStore.commitLong(RX_KEY, rxBytes);

        // If a commit fails, that direction reports 0 and the old stored value remains, so the
        // bytes are counted on the next call. For example, a stored 1000 and a current 1500 give
        // 500.
        long deltaTx = txSuccess ? (txBytes - last_tx) : 0;
        long deltaRx = rxSuccess ? (rxBytes - last_rx) : 0;

        if (deltaTx == 0 && deltaRx == 0) {
            return null;
        }

        return new TrafficSnapshot(deltaTx, deltaRx);
    }
}
