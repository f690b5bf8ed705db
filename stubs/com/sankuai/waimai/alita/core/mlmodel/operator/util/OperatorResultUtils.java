package com.sankuai.waimai.alita.core.mlmodel.operator.util;

import com.sankuai.waimai.alita.core.mlmodel.operator.ResultCallback;

import java.util.List;

/**
 * Stand-in for the Alita model runtime's callback helpers: an answer to a callback that may be
 * absent.
 */
public final class OperatorResultUtils {
    private OperatorResultUtils() {
    }

    public static void notifySuccess(ResultCallback callback, List<Object> result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static void notifyFailure(ResultCallback callback, Exception e) {
        if (callback != null) {
            callback.onFailed(e);
        }
    }
}
