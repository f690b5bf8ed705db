/*
 * Limits calls per key to one every 48 hours by keeping each key's last allowed time in shared
 * preferences. isAllowed passes every call while the static flag is off or the key is null, and
 * otherwise delegates to checkAndRecordRequest.
 */
package com.meituan.mmp.lib.api;

import android.content.SharedPreferences;

import com.meituan.mmp.main.MMPEnvHelper;

/**
 * 调用间隔控制器
 *
 * 控制请求同一接口的时间，如果超过 interval,则返回 true，请上层重新调用
 */
public class RequestIntervalGuard {

    private static final String REQUEST_TIME_KEY = "last_request_time";

    private static boolean enabled = false;

    public static boolean isAllowed(String intervalKey) {
        if (enabled && intervalKey != null) {
            return checkAndRecordRequest(intervalKey);
        } else {
            return true;
        }
    }

    public static void setEnabled(boolean enabled) {
        RequestIntervalGuard.enabled = enabled;
    }
    
    public static boolean checkAndRecordRequest(String intervalKey) {
        final SharedPreferences locationCache = MMPEnvHelper.getSharedPreferences("mmp_location_interval");
        final String key = REQUEST_TIME_KEY + intervalKey;
        long lastTime = locationCache.getLong(key, 0);
        long currentTime = System.currentTimeMillis();

        // A stored 0 means no record, so the first call passes. The window is 48*60*60*1000 =
        // 172,800,000 ms, which still fits in an int.
        if (lastTime != 0 && currentTime - lastTime <= 48 * 60 * 60 * 1000) {
            return false;
        } else {
            // Only allowed calls store a new time, so refused calls never extend the window.
            locationCache.edit().putLong(key, currentTime).apply();
            return true;
        }
    }
}
