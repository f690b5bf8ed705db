/*
 * Wraps the Tencent car navigation view so it can serve as the app's navigation view. SDK
 * callbacks for navigation data, traffic, guided lanes, GPS strength, backup routes and route
 * changes first reach the superclass and are then forwarded to a shared ITencentNavigator obtained
 * from TencentNavigatorProvider. Construction sets up the settings adapter, the lock-car helper,
 * the enlarged-intersection listener and the map action callback. The IMTMap wrapper is built
 * lazily by reflection on first request. The latest navigation data and applicable traffic values
 * are cached so refresh() can replay them through the same handlers.
 */
package com.meituan.qcs.android.navi.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.navi.NaviLog;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;
import com.meituan.qcs.android.navi.base.lockcar.LockCar;
import com.meituan.qcs.android.navi.base.report.NaviReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapViewDelegate;
import com.tencent.map.navi.car.CarNaviView;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RecommendRouteInfo;
import com.tencent.map.navi.data.RouteChangedReason;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.map.navi.protocol.OnEnlargedIntersectionListener;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * Tencent CarNaviView that also implements TencentNaviView. It forwards SDK navigation, traffic,
 * route and GPS callbacks to ITencentNavigator and caches the latest navigation and traffic data
 * for refresh().
 */
public final class TencentNaviViewImpl extends CarNaviView implements TencentNaviView {
    /**
     * Redirect checked by PatchProxy.isSupport in most methods below. When a patch takes a call,
     * accessDispatch runs the patch and the method returns without running its own body; methods
     * that return a value hand back the patch's result instead.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Set once in initNaviView. Most SDK callbacks forward to it without a null check, so it must
     * be in place before any callback arrives. Both getNavigator and getTencentNavigator return
     * this same instance.
     */
    private ITencentNavigator tencentNavigator;

    /**
     * One adapter instance is returned by both getNaviViewSetting and getTencentNaviViewSetting.
     * It is created in initNaviView before initSettings runs, because initSettings calls into it.
     */
    private TencentNaviViewAdapter naviViewSettings = null;
    /**
     * Built on first use in getMTMap and reused afterwards. It stays null while the Tencent map is
     * absent or reflection fails, so a later call tries again.
     */
    private IMTMap mtMap = null;
    /**
     * Passed to the reflected constructor in getMTMap, so it must exist before that method is
     * first called.
     */
    private MapViewDelegate mtMapCallback;

    /**
     * Items from the last traffic update that onUpdateTraffic accepted. Each accepted update
     * clears and refills this list, so it never mixes two updates; refresh replays it.
     */
    private ArrayList<TrafficItem> trafficItems = new ArrayList<>();
    private LockCar lockCar;
    /**
     * The size and align values from the last accepted traffic update, under these names. refresh
     * passes them back into onUpdateTraffic.
     */
    private int trafficState;
    private int trafficRemaining;

    /**
     * Record the last values given to setNaviNavigationPanelVisible and
     * setNaviEnlargedIntersectionVisible. They start as false and true.
     */
    private boolean navigationPanelVisible = false;
    private boolean enlargedIntersectionVisible = true;
    private float enlargedAspectRatio = 1.25f;

    /**
     * The last NavigationData given to onUpdateNavigationData. It is null until the first update,
     * and refresh does nothing while it is null.
     */
    private NavigationData navigationData;

    /**
     * Each constructor builds the SDK view through super and then runs initNaviView, unless a
     * patch takes the call.
     */
    public TencentNaviViewImpl(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "89d7c49f8f65aed4f111056cf04eafc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "89d7c49f8f65aed4f111056cf04eafc6");
            return;
        }
        initNaviView(context);
    }

    public TencentNaviViewImpl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "80207e21b98f89be310eba1dd53d6525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "80207e21b98f89be310eba1dd53d6525");
            return;
        }
        initNaviView(context);
    }

    public TencentNaviViewImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "0afa3e3f7c684a5bfa73d473d101ae7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "0afa3e3f7c684a5bfa73d473d101ae7c");
            return;
        }
        initNaviView(context);
    }

    private void initNaviView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "d0c00d9fe6768b178b8717221132b6ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "d0c00d9fe6768b178b8717221132b6ae");
            return;
        }
        ServerClock.init(context);
        // Created before anything can call getMTMap, which hands this delegate to the TencentMTMap
        // constructor.
        mtMapCallback = new MapViewDelegate(this);
        RouteIconRenderer.init(context);

        // Must come before initSettings, which calls naviViewSettings.setCompassEnabled. Swapping
        // these two lines would throw a NullPointerException.
        naviViewSettings = new TencentNaviViewAdapter(this);
        initSettings();

        // Fetching the navigator after initSettings is fine. The enlarged-intersection listener
        // reads it through navigatorOf only when a callback fires, not when the listener is
        // registered.
        tencentNavigator = TencentNavigatorProvider.getInstance(context);
        // The action callback comes from the navigator's isSceneActive() result, so this line
        // depends on the navigator fetched just above.
        setNaviMapActionCallback(tencentNavigator.isSceneActive().getNaviMapActionCallback());
        // Bound to this view by init(this); getLockCar returns this instance.
        lockCar = new TencentLockCar();
        lockCar.init(this);
        // Both the map and its UI settings are null-checked before the compass is turned off, so
        // setup still completes when the SDK has no map yet.
        if (getMap() != null && getMap().getUiSettings() != null) {
            getMap().getUiSettings().setCompassEnabled(false);
        }
    }

    private void initSettings() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "fcf73aa6dff951706435cd27573cbcdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "fcf73aa6dff951706435cd27573cbcdb");
            return;
        }
        setShowODLine(false);

        // Showing an enlarged intersection clears the navigator's car icon by passing null, and
        // hiding it calls onResumeNavi. The anonymous listener has its own patch redirect field.
        setEnlargedIntersectionListener(new OnEnlargedIntersectionListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onShowEnlargedIntersection() {
                if(PatchProxy.isSupport(new Object[] {}, this, quickRedirect, false,
                        "53059a325683c431e7643fa3d2f2bba6",
                        4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[] {}, this, quickRedirect, false,
                            "53059a325683c431e7643fa3d2f2bba6");
                    return;
                }
                NaviLog.debug("TencentNaviView onShowEnlargedIntersection");
                navigatorOf(TencentNaviViewImpl.this).setCarIcon(null);
            }

            @Override
            public void onHideEnlargedIntersection() {
                if(PatchProxy.isSupport(new Object[] {}, this, quickRedirect, false,
                        "9093867cf8c6017b4ef7a868bc0af3a4",
                        4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[] {}, this, quickRedirect, false,
                            "9093867cf8c6017b4ef7a868bc0af3a4");
                    return;
                }
                NaviLog.debug("TencentNaviView onHideEnlargedIntersection");
                navigatorOf(TencentNaviViewImpl.this).onResumeNavi();
            }
        });
        // The compass is disabled here through the adapter and again directly on the map at the
        // end of initNaviView.
        naviViewSettings.setCompassEnabled(false);
        naviViewSettings.isPointVisible(0.50, 0.75);
    }


    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "05f1029f5fc6ca240977955b36d3dc53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "05f1029f5fc6ca240977955b36d3dc53");
            return;
        }
        // Only reports the lifecycle event; the bundle is read only by the patch check.
        NaviReporter.log("TencentNaviView", "onCreate");
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "69660107cea3d2c79c3eed9db0cc3596", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "69660107cea3d2c79c3eed9db0cc3596");
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "2322434ed535b4a1c492abd56fc141d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "2322434ed535b4a1c492abd56fc141d5");
            return;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    /**
     * 销毁视图时调用（会调用onDestroy）
     */
    @Override
    public void onDestroy(boolean b) {
        if (PatchProxy.isSupport(new Object[]{(byte) (b ? 1 : 0)}, this, quickRedirect, false, "5dc3f66630063a5f1a8472cba015e4b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (b ? 1 : 0)}, this, quickRedirect, false, "5dc3f66630063a5f1a8472cba015e4b3");
            return;
        }
        // The settings adapter is refreshed and the enlarged-intersection listener is replaced
        // with null before super.onDestroy() runs. That listener reaches back into this view
        // through navigatorOf.
        NaviReporter.log("TencentNaviView", "onDestroy");
        if (naviViewSettings != null) {
            naviViewSettings.refreshSettings();
        }
        setEnlargedIntersectionListener(null);
        super.onDestroy();
    }

    @Override
    @NonNull
    public NaviMapSettings getNaviViewSetting() {
        return naviViewSettings;
    }

    /**
     * 获取导航器
     */
    @Override
    @NonNull
    public NaviController getNavigator() {
        return tencentNavigator;
    }

    @Override
    @NonNull
    public ITencentNavigator getTencentNavigator() {
        return tencentNavigator;
    }

    @Override
    @NonNull
    public TencentNaviViewSetting getTencentNaviViewSetting() {
        return naviViewSettings;
    }

    /**
     * 获取车辆重新锁定到屏幕的管理
     */
    @Override
    @NonNull
    public LockCar getLockCar() {
        return lockCar;
    }

    /**
     * 设置路口放大图区域的边距
     */
    @Override
    public void setMapPadding(int top, int bottom, int padding) {
        // The three values are passed to setEnlargedIntersectionRegionMargin unchanged and in the
        // same order.
        if (PatchProxy.isSupport(new Object[]{top, bottom, padding}, this, quickRedirect, false, "cb3f88503013c4bc9d2967d773667789", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{top, bottom, padding}, this, quickRedirect, false, "cb3f88503013c4bc9d2967d773667789");
            return;
        }
        setEnlargedIntersectionRegionMargin(top, bottom, padding);
    }

    /**
     * 设置组件可见性
     *
     * @param isVisible 是否可见
     */
    @Override
    public void setNaviEnlargedIntersectionVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, quickRedirect, false, "fe2ebc95fdb15eb4d8ad22b0d07c1983", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, quickRedirect, false, "fe2ebc95fdb15eb4d8ad22b0d07c1983");
            return;
        }
        // The SDK view is updated first, then the flag records the same value.
        setEnlargedIntersectionVisible(isVisible);
        this.enlargedIntersectionVisible = isVisible;
    }

    /**
     * 设置放大图宽高比
     *
     * @param aspectRatio 放大图宽高比
     */
    @Override
    public void setNaviEnlargedIntersectionAspectRatio(float aspectRatio) {
        if (PatchProxy.isSupport(new Object[]{aspectRatio}, this, quickRedirect, false, "5b265db488c098c1bd6e1ec429e64713", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aspectRatio}, this, quickRedirect, false, "5b265db488c098c1bd6e1ec429e64713");
            return;
        }
        // Zero and negative ratios are dropped and the SDK keeps its current ratio. For example,
        // 0.0 returns here, while 1.25 reaches setEnlargedIntersectionAspectRatio.
        if (aspectRatio <= 0.0) {
            return;
        }
        setEnlargedIntersectionAspectRatio(aspectRatio);
    }


    @Override
    public void setNaviNavigationPanelVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, quickRedirect, false, "df48714d7db38d93463b267db71fe53e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, quickRedirect, false, "df48714d7db38d93463b267db71fe53e");
            return;
        }
        // Same pattern as the enlarged-intersection setter: the SDK panel is updated, then
        // navigationPanelVisible mirrors it.
        setNavigationPanelVisible(isVisible);
        this.navigationPanelVisible = isVisible;
    }

    /**
     * 设置分道显示是否可见
     */
    @Override
    public void setNaviGuidedLaneVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, quickRedirect, false, "2f7782ca31af81b201c09422d2417f9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, quickRedirect, false, "2f7782ca31af81b201c09422d2417f9e");
            return;
        }
        setGuidedLaneVisible(isVisible);
    }

    @Override
    public void setNaviEnlargedIntersectionProgressVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, quickRedirect, false, "af913074bda00c2ce6807efcec2ef7b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, quickRedirect, false, "af913074bda00c2ce6807efcec2ef7b0");
            return;
        }
        setEnlargedIntersectionProgressVisible(isVisible);
    }

    @Override
    public float getEnlargedIntersectionAspectRatio() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "d162fb2660d27e4babb3990ee2bef3ab", 4611686018427387904L)) {
            // The patch result comes back boxed as a Float and is unboxed here.
            return ((Float) PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "d162fb2660d27e4babb3990ee2bef3ab")).floatValue();
        }
        return super.getEnlargedIntersectionAspectRatio();
    }

    /**
     * @return 获取 IMTMap
     */
    @Override
    @Nullable
    public IMTMap getMTMap() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "8b661064159cb9da2d3935451728728b", 4611686018427387904L)) {
            return (IMTMap) PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "8b661064159cb9da2d3935451728728b");
        }
        // Any later call after a successful build returns the cached wrapper without reflection.
        if (null != mtMap) {
            return mtMap;
        }
        // Without the Tencent map nothing is built or cached, so a later call can succeed once
        // getMap() returns a map.
        if (getMap() == null) {
            return null;
        }
        try {
            // The wrapper class is referenced only by its name. Its constructor taking TencentMap
            // and IMapViewDelegate is made accessible and invoked with this view's map and
            // mtMapCallback.
            Class<?> superClass = Class.forName("com.sankuai.meituan.mapsdk.tencentadapter.TencentMTMap");
            Constructor<?> constructor = superClass
                    .getDeclaredConstructor(TencentMap.class, IMapViewDelegate.class);
            constructor.setAccessible(true);
            mtMap = (IMTMap) constructor.newInstance(getMap(), mtMapCallback);

        } catch (Exception e) {
            // Any exception raised here is recorded as a statistic and logged, then swallowed.
            // Examples are a missing class, a missing constructor, a failed instantiation or a
            // failed cast. mtMap stays null, and null is returned.
            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                    .monitor(this.getClass(), "getMTMap", "Exception");
            NaviLog.error(e.toString());
        }
        return mtMap;
    }

    @Override
    @NonNull
    public NaviSDKType getType() {
        return NaviSDKType.TENCENT;
    }

    /**
     * 传播导航信息，包括导航距离、时间、ETA等信息
     *
     * @param data 导航信息载体类 NavigationData
     */
    @Override
    public void onUpdateNavigationData(NavigationData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, "35fba2ee6de8db94911f7ab292378ad8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, "35fba2ee6de8db94911f7ab292378ad8");
            return;
        }
        // The superclass sees the data first. The data is then cached for refresh and forwarded to
        // the navigator.
        super.onUpdateNavigationData(data);
        navigationData = data;
        tencentNavigator.updateNavigationData(data);
    }

    /**
     * 传播路况信息
     */
    @Override
    public void onUpdateTraffic(String type, int size, int align, ArrayList<LatLng> mapTraffic, ArrayList<TrafficItem> traffic, boolean applicableNewMap) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(size), new Integer(align), mapTraffic, traffic, new Byte(applicableNewMap ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "eb060b7cf60a54769cd450a3fb809e4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(size), new Integer(align), mapTraffic, traffic, new Byte(applicableNewMap ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "eb060b7cf60a54769cd450a3fb809e4e");
            return;
        }
        // The superclass receives every traffic update, including ones flagged as not applicable.
        super.onUpdateTraffic(type, size, align, mapTraffic, traffic, applicableNewMap);

        Log.e("tencent-traffic", "1 NaviView-onUpdateTraffic() NaviView : " + this.hashCode() + " ,isCurrent : " + applicableNewMap);
        // For a non-applicable update only a statistic is recorded. The cached traffic values stay
        // as they were, and the navigator is not notified.
        if (!applicableNewMap) {
            Statistic.param("isCurrent", "false")
                    .monitor(this.getClass(), "onUpdateTraffic", "isCurrent");
            return;
        }
        trafficState = size;
        trafficRemaining = align;
        // Clearing before addAll keeps only this update's items. A null list leaves the cache
        // empty, while null is still passed on to the navigator.
        trafficItems.clear();
        if (traffic != null) {
            trafficItems.addAll(traffic);
        }
        Log.e("tencent-traffic", "2 NaviView-onUpdateTraffic() NaviView : " + this.hashCode() + " ,trafficItems : " + (traffic == null));
        tencentNavigator.onTrafficUpdate(size,align,traffic);
    }


    // 刷新时重新分发缓存的导航和路况数据
    public void refresh() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "1db173f4543a9b28710140133a2faa36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "1db173f4543a9b28710140133a2faa36");
            return;
        }
        // Replaying waits until navigation data has arrived at least once. Traffic cached before
        // then is not replayed on its own.
        if (navigationData != null) {
            onUpdateNavigationData(navigationData);
            // Traffic is replayed as applicable, with an empty type and null mapTraffic. A copy of
            // trafficItems is passed because onUpdateTraffic clears trafficItems before addAll.
            // Passing the cache itself would empty it and then add nothing back. With three cached
            // items, the copy holds three, the cache is cleared, and addAll restores three.
            onUpdateTraffic("", trafficState, trafficRemaining, null, new ArrayList<>(trafficItems), true);
        }
    }


    @Override
    public void onHideGuidedLane() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "20483f48ec1813402c5c5436a43fe304", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "20483f48ec1813402c5c5436a43fe304");
            return;
        }
        // Hiding the guided lane pauses the navigator after the superclass has handled it.
        super.onHideGuidedLane();
        tencentNavigator.onPauseNavi();

    }

    @Override
    public void onShowGuidedLane(Bitmap arrowIcon) {
        if (PatchProxy.isSupport(new Object[]{arrowIcon}, this, quickRedirect, false, "6d826f9a46b1d4a1a6d4a8a04854fc29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arrowIcon}, this, quickRedirect, false, "6d826f9a46b1d4a1a6d4a8a04854fc29");
            return;
        }
        super.onShowGuidedLane(arrowIcon);
        // The lane arrow bitmap the SDK supplies is handed to the navigator as given.
        tencentNavigator.setArrowIcon(arrowIcon);
    }

    @Override
    public void onGpsRssiChanged(final int gps) {
        if (PatchProxy.isSupport(new Object[]{gps}, this, quickRedirect, false, "58cba6a6d0d7e6fd5d108f36e8e37f12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gps}, this, quickRedirect, false, "58cba6a6d0d7e6fd5d108f36e8e37f12");
            return;
        }
        // The signal value is only logged here; nothing is forwarded to the navigator.
        super.onGpsRssiChanged(gps);
        NaviLog.debug("gps-testtencent onGpsRssiChanged - gps value : " + gps);
        NaviLog.debug("TencentNaviView onGpsRssiChanged rssi: " + gps);
    }

    /**
     * GPS 信号变强时回调
     */
    @Override
    public void onGpsStrongNotify() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "c4133d8388add14bfb5eb11e3b11e24a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "c4133d8388add14bfb5eb11e3b11e24a");
            return;
        }
        super.onGpsStrongNotify();
        NaviLog.debug("TencentNaviView onGpsStrongNotify ");
        NaviLog.debug("gps-testtencent onGpsStrongNotify - gps strong");

        // A strong GPS signal passes scene index 3 to the navigator. onGpsWeakNotify passes 1
        // instead.
        this.tencentNavigator.setSceneIndex(3);
    }

    /**
     * GPS 信号变弱时回调
     */
    @Override
    public void onGpsWeakNotify() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "a21e2c201439d9ad0a80982483d4748d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "a21e2c201439d9ad0a80982483d4748d");
            return;
        }
        super.onGpsWeakNotify();
        NaviLog.debug("TencentNaviView onGpsWeakNotify ");
        NaviLog.debug("gps-testtencent onGpsWeakNotify - gps weak");
        this.tencentNavigator.setSceneIndex(1);
    }

    /**
     * 新增备选路线时回调
     * */
    @Override
    public void onAddBackupRoutes(ArrayList<RouteData> routeDatas) {
        if (PatchProxy.isSupport(new Object[]{routeDatas}, this, quickRedirect, false, "eed1359374efd6ba4e75a487d4e1bbcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeDatas}, this, quickRedirect, false, "eed1359374efd6ba4e75a487d4e1bbcb");
            return;
        }
        super.onAddBackupRoutes(routeDatas);
        // The SDK's list of added backup routes goes to setRoutes as given.
        tencentNavigator.setRoutes(routeDatas);
    }

    /**
     * 删除backupRoute
     * */
    @Override
    public void onDeleteBackupRoutes(ArrayList<String> ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, quickRedirect, false, "07972a2f521d4da3a0fe1a1959458346", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, quickRedirect, false, "07972a2f521d4da3a0fe1a1959458346");
            return;
        }
        // The ids of the deleted backup routes are passed to the navigator's setRoadNames.
        super.onDeleteBackupRoutes(ids);
        //更新路径id
        tencentNavigator.setRoadNames(ids);
    }

    /**
     * 此接口为最新的路线变化 传递信息
     */
    @Override
    public void onRouteDidChange(RouteData routeData, ArrayList<TrafficItem> arrayList, RouteChangedReason routeChangedReason) {
        if (PatchProxy.isSupport(new Object[]{routeData, arrayList, routeChangedReason}, this, quickRedirect, false, "db230b2f40f70fa2842e55ae0a4f992b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeData, arrayList, routeChangedReason}, this, quickRedirect, false, "db230b2f40f70fa2842e55ae0a4f992b");
            return;
        }
        super.onRouteDidChange(routeData, arrayList, routeChangedReason);
        // The new route, its traffic items and the change reason are forwarded together after the
        // superclass handles them.
        tencentNavigator.onRouteChanged(routeData, arrayList, routeChangedReason);
    }

    /**
     * 顺路摘要信息回调
     */
    @Override
    public void onRouteRecommend(RecommendRouteInfo recommendRouteInfo) {
        if (PatchProxy.isSupport(new Object[]{recommendRouteInfo}, this, quickRedirect, false, "9286db56045ece8246cdcdd1c0963f37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recommendRouteInfo}, this, quickRedirect, false, "9286db56045ece8246cdcdd1c0963f37");
            return;
        }
        super.onRouteRecommend(recommendRouteInfo);
        // The recommendation passes through to onRecommendRoute after the superclass handles it.
        tencentNavigator.onRecommendRoute(recommendRouteInfo);
    }

    @NonNull
    @Override
    public View getView() {
        // Both getView and getCarNaviView return this same object, because the class is itself the
        // SDK view.
        return this;
    }

    /**
     * 获取腾讯的naviView
     *
     * @return 腾讯naviView
     */
    @NonNull
    @Override
    public CarNaviView getCarNaviView() {
        return this;
    }

    /**
     * Lets the anonymous listener in initSettings reach the outer view's navigator. The field is
     * read when the callback runs, not when the listener is built.
     */
    public static ITencentNavigator navigatorOf(TencentNaviViewImpl view) {
        return view.tencentNavigator;
    }
}
