/*
 * Exposes two methods to page JavaScript in a WebView. startNavigate checks that all four
 * coordinate strings are non-empty, finds the Flutter router through ServiceLocator, parses the
 * end point into doubles and opens the navigation route with them. Each failed step logs an error
 * and stops. setExtraInfoHead stores head and tail strings, which Java code reads back through the
 * getters.
 */
package com.meituan.qcs.r.module.homepage.oil.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Js Bridge exposed onto the front end, responsible for navigating to the map and setting additional information
 */
public class OilCzbJsBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * common info
     */
    private static final String TAG = "OilCzbJsObject";

    /**
     * navigation info
     */
    private static final String ROUTE_NAME = "qcsHeatNav";
    private static final String LAT_KEY = "lat";
    private static final String LNG_KEY = "lng";
    private static final String MODULE_NAME = "c_qcs_gu5fslar";

    /**
     * Activity the Flutter route is started from; set once in the constructor.
     */
    private Activity activity;

    /**
     * extra info
     */
    private String head;
    /**
     * This field and head above hold the strings from the page's last setExtraInfoHead call; both
     * are null before that call.
     */
    private String tail;

    public OilCzbJsBridge(Activity activity) {
        Object[] params = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "5acb9206424b4b2eb31c887bb6100f4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "5acb9206424b4b2eb31c887bb6100f4a");
        } else {
            this.activity = activity;
        }
    }

    /**
     * Called by page scripts; the start point is only checked for emptiness and is never sent,
     * since the route receives just the end point.
     */
    @JavascriptInterface
    public void startNavigate(String startLat, String startLng, String endLat, String endLng) {
        Object[] params = {startLat, startLng, endLat, endLng};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f4b23921984d06f1405f9befb79715c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "f4b23921984d06f1405f9befb79715c9");
        } else if (TextUtils.isEmpty(startLat) || TextUtils.isEmpty(startLng) || TextUtils.isEmpty(endLat) || TextUtils.isEmpty(endLng)) {
            // Any empty or null coordinate logs all four values and drops the request.
            Logger.error(TAG, "startNavigate startLat:" + startLat + ",startLng:" + startLng + ",endLat:" + endLat + ",endLng:" + endLng);
        } else {
            IFlutterRouter iFlutterRouter = ServiceLocator.getDefaultService(IFlutterRouter.class);
            // With no router registered, navigation is logged and skipped.
            if (iFlutterRouter == null) {
                Logger.error(TAG, "flutterRouter is null");
                return;
            }
            // The map holds the end point as doubles under "lat" and "lng"; for example endLat
            // "31.23" becomes 31.23.
            Map<String, Object> hashMap = new HashMap<>(2);
            // Text that is not numeric makes parseDouble throw NumberFormatException, which
            // is logged and drops the navigation.
            try {
                hashMap.put("lat", Double.parseDouble(endLat));
                hashMap.put("lng", Double.parseDouble(endLng));
            } catch (NumberFormatException e) {
                Logger.error(TAG, "startNavigate endLat:" + endLat + ",endLng:" + endLng);
                return;
            }
            // Only reached when all four strings are non-empty, a router exists and both end
            // values parse.
            iFlutterRouter.startFlutterActivity(this.activity, ROUTE_NAME, MODULE_NAME, hashMap);
        }
    }

    @JavascriptInterface
    public void setExtraInfoHead(String head, String tail) {
        Object[] params = {head, tail};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b4043d0cdfb95c0e379fcc95ae523477", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b4043d0cdfb95c0e379fcc95ae523477");
            return;
        }
        setHead(head);
        setTail(tail);
    }

    public String getHead() {
        return this.head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTail() {
        return this.tail;
    }

    public void setTail(String tail) {
        this.tail = tail;
    }
}
