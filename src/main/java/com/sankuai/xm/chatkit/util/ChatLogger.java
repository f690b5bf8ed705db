/*
 * Static log helpers over the SDK Logger. error goes to Logger.error; log, info, debug and verbose
 * all go to the same debug call tagged "ChatKit".
 */
package com.sankuai.xm.chatkit.util;

import com.sankuai.xm.log.Logger;

/**
 * The chat kit's log, written through the SDK's logger.
 */
public final class ChatLogger {

    /**
     * Only static helpers, so no instances.
     */
    private ChatLogger() {
    }

    public static void error(String msg) {
        Logger.error(msg);
    }

    public static void log(String msg) {
        Logger.d("ChatKit", msg);
    }

    public static void info(String msg) {
        Logger.d("ChatKit", msg);
    }

    public static void debug(String msg) {
        Logger.d("ChatKit", msg);
    }

    public static void verbose(String msg) {
        Logger.d("ChatKit", msg);
    }
}
