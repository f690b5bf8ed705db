/*
 * Builds a fresh string map for each report and hands it, with the caller's key, to
 * NaviRaptor.getInstance().reportCustom, so calls share no state. The variants differ only in the
 * fields filled, a null guard and the extra argument.
 */
package com.meituan.sankuai.navisdk.infrastructure.report;

import java.util.HashMap;
import java.util.Map;

public class RaptorHelper {

    /**
     * Field names placed in the report map. The shown code fills only errCode, errMsg and errInfo.
     */
    public static final String ERROR_BUNDLE = "bundleName";
    public static final String ERROR_INFO = "errInfo";
    public static final String ERROR_VERSION = "ddVersion";
    public static final String ERROR_CODE = "errCode";
    public static final String ERROR_DD_EXCEPTION = "ddExCode";
    public static final String ERROR_MSG = "errMsg";


    /**
     * try-catch 捕获的异常上报
     */
    public static void reportTryCatch(String key, Throwable throwable) {
        Map<String, String> map = new HashMap<>();
        map.put(ERROR_CODE, String.valueOf(ERROR_CODE_EXCEPTION));
        // Joining with "" stores the text "null" when the throwable has no message. A null
        // throwable throws NullPointerException here.
        map.put(ERROR_MSG, "" + throwable.getMessage());
        NaviRaptor.getInstance().reportCustom(key, map, "");
    }

    /**
     * 异常信息上报
     */
    public static void report(String key, String msg) {
        Map<String, String> map = new HashMap<>();
        map.put(ERROR_MSG, "" + msg);
        NaviRaptor.getInstance().reportCustom(key, map, "");
    }

    /**
     * 对象为空时上报
     */
    public static void reportNull(String key, String msg, Object object) {
        // Reports only when object is null; a non-null object returns without sending anything.
        if (object != null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(ERROR_MSG, "" + msg);
        NaviRaptor.getInstance().reportCustom(key, map, "");
    }


    public static void reportWithKey(String key, String msg) {
        Map<String, String> map = new HashMap<>();
        // Unlike report, msg is stored as given, so a null msg becomes a null map value rather
        // than "null".
        map.put(ERROR_MSG, msg);
        NaviRaptor.getInstance().reportCustom(key, map, "");
    }

    public static void reportWithExtra(String key, String msg, String extra) {
        Map<String, String> map = new HashMap<>();
        map.put(ERROR_MSG, "" + msg);
        NaviRaptor.getInstance().reportCustom(key, map, extra);
    }

    public static final int ERROR_CODE_EXCEPTION = -1;
    public static final int ERROR_CODE_NULL = -2;
}
