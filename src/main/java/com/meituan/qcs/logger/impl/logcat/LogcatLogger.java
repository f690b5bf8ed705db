/*
 * Sends log records to android.util.Log at the priority matching their Level, with the message
 * optionally replaced by the formatter's output. Output is gated by one flag that starts false, is
 * set by flush2 and cleared by close; open does nothing. So nothing is printed until flush2 has
 * been called.
 */
package com.meituan.qcs.logger.impl.logcat;

import android.util.Log;

import com.meituan.qcs.logger.Level;
import com.meituan.qcs.logger.LogFormatter;
import com.meituan.qcs.logger.LoggerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

/**
 * 使用 android 的 {@link android.util.Log} 打印日志
 *
 */
public class LogcatLogger implements LoggerAdapter {

    public static ChangeQuickRedirect patchRedirect;

    private LogFormatter formatter;

    /**
     * Output gate read by log and reported by isOpen.
     */
    private boolean enabled;



    public LogcatLogger() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3c3c13f89eaadda2f79be73967694b51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3c3c13f89eaadda2f79be73967694b51");
            return;
        }

        enabled = false;
    }

    @Override
    public void open() {
        // do nothing.
    }

    @Override
    public void log(String tag, long timeMills, Level level, String message, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, new Long(timeMills), level, message, throwable}, this, patchRedirect, false, "dbd3dbf56d404eca6e9935a8fd4903d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Long(timeMills), level, message, throwable}, this, patchRedirect, false, "dbd3dbf56d404eca6e9935a8fd4903d0");
            return;
        }

        // A disabled logger drops the record before any formatting work.
        if (!enabled) {
            return;
        }

        String m = message;
        // The formatted line replaces the message, but the throwable is still passed to Log below.
        // With DefaultLogFormatter, the throwable's text appears in the line and Log also prints
        // its stack trace.
        if (formatter != null) {
            m = formatter.format(tag, timeMills, level, message, throwable);
        }

        // Switching on a null level throws NullPointerException. Each of TRACE, DEBUG, INFO, WARN
        // and ERROR maps to Log.v, d, i, w and e in that order, and any other level falls to
        // default and is dropped.
        switch (level) {
            case TRACE:
                Log.v(tag, m, throwable);
                break;
            case DEBUG:
                Log.d(tag, m, throwable);
                break;

            case INFO:
                Log.i(tag, m, throwable);
                break;

            case WARN:
                Log.w(tag, m, throwable);
                break;

            case ERROR:
                Log.e(tag, m, throwable);
                break;
            default:
                // do nothing.
        }
    }

    @Override
    public void close() throws IOException {
        enabled = false;
    }

    /**
     * Turns output on; log prints nothing until this runs.
     */
    @Override
    public void flush2() throws IOException {
        enabled = true;
    }

    /**
     * No-op; logcat output has no files to rotate.
     */
    @Override
    public void rotate() {
    }

    @Override
    public boolean isOpen() {
        return enabled;
    }

    @Override
    public void setFormatter(LogFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public LogFormatter getFormatter() {
        return formatter;
    }

}
