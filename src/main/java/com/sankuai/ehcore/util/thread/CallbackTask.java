/*
 * Wraps a Callback2 in a Runnable so it can be handed to an executor. run calls execute once and
 * passes anything it throws to ExceptionReporter, so nothing escapes run.
 */
package com.sankuai.ehcore.util.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.tools.ExceptionReporter;

public class CallbackTask implements Runnable {
    
    public static ChangeQuickRedirect quickRedirect;
    private Callback2 callback;
    
    public CallbackTask(Callback2 callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When PatchProxy reports a redirect, the dispatched call handles construction and the
        // callback field is not set here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f61b9f724aa4deaf0bc41b1a6812f40b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f61b9f724aa4deaf0bc41b1a6812f40b");
            return;
        }
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f22a488fadcb03d6d676c44ed1114e06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f22a488fadcb03d6d676c44ed1114e06");
            return;
        }
        // Catching Throwable also covers errors and a null callback: a null would raise
        // NullPointerException, which is reported, and the task then returns.
        try {
            this.callback.execute();
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
    
    public interface Callback2 {
        void execute();
    }
}
