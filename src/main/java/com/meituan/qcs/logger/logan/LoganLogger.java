/*
 * Adapts the LoggerAdapter interface to the d networklog calls. log picks the text from the
 * formatter if one is set, otherwise from the message or the throwable, and forwards only TRACE
 * and ERROR entries, each with a numeric type code. logJson hands a c_2 to d.a, and that c_2
 * parses the JSON text whenever its a() is called. flush2 passes the stored context, app
 * credentials and linker to d.a, and rotate passes today's date and the linker's union ID. open
 * and close do nothing, and isOpen reports true.
 */
package com.meituan.qcs.logger.logan;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.networklog.c_2;
import com.dianping.networklog.d;
import com.meituan.qcs.logger.Level;
import com.meituan.qcs.logger.LogFormatter;
import com.meituan.qcs.logger.LoggerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LoganLogger implements LoggerAdapter {
    /**
     * When this redirect is set and supports a method, each guarded method below hands its
     * arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the application context rather than the one passed in, so that a long-lived logger
     * does not keep a shorter-lived context alive.
     */
    private Context context;
    /**
     * appId, appKey and appSecret are read only by flush2, which passes them on to d.a.
     */
    private int appId;
    private String appKey;
    private String appSecret;
    private NVLinker.ILikner callback;

    /**
     * A null or empty string is ignored. Otherwise the raw text is wrapped, not parsed here, so a
     * malformed string does not fail this call.
     */
    public void logJson(String jsonString) {
        if (PatchProxy.isSupport(new Object[]{jsonString}, this, patchRedirect, false, "1aeaf34c16042627352f2dfbe7dbb64d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonString}, this, patchRedirect, false, "1aeaf34c16042627352f2dfbe7dbb64d");
            return;
        }
        if (!TextUtils.isEmpty(jsonString)) {
            c_2 myLog = new c_2() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public JSONObject a() {
                    JSONObject jsonObject = null;
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = patchRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "10d3cfa1ebefc601d4884b26907c1201", 4611686018427387904L)) {
                        return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, false, "10d3cfa1ebefc601d4884b26907c1201");
                    }
                    try {
                        // Parsing runs again on every call to a(), so each call gets a new
                        // JSONObject built from the same captured string.
                        jsonObject = new JSONObject(jsonString);
                    } catch (JSONException e) {
                        // On malformed JSON the stack trace is printed and a() returns null
                        // instead of throwing.
                        e.printStackTrace();
                    }
                    return jsonObject;
                }
            };
            d.a(myLog);
        }
    }

    /**
     * Null until setFormatter is called; while it is null, log uses the raw message or the
     * throwable's message.
     */
    private LogFormatter formatter;

    public LoganLogger(@NonNull Context context, int appId, String appKey, String appSecret, @NonNull NVLinker.ILikner linker) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(appId), appKey, appSecret, linker}, this, patchRedirect, false, "4b756e0f59b01021cbdf5c77bce83bc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(appId), appKey, appSecret, linker}, this, patchRedirect, false, "4b756e0f59b01021cbdf5c77bce83bc6");
            return;
        }
        this.appId = appId;
        // Calls getApplicationContext at once, so a null context throws here rather than later in
        // flush2.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.callback = linker;
    }

    @Override
    public void open() {
    }

    @Override
    public void log(String tag, long time, Level level, String message, Throwable throwable) {
        int logType;
        String logText;
        Object[] args = {tag, new Long(time), level, message, throwable};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1dc56dc38f4c8c42973c95cfe4dbeeaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1dc56dc38f4c8c42973c95cfe4dbeeaf");
            return;
        }
        LogFormatter logFormatter = this.formatter;
        if (logFormatter != null) {
            logText = logFormatter.format(tag, time, level, message, throwable);
        } else if (TextUtils.isEmpty(message)) {
            // An empty message with no throwable leaves logText null, so nothing is sent.
            logText = throwable != null ? throwable.getMessage() : null;
        } else {
            logText = message;
        }
        // Only a null text is skipped; an empty string returned by a formatter is still forwarded.
        if (logText != null) {
            // only TRACE and ERROR are forwarded, with the networklog type code
            switch (level) {
                case TRACE:
                    logType = 3;
                    break;
                case ERROR:
                    logType = 7;
                    break;
                default:
                    return;
            }
            d.a(logText, logType);
        }
    }

    @Override
    public void flush2() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e5db67de502c16dbc55d0621cabb9e20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e5db67de502c16dbc55d0621cabb9e20");
        } else {
            d.a(this.context, this.appId, this.appKey, this.appSecret, this.callback);
        }
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public void setFormatter(LogFormatter logFormatter) {
        this.formatter = logFormatter;
    }

    @Override
    public LogFormatter getFormatter() {
        return this.formatter;
    }

    @Override
    public boolean isOpen() {
        // No open or closed state is tracked, so this returns true even after close.
        return true;
    }

    @Override
    public void rotate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1f29d7fc93314f19bf87598a67d90cfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1f29d7fc93314f19bf87598a67d90cfc");
        } else {
            // Builds a one-element array holding today's date as yyyy-MM-dd in the device locale,
            // and passes it with the linker's union ID and a null third argument.
            d.a(new String[]{new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()))}, this.callback.getUnionID(), null);
        }
    }
}
