/*
 * Receives JS engine lifecycle callbacks and turns them into flag changes and launch steps on the
 * shared ContainerController. Package preparation and service readiness are handed to
 * ExecutorUtils (execute and post) and finished in static helpers that set controller flags,
 * attach dev tools in debug runs, and either launch the page or prepare the launch. The
 * service-load duration is ended by whichever of onReadyToAppRoute and onPackageLoadSuccess finds
 * both conditions met. Load errors are reported after launch and handled before it.
 */
package com.meituan.mmp.lib;

import android.os.Trace;

import com.meituan.mmp.lib.devtools.DevToolsManager;
import com.meituan.mmp.lib.engine.ContainerEventListener;
import com.meituan.mmp.lib.executor.ExecutorUtils;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.lib.trace.TraceReporter;
import com.meituan.mmp.lib.update.MMPAppProp;
import com.meituan.mmp.lib.update.MMPPackageInfo;
import com.meituan.mmp.lib.utils.JsonUtils;
import com.meituan.mmp.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONObject;

/** 监听JS引擎事件 */
public class JsEngineEventListener extends ContainerEventListener {
    /**
     * Each callback and helper below first asks PatchProxy.isSupport about this redirect; when it
     * reports a replacement, accessDispatch runs it and the method body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    public final ContainerController controller;
    /**
     * Set once onReadyToAppRoute runs and never cleared here; volatile so the write is visible
     * when onPackageLoadSuccess reads it on another thread.
     */
    private volatile boolean readyToAppRoute;

    public JsEngineEventListener(ContainerController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onAppPropUpdated(MMPAppProp appProp) {
        Object[] objArr = {appProp};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0ea0da306027e631733cb92e47ded86c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0ea0da306027e631733cb92e47ded86c");
            return;
        }
        TraceLog.info("ContainerController", "onAppPropUpdated");
        this.controller.updateAppProp(appProp);
    }

    @Override
    public void onAllPackagePrepared(List<MMPPackageInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f31deb7ba9f1b752c73867394b3d9033", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f31deb7ba9f1b752c73867394b3d9033");
            return;
        }
        TraceLog.info("ContainerController", "onAllPackagePrepared");
        // Recorded before the hand-off, so the point marks when the callback arrived, not when the
        // executor work runs.
        this.controller.launchMonitor.recordPoint("mmp.launch.point.prepare.files");
        ExecutorUtils.execute(() -> handleAllPackagesPrepared(this, list));
    }

    /**
     * 在执行器中处理所有包准备完成
     */
    public static void handleAllPackagesPrepared(JsEngineEventListener listener, List list) {
        Object[] objArr = {listener, list};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b23cc0ecaa571f956ef03dda1f60cade", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b23cc0ecaa571f956ef03dda1f60cade");
            return;
        }
        TraceLog.debug("ContainerController", "onAllPackagePrepared run");
        Trace.beginSection("onAllPackagePrepared");
        // Marked prepared before checkLaunch below, so that check already sees this flag.
        ContainerController.setAllPackagesPrepared(listener.controller, true);
        // An empty list or a null first entry means there is no service package to wait for, so it
        // counts as loaded now; for example [null, pkg] sets the flag here. Otherwise
        // onPackageLoadSuccess sets it later.
        if (ListUtils.isEmpty(list) || list.get(0) == null) {
            ContainerController.setServicePackageLoaded(listener.controller, true);
        }
        // Dev tools are created only in debug runs and only when the manager instance exists; the
        // engine gets the same reference, which may be null, and attach runs only for a non-null
        // one.
        if (listener.controller.isDebuggable() || DebugHelper.isDebugEnabled()) {
            if (DevToolsManager.getInstance() != null) {
                listener.controller.devTools = DevToolsManager.getInstance().createDevTools();
                listener.controller.engine.devTools = listener.controller.devTools;
                if (listener.controller.devTools != null) {
                    listener.controller.devTools.attach(listener.controller.getHost(), listener.controller.debugConfig, true);
                }
            }
        }
        ContainerController.checkLaunch(listener.controller);
        // launchStarted keeps the launch from starting twice when this helper runs after a launch
        // has begun.
        if (!listener.controller.launchStarted) {
            ContainerController.startLaunch(listener.controller);
        }
        // The reporter gets the app id and version only once app info is available.
        if (ContainerController.getAppInfo(listener.controller) != null) {
            TraceReporter.getInstance().setAppInfo(ContainerController.getAppInfo(listener.controller).appid, ContainerController.getAppInfo(listener.controller).version);
        }
        // Closes the section opened above; the patched path returns before beginSection, so it
        // never reaches an unmatched end.
        Trace.endSection();
    }

    @Override
    public void onReadyToAppRoute() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "88aa0df36a546dfa7dfe2188e3d76b0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "88aa0df36a546dfa7dfe2188e3d76b0b");
            return;
        }
        this.controller.launchMonitor.startDuration("mmp.launch.duration.service.ready.to.app.route");
        this.readyToAppRoute = true;
        // If the service package is already loaded, the load-service duration ends here; if not,
        // onPackageLoadSuccess ends it once the package loads, because readyToAppRoute is now
        // true.
        if (ContainerController.shouldMeasureLoadService(this.controller) && ContainerController.isServicePackageLoaded(this.controller)) {
            this.controller.launchMonitor.endDuration("mmp.launch.duration.load.service");
        }
        // Unlike package preparation, which uses execute, service readiness is queued with post.
        ExecutorUtils.post(() -> onServiceReady2(this));
    }

    /**
     * 在执行器中处理服务就绪
     */
    public static void onServiceReady2(JsEngineEventListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cc8a4060686643271604359c7872ab74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cc8a4060686643271604359c7872ab74");
            return;
        }
        TraceLog.info("ContainerController", "onServiceReady() run");
        // Set before the branch, so launchPage or prepareLaunch and the final checkLaunch all see
        // the service as ready.
        listener.controller.serviceReady = true;
        if (listener.controller.pageAttached) {
            // The id is "as_" plus the app service hash code; for example, a hash code of 12345
            // gives "as_12345".
            JSONObject object = JsonUtils.of("appServiceId", "as_" + listener.controller.appService.hashCode());
            ContainerController.getPageBridge(listener.controller).onServiceReady(object);
            listener.controller.launchPage();
        } else {
            // With no page attached yet, only the launch is prepared; the page is not launched
            // here.
            listener.controller.prepareLaunch();
        }
        ContainerController.checkLaunch(listener.controller);
    }

    @Override
    public void onPackageLoadSuccess(MMPPackageInfo packageInfo, boolean loaded) {
        Object[] objArr = {packageInfo, new Byte(loaded ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aca3f5acafbfc6130be094ff5b29b1d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aca3f5acafbfc6130be094ff5b29b1d7");
            return;
        }
        TraceLog.debug("ContainerController", "onPackageLoadSuccess: " + packageInfo.packageName);
        // Only the first successful load of a service package changes state; later calls find the
        // flag already set and do nothing.
        if (packageInfo.isServicePackage() && loaded && !ContainerController.isServicePackageLoaded(this.controller)) {
            ContainerController.setServicePackageLoaded(this.controller, true);
            // readyToAppRoute is set in onReadyToAppRoute, so the duration ends here only if that has
            // already run.
            if (ContainerController.isServicePackageLoaded(this.controller) && ContainerController.shouldMeasureLoadService(this.controller) && this.readyToAppRoute) {
                this.controller.launchMonitor.endDuration("mmp.launch.duration.load.service");
            }
            ContainerController.checkLaunch(this.controller);
        }
    }

    @Override
    public void onLoadError(String str, Exception exc) {
        Object[] objArr = {str, exc};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e4365b3c11429ae47ba3ff6dbf7e7256", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e4365b3c11429ae47ba3ff6dbf7e7256");
        } else if (this.controller.isLaunched()) {
            this.controller.reportLoadError(str);
        } else {
            this.controller.handleLoadError(str, exc);
        }
    }
}
