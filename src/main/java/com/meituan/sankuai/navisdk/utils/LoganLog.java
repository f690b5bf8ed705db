/*
 * Logging and timestamp helpers: log forwards a tag and message through writeToLogan to d.a, and
 * getTimeText formats the current time as text. Each method first offers its arguments to
 * PatchProxy and, when that reports support, uses the dispatched result instead of its own body.
 */
package com.meituan.sankuai.navisdk.utils;

import com.dianping.networklog.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;

public class LoganLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LoganLog() {
    }

    /**
     * log's own check runs first; if it dispatches, writeToLogan is never reached, so either
     * method can intercept a message.
     */
    public static void log(String realTag, String text) {
        Object[] objArr = new Object[]{realTag, text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object)null, changeQuickRedirect2, true, "7d6b4528359d5b44da39e45fb4db6301", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object)null, changeQuickRedirect2, true, "7d6b4528359d5b44da39e45fb4db6301");
        } else {
            writeToLogan(realTag, text);
        }
    }

    private static void writeToLogan(String realTag, String text) {
        Object[] objArr = new Object[]{realTag, text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object)null, changeQuickRedirect2, true, "f2f9e30d722fd6b60e3e7b379d50c477", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object)null, changeQuickRedirect2, true, "f2f9e30d722fd6b60e3e7b379d50c477");
        } else {
            // The tag is wrapped in a one-element String array and passed third, after the text
            // and the constant 3.
            d.a(text, 3, new String[]{realTag});
        }
    }

    public static String getTimeText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // callers. The text is bracketed, uses milliseconds after a colon, and follows the default
        // time zone and locale.
        return PatchProxy.isSupport(objArr, (Object)null, changeQuickRedirect2, true, "248be64be9c1febf6e61c6d10ada2a5f", 4611686018427387904L) ? (String)PatchProxy.accessDispatch(objArr, (Object)null, changeQuickRedirect2, true, "248be64be9c1febf6e61c6d10ada2a5f") : (new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss:SSS]")).format(System.currentTimeMillis());
    }
}
