package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.util.Log;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titansadapter.a;

import java.util.Map;

/**
 * Start-up of the KNB web container: the host app hands in its settings, its bridge abilities and
 * its JS handlers once, from Application.onCreate.
 */
public final class KNBWebManager {

    private static final String TAG = "KNBWebManager";

    /** The host app's WeChat app id, for the share and pay handlers. */
    public static String wxAppId;

    /** The JS handlers that the host app adds: bridge method name to handler class name. */
    public interface JsHandlerProvider {
        Map<String, String> getJsHandlers();
    }

    private static boolean debug;

    private static boolean logEnabled;

    private static Context context;

    private static x.c_2 defaults;

    private static x.d whiteSet;

    private static a jsbPerformer;

    private static String packageName;

    private static int appId;

    private static x.a hostSettings;

    private KNBWebManager() {
    }

    public static void setDebug(boolean debug) {
        KNBWebManager.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, x.c_2 defaults, x.d whiteSet, a jsbPerformer,
                            String packageName, int appId, x.a hostSettings,
                            JsHandlerProvider jsHandlers) {
        KNBWebManager.context = context.getApplicationContext();
        KNBWebManager.defaults = defaults;
        KNBWebManager.whiteSet = whiteSet;
        KNBWebManager.jsbPerformer = jsbPerformer;
        KNBWebManager.packageName = packageName;
        KNBWebManager.appId = appId;
        KNBWebManager.hostSettings = hostSettings;
        Map<String, String> handlers = jsHandlers == null ? null : jsHandlers.getJsHandlers();
        if (handlers == null) {
            return;
        }
        for (Map.Entry<String, String> handler : handlers.entrySet()) {
            try {
                JsHandlerFactory.registerJsHandler(handler.getKey(), null, Class.forName(handler.getValue()));
            } catch (ClassNotFoundException | LinkageError e) {
                // A handler whose class is not in this build is left out; the others still come in.
                if (logEnabled) {
                    Log.w(TAG, "no JS handler class " + handler.getValue(), e);
                }
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    public static x.c_2 getDefaults() {
        return defaults;
    }

    public static x.d getWhiteSet() {
        return whiteSet;
    }

    public static a getJsbPerformer() {
        return jsbPerformer;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static int getAppId() {
        return appId;
    }

    public static x.a getHostSettings() {
        return hostSettings;
    }
}
