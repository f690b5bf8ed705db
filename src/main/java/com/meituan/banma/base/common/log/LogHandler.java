package com.meituan.banma.base.common.log;

/** Where the base library's log lines go when the app hands one in (level is a android.util.Log level). */
public interface LogHandler {
    void log(int level, String tag, String message);
}
