/*
 * Caps how many times each key may pass a check, using per-key counters in a map and a limit read
 * from the screen-monitor config's maxCount on every call. getInstance returns one shared
 * instance; a separately constructed one keeps its own counts. Callers check isOverDo before
 * acting and call clearEvent to reset a key's counter.
 */
package com.meituan.qcs.r.module.flutter.screenmonitor;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.flutter.screenmonitor.config.ScreenMonitorHornConfigFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 控制监控请求的Flag
 */
public class OverDoChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "Monitor-OverDoChecker";
    /**
     * Holds the passes recorded per key; a missing key counts as zero.
     */
    private Map<String, Integer> overDoCheckers;

    private static OverDoChecker sINSTANCE = new OverDoChecker();

    public OverDoChecker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9827131981bad9ecf3488fbe2272d36d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9827131981bad9ecf3488fbe2272d36d");
        } else {
            overDoCheckers = new HashMap<>();
        }
    }

    public static OverDoChecker getInstance() {
        return sINSTANCE;
    }


    /**
     * Returns false and increments the key's count while the count is below maxCount; otherwise it
     * returns true without incrementing. With maxCount 3, the first three calls return false
     * (counts 1, 2, 3) and the fourth returns true. With maxCount 0 or less, every call returns
     * true.
     */
    public boolean isOverDo(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "c68b462a3993eed83dbf44ae850e623d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "c68b462a3993eed83dbf44ae850e623d");
        }
        int maxCount = ScreenMonitorHornConfigFetcher.getInstance().getScreenMonitorConfig().maxCount;
        Integer count = overDoCheckers.get(key);
        if (count == null) {
            count = 0;
        }
        if (count < maxCount) {
            Integer i = count + 1;
            overDoCheckers.put(key, i);
            return false;
        }
        Logger.error(TAG, "overDo,key:" + key + ",count:" + count + ",max:" + maxCount);
        return true;
    }

    /**
     * Removing the entry makes the next isOverDo for this key start again from zero.
     */
    public void clearEvent(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "7efff4024e39de4d3dd96c77ec74245b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "7efff4024e39de4d3dd96c77ec74245b");
        } else {
            overDoCheckers.remove(key);
        }
    }
}
