/*
 * Keeps one named Horn config as a flat string-to-string map and caches its raw JSON in
 * SharedPreferences under "horn_" plus the config name. load() reads the cached text once and
 * parses it. register() subscribes once to Horn, and each pushed config then goes through
 * updateConfig, which parses, saves and notifies. Listeners are held in a shared registry reached
 * through WebViewLoader.getService(Hashing.class), so every manager notifies the same set.
 * lastConfigJson and configMap are shared state guarded by the instance lock, and the
 * unchanged-text checks depend on them.
 */
package com.sankuai.xm.base.hornconfig;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.DisplayUtils;
import com.sankuai.xm.base.service.Hashing;
import com.sankuai.xm.base.service.WebViewLoader;
import com.sankuai.xm.extend.HornConfigChangeListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:horn 各个业务配置管理类
 */
public class HornConfigManager {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Config name passed to Horn.register, also the suffix of the preference key built in
     * getStorageKey.
     */
    private String hornKey;
    /**
     * Volatile so a true value set by one thread's load() is seen by later load() calls on other
     * threads.
     */
    private volatile boolean loaded;
    /**
     * Non-null once register() has run, which makes every later register() return without
     * subscribing again.
     */
    private HornCallback callback;
    /**
     * Text of the last config that parsed without error, "" until then, and assigned only
     * non-empty text; isChanged, parseConfig and save all read it.
     */
    private String lastConfigJson;
    /**
     * Only read or written while holding this instance's lock.
     */
    private HashMap<String, String> configMap;

    /**
     * Touches neither Horn nor storage, so call load() and/or register() afterwards.
     */
    public HornConfigManager(String hornKey) {
        // When PatchProxy reports a patch for this signature string, the call goes to the patch
        // and the body below is skipped; every method in this file begins this way.
        if (PatchProxy.isSupport(new Object[]{hornKey}, this, quickRedirect, false, "2dcf97c69caacc678e2f16a461939344", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hornKey}, this, quickRedirect, false, "2dcf97c69caacc678e2f16a461939344");
            return;
        }
        this.hornKey = hornKey;
        this.configMap = new HashMap<>();
        this.loaded = false;
        this.lastConfigJson = "";
        this.callback = null;
    }

    /**
     * 添加监听
     *
     * @param listener 监听器
     */
    public static void addListener(HornConfigChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, quickRedirect, true, "edd482724fc539315c910c2e1bc08689", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, quickRedirect, true, "edd482724fc539315c910c2e1bc08689");
            return;
        }
        // Static because listeners go into the shared registry, so one listener hears changes from
        // every manager instance.
        WebViewLoader.getService(Hashing.class).getListeners(HornConfigChangeListener.class).add(listener);
    }

    /**
     * 取消监听
     *
     * @param listener 监听器
     */
    public static void removeListener(HornConfigChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, quickRedirect, true, "138b2d0fbfbb95ce572027aa1f09e98d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, quickRedirect, true, "138b2d0fbfbb95ce572027aa1f09e98d");
            return;
        }
        WebViewLoader.getService(Hashing.class).getListeners(HornConfigChangeListener.class).remove(listener);
    }

    /**
     * 通知所有监听者配置已变更
     */
    private void registerCleanupListener() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "05e8b364ca0ee9b4c2dccb6079c1a32f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "05e8b364ca0ee9b4c2dccb6079c1a32f");
            return;
        }
        WebViewLoader.getService(Hashing.class).getNotifier(HornConfigChangeListener.class).dispatch(new com.sankuai.xm.base.util.collection.Visitor<HornConfigChangeListener>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean visit(HornConfigChangeListener listener) {
                if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "ea8c4be4626a032ee5a500f0ff0b8d3d", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "ea8c4be4626a032ee5a500f0ff0b8d3d");
                }
                listener.onHornConfigChanged();
                return false;
            }
        });
    }

    /**
     * 加载配置
     */
    public void load() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "24dd86db5a12f40d6ed763a730a0b0cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "24dd86db5a12f40d6ed763a730a0b0cf");
            return;
        }
        // Makes load() run its body at most once for each instance.
        if (loaded) {
            return;
        }

        // Gives "" when nothing is stored, which equals the initial lastConfigJson, so parseConfig
        // returns at once and the map stays empty.
        String json = DisplayUtils.getPreferences().getString(getStorageKey(), "");
        parseConfig(json);
        loaded = true;

        // Listeners are notified on the first load even when the cache was empty.
        registerCleanupListener();
    }

    public String getValue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, quickRedirect, false, "1174afc3274edaeb72f9029ddae1e031", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, quickRedirect, false, "1174afc3274edaeb72f9029ddae1e031");
        }
        synchronized (this) {
            String value = configMap.get(key);
            // A missing key and a key stored with an empty value both come back as "", so getValue
            // never returns null.
            if (value == null) {
                value = "";
            }
            return value;
        }
    }

    /**
     * 注册回调
     *
     * @param params 参数
     */
    public void register(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, quickRedirect, false, "7a872a13a725f5b1be1755cece057abf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, quickRedirect, false, "7a872a13a725f5b1be1755cece057abf");
            return;
        }
        // Only the first call subscribes, and the params of any later call are ignored.
        if (callback != null) {
            return;
        }
        // Assigned before Horn.register so that the field holds the same object Horn was handed.
        this.callback = new HornCallbackListener();
        Horn.register(hornKey, callback, params);
    }

    /**
     * callback更新
     *
     * @param latestConfigJson json
     */
    private void updateConfig(String latestConfigJson) {
        if (PatchProxy.isSupport(new Object[]{latestConfigJson}, this, quickRedirect, false, "7afe864af9956d9ff63d9da8c1b800c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latestConfigJson}, this, quickRedirect, false, "7afe864af9956d9ff63d9da8c1b800c6");
            return;
        }
        // A null config is dropped, and text equal to lastConfigJson returns without saving or
        // notifying.
        if (latestConfigJson == null || !isChanged(latestConfigJson)) {
            return;
        }

        // If the text is empty or not valid JSON, parseConfig keeps the old state, so save()
        // rewrites the old text and the listeners still run.
        parseConfig(latestConfigJson);

        save();

        registerCleanupListener();
    }

    /**
     * 对比判断是否配置改变
     *
     * @param json json
     * @return boolean
     */
    private boolean isChanged(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, quickRedirect, false, "d655e6d3938e2eb6c7aab17fd44ca06f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{json}, this, quickRedirect, false, "d655e6d3938e2eb6c7aab17fd44ca06f");
        }
        synchronized (this) {
            // TextUtils.equals treats two nulls as equal and one null as different, so it never
            // throws on null.
            return !TextUtils.equals(json, lastConfigJson);
        }
    }

    /**
     * 保存配置至shared preference
     */
    private void save() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bd62bd2da9a0730524c4debe4af99e4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bd62bd2da9a0730524c4debe4af99e4e");
            return;
        }
        String json;

        synchronized (this) {
            // Turns null or empty into "", so putString always stores a non-null string.
            json = TextUtils.isEmpty(lastConfigJson) ? "" : lastConfigJson;
        }

        // apply() writes in the background; for hornKey "mtdx_sdk_config_android" the key is
        // "horn_mtdx_sdk_config_android".
        DisplayUtils.getPreferences().edit().putString(getStorageKey(), json).apply();
    }

    private String getStorageKey() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "60c3d97ae63ba78af432952c6a27c6f5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "60c3d97ae63ba78af432952c6a27c6f5");
        }
        return "horn_"+hornKey;
    }

    /**
     * 解析json为map
     *
     * @param latestConfigJson json
     */
    private void parseConfig(String latestConfigJson) {
        if (PatchProxy.isSupport(new Object[]{latestConfigJson}, this, quickRedirect, false, "319d1e848b7ff07cd848c0bc37aa5055", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latestConfigJson}, this, quickRedirect, false, "319d1e848b7ff07cd848c0bc37aa5055");
            return;
        }
        synchronized (this) {
            // Repeated text skips the whole parse, and the map stays as it is.
            if (TextUtils.equals(latestConfigJson, lastConfigJson)) {
                return;
            }

            try {
                // Entries are parsed into a separate map first, so empty input or malformed JSON
                // leaves the map and lastConfigJson both holding the older config.
                HashMap<String, String> parsed = new HashMap<>();

                if (TextUtils.isEmpty(latestConfigJson)) {
                    return;
                }

                JSONObject json = new JSONObject(latestConfigJson);
                Iterator<String> keys = json.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each value becomes a string: for {"a":1,"b":{"c":true}} the map gets a ->
                    // "1" and b -> "{\"c\":true}".
                    String value = json.optString(key);
                    parsed.put(key, value);
                }
                // The map is replaced only after every entry has parsed, and under the lock, so
                // getValue sees either the whole old map or the whole new one.
                configMap.clear();
                configMap.putAll(parsed);

                // Set only on success, so a failed parse lets the same text be tried again on the
                // next update.
                lastConfigJson = latestConfigJson;
            } catch (JSONException e) {
                // Bad JSON is only printed, and the caller is not told the parse failed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-static inner class, so each callback feeds updates back into the manager that created
     * it.
     */
    private class HornCallbackListener implements HornCallback {

        public static ChangeQuickRedirect quickRedirect;

        private HornCallbackListener() {
            if (PatchProxy.isSupport(new Object[]{HornConfigManager.this}, this, quickRedirect, false, "6321e33f26ec731b84994386b8664dfb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{HornConfigManager.this}, this, quickRedirect, false, "6321e33f26ec731b84994386b8664dfb");
            }
        }

        /**
         * When the flag is true and s is null, updateConfig drops the call.
         */
        @Override
        public void onChanged(boolean b, String s) {
            if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, quickRedirect, false, "2b39bdd7b21999b46fe0443f1bb7367e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, quickRedirect, false, "2b39bdd7b21999b46fe0443f1bb7367e");
                return;
            }
            // A false flag is passed on as an empty config: if that differs from the last text,
            // listeners are notified, while the map and lastConfigJson, and so the saved copy,
            // keep the previous config.
            updateConfig(b ? s : "");
        }
    }

}
