/*
 * Builds a NaviView inside a Flutter platform view from the "options" entry of the creation
 * parameters, then drives its lifecycle callbacks. createMapView checks the options and the
 * provider, builds the guide state, constructs the NaviView, binds it to the shared method channel
 * handler and applies line and arrow settings. initLifecycleDelegate then wires method channels to
 * that same view. changeMapState maps integer state transitions onto NaviView lifecycle calls and
 * records the new state. A static counter tracks views between initialize and releaseMap and is
 * written to the log.
 */
package com.meituan.qcsflutternavi;

import android.content.Context;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MTFMapPlugin;
import com.meituan.mapsdk.flutter.MapPlatformView;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.qcs.android.navi.base.entry.ArrowMarkerStyle;
import com.meituan.qcs.android.navi.base.entry.GuideState;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;

/**
 * Flutter platform view that hosts a NaviView. Settings and lifecycle code cast mapView to
 * NaviView, so createMapView must run before them.
 */
public class QcsNaviView extends MapPlatformView {
    /**
     * Static, so one count is shared by every instance; it rises in initialize and falls in
     * releaseMap before the parent release runs.
     */
    private static int instanceCount = 0;

    public QcsNaviView(Context context, BinaryMessenger messenger, String viewType, int viewId, Map<String, Object> pParams) {
        super(context, messenger, viewType, viewId, pParams);
    }

    @Override
    public void initialize() {
        super.initialize();
        // 增加
        instanceCount ++;
        reportLog("QcsNaviFlutter", "init,count:" + instanceCount + ",hashcode:" + this.hashCode());
    }

    @Override
    public void releaseMap() {
        // 减少
        instanceCount --;
        reportLog("QcsNaviFlutter", "uninit,count:" + instanceCount + ",hashcode:" + this.hashCode());
        super.releaseMap();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void createMapView() {
        // Missing options fail fast: the failure goes to Statistic and a RuntimeException stops
        // view creation.
        Object options = creationParams.get("options");
        if (options == null) {
            Statistic.param("Exception", "[QcsNavi] options is null ")
                    .monitor(this.getClass(), "initMap", "Exception");
            throw new RuntimeException("options is null ");
        }

        int mapType = NaviConvertUtils.parseProvider(options);
        // parseProvider returns -1 for an unsupported provider, which also aborts creation with a
        // RuntimeException.
        if (mapType == -1) {
            Statistic.param("Exception", "[QcsNavi] provider is not support")
                    .monitor(this.getClass(), "initMap", "Exception");
            throw new RuntimeException("provider is not support ");
        }

        boolean isPrivacyAgreed = NaviConvertUtils.isPrivacyAgreed(options);
        GuideState guideState = NaviConvertUtils.parseMapStyle(options);
        // With no parsed map style a default GuideState is used, so setActive below never runs on
        // null; it is active only when privacy was agreed.
        if (guideState == null) {
            guideState = new GuideState();
        }
        guideState.setActive(isPrivacyAgreed);
        FlutterLogger.debug("[QcsNaviView] MapType: " + mapType);

        mapView = new NaviView(context, mapType, NaviView.Platform.FLUTTER, guideState);
        // The handler is a singleton that receives each newly built view; applyViewSettings must
        // follow this assignment because it casts mapView.
        NaviMethodChannelHandler.getInstance().bindNaviView((NaviView) mapView);
        applyViewSettings(options);
    }


    private GuideState parseSetting(Object options) {
        return NaviConvertUtils.parseMapStyle(options);
    }

    private void applyViewSettings(Object options) {
        NaviMapSettings tNaviViewSetting = ((NaviView)mapView).getNaviViewSetting();
        int lineWidth = NaviConvertUtils.parseLineWidth(options);
        // Only a positive width is forwarded, through setZoom. Both settings are skipped with a
        // Statistic report when the view has no settings object.
        if (lineWidth > 0) {
            if (tNaviViewSetting != null) {
                tNaviViewSetting.setZoom(lineWidth);
            } else {
                Statistic.param("INaviViewSetting", "[QcsNavi] tNaviViewSetting is null")
                        .monitor(this.getClass(), "beforeBindNaviView", "INaviViewSetting");
            }
        }
        ArrowMarkerStyle trafficLineOptions = NaviConvertUtils.parseTrafficLineOptions(options);
        if (trafficLineOptions != null) {
            if (tNaviViewSetting != null) {
                tNaviViewSetting.setMapStyle(trafficLineOptions);
            } else {
                Statistic.param("INaviViewSetting", "[QcsNavi] tNaviViewSetting is null")
                        .monitor(this.getClass(), "beforeBindNaviView", "INaviViewSetting");
            }
        }
    }

    @Override
    public void initLifecycleDelegate() {
        // Casts mapView, so createMapView must already have run; the delegate gets the view's map
        // and the view itself.
        lifecycleDelegate = new QcsNaviMethodChannels(context, this, ((NaviView) mapView).getMTMap(), (NaviView) mapView);
        lifecycleDelegate.initialize(messenger, viewId, creationParams);
    }

    // Moves the NaviView lifecycle from the current map state to newState
    @Override
    public void changeMapState(int newState) {
        FlutterNaviLogger.reportMapStateChange(disposed, newState, mapViewState, isDestroyFully);
        FlutterLogger.debug("[QcsNaviView]  disposed: " + disposed + ", mapViewState: " + mapViewState + ", newMapState: " + newState + ", isDestroyFully: " + isDestroyFully);
        if (disposed) {
            return;
        }
        // Calls depend on the recorded state. From 0, all three start callbacks run whatever
        // newState is. From 1, going to 2 pauses and stops, and going to 3 also destroys. From 2,
        // going to 1 restarts and resumes, and going to 3 destroys. Other pairs make no calls but
        // still store newState; for example, 2 then 1 runs onRestart and onResume and stores 1.
        switch (mapViewState) {
            case 0:
                ((NaviView) mapView).onCreate(null);
                ((NaviView) mapView).onStart();
                ((NaviView) mapView).onResume();
                break;
            case 1:
                if (newState == 2) {
                    ((NaviView) mapView).onPause();
                    ((NaviView) mapView).onStop();
                } else if (newState == 3) {
                    ((NaviView) mapView).onPause();
                    ((NaviView) mapView).onStop();
                    ((NaviView) mapView).onDestroy(isDestroyFully);
                }
                break;
            case 2:
                if (newState == 1) {
                    ((NaviView) mapView).onRestart();
                    ((NaviView) mapView).onResume();
                } else if (newState == 3) {
                    ((NaviView) mapView).onDestroy(isDestroyFully);
                }
                break;
            case 3:
                break;
            // An unknown recorded state logs newState and returns without updating mapViewState.
            default:
                FlutterLogger.error("[QcsNaviView] handlerMapState error state: " + newState);
                return;
        }
        mapViewState = newState;
    }

    private void markVisible() {
        if ( instanceCount > 0 ) {
            isDestroyFully = false;
        }
        reportLog("QcsNaviFlutter",  "setIsDestroyFullyBeforeDestroy:" + instanceCount + ",isDestroyFully:" + isDestroyFully + ",hashCode:" + this.hashCode());
    }

    private void reportLog(String name, String msg) {
        // When the plugin's static instance is absent, a Statistic record carrying the name and
        // message is written instead.
        if (MTFMapPlugin.mapPlugin != null) {
            MTFMapPlugin.mapPlugin.logMessage(name, msg);
        } else {
            Statistic.param("sLogChannel", "[QcsNavi] MTFMapPlugin.sLogChannel is null,con't reportLogan").param("name", name).param("msg", msg)
                    .monitor(this.getClass(), "report", "sLogChannel");
        }
    }

}
