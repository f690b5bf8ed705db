/*
 * Turns navigation-engine log callbacks into statistic entries under the "engine_log" key. Only
 * info, warning and error calls produce entries; verbose and debug calls do nothing. Each entry
 * carries the tag, message and level letter. Throwable variants also add the exception's class
 * name, message and printed stack trace. Tags beginning with "TBT_S3" are handed to entity.s3
 * together with an upload type parsed from the tag, and all other tags go to entity.key. The
 * remaining callbacks forward metric reports, draw debug UI text when a debugger flag is set, and
 * pass code-log messages on while swallowing any failure.
 */
package com.meituan.sankuai.navisdk.tbt;

import android.text.TextUtils;

import com.dianping.codelog.d;
import com.meituan.sankuai.map.navi.naviengine.log.LoggerDefinition;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticEntity;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.utils.CloseUtil;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

public class TbtLogger implements LoggerDefinition {
    private static final String ENGINE_LOG_KEY = "engine_log";

    @Override
    public void v(String tag, String msg) {

    }

    @Override
    public void v(String tag, String msg, Throwable tr) {

    }

    @Override
    public void d(String tag, String msg) {

    }

    @Override
    public void d(String tag, String msg, Throwable tr) {

    }

    @Override
    public void i(String tag, String msg) {
        log(tag, msg, "i");
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        log(tag, msg, tr, "i");
    }

    @Override
    public void w(String tag, String msg) {
        log(tag, msg, "w");
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        log(tag, msg, tr, "w");
    }

    @Override
    public void e(String tag, String msg) {
        log(tag, msg, "e");
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        log(tag, msg, tr, "e");
    }

    private void log(String tag, String msg, String level) {
        StatisticEntity entity = Statistic.param("tag", tag)
                .param("message", msg)
                .param("level", level);
        // A null tag fails this test and takes the key branch, so getUploadType is only reached
        // with a non-null tag. Tags such as "TBT_S3_4" also match the prefix.
        if (tag != null && tag.startsWith("TBT_S3")) {
            entity.s3(ENGINE_LOG_KEY, getUploadType(tag));
        } else {
            entity.key(ENGINE_LOG_KEY);
        }
    }

    /**
     * When t is null, the three error fields are filled with null instead of throwing.
     */
    private void log(String tag, String msg, Throwable t, String level) {
        StatisticEntity entity = Statistic.param("tag", tag)
                .param("message", msg)
                .param("level", level)
                .param("errorType", getThrowableType(t))
                .param("errorStack", getThrowableStack(t))
                .param("errorMessage", getThrowableMessage(t));
        if (tag != null && tag.startsWith("TBT_S3")) {
            entity.s3(ENGINE_LOG_KEY, getUploadType(tag));
        } else {
            entity.key(ENGINE_LOG_KEY);
        }
    }

    // "TBT_S3" maps to type 2; otherwise the third "_"-separated part of the tag is the type
    private int getUploadType(String tag) {
        // Worked example: "TBT_S3_4" splits into ["TBT", "S3", "4"], item 2 is "4", and the result
        // is 4. The default -1 is passed to TypeUtil.toInt for when that part cannot be used as a
        // number.
        if (tag == null) {
            return -1;
        }
        if (TextUtils.equals(tag, "TBT_S3")) {
            return 2;
        }
        return TypeUtil.toInt(ListUtils.getItem(tag.split("_"), 2), -1);
    }

    private String getThrowableMessage(Throwable t) {
        return t == null ? null : t.getMessage();
    }

    private String getThrowableType(Throwable t) {
        return t == null ? null : t.getClass().getName();
    }

    /**
     * Prints the trace into an in-memory buffer rather than stderr. The bytes are then decoded
     * with the platform default charset, since new String(byte[]) is used without one.
     */
    public static String getThrowableStack(Throwable t) {
        if (t == null) {
            return null;
        }
        ByteArrayOutputStream bos = null;
        PrintStream print = null;
        try {
            bos = new ByteArrayOutputStream();
            print = new PrintStream(bos);
            t.printStackTrace(print);
            return new String(bos.toByteArray());
        } finally {
            // The finally block closes both streams even if printStackTrace throws. The
            // PrintStream is closed before the buffer it wraps.
            CloseUtil.close(print);
            CloseUtil.close(bos);
        }
    }

    @Override
    public void report(String eventTag, List<Float> values, Map<String, String> params, String poiId) {
        // Straight pass-through to NaviRaptor with no filtering by tag.
        NaviRaptor.getInstance().reportCustom(eventTag, values, params, poiId);
    }

    @Override
    public void ui(String tag, String msg) {
        // Drawing happens only while debugger flag 2048 is set; otherwise the tag and message are
        // dropped.
        if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(2048)) {
            Navigator.getInstance().getNavigateDebugger().drawTbtUi(tag,msg);
        }
    }

    @Override
    public void codelog(String tag, String msg) {
        // Throwable is caught, not just Exception, so neither errors nor runtime failures from
        // code logging reach the engine that called this method.
        try {
            d.b(TbtLogger.class, tag, msg);
        } catch (Throwable ignore) {
        }
    }
}
