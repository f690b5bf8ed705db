/*
 * Runs a fixed, ordered chain of popup interceptors against one shared popup window and status
 * view. The constructor stores the window, view and context, builds popupCheckTask and registers
 * the interceptors; checkPopups then runs that task on the main thread, either directly or by
 * posting it to the front of the main queue. The task does nothing while the app is in the
 * background, and otherwise stops at the first interceptor that returns true.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs.intercept;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.qcs.r.android.module.floatwindow.base.ui.PopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.PopupLogger;
import com.meituan.qcs.r.android.module.floatwindow.qcs.StatusView;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PopProcessorManager {
    public static ChangeQuickRedirect patchRedirect;
    private Context appContext;
    private PopupWindow floatWindowView;
    private Handler mainHandler;
    /**
     * Reads appContext, floatWindowView and popState when it runs, not when it is created, so
     * their assignment later in the constructor still reaches it.
     */
    public Runnable popupCheckTask;
    private List<PopInterceptor> popProcessors;
    private StatusView popState;

    public PopProcessorManager(PopupWindow popupWindow2, StatusView statusView, Context context) {
        Object[] objArr = {popupWindow2, statusView, context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2c27783d1e7d732da7f53f5871ba3eff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2c27783d1e7d732da7f53f5871ba3eff");
            return;
        }
        this.popProcessors = new ArrayList();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.popupCheckTask = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "9311a118aa087da5a2eb17981ce48c06", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "9311a118aa087da5a2eb17981ce48c06");
                } else if (ForegroundTracker.getInstance().isForeground()) {
                    // The first interceptor that handles the popup ends the chain
                    for (PopInterceptor popInterceptor : PopProcessorManager.this.popProcessors) {
                        // Null entries are skipped; a false result moves on to the next
                        // interceptor, and if none returns true the task ends without showing
                        // anything.
                        if (popInterceptor != null && popInterceptor.handle(PopProcessorManager.this.appContext, PopProcessorManager.this.floatWindowView, PopProcessorManager.this.popState)) {
                            return;
                        }
                    }
                }
            }
        };
        this.appContext = context;
        this.popState = statusView;
        this.floatWindowView = popupWindow2;
        registerProcessors();
    }

    private void registerProcessors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "de1389c23099d78cbb9b27662331bd04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "de1389c23099d78cbb9b27662331bd04");
            return;
        }
        // Order is priority: account status first, then an ongoing order, then rest state, then
        // work state; an earlier true result hides every later interceptor.
        this.popProcessors.add(new AccountStatusPopInterceptor());
        this.popProcessors.add(new OrderPopInterceptor());
        this.popProcessors.add(new RestPopInterceptor());
        this.popProcessors.add(new WorkPopInterceptor());
        this.popProcessors.add(new DefaultPopInterceptor());
    }

    public void checkPopups() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a21de3a8d93d90c129a15dae8821bb42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a21de3a8d93d90c129a15dae8821bb42");
            return;
        }
        try {
            // The check always runs on the main thread
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Posting to the front of the queue makes the check run before messages already
                // waiting on the main thread; it then runs later, outside this try block.
                this.mainHandler.postAtFrontOfQueue(this.popupCheckTask);
            } else {
                // On the main thread the chain runs synchronously, so exceptions from interceptors
                // reach the catch below.
                this.popupCheckTask.run();
            }
        } catch (Exception e) {
            // Failures are logged with the calling thread's name and the exception message, and
            // are not rethrown.
            PopupLogger.error("QcsPopProcessorManager", "ThreadName:" + Thread.currentThread().getName() + "error:" + e.getMessage());
        }
    }
}
