/*
 * Wraps one Handler bound to the main Looper so that any thread can post, delay or cancel
 * Runnables, which then run on the main thread. The static initializer builds the handler once,
 * and all four methods share it. Each method first asks PatchProxy whether a redirect held in
 * changeQuickRedirect should run in place of the handler call.
 */
package com.meituan.qcs.meishi.device_operation.utils;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Handler handler;

    static {
        // Binding to the main Looper explicitly means class loading succeeds even on a thread
        // without its own Looper.
        handler = new Handler(Looper.getMainLooper());
    }

    public static void post(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, "287cca8482a4147e5bccadd4c854101e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, "287cca8482a4147e5bccadd4c854101e");
        } else {
            handler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delay) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(delay)}, null, changeQuickRedirect, true, "608a6dd8e92899a2abd4efb803c9e717", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delay)}, null, changeQuickRedirect, true, "608a6dd8e92899a2abd4efb803c9e717");
        } else {
            // delay is in milliseconds from now; e.g. 500 runs the runnable about half a second
            // later, unless it is removed first.
            handler.postDelayed(runnable, delay);
        }
    }

    public static void cancelAll(Object token) {
        if (PatchProxy.isSupport(new Object[]{token}, null, changeQuickRedirect, true, "4652c03e3b403fb2edeec6503844d790", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token}, null, changeQuickRedirect, true, "4652c03e3b403fb2edeec6503844d790");
        } else {
            // A null token removes every pending callback and message on this handler; post and
            // postDelayed attach no token, so only cancelAll(null) clears runnables posted through
            // this class.
            handler.removeCallbacksAndMessages(token);
        }
    }

    public static void removeCallback(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, "885577e7dcbe67572c06bb10a8c7950a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, "885577e7dcbe67572c06bb10a8c7950a");
        } else {
            // Removes only pending posts of this exact Runnable instance; a run already in
            // progress is not stopped.
            handler.removeCallbacks(runnable);
        }
    }

}
