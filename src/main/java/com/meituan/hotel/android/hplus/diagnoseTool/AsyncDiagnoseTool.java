/*
 * Singleton DiagnoseTool variant whose instance methods are all synchronized on the object, so
 * calls from different threads run one at a time. getInstance is synchronized on the class and
 * creates the object on its first call. recordMark and flush first consult a patch hook that can
 * take over the call; otherwise these methods, like the rest, return without recording anything.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AsyncDiagnoseTool extends DiagnoseTool {

    /**
     * Its own hook field, separate from the inherited patchRedirect, so patches for this class's
     * methods are looked up on their own.
     */
    public static ChangeQuickRedirect patchRedirect6;

    private static AsyncDiagnoseTool instance;

    public synchronized static AsyncDiagnoseTool getInstance() {
        // A patch hook can return a different object here before the lazy creation below runs.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect6, true, "c4a9f77759fa80fb3f755db9a1d085f3", 4611686018427387904L)) {
            return (AsyncDiagnoseTool) PatchProxy.accessDispatch(new Object[0], null, patchRedirect6, true, "c4a9f77759fa80fb3f755db9a1d085f3");
        }
        if (instance == null) {
            instance = new AsyncDiagnoseTool();
        }
        return instance;
    }

    public synchronized void recordMark(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, patchRedirect6, false, "27c67d8b96e38ba37e6a29dcd14c6f88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, patchRedirect6, false, "27c67d8b96e38ba37e6a29dcd14c6f88");
            return;
        }
    }

    public synchronized void recordEvent(final String key) {
    }

    /**
     * This override does not call super.flush, so the base class's patch hook for flush is not
     * consulted when flushing through this class.
     */
    @Override
    public synchronized void flush() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect6, false, "6a29f3c4e03b70d56cc6c2f575aa7c21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect6, false, "6a29f3c4e03b70d56cc6c2f575aa7c21");
            return;
        }
    }

    public synchronized void onActivityTimed(final Activity activity, final long timeout) {
    }

    public synchronized void recordError(String key) {
    }
}
