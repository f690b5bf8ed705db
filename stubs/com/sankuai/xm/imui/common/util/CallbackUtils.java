package com.sankuai.xm.imui.common.util;

/**
 * Stand-in for the chat UI's plugin callbacks.
 */
public class CallbackUtils {

    /** A plugin that logs the open session's information when it is tapped. */
    public interface PluginCallback {
        void logSessionInfo();
    }

    /** Runs a tapped plugin's callback, if it has one. */
    public static void onPluginClick(Object plugin) {
        if (plugin instanceof PluginCallback) {
            ((PluginCallback) plugin).logSessionInfo();
        }
    }
}
