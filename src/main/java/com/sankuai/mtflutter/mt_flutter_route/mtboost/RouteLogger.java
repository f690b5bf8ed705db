/*
 * Thin wrappers over android.util.Log that print only when the engine manager's config reports
 * debug mode. logDebug and logError use RouteConstants.logTag, while the others take a caller tag.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost;

import android.util.Log;

import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

public class RouteLogger {
    public static void logDebug(String msg) {
        if (RouteEngineManager.getInstance().getConfig().isDebug()) {
            Log.d(RouteConstants.logTag, msg);
        }
    }

    public static void logDebugTagged(String tag, String msg) {
        if (RouteEngineManager.getInstance().getConfig().isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (RouteEngineManager.getInstance().getConfig().isDebug()) {
            Log.i(tag, msg);
        }
    }

    /**
     * Passing the throwable makes Log print its stack trace along with the message.
     */
    public static void logError(Throwable e) {
        if (RouteEngineManager.getInstance().getConfig().isDebug()) {
            Log.e(RouteConstants.logTag, e.getMessage(), e);
        }
    }

}
