/*
 * Makes this singleton the callback of the main thread's ActivityThread handler, so messages pass
 * through handleMessage before the handler's normal path. install saves the handler's previous
 * callback and the handler itself, then sets this object as the callback. handleMessage first lets
 * the previous callback consume the message. Otherwise it runs selected messages through the
 * handler's own handleMessage inside a try block and reports throwables to
 * CrashFixer.dispatchCrash instead of letting them reach the looper. Returning true tells
 * Handler.dispatchMessage the message is done, so the handler does not run it a second time.
 */
package com.meituan.qcs.r.android.hack.fixh;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.meituan.qcs.logger.Logger;
import com.meituan.taxi.android.hack.fixh.app.ActivityThread;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HCallbackStub

        implements Handler.Callback {

    public static ChangeQuickRedirect changeRedirect;

    public static final String TAG = "HCallbackStub";

    /**
     * These codes are read from ActivityThread.H when the class loads. handleMessage guards only
     * these two codes if either one is above zero.
     */
    public static final int serviceArgsWhat = ActivityThread.H.SERVICE_ARGS.get();

    public static final int scheduleCrashWhat = ActivityThread.H.SCHEDULE_CRASH.get();

    private static final HCallbackStub INSTANCE = new HCallbackStub();

    /**
     * This is the callback the handler had before install. It is null if there was none or if
     * reading it failed.
     */
    private Handler.Callback originalCallback;

    /**
     * handleMessage runs messages through this handler directly, which skips its callback field,
     * since that field now points to this stub.
     */
    private Handler originalHandler;

    /**
     * When true, message 159 on Android 10 and up is run under a catch for the top-position error.
     */
    private boolean ignoreTopPosition;

    public static HCallbackStub getInstance() {
        return INSTANCE;
    }

    private static Handler getMainHandler() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeRedirect, true, "6b3bd369b08609203b7c515a928af0fa", 4611686018427387904L)) {
            return (Handler) PatchProxy.accessDispatch(objArr, null, changeRedirect, true, "6b3bd369b08609203b7c515a928af0fa");
        }
        // This reads mH from the object that CrashFixer.init stored, so it is only meaningful
        // after init has set that field.
        return ActivityThread.mH.get(CrashFixer.activityThread);
    }

    private static Handler.Callback getOriginalCallback() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeRedirect, true, "6785c5b9f18ad6bb16b97750412122ce", 4611686018427387904L)) {
            return (Handler.Callback) PatchProxy.accessDispatch(objArr, null, changeRedirect, true, "6785c5b9f18ad6bb16b97750412122ce");
        }
        try {
            Handler mainHandler = getMainHandler();
            return com.meituan.taxi.android.hack.fixh.os.Handler.mCallback.get(mainHandler);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public HCallbackStub() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeRedirect, false, "70eecc6da00af702ba3cfc400080389d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeRedirect, false, "70eecc6da00af702ba3cfc400080389d");
        } else {
            ignoreTopPosition = false;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        Object[] objArr = {message};
        if (PatchProxy.isSupport(objArr, this, changeRedirect, false, "0f4e758d86b2e249eaa61dbb4b1609bc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeRedirect, false, "0f4e758d86b2e249eaa61dbb4b1609bc")).booleanValue();
        }
        // The prior callback gets the first chance. Comparing against this prevents endless
        // recursion if install ran twice and saved the stub itself as the original.
        if (this.originalCallback != null && this.originalCallback != this && this.originalCallback.handleMessage(message)) {
            return true;
        }
        // If either code was resolved, only messages with those two codes are caught. Every other
        // message returns false and takes the handler's normal path, except the 159 case below.
        if (serviceArgsWhat > 0 || scheduleCrashWhat > 0) {
            if (serviceArgsWhat != message.what && scheduleCrashWhat != message.what) {
                // On Android 10+ message 159 may fail with a known top-position error; swallow it when enabled
                if (!ignoreTopPosition || message.what != 159 || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    return false;
                }
                // The handler runs the message directly. Returning true afterwards keeps it from
                // running the message again.
                try {
                    this.originalHandler.handleMessage(message);
                } catch (Exception e) {
                    // Only this exact top-position message is swallowed and reported as 159, 159.
                    // Any other exception is rethrown to the looper.
                    if (e.getMessage() == null || !e.getMessage().equals("Activity top position already set to onTop=false")) {
                        throw e;
                    }
                    CrashFixer.getInstance().dispatchCrash(e, 159, 159);
                }
                return true;
            }
            // For SERVICE_ARGS and SCHEDULE_CRASH messages, every throwable is caught and reported
            // with the message code in both ints, and the message counts as handled.
            try {
                this.originalHandler.handleMessage(message);
                Logger.trace("HCallbackStub", "originH.handleMessage(msg):" + message.what);
                return true;
            } catch (Throwable th) {
                if (message != null) {
                    CrashFixer.getInstance().dispatchCrash(th, message.what, message.what);
                } else {
                    CrashFixer.getInstance().dispatchCrash(th, -1000, message.what);
                }
                return true;
            }
        }
        // This is the fallback when neither code could be resolved. Every message runs under the
        // catch, and errors are reported with the message code and serviceArgsWhat.
        try {
            this.originalHandler.handleMessage(message);
            return true;
        } catch (Throwable th2) {
            if (message != null) {
                CrashFixer.getInstance().dispatchCrash(th2, message.what, serviceArgsWhat);
            } else {
                CrashFixer.getInstance().dispatchCrash(th2, -1000, serviceArgsWhat);
            }
            return true;
        }
    }

    public void setIgnoreTopPosition(boolean z) {
        this.ignoreTopPosition = z;
    }

    // Puts this stub in place as the callback of the main thread handler
    public void install()

            throws Throwable {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeRedirect, false, "646346959b188b29a05f9d78639aa815", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeRedirect, false, "646346959b188b29a05f9d78639aa815");
            return;
        }
        // The prior callback must be read before the set below overwrites it; otherwise
        // originalCallback would end up as this stub.
        this.originalCallback = getOriginalCallback();
        this.originalHandler = getMainHandler();
        // From here on, the main handler sends each message to handleMessage first.
        com.meituan.taxi.android.hack.fixh.os.Handler.mCallback.set(this.originalHandler, this);
        Logger.trace(TAG, "SERVICE_ARGS=" + serviceArgsWhat);
        Logger.trace(TAG, "SCHEDULE_CRASH=" + scheduleCrashWhat);
    }
}
