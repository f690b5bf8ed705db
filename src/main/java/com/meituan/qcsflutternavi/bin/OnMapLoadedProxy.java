/*
 * Applies the style and map mode from NaviOptions to a NaviView once its map counts as loaded. The
 * load is signalled either by cancelTimeout or, for the Tencent SDK type, by a 1500 ms main-thread
 * timeout started in startTimeout, whichever comes first. The mapLoaded flag lets onMapLoaded do
 * its work at most once per instance. Options therefore must be set with setNaviOption before that
 * first trigger, or they are never applied. release cancels a pending timeout and drops the view
 * and options, but it leaves the flag as it is.
 */
package com.meituan.qcsflutternavi.bin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.enums.NaviMapMode;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;
import com.meituan.qcsflutternavi.NaviConstants;
import com.meituan.qcsflutternavi.info.NaviOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnMapLoadedProxy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One-shot flag: set on the first onMapLoaded and never reset, not even by release.
     */
    private volatile boolean mapLoaded;
    private NaviView naviView;
    private Handler timeoutHandler;
    private volatile NaviOptions naviOption;
    private static final int MSG_TIMEOUT = 0;
    /**
     * Delay in milliseconds before the map is treated as loaded when no load signal has arrived.
     */
    private static final long timeoutMillis = 1500;


    public OnMapLoadedProxy(NaviView naviView) {

        if (PatchProxy.isSupport(new Object[]{naviView}, this, changeQuickRedirect, false, "69d0101605daa5e38c57aef80123cdfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviView}, this, changeQuickRedirect, false, "69d0101605daa5e38c57aef80123cdfb");
            return;
        }

        // Bound to the main looper, so the timeout path runs onMapLoaded on the main thread.
        this.timeoutHandler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "199bb6f9cdc0f0c1d48ffa35d078325a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "199bb6f9cdc0f0c1d48ffa35d078325a");
                    return;
                }

                if (msg.what == MSG_TIMEOUT) {
                    FlutterLogger.debug("OnMapLoadedProxy callback time out");
                    // Goes through the static trigger to reach the private onMapLoaded.
                    OnMapLoadedProxy.triggerMapLoaded(OnMapLoadedProxy.this);
                }
            }
        };
        this.naviView = naviView;
        mapLoaded = false;
    }

    /**
     * 取消超时并立即触发mapLoaded
     */
    public void cancelTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52ca3376400f255ca0e7ce951c049a67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52ca3376400f255ca0e7ce951c049a67");
            return;
        }

        // Removing the pending timeout first stops a second trigger; the mapLoaded guard would
        // ignore one anyway.
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        onMapLoaded();
    }

    /**
     * 触发超时查询，用于腾讯
     */
    public void startTimeout() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abce2f9609ba2e9cfed18fd06d718c23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abce2f9609ba2e9cfed18fd06d718c23");
            return;
        }
        // After release the view is null, so no timeout is scheduled.
        if (naviView == null) {
            return;
        }

        // Other SDK types get no timeout and depend on cancelTimeout alone.
        if (naviView.getType() == NaviSDKType.TENCENT) {
            timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMillis);
        }

    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee301744da6a2ff96332a34afdcf03fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee301744da6a2ff96332a34afdcf03fd");
            return;
        }

        // Because mapLoaded is left unchanged, a later trigger on a released proxy does nothing,
        // or only logs nulls if it was never loaded.
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        naviView = null;
        naviOption = null;
    }

    public void setNaviOption(NaviOptions naviOption) {
        this.naviOption = naviOption;

    }

    public boolean isMapLoaded() {
        return mapLoaded;
    }

    private void onMapLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fa2bf85afe3292c6036a5289ec0ec3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fa2bf85afe3292c6036a5289ec0ec3c");
            return;
        }
        FlutterLogger.debug("OnMapLoadedProxy onMapLoaded");
        if (mapLoaded) {
            FlutterLogger.debug("OnMapLoadedProxy onMapLoaded true return");
            return;
        }
        // The flag is set before the null check, so a trigger that arrives without options or a
        // view still uses up the single run.
        mapLoaded = true;

        if (naviOption == null || naviView == null) {
            FlutterLogger.debug("OnMapLoadedProxy onMapLoaded mInfoNaviOption: " + naviOption + ", mNaviView: " + naviView);
            return;
        }

        // 样式
        if (naviView.getNaviViewSetting() != null) {
            // The first argument is the inverse of isNight, so a night style passes false.
            if (naviOption.naviViewStyle != null) {
                FlutterLogger.debug("OnMapLoadedProxy onMapLoaded naviViewStyle");
                naviView.getNaviViewSetting().setCustomStyle(!naviOption.naviViewStyle.isNight, naviOption.naviViewStyle.stylePath, naviOption.naviViewStyle.trafficStylePath);
            }
            if (naviOption.naviMode != null) {
                FlutterLogger.debug("OnMapLoadedProxy onMapLoaded naviMode： " + naviOption.naviMode);
                // 3D is the default, so a mode matching none of the three constants still applies
                // NAVIGATION_3D.
                NaviMapMode mapMode = NaviMapMode.NAVIGATION_3D;
                if (naviOption.naviMode == NaviConstants.NaviMode.MODE_2D) { // 2D俯视地图
                    mapMode = NaviMapMode.OVERVIEW_2D;
                } else if (naviOption.naviMode == NaviConstants.NaviMode.MODE_3D) { // 3D导航视图(默认)
                    mapMode = NaviMapMode.NAVIGATION_3D;
                } else if (naviOption.naviMode == NaviConstants.NaviMode.MODE_2D_REMAINING) { // 2D剩余路线俯视
                    mapMode = NaviMapMode.OVERVIEW_REMAINING_2D;
                }
                naviView.getNaviViewSetting().setMapMode(mapMode);
            }

        }

    }

    /**
     * Static entry point used by the timeout handler; it behaves the same as any other trigger,
     * under the once-only guard.
     */
    public static void triggerMapLoaded(OnMapLoadedProxy mapLoadedProxy) {
        mapLoadedProxy.onMapLoaded();
    }

}
