/*
 * Sets up the app's single floating status window and keeps it in step with app events.
 * getInstance returns one shared controller; init, on Android O and later only, builds a
 * PopupStatusView, wraps it in a FloatPopupWindow with an enabled check, click, edge-drag and
 * visibility callbacks, and creates a PopProcessorManager over both. It then hands the window to
 * login, foreground and activity-lifecycle listeners, and makes work-status and order-status
 * changes call checkPopups on that manager. Until init has run on a supported release, the window,
 * view, manager and listener fields stay null.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.WorkStatusListener;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.android.module.floatwindow.base.drag.EdgeDragListener;
import com.meituan.qcs.r.android.module.floatwindow.base.ui.FloatPopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.impl.ApplicationSwitchMonitor;
import com.meituan.qcs.r.android.module.floatwindow.qcs.impl.FloatWindowEnabledChecker;
import com.meituan.qcs.r.android.module.floatwindow.qcs.impl.PopClickListener;
import com.meituan.qcs.r.android.module.floatwindow.qcs.impl.PopLifeCycleCallbacks;
import com.meituan.qcs.r.android.module.floatwindow.qcs.impl.PopLoginEventListener;
import com.meituan.qcs.r.android.module.floatwindow.qcs.intercept.PopProcessorManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FloatWindowController {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created lazily by getInstance.
     */
    private static FloatWindowController instance;
    private StatusView statusView;
    private FloatPopupWindow popupWindow;

    /**
     * Null before init and on releases before O; both status listeners and getInterceptor read it.
     */
    private PopProcessorManager interceptor;

    /**
     * Set by init; nothing in this class calls its methods, it is only exposed through
     * getListener, which returns null before init or before O.
     */
    private Listener listener;

    /**
     * Returns null if the given controller's init has not run on Android O or later.
     */
    public static PopProcessorManager getInterceptor(FloatWindowController floatWindowController) {
        return floatWindowController.interceptor;
    }

    public interface Listener {
        boolean isForceEnabled();

        boolean isEnabled();
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static FloatWindowController getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "e6049495db90f3870976f9ee3b622416", 4611686018427387904L)) {
            return (FloatWindowController) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "e6049495db90f3870976f9ee3b622416");
        }
        if (instance == null) {
            synchronized (FloatWindowController.class) {
                if (instance == null) {
                    instance = new FloatWindowController();
                }
            }
        }
        return instance;
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * Each call builds a new window and registers another full set of listeners; nothing here
     * stops a second call.
     */
    public void init(@NonNull final Context context, @NonNull Listener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, patchRedirect, false, "43d1f423410049325c9eae905ac42ed0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, patchRedirect, false, "43d1f423410049325c9eae905ac42ed0");
            return;
        }

        // Only Error is caught, e.g. a NoClassDefFoundError; it is logged and reported to
        // MetricsReporter, whatever was registered before it stays registered, and exceptions
        // still reach the caller.
        try {
            //适配android O
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Returns before storing the listener, so getListener stays null on older
                // releases, where FloatPopupWindow would never show anyway.
                return;
            }
            this.listener = listener;
            // Created with the application context; getView returns this same view, which becomes
            // the window's root.
            statusView = new PopupStatusView(context.getApplicationContext());
            // No position is set, so the builder passes 0,0 and the window restores the
            // coordinates saved under the tag "Qcs".
            popupWindow = new FloatPopupWindow.Builder()
                    .setShowCondition(new FloatWindowEnabledChecker())
                    .setRootView(statusView.getView())
                    .setClickListener(new PopClickListener(context))
                    .setDragListener(new EdgeDragListener())
                    .setVisibilityListener(new FloatPopupWindow.VisibilityListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onShow() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "99f488cc73cd582de4ae0e5e703ead07", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "99f488cc73cd582de4ae0e5e703ead07");
                                return;
                            }
                            // Reports a view event against the current top activity each time show
                            // turns the window visible.
                            StatisticsHelper.viewModel(ForegroundTracker.getInstance().getTopActivity(), "b_qcs_c8uiqor2_mv", "c_qcs_v09obexb");
                        }

                        @Override
                        public void onHide() {

                        }
                    })
                    .build(context.getApplicationContext(), "Qcs");

            // Built after the window because it takes the window and the view; the listeners below
            // get the same window instance.
            interceptor = new PopProcessorManager(popupWindow, statusView, context);

            //监听用户状态变化
            UserManagerImpl.getInstance().getUserProfile().addLogListener(new PopLoginEventListener(popupWindow));

            //监听前后台
            ForegroundTracker.getInstance().addForegroundListener(new ApplicationSwitchMonitor(popupWindow, interceptor));

            //监听activity声明周期
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new PopLifeCycleCallbacks(popupWindow));

            // 触发拦截器判断
            UserManagerImpl.getInstance().getUserProfile().addWorkStatusListener(new WorkStatusListener() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public void onWorkStatusChanged(boolean isWorking) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(isWorking ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "12d8fca0c42dedee363bffb82cb7eb01", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(isWorking ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "12d8fca0c42dedee363bffb82cb7eb01");
                        return;
                    }
                    if (interceptor != null) {
                        // isWorking is not passed on; every change, on or off, just re-runs
                        // checkPopups.
                        FloatWindowController.this.interceptor.checkPopups();
                    }
                }
            });

            OrderManager.getInstance().addChangeListener(new OrderManager.OrderChangeListener() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public void onStatusChanged(String s, int i) {
                    if (PatchProxy.isSupport(new Object[]{s, new Integer(i)}, this, patchRedirect, false, "b1b9606e4aceb96a4d9837804454513c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{s, new Integer(i)}, this, patchRedirect, false, "b1b9606e4aceb96a4d9837804454513c");
                        return;
                    }
                    if (interceptor != null) {
                        // Both arguments are ignored; any order status change re-runs checkPopups.
                        FloatWindowController.this.interceptor.checkPopups();
                    }
                }
            });

        } catch (Error e) {
            PopupLogger.error("QcsPopupWindowController", "init error:" + e.getMessage());
            MetricsReporter.getInstance().report("qcs_r", "popInit", "error", e.getMessage());
        }
    }

}
