package com.sankuai.waimai.alita.platform;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.waimai.alita.core.jsexecutor.modules.JsCallback;
import com.sankuai.waimai.alita.core.jsexecutor.modules.JsModule;
import com.sankuai.waimai.alita.platform.init.InitCallback;
import com.sankuai.waimai.alita.platform.init.d;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Alita platform's facade under its short name. Start-up goes to {@link Alita}.
 * A business starts locally (the config server is not here): once the platform is started, the
 * business's native modules are built and it is answered with code 0 and its settings as JSON
 * (name, modules, feature mode); before start-up, or with no name, with an error code.
 */
public final class a {

    private static final a INSTANCE = new a();
    private final Map<String, List<Object>> businesses = new ConcurrentHashMap<>();

    public static a a() {
        return INSTANCE;
    }

    public void a(Context context, d settings, InitCallback callback) {
        Alita.getInstance().init(context, settings == null ? null : settings.b(), callback);
    }

    public void b(com.sankuai.waimai.alita.platform.init.b bizConfig, a_2 callback) {
        String bizName = bizConfig == null ? null : bizConfig.getBizName();
        if (Alita.getInstance().getConfig() == null) {
            answer(callback, null, -1, "alita is not initialized");
            return;
        }
        if (TextUtils.isEmpty(bizName)) {
            answer(callback, null, -2, "biz name is empty");
            return;
        }
        try {
            List<Object> modules = bizConfig.createModules();
            businesses.put(bizName, modules);
            JSONObject config = new JSONObject();
            config.put("biz", bizName);
            JSONArray names = new JSONArray();
            for (Object module : modules) {
                names.put(module.getClass().getName());
            }
            config.put("modules", names);
            config.put("feature", bizConfig.getFeature() == null ? 0 : bizConfig.getFeature().a());
            answer(callback, config.toString(), 0, "success");
        } catch (Exception e) {
            answer(callback, null, -3, String.valueOf(e.getMessage()));
        }
    }

    public void c(String bizName) {
        if (bizName != null) {
            businesses.remove(bizName);
        }
    }

    /**
     * A native call from a started business's JS (invokeNativeModule): handed to the business's
     * module of that name; false when the business or the module is not there.
     */
    public boolean invokeNativeModule(String bizName, String moduleName, String methodName, String args,
                                      String callbackId, JsCallback callback) {
        List<Object> modules = bizName == null ? null : businesses.get(bizName);
        if (modules == null) {
            return false;
        }
        for (Object module : modules) {
            if (module instanceof JsModule && TextUtils.equals(((JsModule) module).getModuleName(), moduleName)) {
                ((JsModule) module).dispatch(moduleName, methodName, args, callbackId, callback);
                return true;
            }
        }
        return false;
    }

    public boolean isStarted(String bizName) {
        return bizName != null && businesses.containsKey(bizName);
    }

    private static void answer(a_2 callback, String config, int code, String message) {
        if (callback != null) {
            callback.a(config, code, message);
        }
    }

    /** Told how starting a business ended: its settings as JSON, the code (0 = started), a message. */
    public interface a_2 {
        void a(String configDataString, int code, String message);
    }
}
