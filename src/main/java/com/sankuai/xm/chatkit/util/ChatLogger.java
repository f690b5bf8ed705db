package com.sankuai.xm.chatkit.util;

import com.sankuai.xm.log.Logger;

/**
 * The chat kit's error log, written through the SDK's logger.
 */
public final class ChatLogger {

    private ChatLogger() {
    }

    public static void error(String msg) {
        Logger.error(msg);
    }
}
