/*
 * A Handler that stops an Exception thrown during message processing from escaping the looper.
 * dispatchMessage runs the normal callback or handleMessage path inside a try. reportException
 * turns the stack trace into a handle_message_exception event sent through ReportSender. Errors
 * are not caught and still propagate.
 */
package com.meituan.qcs.xchannel.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.qcs.xchannel.report.ReportSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class SafeHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SafeHandler(Looper looper) {
        // Java requires the super call to come first, so the patch check runs only after the
        // Handler is bound to the looper.
        super(looper);
        if (PatchProxy.isSupport(new Object[]{looper}, this, changeQuickRedirect, false, "05ca05aaba0137de34f1fd19a627d37c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{looper}, this, changeQuickRedirect, false, "05ca05aaba0137de34f1fd19a627d37c");
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "b2360e33a5b6557f6ab2a3b050f9ed9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "b2360e33a5b6557f6ab2a3b050f9ed9f");
            return;
        }
        try {
            super.dispatchMessage(msg);
        } catch (Exception exception) {
            // The exception is consumed here, so the looper moves on to the next message.
            reportException(exception);
        }
    }

    private void reportException(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "bad786392b88fdd240bd52d5b037bf14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "bad786392b88fdd240bd52d5b037bf14");
            return;
        }
        if (exception == null) {
            return;
        }
        // Any failure while building or sending the report is swallowed, so it cannot be rethrown
        // into the looper.
        try {
            StringWriter stringWriter = new StringWriter();
            exception.printStackTrace(new PrintWriter(stringWriter));
            Map<String, Object> info = new HashMap<>();
            info.put("trace", stringWriter.toString());
            ReportSender.send(ReportSender.EVENT_HANDLE_MESSAGE_EXCEPTION, info);
        } catch (Exception ignore) {
            // ignore exception
        }
    }
}
