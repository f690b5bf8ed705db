package com.meituan.taxi.android.hack.fixh;

import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.hack.fixh.app.ActivityThread;

/**
 * Set as the main-thread handler's callback: a message first goes to the callback that was there
 * before; a SERVICE_ARGS or SCHEDULE_CRASH message is then handled here, and a Throwable it raises
 * goes to the fixer's crash callback instead of ending the process. Other messages go on to the
 * handler as usual.
 */
public final class HCallbackStub implements android.os.Handler.Callback {
    public static ChangeQuickRedirect quickRedirect;
    private static final HCallbackStub INSTANCE = new HCallbackStub();
    /** ActivityThread.H's message codes; -1 where the platform has none. */
    public static final int serviceArgs = code(ActivityThread.H.SERVICE_ARGS);
    public static final int scheduleCrash = code(ActivityThread.H.SCHEDULE_CRASH);
    public android.os.Handler.Callback originalCallback;
    public android.os.Handler handler;

    private HCallbackStub() {
    }

    public static HCallbackStub getInstance() {
        return INSTANCE;
    }

    private static int code(com.meituan.qcs.r.module.reflection.RefStaticInt field) {
        return field == null ? -1 : field.get();
    }

    /** The main thread's handler (ActivityThread.mH). */
    public static android.os.Handler getMainHandler() {
        return ActivityThread.mH.get(HCallbackFixer.activityThread);
    }

    /** The callback the main thread's handler has now, before the stub replaces it. */
    public static android.os.Handler.Callback getOriginalCallback() {
        return com.meituan.taxi.android.hack.fixh.os.Handler.mCallback.get(getMainHandler());
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (originalCallback != null && originalCallback.handleMessage(msg)) {
            return true;
        }
        if (msg.what != serviceArgs && msg.what != scheduleCrash) {
            return false;
        }
        try {
            handler.handleMessage(msg);
        } catch (Throwable th) {
            HCallbackFixer.CrashCallback callback = HCallbackFixer.getInstance().crashCallback;
            if (callback != null) {
                callback.onCrash(th, msg.what, msg.arg1);
            }
        }
        return true;
    }
}
