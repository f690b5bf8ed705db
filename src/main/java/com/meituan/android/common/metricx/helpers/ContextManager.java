/*
 * Holds one process-wide Context for the metrics helpers. The first init call whose context yields
 * a non-null application context stores it, starts ApplicationMonitor and StartupTracker when it
 * is an Application, and makes every later init return early. If getApplicationContext returns
 * null, the given context is kept only as a fallback, so a later init can still replace it.
 * getContext prefers the stored application context over that fallback.
 */
package com.meituan.android.common.metricx.helpers;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContextManager {
    public static ChangeQuickRedirect patchRedirect;

    public static ContextManager getInstance() {
        return ContextManager.SingletonHolder.instance;
    }

    public void init(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect patchRedirect = ContextManager.patchRedirect;
        // When a patch redirect is installed and reports support for this method, the call goes to
        // the patch and the body below is skipped.
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "1fac6c69aa2aa4b8a5d06d2ef4c2e68c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "1fac6c69aa2aa4b8a5d06d2ef4c2e68c");
            return;
        }

        //第一次处理判断appContext空，后续的都忽略
        if (context == null || appContext != null) {
            return;
        }
        // The application context is stored instead of the caller's context, so an Activity passed
        // in is not held past its lifetime.
        Context applicationContext = context.getApplicationContext();

        if (applicationContext != null) {
            if (appContext == null) {
                // Modules start before appContext is set, so they run only on the one call that
                // first fills it.
                initModules(applicationContext);
            }
            appContext = applicationContext;
            this.context = applicationContext;
        } else {
            // appContext stays null here, so the guard above lets a later call with a usable
            // context take over.
            this.context = context;
        }
    }

    /**
     * 初始化其他功能
     */
    private void initModules(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect patchRedirect = ContextManager.patchRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "024c64256593af67c2f89207662e3b56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "024c64256593af67c2f89207662e3b56");
            return;
        }
        // ApplicationMonitor needs an Application, so any other Context type skips both module
        // inits.
        if (context instanceof Application) {
            ApplicationMonitor.getInstance().init((Application) context);
            StartupTracker.getInstance().init(context);
        }
    }

    /**
     * appContext 为空时使用的 context
     */
    private Context context;

    /**
     * 第一次设置的 context，使用 getApplicationContext()，不依赖其他用户 context
     */
    private Context appContext;

    public Context getContext() {
        // After init(activity) with a non-null application context this returns that application
        // context; if only the fallback was set, it returns the caller's context; before any init
        // it returns null.
        return appContext == null ? context : appContext;
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * The JVM initialises this holder class once, on the first getInstance call, which creates
         * the single instance lazily.
         */
        public static ContextManager instance = new ContextManager();
    }

    private ContextManager() {
    }
}
