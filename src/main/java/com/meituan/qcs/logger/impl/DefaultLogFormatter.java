/*
 * Builds one text line from a log record in the order tag, time, bracketed level, message,
 * throwable. An empty or null tag or message is left out, as is a null throwable, and every part
 * present except the throwable is followed by one space.
 */
package com.meituan.qcs.logger.impl;

import android.text.TextUtils;

import com.meituan.qcs.logger.Level;
import com.meituan.qcs.logger.LogFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DefaultLogFormatter implements LogFormatter {

    public static ChangeQuickRedirect patchRedirect;


    @Override
    public String format(String tag, long timeMillis, Level level, String message, Throwable throwable) {
        // When PatchProxy.isSupport reports a redirect for this method, the string comes from
        // PatchProxy.accessDispatch and the formatting below is skipped; the time is boxed as a
        // Long because the argument array holds objects.
        if (PatchProxy.isSupport(new Object[]{tag, new Long(timeMillis), level, message, throwable}, this,
                patchRedirect, false, "fc770e8b34cfc1a8ade795279b66f683",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{tag, new Long(timeMillis), level, message, throwable},
                    this, patchRedirect, false, "fc770e8b34cfc1a8ade795279b66f683");
        }

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(tag)) {
            builder.append(tag).append(" ");
        }
        // A fresh SimpleDateFormat is built on each call, so no formatter instance is shared
        // between threads; the pattern separates milliseconds from seconds with a colon.
        builder.append(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date(timeMillis)))
                .append(" ");

        // 级别
        builder.append('[').append(level).append(']').append(" ");

        // 消息正文
        if (!TextUtils.isEmpty(message)) {
            builder.append(message).append(" ");
        }

        // 异常
        if (throwable != null) {
            // Throwable.toString gives only the class name and message, not the stack trace.
            builder.append(throwable);
        }

        return builder.toString();
    }
}
