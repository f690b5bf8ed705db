/*
 * Forwards each overridden NaviAdvancedController method to an inner navigator held in
 * mOriginNavigator, and adds route logging and an optional playback hook. Every method except
 * getOriginNavigator and setSceneMode(boolean) first calls PatchProxy.isSupport with the static
 * quickRedirect. When that returns true, PatchProxy.accessDispatch runs instead and the inner
 * navigator is not called. The route calculations that take a NaviCallback forward first and then
 * pass start, waypoints and end to LocLogModeManager.recordRoute, while the RouteCalcCallbackV2
 * overloads only forward. getSceneLevel also calls LocLogModeManager.stopGathering after
 * forwarding.
 */
package com.meituan.qcs.android.navi;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meituan.qcs.android.navi.base.NaviAdvancedController;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.NaviEventListener;
import com.meituan.qcs.android.navi.base.NaviRouteParams;
import com.meituan.qcs.android.navi.base.NaviSceneSettings;
import com.meituan.qcs.android.navi.base.NaviViewApi;
import com.meituan.qcs.android.navi.base.RouteSummaryProvider;
import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.qcs.android.navi.base.callback.NaviCallback;
import com.meituan.qcs.android.navi.base.callback.RouteCalcCallbackV2;
import com.meituan.qcs.android.navi.base.entry.LocationFix;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcs.android.navi.base.enums.NavTtsMode;
import com.meituan.qcs.android.navi.base.gpsprovider.EntryProvider;
import com.meituan.qcs.android.navi.base.gpsprovider.GpsProvider;
import com.meituan.qcs.android.navi.base.strategy.chooser.RouteChooser;
import com.meituan.qcs.android.navi.base.strategy.filter.RouteFilter;
import com.meituan.qcs.android.navi.locgather.LocLogModeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Holds no navigation logic of its own. Its only instance state is the delegate and the
 * application context, and both are assigned only in the constructor, so what each call does
 * depends on the navigator passed in there.
 */
public class NavigatorWrapper implements NaviAdvancedController {
    /**
     * Public and static, so all instances share it. Each patch-checked method passes it to both
     * PatchProxy.isSupport and PatchProxy.accessDispatch, and runs its own body only when
     * isSupport returns false.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Tag for the Log call in hookGatherPlayback; getSimpleName gives the class name without its
     * package.
     */
    private static final String logTag = NavigatorWrapper.class.getSimpleName();
    @Keep
    private NaviAdvancedController mOriginNavigator;
    /**
     * Application context derived from the constructor argument. It is protected so subclasses can
     * read it, and it is handed to the playback recorder's getInstance.
     */
    protected Context appContext;

    /**
     * Stores the delegate and the application context, then tries to attach the playback recorder,
     * but only when keyCheck is true. context must be non-null, because getApplicationContext is
     * called on it whenever the patch check does not take over.
     */
    public NavigatorWrapper(@NonNull NaviAdvancedController originNavigator,
                            boolean keyCheck,
                            Context context) {
        // The boolean is packed into the argument array as Byte 1 or 0 rather than as a Boolean.
        // setAutoScene, setLightMode, setAutoReroute and setSimulationMode use the same encoding.
        Object[] objArr = {originNavigator, Byte.valueOf(keyCheck ? (byte) 1 : (byte) 0), context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // If a replacement is dispatched here, the early return skips both assignments below, so
        // mOriginNavigator and appContext stay null unless the replacement sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "6845dbdf1b58796cc49788c708aec108", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "6845dbdf1b58796cc49788c708aec108");
            return;
        }
        mOriginNavigator = originNavigator;
        // Keeps the application context rather than the passed one, so a wrapper that outlives an
        // Activity does not keep that Activity reachable.
        appContext = context.getApplicationContext();
        // The hook runs last, after both fields are set. It passes appContext to the recorder's
        // getInstance and hands over this wrapper, whose delegate is by then in place.
        if (keyCheck) {
            hookGatherPlayback();
        }
    }

    // Hooks the optional playback recorder into this navigator when it is on the classpath.
    private void hookGatherPlayback() {
        // Like the constructor, the whole body is skipped when PatchProxy reports a replacement
        // for this method.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "d71366b5616703db010c1cad98c85013", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "d71366b5616703db010c1cad98c85013");
            return;
        }
        // Reflection lets this class load and run whether or not the recorder class is present.
        // Any Exception lands in the catch below, whether it comes from a missing class, a missing
        // method, or one thrown inside getInstance or hook.
        try {
            // The class name is fixed here. Moving or renaming the recorder class silently turns
            // this hook into a logged no-op.
            Class clazz = Class.forName("com.meituan.qcs.android.navi.playback.record.GatherPlayback");
            Method method_getInstance = clazz.getMethod("getInstance", Context.class);
            method_getInstance.setAccessible(true);
            // getInstance is static, so invoke receives a null target. The object it returns is
            // the one that hook is then invoked on.
            Object gatherPlayback = method_getInstance.invoke(null, this.appContext);

            // hook is found by its NaviController parameter type, and this wrapper is passed
            // rather than mOriginNavigator. The recorder is therefore attached to the object that
            // adds the LocLogModeManager calls, not to the bare delegate.
            Method method_hook = Class.forName("com.meituan.qcs.android.navi.playback.record.GatherPlayback").getMethod("hook", NaviController.class);
            method_hook.setAccessible(true);
            method_hook.invoke(gatherPlayback, this);
        } catch (Exception ex) {
            // Only an info-level message is written and construction carries on, so a missing
            // recorder class does not surface to the caller as an exception.
            Log.i(logTag, "无依赖回溯");
        }
    }

    /**
     * Returns the delegate itself. Calls made on it bypass the PatchProxy check and the
     * LocLogModeManager calls that this wrapper adds.
     */
    public NaviAdvancedController getOriginNavigator() {
        return mOriginNavigator;
    }

    /**
     * A patched result is cast to NaviSceneSettings. Otherwise the delegate's value is returned
     * unchanged, which requires mOriginNavigator to be non-null.
     */
    @Override
    @NonNull
    public NaviSceneSettings getCurrentSceneIndex() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "c9491d72f5162732a083ab10722a03b4", 4611686018427387904L) ? (NaviSceneSettings) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "c9491d72f5162732a083ab10722a03b4") : mOriginNavigator.getCurrentSceneIndex();
    }

    /**
     * The provider is not stored by the wrapper; only the delegate receives it.
     */
    @Override
    public void setGpsProvider(GpsProvider gpsProvider) {
        Object[] objArr = {gpsProvider};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "ad101c124c53ddd25b34b847a270d95a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "ad101c124c53ddd25b34b847a270d95a");
        } else {
            mOriginNavigator.setGpsProvider(gpsProvider);
        }
    }

    /**
     * The RouteCalcCallbackV2 overloads, from this one through the V2 calculateRouteWithParams,
     * only forward. Unlike their NaviCallback counterparts further down, they do not call
     * LocLogModeManager.recordRoute.
     */
    @Override
    public void calculateRouteLatLng(@NonNull LatLng lat_1, @NonNull LatLng lat_2, @Nullable RouteCalcCallbackV2 routeCalcResultListener) {
        Object[] objArr = {lat_1, lat_2, routeCalcResultListener};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "f5074d67df7a4caf93a9f8c8f0640317", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "f5074d67df7a4caf93a9f8c8f0640317");
        } else {
            mOriginNavigator.calculateRouteLatLng(lat_1, lat_2, routeCalcResultListener);
        }
    }

    @Override
    public void calculateRoute(@NonNull PoiLatLng start_V2,
                               @NonNull PoiLatLng end,
                               @Nullable RouteCalcCallbackV2 routeCalcResultListener_v2) {
        // All three arguments, including a null listener, go into the array that PatchProxy sees,
        // so a replacement gets the same values the delegate would.
        Object[] objArr = {start_V2, end, routeCalcResultListener_v2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "21ebe008f4a9ec8f3e10f70927baa762", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "21ebe008f4a9ec8f3e10f70927baa762");
        } else {
            mOriginNavigator.calculateRoute(start_V2, end, routeCalcResultListener_v2);
        }
    }

    @Override
    public void calculateRouteWithViaPoints(@NonNull PoiLatLng start,
                                            @Nullable List<PoiLatLng> wayPoints,
                                            @NonNull PoiLatLng end,
                                            @Nullable RouteCalcCallbackV2 callbackV2) {
        // wayPoints may be null and is passed on unchanged; the wrapper neither inspects nor
        // copies the list.
        Object[] objArr = {start, wayPoints, end, callbackV2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "1f3feea9496b3fe145cbacc7b05f028b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "1f3feea9496b3fe145cbacc7b05f028b");
        } else {
            mOriginNavigator.calculateRouteWithViaPoints(start, wayPoints, end, callbackV2);
        }
    }

    @Override
    public void calculateRouteWithTraffic(@Nullable List<LocationFix> locs,
                                          @NonNull PoiLatLng start,
                                          @Nullable List<PoiLatLng> wayPoints,
                                          @NonNull PoiLatLng end,
                                          @Nullable RouteCalcCallbackV2 callbackV2) {
        // locs, the LocationFix history, goes only to the delegate, and nothing is recorded in
        // this V2 variant.
        Object[] objArr = {locs, start, wayPoints, end, callbackV2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "9aced73ec3ddab20c5eca4c82d33bb83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "9aced73ec3ddab20c5eca4c82d33bb83");
        } else {
            mOriginNavigator.calculateRouteWithTraffic(locs, start, wayPoints, end, callbackV2);
        }
    }

    @Override
    public void calculateRouteWithParams(@NonNull PoiLatLng pointA,
                                         @NonNull PoiLatLng pointB,
                                         @Nullable NaviRouteParams params,
                                         @Nullable RouteCalcCallbackV2 routeCalcResultListenerV2) {
        // params may be null and is forwarded as is. Any defaults for a null value come from the
        // delegate, not from here.
        Object[] objArr = {pointA, pointB, params, routeCalcResultListenerV2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "bcf08081a3693df84d8c6cebc8ac304e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "bcf08081a3693df84d8c6cebc8ac304e");
        } else {
            mOriginNavigator.calculateRouteWithParams(pointA, pointB, params, routeCalcResultListenerV2);
        }
    }

    /**
     * NaviCallback overload. It forwards first and then records the two endpoints. If the delegate
     * throws, recordRoute is never reached, and a patched dispatch returns early, skipping both
     * calls.
     */
    @Override
    public void calculateRouteLatLng(@NonNull LatLng lat_1, @NonNull LatLng lat_2, @Nullable NaviCallback callback) {
        Object[] objArr = {lat_1, lat_2, callback};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "73bfbdc567ad8cc738b3c7c21426df9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "73bfbdc567ad8cc738b3c7c21426df9b");
            return;
        }
        mOriginNavigator.calculateRouteLatLng(lat_1, lat_2, callback);
        // null is passed in the waypoint slot because this two-point form has none, so the record
        // shows a route from lat_1 straight to lat_2.
        LocLogModeManager.recordRoute(lat_1, null, lat_2);
    }

    @Override
    public void calculateRoute(@NonNull PoiLatLng start,
                               @NonNull PoiLatLng end, @Nullable NaviCallback callback) {
        Object[] objArr = {start, end, callback};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "27199299314827a0a8afcbe2cf1774eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "27199299314827a0a8afcbe2cf1774eb");
            return;
        }
        // The call order matches the LatLng overload above, delegate first and then the record,
        // but with PoiLatLng points.
        mOriginNavigator.calculateRoute(start, end, callback);
        LocLogModeManager.recordRoute(start, null, end);

    }

    @Override
    public void calculateRouteWithViaPoints(@NonNull PoiLatLng start,
                                            @Nullable List<PoiLatLng> wayPoints,
                                            @NonNull PoiLatLng end,
                                            @Nullable NaviCallback callback) {
        Object[] objArr = {start, wayPoints, end, callback};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "ae68163dfe33b1efdc439e393cfbf4c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "ae68163dfe33b1efdc439e393cfbf4c2");
            return;
        }
        // The same wayPoints reference, possibly null, is handed first to the delegate and then to
        // recordRoute.
        mOriginNavigator.calculateRouteWithViaPoints(start, wayPoints, end, callback);
        LocLogModeManager.recordRoute(start, wayPoints, end);
    }

    @Override
    public void calculateRouteWithTraffic(@Nullable List<LocationFix> locs,
                                          @NonNull PoiLatLng start,
                                          @Nullable List<PoiLatLng> wayPoints,
                                          @NonNull PoiLatLng end, @Nullable NaviCallback callback) {
        Object[] objArr = {locs, start, wayPoints, end, callback};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "ada13eb2d77d0ecd6992f00e8e0a8026", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "ada13eb2d77d0ecd6992f00e8e0a8026");
            return;
        }
        // locs reaches only the delegate. recordRoute gets start, wayPoints and end, the same
        // three values the via-point overload records.
        mOriginNavigator.calculateRouteWithTraffic(locs, start, wayPoints, end, callback);
        LocLogModeManager.recordRoute(start, wayPoints, end);
    }

    @Override
    public void calculateRouteWithParams(@NonNull PoiLatLng pointA,
                                         @NonNull PoiLatLng pointB,
                                         @Nullable NaviRouteParams params,
                                         @Nullable NaviCallback callback) {
        Object[] objArr = {pointA, pointB, params, callback};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "1a2c831270ae6ae2ef394dcb1c9e367f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "1a2c831270ae6ae2ef394dcb1c9e367f");
            return;
        }
        mOriginNavigator.calculateRouteWithParams(pointA, pointB, params, callback);
        // params is not recorded, and the waypoint slot is null. A logged route from this call
        // therefore looks like one from calculateRoute with the same two points.
        LocLogModeManager.recordRoute(pointA, null, pointB);
    }

    @Override
    public void getSceneLevel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "02a65536c6b8601f3ff9e3d3cb461f0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "02a65536c6b8601f3ff9e3d3cb461f0f");
            return;
        }
        // The delegate is called first and gathering is stopped afterwards. If the delegate
        // throws, stopGathering is not reached, and a patched dispatch skips both calls.
        mOriginNavigator.getSceneLevel();
        LocLogModeManager.stopGathering();
    }

    @Override
    public boolean isSceneLocked() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // The patched result arrives as Object and is cast to Boolean and then unboxed. Every
        // boolean-returning method in this class follows the same pattern.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "52ecf7fa06e0542e28d505cb1f2912f1", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "52ecf7fa06e0542e28d505cb1f2912f1")).booleanValue() : mOriginNavigator.isSceneLocked();
    }

    @Override
    public boolean getScene() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "f9c31920fe885db6f44f995402d2c080", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "f9c31920fe885db6f44f995402d2c080")).booleanValue() : mOriginNavigator.getScene();
    }

    @Override
    public boolean isCalculating() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "0980bd68be79625f38c188fd417469f5", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "0980bd68be79625f38c188fd417469f5")).booleanValue() : mOriginNavigator.isCalculating();
    }

    /**
     * Listeners are registered on the delegate only. The wrapper keeps no list of its own, so add
     * and remove both act on the same underlying navigator.
     */
    @Override
    public void addNavigationListener(INavigationListener navigationListener) {
        Object[] objArr = {navigationListener};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "0fb2a2116b3045c61c42b56aa26a226b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "0fb2a2116b3045c61c42b56aa26a226b");
        } else {
            mOriginNavigator.addNavigationListener(navigationListener);
        }
    }

    @Override
    public void removeNavigationListener(INavigationListener navigationListener) {
        Object[] objArr = {navigationListener};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "ff4ddc5bcbbcb88328b75d7231522c58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "ff4ddc5bcbbcb88328b75d7231522c58");
        } else {
            mOriginNavigator.removeNavigationListener(navigationListener);
        }
    }

    /**
     * The chooser is forwarded without a null test on mOriginNavigator, so the delegate must
     * already exist.
     */
    @Override
    public void setRouteChooser(RouteChooser chooser) {
        Object[] objArr = {chooser};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "e900c1d0aa192e9924aa3c0854634d54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "e900c1d0aa192e9924aa3c0854634d54");
        } else {
            mOriginNavigator.setRouteChooser(chooser);
        }
    }

    /**
     * A patched result is cast to NaviRouteInfo. Otherwise the delegate's current route is
     * returned as is, and a null from the delegate is passed straight back.
     */
    @Override
    public NaviRouteInfo getCurrentRoute() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "1920a0359f9602657305b5d254c4bb2f", 4611686018427387904L) ? (NaviRouteInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "1920a0359f9602657305b5d254c4bb2f") : mOriginNavigator.getCurrentRoute();
    }

    /**
     * i and str are passed through untouched and boxed into the argument array. Their meaning is
     * defined by the delegate.
     */
    @Override
    public boolean startNavigationWithParams(NaviMapLocation naviMapLocation, int i, String str) {
        Object[] objArr = {naviMapLocation, Integer.valueOf(i), str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "13e08d527f9e65a1a2cb199395b499d6", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "13e08d527f9e65a1a2cb199395b499d6")).booleanValue() : mOriginNavigator.startNavigationWithParams(naviMapLocation, i, str);
    }

    /**
     * Same forwarding shape as startNavigationWithParams. The returned boolean is the delegate's
     * own answer, or the unboxed patched result.
     */
    @Override
    public boolean startNavigationWithCode(String str, int i, String str2) {
        Object[] objArr = {str, Integer.valueOf(i), str2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "0aec32b1b3023e658522b4c5c0274bab", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "0aec32b1b3023e658522b4c5c0274bab")).booleanValue() : mOriginNavigator.startNavigationWithCode(str, i, str2);
    }

    /**
     * This EntryProvider overload calls the delegate without a null test. The RouteSummaryProvider
     * overload further down skips the call when mOriginNavigator is null.
     */
    @Override
    public void setSceneConfig(EntryProvider entryProvider) {
        Object[] objArr = {entryProvider};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "e4ab56fb41343d8e4131bc4903ac375f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "e4ab56fb41343d8e4131bc4903ac375f");
        } else {
            mOriginNavigator.setSceneConfig(entryProvider);
        }
    }

    /**
     * Reports the delegate's state, not the wrapper's. A wrapper whose constructor body was
     * replaced by a dispatch still asks mOriginNavigator here.
     */
    @Override
    public boolean isInitialized() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "6a7d3d2673263b13e7d77a713a84149c", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "6a7d3d2673263b13e7d77a713a84149c")).booleanValue() : mOriginNavigator.isInitialized();
    }

    @Override
    public void setAutoScene(boolean z) {
        // The boolean is packed as Byte 1 or 0, as in the constructor.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "14de431ad9a58e304538cd1628c55e9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "14de431ad9a58e304538cd1628c55e9d");
        } else {
            mOriginNavigator.setAutoScene(z);
        }
    }

    /**
     * Only the delegate is destroyed. The wrapper keeps its references afterwards, and no
     * LocLogModeManager call is made here.
     */
    @Override
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "e3134d80c55a310cd59d0f727713c419", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "e3134d80c55a310cd59d0f727713c419");
        } else {
            mOriginNavigator.destroy();
        }
    }

    /**
     * Starting guidance adds nothing here. Route recording happens only in the NaviCallback
     * calculate methods, not when navigation starts.
     */
    @Override
    public void startNavigation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "41422a7f8be216ff70bd611c031f5a64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "41422a7f8be216ff70bd611c031f5a64");
        } else {
            mOriginNavigator.startNavigation();
        }
    }

    @Override
    public void setLightMode(boolean lightMode) {
        Object[] objArr = {Byte.valueOf(lightMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "770df79e802f118bd8882a661a0fdcfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "770df79e802f118bd8882a661a0fdcfa");
        } else if (mOriginNavigator != null) {
            mOriginNavigator.setLightMode(lightMode);
        }
    }

    @Override
    public void addNaviEventListener(NaviEventListener naviEventListener) {
        Object[] objArr = {naviEventListener};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "f5940b33f4e5e899421337104a20d838", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "f5940b33f4e5e899421337104a20d838");
        } else if (mOriginNavigator != null) {
            mOriginNavigator.addNaviEventListener(naviEventListener);
        }
    }

    @Override
    public void removeNaviEventListener(NaviEventListener naviEventListener) {
        Object[] objArr = {naviEventListener};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "3eb2c4c7bd622dfa89be381f6a4c4878", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "3eb2c4c7bd622dfa89be381f6a4c4878");
        } else if (mOriginNavigator != null) {
            mOriginNavigator.removeNaviEventListener(naviEventListener);
        }
    }

    @Override
    public void setSceneConfig(RouteSummaryProvider sceneConfig) {
        Object[] objArr = {sceneConfig};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "0f13700ed14fbe34efd803af77476af1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "0f13700ed14fbe34efd803af77476af1");
        } else if (mOriginNavigator != null) {
            mOriginNavigator.setSceneConfig(sceneConfig);
        }
    }

    @Override
    public int addWaypointByName(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // Nested ternary: a patched result is unboxed from Integer, otherwise the delegate's
        // result is returned, and -1 is returned when there is no delegate. For example, with
        // mOriginNavigator null, addWaypointByName("a") returns -1 and nothing is called.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "fa0d2b64f07c1de9e0d776adf29bec9e", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "fa0d2b64f07c1de9e0d776adf29bec9e")).intValue() : mOriginNavigator != null ? mOriginNavigator.addWaypointByName(str) : -1;
    }

    @Override
    public int getIntOption(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // Same fallback as addWaypointByName: -1 when mOriginNavigator is null.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "b638102c5dccadff6afe4119ec6ae5eb", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "b638102c5dccadff6afe4119ec6ae5eb")).intValue() : mOriginNavigator != null ? mOriginNavigator.getIntOption(str) : -1;
    }

    @Override
    public int addWaypoint(PoiLatLng poiLatLng) {
        Object[] objArr = {poiLatLng};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // Returns -1 without any call when mOriginNavigator is null. Otherwise the int comes
        // straight from the delegate.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "69400aee9baf758fee6839346e685a8e", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "69400aee9baf758fee6839346e685a8e")).intValue() : mOriginNavigator != null ? mOriginNavigator.addWaypoint(poiLatLng) : -1;
    }

    @Override
    public int setWaypoints(List<PoiLatLng> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // The list is forwarded by reference and not copied. With no delegate the result is -1.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "6e71b3d659ed0aa03f3a22d32c20872b", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "6e71b3d659ed0aa03f3a22d32c20872b")).intValue() : mOriginNavigator != null ? mOriginNavigator.setWaypoints(list) : -1;
    }

    @Override
    public int addWaypoints(PoiLatLng poiLatLng, List<PoiLatLng> list) {
        Object[] objArr = {poiLatLng, list};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // Unlike the other int methods here, the fallback when there is no delegate is 0, not -1.
        // Callers checking for -1 will not see this case.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "64e3596824f4dd166f0d959ab1c2ba93", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "64e3596824f4dd166f0d959ab1c2ba93")).intValue() : mOriginNavigator != null ? mOriginNavigator.addWaypoints(poiLatLng, list) : 0;
    }

    @Override
    public int getOptionCode(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // -1 fallback when there is no delegate, as in getIntOption.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "f4fed58b31c44c8fd90339021c61aef0", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "f4fed58b31c44c8fd90339021c61aef0")).intValue() : mOriginNavigator != null ? mOriginNavigator.getOptionCode(str) : -1;
    }

    @Override
    public void putOption(String str, Object obj) {
        Object[] objArr = {str, obj};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "988af29db40558596ec7f97c8aa26326", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "988af29db40558596ec7f97c8aa26326");
        } else {
            // Forwarded without a null test, so mOriginNavigator must be set. obj is passed as a
            // plain Object and any type checking is left to the delegate.
            mOriginNavigator.putOption(str, obj);
        }
    }

    @Override
    public void pauseNavigation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "279d108dae3ebba0790bcc04588fc0b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "279d108dae3ebba0790bcc04588fc0b2");
        } else if (mOriginNavigator != null) {
            mOriginNavigator.pauseNavigation();
        }
    }

    @Override
    public void setTtsMode(NavTtsMode navTtsMode) {
        Object[] objArr = {navTtsMode};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "4368016dde4d18c6466e4a1fb8e2e433", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "4368016dde4d18c6466e4a1fb8e2e433");
        } else if (mOriginNavigator != null) {
            mOriginNavigator.setTtsMode(navTtsMode);
        }
    }

    @Override
    public void setSceneMode(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // This int overload goes through the PatchProxy check and a null test. The boolean
        // overload further down does neither.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "0244940edcdac4a735bd994163bad14c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "0244940edcdac4a735bd994163bad14c");
        } else if (mOriginNavigator != null) {
            mOriginNavigator.setSceneMode(i);
        }
    }

    /**
     * The returned boolean is whatever the delegate reports, or the unboxed patched result, not
     * merely whether the call was made.
     */
    @Override
    public boolean setAutoReroute(boolean autoReroute) {
        Object[] objArr = {Byte.valueOf(autoReroute ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "1b7d40c94a1e82c2f0076f71c2e312a0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "1b7d40c94a1e82c2f0076f71c2e312a0")).booleanValue();
        }
        // Without an inner navigator, the call is skipped and false is returned.
        if (mOriginNavigator != null) {
            return mOriginNavigator.setAutoReroute(autoReroute);
        }
        // No navigator was present, so the setting was not applied.
        return false;
    }

    @Override
    public NaviView.Platform getPlatform() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // A patched result is cast to NaviView.Platform. Otherwise the delegate's platform is
        // returned, which requires mOriginNavigator to be non-null.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "6da241e5be3764aa32efe07764ba82e8", 4611686018427387904L) ? (NaviView.Platform) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "6da241e5be3764aa32efe07764ba82e8") : mOriginNavigator.getPlatform();
    }

    /**
     * The platform is set on the delegate only, with no null test.
     */
    @Override
    public void setPlatform(NaviView.Platform platform) {
        Object[] objArr = {platform};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "6c771008571c8566268a856892bf4ce2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "6c771008571c8566268a856892bf4ce2");
        } else {
            mOriginNavigator.setPlatform(platform);
        }
    }

    /**
     * The view is attached to the delegate, not to the wrapper. detachNaviView below takes the
     * same NaviViewApi type and forwards it the same way.
     */
    @Override
    public void setNaviView(NaviViewApi naviViewApi) {
        Object[] objArr = {naviViewApi};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "2c2feca1c80226e5073275b7c8f466b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "2c2feca1c80226e5073275b7c8f466b2");
        } else {
            mOriginNavigator.setNaviView(naviViewApi);
        }
    }

    @Override
    public void detachNaviView(NaviViewApi naviViewApi) {
        Object[] objArr = {naviViewApi};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "04715ccd1276f94f974342a02c01a9aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "04715ccd1276f94f974342a02c01a9aa");
        } else {
            mOriginNavigator.detachNaviView(naviViewApi);
        }
    }

    /**
     * Calls the delegate directly. There is no PatchProxy check and no null test, so this body
     * never consults quickRedirect.
     */
    @Override
    public void setSceneMode(boolean field) {
        mOriginNavigator.setSceneMode(field);
    }

    /**
     * The flag is packed as Byte 1 or 0 for PatchProxy and passed to the delegate as a plain
     * boolean.
     */
    @Override
    public void setSimulationMode(boolean simulationMode) {
        Object[] objArr = {Byte.valueOf(simulationMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "f22c2719597fbe4e972e31cf69ce04a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "f22c2719597fbe4e972e31cf69ce04a5");
        } else {
            mOriginNavigator.setSimulationMode(simulationMode);
        }
    }

    /**
     * Reads arrival state from the delegate. The wrapper tracks none itself, so it needs a
     * non-null mOriginNavigator.
     */
    @Override
    public boolean isArrived() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "36891911f990fd9d043932fd5b6a7164", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "36891911f990fd9d043932fd5b6a7164")).booleanValue() : mOriginNavigator.isArrived();
    }

    /**
     * Same shape as isArrived: the delegate's answer, or the unboxed patched result.
     */
    @Override
    public boolean isStarted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "b6732e3555ed93e12274de8f177a76b5", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "b6732e3555ed93e12274de8f177a76b5")).booleanValue() : mOriginNavigator.isStarted();
    }

    /**
     * Reroute state comes from the delegate. No rerouting is recorded through LocLogModeManager by
     * this wrapper.
     */
    @Override
    public boolean isRerouting() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "8b768b6e9b86209f2088056cca20a870", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "8b768b6e9b86209f2088056cca20a870")).booleanValue() : mOriginNavigator.isRerouting();
    }

    @Override
    public boolean isMuted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // With no delegate, the && short-circuits and false is returned without calling isMuted.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "fa173c7bff5da683cc6283db1d58bfa8", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "fa173c7bff5da683cc6283db1d58bfa8")).booleanValue() : mOriginNavigator != null && mOriginNavigator.isMuted();
    }

    /**
     * The point list is forwarded by reference. With no delegate the call is skipped and the list
     * is ignored.
     */
    @Override
    public void setPathPoints(List<LatLng> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "5abc4dc5cfcfcf25097443536be693c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "5abc4dc5cfcfcf25097443536be693c4");
        } else if (mOriginNavigator != null) {
            mOriginNavigator.setPathPoints(list);
        }
    }

    /**
     * Forwarded without a null test, like isArrived and isStarted.
     */
    @Override
    public boolean isGuiding() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "a6ff1180b3a021196f5dacba6dc25fdc", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                "a6ff1180b3a021196f5dacba6dc25fdc")).booleanValue() : mOriginNavigator.isGuiding();
    }

    /**
     * The filter reaches the delegate only when one exists; otherwise it is discarded without
     * error.
     */
    @Override
    public void setRouteFilter(RouteFilter filter) {
        Object[] objArr = {filter};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "e3b0ec758981d65f824a4537647326b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "e3b0ec758981d65f824a4537647326b1");
        } else if (mOriginNavigator != null) {
            mOriginNavigator.setRouteFilter(filter);
        }
    }
}
