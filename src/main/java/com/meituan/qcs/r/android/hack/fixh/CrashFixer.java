/*
 * Catches exceptions thrown while the main thread's ActivityThread handler processes messages, and
 * hands each caught error to one registered listener. init must run first. It stores the listener,
 * saves the current ActivityThread in a static field that HCallbackStub reads, and then installs
 * that stub. Setup failures are only logged.
 */
package com.meituan.qcs.r.android.hack.fixh;

import android.util.Log;

import com.meituan.taxi.android.hack.fixh.app.ActivityThread;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CrashFixer

{
    /**
     * When PatchProxy.isSupport reports a redirect for a method, that method returns the result of
     * PatchProxy.accessDispatch and its own body below the check is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * init sets this from ActivityThread.currentActivityThread, and it stays null until then.
     * HCallbackStub reads it to find the main handler.
     */
    public static Object activityThread;


    public static CrashFixer getInstance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeRedirect, true, "d74173c08e10ebd7ce007b7314bc0070", 4611686018427387904L)) {
            return (CrashFixer) PatchProxy.accessDispatch(objArr, null, changeRedirect, true, "d74173c08e10ebd7ce007b7314bc0070");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * This is null until init runs, and dispatchCrash drops every error while it is null.
     */
    private CrashListener listener;


    public void init(CrashListener crashListener) {
        Object[] objArr = {crashListener};
        if (PatchProxy.isSupport(objArr, this, changeRedirect, false, "0ccac22c2600b3cb263420f68aa18999", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeRedirect, false, "0ccac22c2600b3cb263420f68aa18999");
            return;
        }
        listener = crashListener;
        try {
            // This must come before install, because install reads the main handler out of this
            // object through HCallbackStub.getMainHandler.
            activityThread = ActivityThread.currentActivityThread.call();
            HCallbackStub.getInstance().install();
        } catch (Throwable th) {
            // Any reflection or install failure is caught here, so init never throws. The app then
            // runs without the hook.
            Log.e("FixCrash", th.getMessage(), th);
        }
    }

    public void setIgnoreTopPosition(boolean z) {
        // The flag is boxed as a Byte, 1 or 0, for the argument array.
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objArr, this, changeRedirect, false, "7ea758ebe5009aa1651df99ab2c432ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeRedirect, false, "7ea758ebe5009aa1651df99ab2c432ca");
        } else {
            HCallbackStub.getInstance().setIgnoreTopPosition(z);
        }
    }

    public void dispatchCrash(Throwable th, int i, int i2) {
        Object[] objArr = {th, new Integer(i), new Integer(i2)};
        if (PatchProxy.isSupport(objArr, this, changeRedirect, false, "eedbcd32b664fa598cad67e68e91fdd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeRedirect, false, "eedbcd32b664fa598cad67e68e91fdd7");
        } else if (listener != null) {
            listener.onHCrash(th, i, i2);
        }
    }

    public interface CrashListener {
        void onHCrash(Throwable th, int i, int i2);
    }

    private static class InstanceHolder {

        public static ChangeQuickRedirect changeRedirect;

        /**
         * This instance is created when InstanceHolder is first loaded, which happens on the first
         * getInstance call, and class loading yields a single instance.
         */
        private static CrashFixer INSTANCE = new CrashFixer();


        public static CrashFixer getInstance() {
            return INSTANCE;
        }
    }
}
