/*
 * Routes all logcat output through one static switch, which is off by default and turned on by
 * setEnabled. The plain message methods drop null or empty text, and the overloads without a tag
 * use "XChannel". The error variants that take a Throwable build text of the form "msg
 * throwable=..." and end either in the two-argument error or in Log.e directly. logToNetworkLog
 * also writes to NetworkLogWriter whether or not the switch is on.
 */
package com.meituan.qcs.xchannel.util;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.NetworkLogWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every output path here reads this flag, including the echo in ReportSender; when it is
     * false, nothing reaches logcat.
     */
    private static boolean enabled = false;

    private static final String TAG = "XChannel";

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Logs at warning level only when the switch is on and msg is neither null nor empty. The
     * other single-message methods follow the same rule at their own level.
     */
    public static void warn(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "17dac0a2ac06ac779a47126f44ea2cc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "17dac0a2ac06ac779a47126f44ea2cc6");
        } else if (LogUtil.isEnabled() && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg);
        }
    }

    /**
     * Logs only when there is both a non-empty message and a throwable. With a null throwable
     * nothing is written, not even the message.
     */
    public static void warn(String tag, String msg, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable}, null, changeQuickRedirect, true, "80a10b1fe675b963085fa0e68a8eef17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable}, null, changeQuickRedirect, true, "80a10b1fe675b963085fa0e68a8eef17");
        } else if (LogUtil.isEnabled() && !TextUtils.isEmpty(msg) && null != throwable) {
            Log.w(tag, msg, throwable);
        }
    }

    public static void warn(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, "f44a39b42dead225d5f179e2f1ab0075", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, "f44a39b42dead225d5f179e2f1ab0075");
        } else if (LogUtil.isEnabled() && !TextUtils.isEmpty(msg)) {
            Log.w(TAG, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "6283e77d12b3c735ea09b23c0d2c6c77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "6283e77d12b3c735ea09b23c0d2c6c77");
        } else if (LogUtil.isEnabled() && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void info(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, "256bbd6331ddb70a42f52c9237ec163c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, "256bbd6331ddb70a42f52c9237ec163c");
        } else if (LogUtil.isEnabled() && !TextUtils.isEmpty(msg)) {
            Log.i(TAG, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "0934a865098efcacf9818914f77698aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "0934a865098efcacf9818914f77698aa");
        } else if (LogUtil.isEnabled() && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    /**
     * Appends " throwable=" and the throwable's message to msg. The text is therefore never empty,
     * and a null msg appears as "null".
     */
    public static void error(String tag, Throwable throwable, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, throwable, msg}, null, changeQuickRedirect, true, "558dfe6e89d421fea183033c570f596f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, throwable, msg}, null, changeQuickRedirect, true, "558dfe6e89d421fea183033c570f596f");
        } else if (LogUtil.isEnabled()) {
            if (throwable == null) {
                // Without a throwable, the text still ends in " throwable=". For example, msg
                // "boom" logs "boom throwable=" through the two-argument error, whose empty check
                // this text always passes.
                error(tag, msg + " throwable=");
            } else {
                String errMsg = msg + " throwable=" + throwable.getMessage();
                // errMsg always contains " throwable=", so this check never fails, and the full
                // stack trace is attached.
                if (!TextUtils.isEmpty(errMsg)) {
                    Log.e(tag, errMsg, throwable);
                }
            }
        }
    }

    /**
     * Passes an empty msg, so the logged text starts with " throwable=" followed by the
     * throwable's message.
     */
    public static void error(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "66715b8d2d9afde10757ef1a87f4bd67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "66715b8d2d9afde10757ef1a87f4bd67");
        } else {
            error(TAG, throwable, "");
        }
    }

    public static void error(Throwable throwable, String msg) {
        if (PatchProxy.isSupport(new Object[]{throwable, msg}, null, changeQuickRedirect, true, "649ebee40cf87a3eaec25205ffe7488e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable, msg}, null, changeQuickRedirect, true, "649ebee40cf87a3eaec25205ffe7488e");
        } else {
            error(TAG, throwable, msg);
        }
    }

    public static void error(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, "5db4794eb5a2fa6fa7f17e6bbb773099", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, "5db4794eb5a2fa6fa7f17e6bbb773099");
        } else if (LogUtil.isEnabled() && !TextUtils.isEmpty(msg)) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Sends the line to logcat through info, which respects the switch. It always sends the line
     * to NetworkLogWriter as well, with the prefix "XChannel:".
     */
    public static void logToNetworkLog(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, null, changeQuickRedirect, true, "7024c265a85885c9dd54dafa9969dc94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{log}, null, changeQuickRedirect, true, "7024c265a85885c9dd54dafa9969dc94");
        } else {
            info(log);
            try {
                // Any exception thrown by the writer is swallowed here and does not reach the
                // caller.
                NetworkLogWriter.write(TAG + ':' + log, 3);
            } catch (Exception ignored) {
            }
        }
    }
}
