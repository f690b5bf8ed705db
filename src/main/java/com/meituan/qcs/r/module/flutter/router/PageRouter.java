/*
 * Routes a page URL string to a web page, the POI search screen or the main activity.
 * openPageByUrl chooses by URL prefix or, for other strings, by the path after the scheme is
 * replaced. The predicate methods match paths and the show methods launch the screen. The two
 * service fields are static and resolved once when the class initialises. Each method first offers
 * its call to PatchProxy and skips its own body when PatchProxy dispatches it.
 */
package com.meituan.qcs.r.module.flutter.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.flutter.init.FlutterManager;
import com.meituan.qcs.r.module.flutter.inter.IFlutterHook;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.searchpoi.api.SearchPoiRouter;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageRouter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Flutter-PageRouter";

    /**
     * Resolved once at class load; if it is null then, showNormalPage only logs instead of opening
     * a page.
     */
    private static IWebViewService mWebViewService = ServiceLocator.getDefaultService(IWebViewService.class);
    /**
     * Also fixed at class load; when null, /r/fe/ routes are only logged and not opened.
     */
    private static IFlutterHook flutterHook = ServiceLocator.getDefaultService(IFlutterHook.class);


    /**
     * Passes requestCode 0, so pages opened through this form never request a result.
     */
    public static boolean openPageByUrl(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true, "925e9b8a1456123954db734b5e2a7cca", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, "925e9b8a1456123954db734b5e2a7cca")).booleanValue();
        }
        return openPageByUrl(context, url, 0);
    }

    /**
     * Returns false only for a null or empty URL, after logging and a route_url_empty failure
     * report. Any other URL returns true, even when nothing opens because a service is missing or
     * the context is not an Activity.
     */
    public static boolean openPageByUrl(Context context, String url, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, url, new Integer(requestCode)}, null, changeQuickRedirect, true, "90ee5d9677dfeb6bd0b01b03780633f5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url, new Integer(requestCode)}, null, changeQuickRedirect, true, "90ee5d9677dfeb6bd0b01b03780633f5")).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG, "openPageByUrl,url is null");
            MetricsReporter.getInstance().reportFailure("qcs_r", "flutter_module_method_channel", "route_url_empty");
            return false;
        }
        // Paths under /r/fe/ are appended to the hook's base URL: with base B and url /r/fe/a, the
        // web view opens B/r/fe/a.
        if (url.startsWith("/r/fe/")) {
            if (flutterHook != null) {
                showNormalPage(context, flutterHook.baseUrl() + url, requestCode);
            } else {
                Logger.error(TAG, "mUrlConfig is null line 219");
            }
        } else if (url.startsWith("http")) {
            showNormalPage(context, url, requestCode);
        } else {
            // Other strings keep their authority, path and query but take the environment's
            // schemeHost as their scheme before the path is matched.
            Uri uri = Uri.parse(url).buildUpon().scheme(FlutterManager.getIFlutterEnv().schemeHost()).build();
            // POI search is tested first, so a path containing both markers opens POI search.
            if (poiSearchShow(uri)) {
                showPoiSearch(context, uri);
            } else if (workbenchShow(uri)) { // workbench
                showWorkBench(context, uri, requestCode);
            } else {
                showNormalPage(context, uri.toString(), requestCode);
            }
        }
        return true;
    }

    /**
     * A driverOffLine of 0 or 1 starts the main activity through the router with true or false.
     * Any other non-empty value returns without opening anything. An absent or empty value starts
     * the router's main activity intent from the given context. Nothing opens when no router is
     * registered.
     */
    private static void showWorkBench(Context context, Uri uri, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, uri, new Integer(requestCode)}, null, changeQuickRedirect, true, "af6d28e57f4bf74d907c6e953efbeb5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, new Integer(requestCode)}, null, changeQuickRedirect, true, "af6d28e57f4bf74d907c6e953efbeb5b");
        } else {
            Activity from = getCurrentActivity(context);
            IMainActivityRouter mainActivityRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
            // 是否有接单状态的切换
            String driverOffLine = uri.getQueryParameter("driverOffLine");
            Logger.trace(TAG, "getMainActivityIntent driverOffLine:" + driverOffLine);
            if (mainActivityRouter != null && !TextUtils.isEmpty(driverOffLine)) {
                if (TextUtils.equals("0", driverOffLine)) {
                    mainActivityRouter.startMainActivity(from, true);
                } else if (TextUtils.equals("1", driverOffLine)) {
                    mainActivityRouter.startMainActivity(from, false);
                }
                return;
            }
            if (mainActivityRouter != null) {
                context.startActivity(mainActivityRouter.getMainActivityIntent(context));
            }
        }
    }


    /**
     * Uses the context itself when it is an Activity, otherwise the tracker's top activity, so the
     * result depends on what is in the foreground at call time.
     */
    private static Activity getCurrentActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "05c5ba8e818d8d32f44704dea872fc5c", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "05c5ba8e818d8d32f44704dea872fc5c");
        }
        if (context != null && context instanceof Activity) {
            return (Activity) context;
        }
        return ForegroundTracker.getInstance().getTopActivity();
    }


    /**
     * Substring match: a path like /a/workbench/b also matches, and a null URI or path gives
     * false.
     */
    private static boolean workbenchShow(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, "5e250433dccfcc577bed5131edfd761f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, "5e250433dccfcc577bed5131edfd761f");
        }
        return uri != null && uri.getPath() != null && uri.getPath().contains("/workbench");
    }


    /**
     * Does nothing unless a SearchPoiRouter is registered and the context is an Activity.
     */
    private static void showPoiSearch(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, true, "f34be1765a97a2eea74138c849a14de3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, true, "f34be1765a97a2eea74138c849a14de3");
        } else {
            String from = uri.getQueryParameter("from");
            String mapProviderString = uri.getQueryParameter("mapProvider");
            SearchPoiRouter searchPOIRouter = ServiceLocator.getDefaultService(SearchPoiRouter.class);
            if (searchPOIRouter != null && context instanceof Activity) {
                int fromType = 2;
                int mapProvider = -1;
                // One try covers both parses, so any bad value resets fromType to 2 and leaves
                // mapProvider at -1. For example, from=5 with mapProvider=x gives 2 and -1, and a
                // missing from (null) throws as well.
                try {
                    fromType = Integer.parseInt(from);
                    mapProvider = Integer.parseInt(mapProviderString);
                } catch (NumberFormatException e) {
                    fromType = 2;
                }
                searchPOIRouter.launchSearchPoi(((Activity) context), 2, fromType, mapProvider);
            }
        }
    }


    private static boolean poiSearchShow(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, "302eccb962b469c9847f209e5da24333", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, "302eccb962b469c9847f209e5da24333");
        }
        return uri != null && uri.getPath() != null && uri.getPath().contains("/qcsPoiSearch");
    }


    /**
     * A result is requested only when requestCode is positive and context is an Activity. With
     * requestCode 0, or 7 with a non-Activity context, both use plain openWebPage.
     */
    private static void showNormalPage(Context context, String url, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, url, new Integer(requestCode)}, null, changeQuickRedirect, true, "3a95bfd06efbded34247af9c611dcca0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, url, new Integer(requestCode)}, null, changeQuickRedirect, true, "3a95bfd06efbded34247af9c611dcca0");
        } else if (mWebViewService != null) {
            if (requestCode <= 0 || !(context instanceof Activity)) {
                mWebViewService.openWebPage(context, url);
            } else {
                mWebViewService.openWebPageForResult((Activity) context, url, requestCode);
            }
        } else {
            Logger.error(TAG, "showPage webViewService is null");
        }
    }
}
