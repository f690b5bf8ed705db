/*
 * Limits LubanService updates per key. markUpdated records the time for a key, and refreshIfDue
 * triggers an update only for keys that were marked before and whose interval has passed, stamping
 * the new time atomically before calling the service.
 */
package com.dianping.luban;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 更新限流
 */

public class UpdateThrottle {

    // 记录每个key上次更新时间
    private ConcurrentHashMap<String,Long> lastUpdateTimes;

    // 默认更新间隔5分钟
    private static final int DEFAULT_INTERVAL_MS = 5*60*1000;
    /**
     * This field is static, so setInterval on any instance changes the interval for all of them.
     */
    private static int intervalMs = DEFAULT_INTERVAL_MS;
    public void setInterval(int interval){
        intervalMs = interval;
    }

    public UpdateThrottle(){
        lastUpdateTimes = new ConcurrentHashMap<>();
    }

    public void refreshIfDue(String key, Map<String,String> args){
        // 如果在上次更新超过间隔，则触发更新
        if (!TextUtils.isEmpty(key)){
            // Keys that were never passed to markUpdated are ignored, so a key must be marked once
            // before it can be refreshed.
            if (lastUpdateTimes.containsKey(key)) {
                Long lastUpdated = lastUpdateTimes.get(key);
                long lastUpdatedMs = lastUpdated == null ? 0 : lastUpdated;
                // With intervalMs 300000, a last time of 1000000 and now 1400000, the 400000 ms
                // gap exceeds the interval. The replace only succeeds if the stored value is still
                // lastUpdated, so among concurrent callers just one triggers the update.
                if (now() - lastUpdatedMs > intervalMs && intervalMs < lastUpdatedMs
                        && lastUpdated != null && lastUpdateTimes.replace(key, lastUpdated, now())) {
                    LubanService.instance().update(key, args);
                }
            }
        }
    }

    private long now(){
        return System.currentTimeMillis();
    }

    public void markUpdated(String key){
        lastUpdateTimes.put(key, now());
    }
}
