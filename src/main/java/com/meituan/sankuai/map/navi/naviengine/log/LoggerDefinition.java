/*
 * Defines v, d, i, w and e, each with and without a Throwable, plus report, ui and codelog. Logger
 * calls only i, both forms of e, and report.
 */
package com.meituan.sankuai.map.navi.naviengine.log;

import java.util.List;
import java.util.Map;

/** Where the engine's log lines and metrics go; the host sets one with {@link Logger#setLoggerDefinition}. */
public interface LoggerDefinition {
    void v(String tag, String msg);

    void v(String tag, String msg, Throwable tr);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    /**
     * Logger always hands over a list holding exactly one value.
     */
    void report(String eventTag, List<Float> values, Map<String, String> params, String poiId);

    void ui(String tag, String msg);

    void codelog(String tag, String msg);
}
