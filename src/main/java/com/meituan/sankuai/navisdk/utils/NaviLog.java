/*
 * Routes the SDK's debug and error logging through one gate, ON(), which every method calls again
 * each time, so switching the debugger flag affects the very next message. The overloads differ
 * only in where the text goes: the platform log, LogUtils, or both. The tag constants let callers
 * group messages by subsystem.
 */
package com.meituan.sankuai.navisdk.utils;

import android.util.Log;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.sankuai.andytools.LogUtils;

public class NaviLog {
    public static final String TAG_DEFAULT = "NAVI_LOG";

    public static final String NAVI_MAPPING = "NAVI_MAPPING";
    public static final String NAVI_MACHINE = "NAVI_MACHINE";
    public static final String NAVI_LOGAN = "NAVI_LOGAN";
    public static final String NAVI_JS = "NAVI_JS";
    public static final String TAG_TOOLS = "NAVI_TOOLS";
    public static final String TAG_PATH = "NAVI_PATH";
    public static final String TAG_AGENT = "TAG_AGENT";
    public static final String NAVI_NETWORK = "NAVI_NETWORK";
    public static final String NAVI_HORN = "NAVI_HORN";


    /**
     * The result is never cached, so none of the log methods keeps any state of its own.
     */
    public static boolean ON() {
        // debugger flag 256 switches logging on
        return Navigator.getInstance().getNavigateDebugger().isFlagAccess(256);
    }

    public static void d(String msg) {
        if (ON()) {
            Log.d(TAG_DEFAULT, msg);
        }
    }

    /**
     * Sends the same message to both LogUtils and the platform log.
     */
    public static void d(String tag, String msg) {
        if (ON()) {
            LogUtils.d(tag, msg, 2);
            Log.d(tag, msg);
        }
    }

    /**
     * A call such as d(tag, "%d", 5) resolves here and not to the varargs overload, because Java
     * prefers a non-varargs match, so the int goes to LogUtils and is not formatted.
     */
    public static void d(String tag, String msg, int method) {
        if (ON()) {
            LogUtils.d(tag, msg, method);
        }
    }

    /**
     * String.format runs only after the gate passes, so no formatting work is done while logging
     * is off.
     */
    public static void d(String tag, String format, Object... args) {
        if (ON()) {
            Log.d(tag, String.format(format, args));
        }
    }


    public static void e(String msg) {
        if (ON()) {
            Log.e(TAG_DEFAULT, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (ON()) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (ON()) {
            Log.e(tag, String.format(format, args));
        }
    }

}
