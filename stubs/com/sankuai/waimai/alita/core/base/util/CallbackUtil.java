package com.sankuai.waimai.alita.core.base.util;

import com.sankuai.waimai.alita.core.feature.ResultCallback;

/**
 * Stand-in for the Alita runtime's callback helper: an error to a callback that may be absent.
 */
public final class CallbackUtil {
    private CallbackUtil() {
    }

    public static void notifyError(ResultCallback callback, Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
    }
}
