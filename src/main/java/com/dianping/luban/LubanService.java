package com.dianping.luban;

import android.content.Context;

import com.google.gson.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * The luban entry: set up once with the app's id, version, union id and URL maker, then reads
 * modules (get) and asks for fresh ones (update) through its manager.
 */
public class LubanService {
    public interface UnionidCallback {
        String getUnionId();
    }

    public interface UrlFactory {
        URL createUrl(String url) throws MalformedURLException;
    }

    public static volatile String appId = "";
    public static volatile String appVersion = "";
    public static volatile UnionidCallback unionidCallback = new UnionidCallback() {
        @Override
        public String getUnionId() {
            return "";
        }
    };
    public static volatile UrlFactory urlFactory = new UrlFactory() {
        @Override
        public URL createUrl(String url) throws MalformedURLException {
            return new URL(url);
        }
    };
    private static volatile boolean betaEnv;
    private static volatile LubanService instance;
    private static volatile long lastDataMillis;

    private final LubanManager manager;

    private LubanService(LubanManager manager) {
        this.manager = manager;
    }

    public static synchronized void init(Context context, String appId, String appVersion, UnionidCallback unionid, boolean beta) {
        LubanService.appId = appId;
        LubanService.appVersion = appVersion;
        LubanService.unionidCallback = unionid;
        LubanService.betaEnv = beta;
        if (instance == null) {
            instance = new LubanService(new LubanManager(context));
        }
    }

    /**
     * The service set up by init; it must have run first.
     */
    public static LubanService instance() {
        if (instance == null) {
            throw new IllegalStateException("LubanService.init has not run");
        }
        return instance;
    }

    public static boolean isBetaEnv() {
        return betaEnv;
    }

    /**
     * Called when a pull brought data.
     */
    public static void notifyX() {
        lastDataMillis = System.currentTimeMillis();
    }

    public static long getLastDataMillis() {
        return lastDataMillis;
    }

    public LubanManager getManager() {
        return manager;
    }

    /**
     * The module's stored data for these params, or null (a fetch is then queued).
     */
    public JsonObject get(String moduleName, Map<String, String> params) {
        return manager.getModuleData(moduleName, params, true);
    }

    public void update(String moduleName, Map<String, String> params) {
        manager.requestModuleUpdate(moduleName, params);
    }
}
