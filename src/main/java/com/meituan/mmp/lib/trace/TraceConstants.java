/*
 * Holds the string names and tag keys used for tracing. Most values are dotted lowercase names
 * that begin with "mmp.", and the identifier groups them by area and kind: point, duration or
 * count. There are also a few short mode values and tag keys, which are not dotted. Every member
 * except fallbackList is a compile-time constant. Code that uses one of those gets the literal
 * copied into it when it is compiled, so changing a value means rebuilding every caller.
 */
package com.meituan.mmp.lib.trace;

import com.meituan.mmp.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * The class has no methods and no instance state. Callers only read its static members.
 */
public class TraceConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String launchIdeConnect = "mmp.launch.ide.connect";

    /**
     * The identifier and the value follow the same word order, so preloadPointAllPackagePrepared
     * becomes "mmp.preload.point.all.package.prepared". Consumers match on the exact string, so a
     * renamed field can keep its old value.
     */
    public static final String preloadPointStart = "mmp.preload.point.start",
            preloadPointServiceReady = "mmp.preload.point.service.ready",
            preloadPointAllPackagePrepared = "mmp.preload.point.all.package.prepared",
            preloadPointPageReady = "mmp.preload.point.page.ready",
            preloadPointFirstRender = "mmp.preload.point.first.render",
            preloadPointConsumed = "mmp.preload.point.consumed",
            preloadPointTrimMemoryDestroy = "mmp.preload.point.trim.memory.destroy",
            preloadPointFail = "mmp.preload.point.fail";

    public static final String pointRepreloadCancel = "mmp.point.repreload.cancel";

    public static final String launchPointFailed = "mmp.launch.point.failed";

    public static final String devLaunchPointFullFirstRender = "mmp.dev.launch.point.full.first.render";

    /**
     * The values are not spelled the same way across the class. This one ends in "checkupdate"
     * with no dot, while launchPointCheckUpdate uses "check.update". They are separate keys, so
     * making the spelling consistent would change what consumers receive.
     */
    public static final String prefetchPointCheckUpdate = "mmp.prefetch.point.checkupdate",
            prefetchDurationDownloadPackage = "mmp.prefetch.duration.download.package";

    // 请求preload加速 - 开始请求时间
    public static final String launchPointRequestPrefetchStart = "mmp.launch.point.request.prefetch.start",

    // 请求preload加速 - 获得uri的时间
    launchPointRequestPrefetchEnd = "mmp.launch.point.request.prefetch.end",

    // 请求preload加速 - 获得preload的时间
    launchPointRequestPrefetchGet = "mmp.launch.point.request.prefetch.get",

    // 请求preload加速 - 请求接口耗时
    durationRequestPrefetchRequest = "mmp.duration.request.prefetch.request",

    // 请求preload加速 - 获得到findUri时间
    durationRequestPrefetchLocate = "mmp.duration.request.prefetch.locate";

    public static final String pageLoadDurationDownloadPackage = "mmp.page.load.duration.download.package",
                               pageLoadPointNativeInit = "mmp.page.load.point.native.init";

    /**
     * "notfound" is also joined with no dot. Do not split it unless the receiving side is changed
     * to match.
     */
    public static final String pageCountPageView = "mmp.page.count.page.view",
                               pageCountPageNotFound = "mmp.page.count.page.notfound",
                               countClearRenderCache = "mmp.count.clear.render.cache";

    public static final String networkRequestRoundTripTime = "mmp.network.request.round.trip.time";

    public static final String stabilityCountMemoryWarning = "mmp.stability.count.memory.warning",
                               stabilityCountTrimMemory = "mmp.stability.count.trim.memory",
                               stabilityCountJsError = "mmp.stability.count.js.error",
                               stabilityCountWhiteScreenFirstRender = "mmp.stability.count.white.screen.first.render";

    public static final String stabilityCountWhiteScreenUserPerspective = "mmp.stability.count.white.screen.user.perspective",
            stabilityCountRemoteProcessDieWhenIpc = "mmp.stability.count.remote.process.die.when.ipc";

    public static final String launchCheckUpdate = "mmp.launch.check.update",
                               launchIdeSuccess = "mmp.launch.ide.success";

    public static final String renderProcessGone = "mmp.render.process.gone",
            renderProcessGoneHandled = "mmp.render.process.gone.handled",
            renderProcessGoneReloadPage = "mmp.render.process.gone.reload.page";

    public static final String stabilityFatalErrorCancel = "mmp.stability.fatal.error.cancel",
            stabilityFatalErrorRetry = "mmp.stability.fatal.error.retry",
            stabilityFatalErrorNotify = "mmp.stability.fatal.error.notify",
            stabilityFatalError = "mmp.stability.fatal.error";

    public static final String pageDurationWhiteScreenDetection = "mmp.page.duration.white.screen.detection";

    public static final String permissionCountRequest = "mmp.permission.count.request";

    /**
     * These values are bare camelCase words with no "mmp." prefix. They look like values stored
     * under a key such as modeKey or checkUpdateModeKey rather than names of their own.
     * coldLaunchMode is "coldLaunch", for example.
     */
    public static final String cacheMode = "cache",
                               networkMode = "network",
                               reLaunchMode = "reLaunch",
                               preloadMode = "preload",
                               networkWithoutDownloadMode = "networkWithoutDownload",
                               coldLaunchMode = "coldLaunch";

    public static final String fileReadFailed = "mmp.file.read.failed";

    /**
     * This is the only value that starts with uppercase "MMP." instead of "mmp.". Any code that
     * compares names case-sensitively will treat it as outside the lowercase family.
     */
    public static final String debuggerPageStart = "MMP.debuggerPageStart";

    /**
     * This member is neither final nor a compile-time constant. Any code can swap in another list
     * at runtime, and readers see whatever was assigned last. It starts from a list built from an
     * empty array.
     */
    public static List<String> fallbackList = ListUtils.asList(new String[]{});

    public static final String packageDeletedInformation = "mmp.package.deleted.information";

    public static final String packageTotalSizeInformation = "mmp.package.totalsize.information";

    public static final String launchPointBlocked = "mmp.launch.point.blocked";

    /**
     * These are plain keys for tag or extra fields, not event names. Their values are
     * identifier-style words such as "modeV2", so they must not be given the dotted "mmp." prefix.
     */
    public static final String needDownloadPackagesKey = "needDownloadPackages";
    public static final String checkUpdateModeKey = "checkUpdateMode";
    public static final String modeKey = "mode";
    public static final String modeV2Key = "modeV2";
    public static final String webViewTypeKey = "webViewType";
    /**
     * emptyString and emptyText use the same literal. Java interns equal compile-time string
     * literals, so the two constants refer to one String instance and == holds between them.
     */
    public static final String emptyString="";

    public static final String launchDownloadFiles = "mmp.launch.download.files";

    public static final String launchFullFirstRender = "mmp.launch.full.first.render";

    public static final String packageDownload = "mmp.package.download";

    public static final String sinceApplicationStartKey = "sinceApplicationStart";

    public static final String emptyText = "";

    /**
     * Each field's value keeps the "mmp.launch.duration" stem and adds its stage, as in
     * "mmp.launch.duration.unpack.business". The names come in foundation and business pairs for
     * the download, unpack and load-service stages.
     */
    public static final String launchDurationCheckUpdate = "mmp.launch.duration.check.update",
            launchDurationDownloadFiles = "mmp.launch.duration.download.files",
            launchDurationDownloadFoundation = "mmp.launch.duration.download.foundation",
            launchDurationDownloadBusiness = "mmp.launch.duration.download.business",
            launchDurationUnpackFoundation = "mmp.launch.duration.unpack.foundation",
            launchDurationUnpackBusiness = "mmp.launch.duration.unpack.business",
            launchDurationLoadServiceFoundation = "mmp.launch.duration.load.service.foundation",
            launchDurationLoadServiceBusiness = "mmp.launch.duration.load.service.business",
            launchDurationAppNativeInit = "mmp.launch.duration.app.native.init",
            launchDurationPageNativeInit = "mmp.launch.duration.page.native.init",
            launchDurationPageRequestHtml = "mmp.launch.duration.page.request.html",
            launchDurationPageLoadDom = "mmp.launch.duration.page.load.dom",
            launchDurationPageFirstRender = "mmp.launch.duration.page.first.render",
            launchDurationLoadService = "mmp.launch.duration.load.service",
            launchDurationRouteRender = "mmp.launch.duration.route.render",
            launchDurationPageStartFirstRender = "mmp.launch.duration.page.start.first.render",
            launchDurationWebviewInit = "mmp.launch.duration.webview.init",
            launchDurationServiceReadyToAppRoute = "mmp.launch.duration.service.ready.to.app.route",
            launchDurationAppRouteToServiceReady = "mmp.launch.duration.app.route.to.service.ready",
            launchDurationRouteToInitialData = "mmp.launch.duration.route.to.initial.data";

    /**
     * Not every member of this group uses the launch-point stem. pageLoadPointFirstScript gives
     * "mmp.page.load.point.first.script", and widgetLaunchPointAppNativeInit adds "widget" in
     * front. The grouping in the declaration says nothing about the prefix of a value.
     */
    public static final String launchPointDownloadFiles = "mmp.launch.point.download.files",
            launchPointPrepareFiles = "mmp.launch.point.prepare.files",
            launchPointPrepareEngineFiles = "mmp.launch.point.prepare.engine.files",
            launchPointPageNativeAppear = "mmp.launch.point.page.native.appear",
            launchPointH5FirstScript = "mmp.launch.point.h5.first.script",
            launchPointDomLoaded = "mmp.launch.point.dom.loaded",
            launchPointFullFirstRender = "mmp.launch.point.full.first.render",
            launchPointFullFirstRenderV2 = "mmp.launch.point.full.first.render.v2",
            launchPointPageReady = "mmp.launch.point.page.ready",
            launchPointAppRoute = "mmp.launch.point.app.route",
            launchPointPageLoadStart = "mmp.launch.point.page.load.start",
            launchPointAppNativeInit = "mmp.launch.point.app.native.init",
            pageLoadPointFirstScript = "mmp.page.load.point.first.script",
            widgetLaunchPointAppNativeInit = "mmp.widget.launch.point.app.native.init",
            launchPointServiceReady = "mmp.launch.point.service.ready",
            launchPointCheckUpdate = "mmp.launch.point.check.update";

    /**
     * Here the identifier word order does not match the value.
     * pageFirstRenderToInteractiveDuration maps to
     * "mmp.page.duration.first.render.to.interactive", which moves "duration" to follow "page".
     * When searching for uses, look for the value rather than the field name.
     */
    public static final String launchCountPreloadMiss = "mmp.launch.count.preload.miss",
            pageFirstRenderToInteractiveDuration = "mmp.page.duration.first.render.to.interactive",
            pageStartFirstRenderDuration = "mmp.page.duration.page.start.first.render",
            pageFirstScriptToReadyDuration = "mmp.page.duration.first.script.to.ready",
            pageLoadPointFirstRender = "mmp.page.load.point.first.render",
            routerPointDestroy = "mmp.router.point.destroy",
            pageLoadNative = "mmp.page.load.native",
            pageLoadJs = "mmp.page.load.js";
}
