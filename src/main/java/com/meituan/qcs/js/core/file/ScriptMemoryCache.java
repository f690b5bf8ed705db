package com.meituan.qcs.js.core.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.LruCache;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.runtime.js.core.JsScriptManager;
import com.meituan.qcs.r.js.core.tools.StringUtils;

/**
 * Js 脚本内存缓存
 */
public class ScriptMemoryCache {
    private static final String TAG = StringUtils.toSafeString("JSLruCache");

    private LruCache<String, String> cache;
    private String currentUserId;

    /**
     * constructor
     */
    public ScriptMemoryCache() {
        // Without a sizeOf override each entry counts as 1, so at most 3 scripts are held. The
        // least recently used one is evicted first.
        cache = new LruCache<>(3);
        // The user id is read at construction, so JsScriptManager must be set up before this cache
        // is created.
        currentUserId =  JsScriptManager.getInstance().getEnvInfo().getUserId();
    }

    /**
     * get script
     *
     * @param key script key
     * @return script contents
     */
    @Nullable
    public synchronized String getScript(@NonNull String key) {
        // Checked before every read so a script cached under a previous user is never returned.
        checkUserChanged();
        return cache.get(key);
    }

    /**
     * put script
     *
     * @param key    script key
     * @param script script contents
     * @return old script contents
     */
    @Nullable
    public synchronized String putScript(@NonNull String key, @NonNull String script) {
        checkUserChanged();
        Logger.debug(TAG, "put:" + key);
        return cache.put(key, script);
    }

    /**
     * remove script
     *
     * @param key script key
     */
    public synchronized void removeScript(@NonNull String key) {
        // Removal and clearing skip the user check. Only get and put compare the user id.
        Logger.debug(TAG, "remove:" + key);
        cache.remove(key);
    }

    /**
     * remove all
     */
    public synchronized void clearAll() {
        Logger.debug(TAG, "clear");
        cache.evictAll();
    }

    /**
     * detect user change
     */
    private void checkUserChanged() {
        String userId = JsScriptManager.getInstance().getEnvInfo().getUserId();
        // A null user id never clears the cache. A change from the initial null to a real id does
        // clear it.
        if ((userId != null) && !userId.equals(currentUserId)) {
            Logger.trace(TAG, "user changed to:" + userId);
            clearAll();
            currentUserId = userId;
        }
    }

}
