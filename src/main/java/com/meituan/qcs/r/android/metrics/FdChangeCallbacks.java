/*
 * Writes a log line tagged "FdChangeInfo" with the value of MemoryUtil.getThreadCount() whenever
 * any activity starts or stops, and whenever OrderManager reports an order status change. The
 * class receives activity events as an Application.ActivityLifecycleCallbacks and order events as
 * an OrderManager.OrderChangeListener, and the two roles are linked. Creating a
 * FlutterContainerWorkbenchActivity registers this object with the OrderManager singleton, and
 * destroying one unregisters it. Each method first asks PatchProxy whether the redirect in
 * changeRedirect handles the call; if it does, the call is dispatched there and the method body is
 * skipped.
 */
package com.meituan.qcs.r.android.metrics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.crashreporter.util.MemoryUtil;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.flutter.view.FlutterContainerWorkbenchActivity;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Logs the current fd count on activity start/stop and on order status changes.
 */
public class FdChangeCallbacks implements Application.ActivityLifecycleCallbacks, OrderManager.OrderChangeListener {
    /**
     * Every method here checks this redirect; while PatchProxy.isSupport reports that it applies,
     * PatchProxy.accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Order status logging is active only between the creation and the destruction of a
     * FlutterContainerWorkbenchActivity; other activities leave the listener untouched.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Object[] objArr = {activity, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2d5a3cc0acc63f2da904aeee1482df45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2d5a3cc0acc63f2da904aeee1482df45");
        } else if (activity != null && (activity instanceof FlutterContainerWorkbenchActivity)) {
            // Pairs with the removeChangeListener call in onActivityDestroyed, so onStatusChanged
            // stops firing once the workbench activity is gone.
            OrderManager.getInstance().addChangeListener(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "56c7f03c42166aff60fda02417112033", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "56c7f03c42166aff60fda02417112033");
            return;
        }
        int number = MemoryUtil.getThreadCount();
        // The count is read at the moment of the start event, so consecutive start and stop lines
        // show how it changed across a screen transition.
        Logger.info("FdChangeInfo", activity.getClass().getSimpleName() + " started,fd count is:" + number);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c5d5bc2be40b2f1b7e0583e080153c39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c5d5bc2be40b2f1b7e0583e080153c39");
            return;
        }
        int number = MemoryUtil.getThreadCount();
        Logger.info("FdChangeInfo", activity.getClass().getSimpleName() + " stopped,fd count is:" + number);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e6cc78a0c26d5a31927897148a280c34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e6cc78a0c26d5a31927897148a280c34");
        } else if (activity != null && (activity instanceof FlutterContainerWorkbenchActivity)) {
            OrderManager.getInstance().removeChangeListener(this);
        }
    }

    /**
     * The string argument s is not logged; only the status code and the current count are.
     */
    @Override
    public void onStatusChanged(String s, int orderStatus) {
        // The int is boxed so it can sit in the Object array passed to PatchProxy.
        Object[] objArr = {s, new Integer(orderStatus)};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4be0841211366aed2ebf8147cb20089e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4be0841211366aed2ebf8147cb20089e");
            return;
        }
        Logger.info("FdChangeInfo", "order status: " + orderStatus + ",fd count is:" + MemoryUtil.getThreadCount());
    }
}
