/*
 * Turns a recognised scheme URI into the Intent for the screen it names, then starts that screen
 * either from any Context in a new task or from an Activity for a result. Both process overloads
 * call dispatchRoute first, which clears the shared routeIntent field and then sets it by
 * switching on the SchemePath; process then reads that field, so the two steps must run in that
 * order and the field holds only the latest route. Targets are built by looking up a router
 * service through ServiceLocator and asking it for an intent, with query parameters copied into
 * maps for Flutter pages; helpers that check for a missing service return null, and then nothing
 * starts. Some routes open no screen: non-whitelisted web links while logged out go to login, the
 * workbench route with driverOffLine switches work status, and sessionDetail only records a chat
 * session. Every method first offers its call to PatchProxy and skips its own body when a redirect
 * handles it.
 */
package com.meituan.qcs.r.schema.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.android.mmp.api.IMMPHelper;
import com.meituan.qcs.r.android.module.feedback.api.IActivityRouter;
import com.meituan.qcs.r.android.module.setting.api.ISettingRouter;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.dev.api.IDevRouter;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.homepage.api.IOilCzbRouter;
import com.meituan.qcs.r.module.im.api.IDriverSessionList;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginRouter;
import com.meituan.qcs.r.module.safety.api.IMSCameraDebugTaskRouter;
import com.meituan.qcs.r.module.schema.R;
import com.meituan.qcs.r.module.splash.api.SplashRouter;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.schema.config.ISchemeConfig;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 处理schema，包括webview打开，natvie跳转等
 */
public class SchemeRouteProcessor implements RouteProcessor {
    /**
     * Static hook passed to every PatchProxy check in this class, so it is shared by all instances
     * rather than held per processor.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Log tag used by every Logger call in this class; search logs for this exact string rather
     * than the class name.
     */
    private static final String TAG = "NormalRouteProcessor";

    /**
     * Markers that extractHost splits the decoded URI on to reach an embedded web address. When a
     * URI carries both, the inner_url= value wins because it is tested first.
     */
    private static final String URL_KEY = "url=";
    private static final String INNER_URL_KEY = "inner_url=";
    /**
     * Fixed tag handed to the sosInTrip Flutter route in getSosIntent, in the same argument slot
     * where getFlutterIntent passes an empty string.
     */
    private static final String SOS_FLOW_TAG = "c_lu23i8he";

    /**
     * Read once at construction. When it is null, no host counts as whitelisted and every web
     * route goes through the login check.
     */
    private ISchemeConfig schemeConfig;
    /**
     * Result slot written by dispatchRoute and read right after by process; null means there is
     * nothing to start. Because it is a single field per instance, it holds only the most recent
     * route's intent.
     */
    public Intent routeIntent;

    public SchemeRouteProcessor() {
        // When PatchProxy reports a redirect for this method, the arguments go to accessDispatch
        // and the body is skipped; for the constructor that leaves schemeConfig at its default
        // null.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "382780fafdd35307021eb42cf9d53bf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "382780fafdd35307021eb42cf9d53bf5");
        } else {
            // dispatchRoute tolerates a null result here by checking schemeConfig before reading
            // the whitelist.
            schemeConfig = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(ISchemeConfig.class);
            this.routeIntent = null;
        }
    }

    /**
     * Starts the routed screen from a plain Context. Returns true in every case, including when
     * dispatchRoute built no intent or redirected to login.
     */
    @Override
    public boolean process(@NonNull Context context, @NonNull Uri uri, @NonNull QcsRouter.SchemePath path) {
        if (PatchProxy.isSupport(new Object[]{context, uri, path}, this, patchRedirect, false, "bc897b2938537f4b31c1c43f4c68e46d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, uri, path}, this, patchRedirect, false, "bc897b2938537f4b31c1c43f4c68e46d")).booleanValue();
        }
        // Must run before the check below, since it resets routeIntent and then fills it for this
        // uri.
        dispatchRoute(context, uri, path);


        if (routeIntent != null) {
            // A non-Activity Context has no task of its own, so startActivity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            routeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(routeIntent);
        }
        return true;
    }

    /**
     * Variant for callers that want a result: the screen is started with startActivityForResult,
     * so the outcome returns to this activity under requestCode. No NEW_TASK flag is added,
     * because the activity supplies its own task. Like the Context overload, it returns true
     * whether or not anything started.
     */
    @Override
    public boolean process(
            @NonNull Activity activity,
            @NonNull Uri uri,
            @NonNull QcsRouter.SchemePath path,
            int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, uri, path, requestCode * 1}, this, patchRedirect, false, "c0f816083a9487205558aff7fa249b24", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, uri, path, requestCode * 1}, this, patchRedirect, false, "c0f816083a9487205558aff7fa249b24")).booleanValue();
        } else {
        dispatchRoute(activity, uri, path);

        if (routeIntent != null) {
            activity.startActivityForResult(routeIntent, requestCode);
        }

        return true;
        }
    }

    /**
     * Chooses the target for path and stores it in routeIntent. Each case either sets the field,
     * leaves it null when a required query value is missing or a service is absent, or does a side
     * effect instead, such as starting login, switching work status or recording a chat session.
     */
    private void dispatchRoute(Context context, @NonNull Uri uri, @NonNull QcsRouter.SchemePath path) {
        if (PatchProxy.isSupport(new Object[]{context, uri, path}, this, patchRedirect, false, "82bc192c84a65bb9d3f3b95595431121", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, path}, this, patchRedirect, false, "82bc192c84a65bb9d3f3b95595431121");
            return;
        }
        // Each route starts with no screen, so a route that opens none does not reopen the last one.
        routeIntent = null;
        switch (path) {
            case App:
            case Im:
                // App and Im both lead to the splash entry point rather than to a specific screen.
                routeIntent = getSplashIntent(context);
                break;
            case WorkBench: {
                // Either switches work status and yields null, or returns the main screen intent,
                // depending on the driverOffLine query value.
                routeIntent = getMainActivityIntent(context, uri);
                break;
            }
            case Web:
            case RebindPhone:
            case ChangePassword: {
                // The full scheme URI, not only its query, goes to both the host check and the web
                // view.
                String url = uri.toString();
                // Falls back to the given default when the URI cannot be decoded or parsed, so
                // such links reach the whitelist check with that default as their host.
                String host = extractHost(url, "");
                if (schemeConfig != null && schemeConfig.getSchemeWhiteList() != null && schemeConfig.getSchemeWhiteList().contains(host)) {
                    routeIntent = getWebViewIntent(context, url);
                    break;
                }
                // Returns early without setting routeIntent: the login flow has already been
                // started with this url, so process starts nothing.
                if (redirectToLoginIfNeeded(context, url)) {
                    return;
                }
                routeIntent = getWebViewIntent(context, url);
                break;
            }
            case QcsHeatNav: {
                // Both coordinates must be present or no page opens. Only presence is checked
                // here; getHeatNavIntent parses the values.
                if (uri.getQueryParameter("lat") != null && uri.getQueryParameter("lng") != null) {
                    routeIntent = getHeatNavIntent(context, uri);
                }
                break;
            }
            case evaluatePassenger: {
                // Query values pass through as strings and are null when absent; the Flutter route
                // name is the enum constant's name, here evaluatePassenger.
                String orderId = uri.getQueryParameter("orderId");
                String rating = uri.getQueryParameter("rating");
                Map<String, Object> param = new HashMap<>();
                param.put("orderId", orderId);
                param.put("rating", rating);
                routeIntent = getFlutterIntent(context, path.name(), param);
                break;
            }
            case coordinateOrderInfo: {
                String orderId = uri.getQueryParameter("orderId");
                String fromType = uri.getQueryParameter("fromType");
                // A missing or empty fromType becomes "0"; orderId gets no such default and may be
                // null.
                if (TextUtils.isEmpty(fromType)) {
                    fromType = "0";
                }
                Map<String, Object> param = new HashMap<>();
                param.put("orderId", orderId);
                param.put("fromType", fromType);
                routeIntent = getFlutterIntent(context, path.name(), param);
                break;
            }
            case coordinateOrderInfoRejectReason:
            case waybillInTripOrderDetail:
            case cancelOrder:
            case ConfirmWaybillVC:
            case tripFinish:
            case orderPriceDetail:
            case bookingOrderDetail:
            case historyOrderDetail: {
                // These pages share one shape: only orderId is forwarded, possibly null, and each
                // page is keyed by its own enum name.
                String orderId = uri.getQueryParameter("orderId");
                Map<String, Object> param = new HashMap<>();
                param.put("orderId", orderId);
                routeIntent = getFlutterIntent(context, path.name(), param);
                break;
            }
            case yodaFaceUpload: {
                // Upload results are built by the Alt builder, which reads requestCode,
                // responseCode and bool from the URI.
                routeIntent = getYodaFaceUploadIntentAlt(context, uri);
                break;
            }
            case yodaFaceAppeal: {
                routeIntent = getYodaFaceAppealIntent(context, uri);
                break;
            }
            case myHistoryWayill:
            case privacy:
            case privacyInfo:
            case privacyPermission:
            case privacyAppInfo:
            case qcsHeatVC:
            case setting:
            case driverSessionList:
            case orderPermission:
            case netErrorTip:
            case anomalyDetector:
            case grabOrderHall:
            case leakPreview:
            case chatSearchList: {
                // Pages without arguments: the parameter map is null and the route name is the
                // enum constant's name.
                routeIntent = getFlutterIntent(context, path.name(), null);
                break;
            }
            case ultrasonicDataPage:
            case debugKitHomePage:
            case debugKitEditMockDataPage:
            case debugKitSelectLocationPage:
                {
                routeIntent = getFlutterIntent(context, path.name(), null);
                break;
            }
            case debugHome:
                // Debug home comes from the dev router, not a Flutter page.
                routeIntent = getDevIntent(context);
                break;
            case About: {
                // About opens the setting module's about screen.
                routeIntent = getSettingIntent(context);
                break;
            }
            case workSettingListenOrderType: {
                // Built through a separate helper that uses a different getFlutterIntent overload
                // with an empty string and no parameter map.
                routeIntent = getWorkSettingIntent(context);
                break;
            }
            case FeedBack: {
                // FeedBack is served by the IActivityRouter intent.
                routeIntent = getActivityIntent(context);
                break;
            }
            case OrderListeningSetting:
                // This helper opens its page with the shared enter and exit animations.
                routeIntent = getOrderListeningSettingIntent(context);
                break;
            case sosInTrip: {
                // The driverNavProvider query value is held in orderBasicStatus and forwarded
                // under its own key. Without a non-empty orderId, nothing opens.
                String orderId = uri.getQueryParameter("orderId");
                String orderBasicStatus = uri.getQueryParameter("driverNavProvider");
                if (!TextUtils.isEmpty(orderId)) {
                    routeIntent = getSosIntent(context, orderId, orderBasicStatus);
                }
                break;
            }
            case czbOil: {
                routeIntent = getOilCzbIntent(context);
                break;
            }
            case sessionDetail: {
                // Only records the chat session; routeIntent stays null, so no screen opens for
                // this path.
                reportChatSession(uri);
                break;
            }
            case regionSelectionPage:
                routeIntent = getFlutterIntent(context, path.name(), null);
                break;
            case mmp: {
                // Hands the whole URI to the mmp helper, which builds the intent from it.
                routeIntent = getMmpIntent(context, uri);
                break;
            }
            case switchProvider:
                // Every query parameter is forwarded as a string, for example ?a=1&b=x becomes {a:
                // "1", b: "x"}.
                routeIntent = getFlutterIntent(context, path.name(), parseQueryParams(uri));
                break;

            case meishiCameraDebugTask:
                // Camera debug task screen comes from the safety module's router.
                routeIntent = getCameraDebugIntent(context);
                break;
            case meishiDashcam:{
                routeIntent = getFlutterIntent(context, path.name(), null);
                break;
            }
            case meishiDashcamList:{
                routeIntent = getFlutterIntent(context, path.name(), null);
                break;
            }
            case meishiDashcamEmergencyVideoList:{
                routeIntent = getFlutterIntent(context, path.name(), null);
                break;
            }
            case meishiDashcamDetail:{
                Map<String, Object> param = new HashMap<>();
                // Three named query values are forwarded; any that are absent map to null.
                param.put("videoId", uri.getQueryParameter("videoId"));
                param.put("videoName", uri.getQueryParameter("videoName"));
                param.put("from", uri.getQueryParameter("from"));
                routeIntent = getFlutterIntent(context, path.name(), param);
                break;
            }
            case apiAspectTask: {
                // Same forwarding as switchProvider: all query parameters go to the page
                // unchanged.
                routeIntent = getFlutterIntent(context, path.name(), parseQueryParams(uri));
                break;
            }
            case forwardUserList: {
                routeIntent = getFlutterIntent(context, path.name(), null);
                break;
            }
            // Unhandled paths leave routeIntent null, so process starts nothing yet still returns
            // true.
            default:
                break;
        }
    }

    /**
     * Hands url to the login router's startLogin and returns true only when url is non-null, the
     * user is logged out and a login router is registered. Otherwise it returns false and the
     * caller opens the web view directly, which includes the case where the login service is
     * missing.
     */
    private boolean redirectToLoginIfNeeded(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, this, patchRedirect, false, "96d0b4d512187b693a4bad146dba80fc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url}, this, patchRedirect, false, "96d0b4d512187b693a4bad146dba80fc")).booleanValue();
        }

        UserProfile userProfile = UserManagerImpl.getInstance().getUserProfile();
        ILoginRouter loginService = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(ILoginRouter.class);
        if (url != null && !userProfile.isLogin()
                && loginService != null) {
            loginService.startLogin(context, url);
            return true;
        }
        return false;
    }

    private String extractHost(String url, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{url, defaultValue}, this, patchRedirect, false, "f2c7f9f338d67fd73df72d95ed68bcc5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, defaultValue}, this, patchRedirect, false, "f2c7f9f338d67fd73df72d95ed68bcc5");
        }

        try {
            // Decoding first lets an encoded url= value be split and parsed. A malformed % escape
            // makes URLDecoder throw IllegalArgumentException, which is caught below.
            String decodeUrl = URLDecoder.decode(url, "UTF-8");
            if (!TextUtils.isEmpty(decodeUrl)) {
                if (decodeUrl.contains(INNER_URL_KEY)) {
                    // Index 1 is the text between the first marker and any second one. Trailing
                    // query parameters stay attached, but they do not change the host that URL
                    // parses.
                    String[] urlArray = decodeUrl.split(INNER_URL_KEY);
                    if (urlArray.length >= 2) {
                        decodeUrl = urlArray[1];
                    }
                } else if (decodeUrl.contains(URL_KEY)) {
                    String[] urlArray = decodeUrl.split(URL_KEY);
                    if (urlArray.length >= 2) {
                        decodeUrl = urlArray[1];
                    }
                }
                // With no marker present, the whole decoded URI is parsed. A custom scheme that
                // java.net.URL does not recognise throws MalformedURLException, and the default is
                // returned.
                defaultValue = new URL(decodeUrl).getHost();
            }
        } catch (UnsupportedEncodingException e) {
            Logger.trace(TAG, "UnsupportedEncodingException error:" + e);
        } catch (MalformedURLException e) {
            Logger.trace(TAG, "MalformedURLException error:" + e);
        } catch (IllegalArgumentException e) {
            Logger.trace(TAG, "IllegalArgumentException error:" + e);
        }
        return defaultValue;
    }

    /**
     * A non-empty driverOffLine value means no screen: "0" calls switchWorkStatus with true, "1"
     * calls it with false, and any other non-empty value does nothing. All of these return null.
     * When the parameter is absent or empty, the main screen intent is returned if the router
     * exists.
     */
    private Intent getMainActivityIntent(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, patchRedirect, false, "6b5942e1392022e171864db6dd23a696", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, uri}, this, patchRedirect, false, "6b5942e1392022e171864db6dd23a696");
        }

        IMainActivityRouter mainActivityRouter = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IMainActivityRouter.class);
        String driverOffLine = uri.getQueryParameter("driverOffLine");
        Logger.trace(TAG, "getMainActivityIntent driverOffLine:" + driverOffLine);
        if (mainActivityRouter != null && !TextUtils.isEmpty(driverOffLine)) {
            if (TextUtils.equals("0", driverOffLine)) {
                // The top activity from ForegroundTracker, not the context passed in, is handed to
                // the switch.
                mainActivityRouter.switchWorkStatus(com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker.getInstance().getTopActivity(), true);
            } else if (TextUtils.equals("1", driverOffLine)) {
                mainActivityRouter.switchWorkStatus(com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker.getInstance().getTopActivity(), false);
            }
            return null;
        } else {
            if (mainActivityRouter != null) {
                return mainActivityRouter.getMainIntent(context);
            }
        }
        return null;
    }

    /**
     * Returns null when no web view service is registered, and logs the miss, so the web route
     * then starts nothing.
     */
    @Nullable
    private Intent getWebViewIntent(@NonNull Context context, @NonNull String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, this, patchRedirect, false, "452a113cda1f2527db1009dea00fa837", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, url}, this, patchRedirect, false, "452a113cda1f2527db1009dea00fa837");
        }

        IWebViewService webViewService = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IWebViewService.class);
        if (webViewService != null) {
            return webViewService.getWebViewIntent(context, url);
        } else {
            Logger.trace(TAG, "WebViewActivityService is null.");
            return null;
        }
    }

    @Nullable
    private Intent getSplashIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "37e660e57ce022a717fc9a8e1623f26b", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "37e660e57ce022a717fc9a8e1623f26b");
        }

        SplashRouter splashRouter = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(SplashRouter.class);
        if (splashRouter != null) {
            return splashRouter.getSplashIntent(context);
        } else {
            return null;
        }
    }

    /**
     * Unlike the other Flutter helpers, this one builds a FlutterRouterConfig so the page opens
     * with the common enter and exit animations, keyed by orderListeningSetting.
     */
    private Intent getOrderListeningSettingIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "fe148228864a65908b66814922683ddc", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "fe148228864a65908b66814922683ddc");
        }

        return com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IFlutterRouter.class).getFlutterIntent(context,
                new FlutterRouterConfig.Builder().enterAnimId(R.anim.common_anim_enter)
                        .exitAnimId(R.anim.common_anim_exit)
                        .build("orderListeningSetting"));
    }

    private Intent getActivityIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "5ac4923524ef7969edafabae41912e6b", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "5ac4923524ef7969edafabae41912e6b");
        }

        IActivityRouter activityRouter = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IActivityRouter.class);
        // Null when IActivityRouter is not registered.
        return activityRouter == null ? null : activityRouter.getIntent(context);
    }

    private Intent getSettingIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "87767045abe78b3207f3e0243c3f8aa4", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "87767045abe78b3207f3e0243c3f8aa4");
        }
        ISettingRouter settingRouter = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(ISettingRouter.class);
        // Uses the about intent of the setting router, or null when that router is not registered.
        return settingRouter == null ? null : settingRouter.getAboutIntent(context);
    }

    private Intent getWorkSettingIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "6314664319380d4cbca2923166b29c57", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "6314664319380d4cbca2923166b29c57");
        }
        IFlutterRouter router = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IFlutterRouter.class);
        // Passes the enum name with an empty string and no parameter map, the three-argument
        // overload of the Flutter router.
        return router == null ? null : router.getFlutterIntent(context, QcsRouter.SchemePath.workSettingListenOrderType.name(), "");
    }

    /**
     * Unlike getFlutterIntent, this passes SOS_FLOW_TAG instead of an empty string. A missing
     * router is logged as an error rather than a trace.
     */
    private Intent getSosIntent(Context context, String orderId, String driverNavProvider) {
        if (PatchProxy.isSupport(new Object[]{context, orderId, driverNavProvider}, this, patchRedirect, false, "0e85ba7435bf0ce497ca2f8b53c84d45", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, orderId, driverNavProvider}, this, patchRedirect, false, "0e85ba7435bf0ce497ca2f8b53c84d45");
        }

        IFlutterRouter flutterRouter = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IFlutterRouter.class);
        if (flutterRouter == null) {
            Logger.error(TAG, "SOS flutter router is null");
            return null;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("driverNavProvider", driverNavProvider);
        return flutterRouter.getFlutterIntent(context, QcsRouter.SchemePath.sosInTrip.name(), SOS_FLOW_TAG, param);
    }


    /**
     * Coordinates are parsed with NumberParser and stored as doubles, while the three optional
     * flags are forwarded as raw strings, or null when absent.
     */
    @Nullable
    private Intent getHeatNavIntent(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, patchRedirect, false, "00492c8fd7333f1d8c8ab196120cb183", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, uri}, this, patchRedirect, false, "00492c8fd7333f1d8c8ab196120cb183");
        }

        double lat = NumberParser.parseDouble(uri.getQueryParameter("lat"));
        double lng = NumberParser.parseDouble(uri.getQueryParameter("lng"));
        Map<String, Object> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("enableGaeaTrigger", uri.getQueryParameter("enableGaeaTrigger"));
        map.put("guideAcceptedRequest", uri.getQueryParameter("guideAcceptedRequest"));
        map.put("source", uri.getQueryParameter("source"));
        return getFlutterIntent(context, "qcsHeatNav", map);
    }

    private AcceptableOrder parseAcceptableOrder(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, patchRedirect, false, "b71d47958d43d27138d7f06db036f472", 4611686018427387904L)) {
            return (AcceptableOrder) PatchProxy.accessDispatch(new Object[]{uri}, this, patchRedirect, false, "b71d47958d43d27138d7f06db036f472");
        }

        String orderString = uri.getQueryParameter("order");
        Gson gson = new Gson();
        AcceptableOrder acceptableOrder;
        try {
            acceptableOrder = gson.fromJson(Uri.decode(orderString), AcceptableOrder.class);
        } catch (JsonSyntaxException e) {
            Logger.trace(TAG, "q4 flutter,json converter failed" + e.getMessage());
            acceptableOrder = null;
        }
        return acceptableOrder;
    }

    private Intent getOilCzbIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "95e3427b2f0fcda9817202973d15c94d", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "95e3427b2f0fcda9817202973d15c94d");
        }

        IOilCzbRouter iOilCzbRouter = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IOilCzbRouter.class);
        // Null when the router is not registered.
        return iOilCzbRouter != null ? iOilCzbRouter.createIntent(context) : null;
    }

    private Intent getYodaFaceUploadIntent(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, patchRedirect, false, "52e144da8c744dedfbcfe74f82476e6b", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, uri}, this, patchRedirect, false, "52e144da8c744dedfbcfe74f82476e6b");
        }

        String requestCode = uri.getQueryParameter("requestCode");
        String responseCode = uri.getQueryParameter("responseCode");
        String success = uri.getQueryParameter("bool");
        Map<String, Object> bundle = new HashMap<>();
        bundle.put("requestCode", requestCode);
        bundle.put("responseCode", responseCode);
        bundle.put("success", TextUtils.equals(success, "true") ? "1" : "2");
        return com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IFlutterRouter.class)
                .getFlutterIntent(context, QcsRouter.SchemePath.yodaFaceUpload.name(), "", bundle);
    }

    /**
     * Maps the bool query value to a success code: exactly "true" gives "1", and anything else
     * gives "2". For example, True, absent or false all give "2", because TextUtils.equals
     * compares case-sensitively. requestCode and responseCode pass through as strings.
     */
    private Intent getYodaFaceUploadIntentAlt(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, patchRedirect, false, "38c3d372ad554f810175958ef1f58cc0", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, uri}, this, patchRedirect, false, "38c3d372ad554f810175958ef1f58cc0");
        }

        String requestCode = uri.getQueryParameter("requestCode");
        String responseCode = uri.getQueryParameter("responseCode");
        String success = uri.getQueryParameter("bool");
        Map<String, Object> bundle = new HashMap<>();
        bundle.put("requestCode", requestCode);
        bundle.put("responseCode", responseCode);
        bundle.put("success", TextUtils.equals(success, "true") ? "1" : "2");
        return com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IFlutterRouter.class)
                .getFlutterIntent(context, QcsRouter.SchemePath.yodaFaceUpload.name(), "", bundle);
    }

    /**
     * Only requestCode is forwarded, under the same key, to the yodaFaceAppeal page.
     */
    private Intent getYodaFaceAppealIntent(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, patchRedirect, false, "4a226eb39464788bbe4c980e656c7d6d", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, uri}, this, patchRedirect, false, "4a226eb39464788bbe4c980e656c7d6d");
        }

        String appealCode = uri.getQueryParameter("requestCode");
        Map<String, Object> bundle = new HashMap<>();
        bundle.put("requestCode", appealCode);
        return com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IFlutterRouter.class)
                .getFlutterIntent(context, QcsRouter.SchemePath.yodaFaceAppeal.name(), "", bundle);
    }

    /**
     * Builds a session map from the URI and hands it to the session list. category must parse as
     * an int, or the whole record is dropped after logging.
     */
    private void reportChatSession(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, patchRedirect, false, "01e7fd37b1882fe91bced9c450e970e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, patchRedirect, false, "01e7fd37b1882fe91bced9c450e970e5");
            return;
        }

        IDriverSessionList iDriverSessionList = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IDriverSessionList.class);
        if (iDriverSessionList != null && uri != null) {
            Map sessionInfo = new HashMap();
            sessionInfo.put("chatId", uri.getQueryParameter("chatId"));
            sessionInfo.put("peerUid", uri.getQueryParameter("peerUid"));
            try {
                // Example: category=3 stores Integer 3. category=abc or a missing category throws
                // NumberFormatException, since parseInt(null) also throws it, so addSession is
                // never reached.
                sessionInfo.put("category", Integer.parseInt(uri.getQueryParameter("category")));
            } catch (NumberFormatException e) {
                Logger.trace(TAG, "category parse error:" + e);
                return;
            }
            sessionInfo.put("peerAppId", uri.getQueryParameter("peerAppId"));
            sessionInfo.put("channel", uri.getQueryParameter("channel"));
            iDriverSessionList.addSession(sessionInfo);
        }
    }

    /**
     * Shared builder for Flutter pages. path is the route name, the empty string fills the slot
     * where getSosIntent passes its tag, and params may be null for pages without arguments.
     * Returns null when no Flutter router is registered.
     */
    private Intent getFlutterIntent(Context context, String path, Map<String,Object>params) {
        if (PatchProxy.isSupport(new Object[]{context, path, params}, this, patchRedirect, false, "64a02e10b0ad4de17ca8249b1b9e5f21", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, path, params}, this, patchRedirect, false, "64a02e10b0ad4de17ca8249b1b9e5f21");
        }

        IFlutterRouter router = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IFlutterRouter.class);
        return router != null ? router.getFlutterIntent(context, path, "", params) : null;
    }

    /**
     * For each mmp route, release runs on the helper before buildIntent builds the intent from the
     * full URI. Returns null when the helper is not registered.
     */
    private Intent getMmpIntent(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, patchRedirect, false, "c47d42c49caedb4626a15379b01af0b1", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, uri}, this, patchRedirect, false, "c47d42c49caedb4626a15379b01af0b1");
        }

        IMMPHelper helper = com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IMMPHelper.class);
        if (helper != null) {
            helper.release();
            return helper.buildIntent(context, uri);
        }
        return null;
    }

    /**
     * Copies each query parameter into a new map; a repeated key keeps its first value, because
     * getQueryParameter returns the first occurrence. A null uri gives an empty map, so callers
     * never receive null from the body.
     */
    private Map<String, Object> parseQueryParams(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, patchRedirect, false, "442a916cd6af53a3dae5c820827453c8", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{uri}, this, patchRedirect, false, "442a916cd6af53a3dae5c820827453c8");
        }

        if (uri == null) {
            return new HashMap<>();
        }

        Map map = new HashMap<>();
        Set<String> set = uri.getQueryParameterNames();
        if (set != null && set.size() > 0) {
            for (String key : set) {
                map.put(key,uri.getQueryParameter(key));
            }
        }
        return map;
    }

    private Intent getDevIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "0469ef4de8adfe399f26153af21a1338", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "0469ef4de8adfe399f26153af21a1338");
        }
        // Debug home intent from the dev router.
        return com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IDevRouter.class).getDebugHomeIntent(context);
    }

    private Intent getCameraDebugIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "7e7750549722c497eeb12fc0d853a485", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "7e7750549722c497eeb12fc0d853a485");
        }

        // Camera debug task intent from the safety module's router.
        return com.meituan.qcs.magnet.ServiceLocator.getDefaultService(IMSCameraDebugTaskRouter.class).createDebugTaskIntent(context);
    }

}
