/*
 * Implements INavigator as a facade over a set of navigation services held in a CallManager
 * registry. The constructor creates the registry and one shared CommonData behind its editor, then
 * registers every service; most public methods look a service up by key and delegate to it. Route
 * calculation first pushes route options to the IRoutePlanManager and then asks the INaviTbt
 * service to plan. startNavigation picks a location source and then startNavigationInternal
 * switches on the navigating flag and notifies services and bound views; stopNavigation undoes the
 * same steps. Many calls are also recorded through GatherPlayback.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.IBaseNaviView;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICalculateRouteListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebugger;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateTester;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.IParallelRoadListener;
import com.meituan.sankuai.navisdk.api.inside.model.BikeInfo;
import com.meituan.sankuai.navisdk.api.inside.model.CalcRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.CarInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviGlobalSettings;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteNode;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.constant.TestConstants;
import com.meituan.sankuai.navisdk.cross.NaviCrossWorker;
import com.meituan.sankuai.navisdk.dynamic.JsDynamicManager;
import com.meituan.sankuai.navisdk.horn.HornManager;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.infrastructure.report.NavigatorRaptor;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.NaviPerfSampleManager;
import com.meituan.sankuai.navisdk.init.ContextManager;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.location.CoordinateType;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.location.LocationManager;
import com.meituan.sankuai.navisdk.location.frequency.LocationFrequencyManager;
import com.meituan.sankuai.navisdk.location.utils.LocationUtils;
import com.meituan.sankuai.navisdk.params.NaviParamsManager;
import com.meituan.sankuai.navisdk.playback.GatherPlayback;
import com.meituan.sankuai.navisdk.playback.INavigatorPlayback;
import com.meituan.sankuai.navisdk.playback.NavigatorPlayback;
import com.meituan.sankuai.navisdk.routeguide.IRouteGuideManager;
import com.meituan.sankuai.navisdk.routeguide.RouteGuideManager;
import com.meituan.sankuai.navisdk.routeplan.IRoutePlanManager;
import com.meituan.sankuai.navisdk.routeplan.RoutePlanManager;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.tbt.NaviTbt;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.tbt.model.LevelGuideModel;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.tts.MTAudioController;
import com.meituan.sankuai.navisdk.tts.TtsManager;
import com.meituan.sankuai.navisdk.utils.ConvertUtils;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.sankuai.andytools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NavigatorInternal implements INavigator {

    /**
     * Log tag taken from the class's simple name, so it is "NavigatorInternal".
     */
    private static final String TAG = NavigatorInternal.class.getSimpleName();

    /**
     * Registry shared with every service this class creates; services receive it in their
     * constructors and use it to find one another.
     */
    @NotNull
    private CallManager mCallManager;

    /**
     * Views registered through bindView, told about navigation start and stop in list order; the
     * list holds no duplicates and no nulls.
     */
    @NotNull
    private List<IBaseNaviView> mArrNaviView;

    /**
     * Writable handle to the shared CommonData; the same CommonData object is also registered as
     * the read-only ICommonData, so writes made here are seen by every service that reads it.
     */
    @NotNull
    private CommonData.CommonDataEditor mCommonDataEditor;

    /**
     * Held in a field as well as registered, so getNavigateDebugger and the debugger-listener
     * methods reach it without a registry lookup.
     */
    @NotNull
    private INavigateDebugger mNavigateDebugger;

    @NotNull
    private INavigateTester mNavigateTester;

    /**
     * Kept as a field because bindView and unbindView pass views straight to it; it is set inside
     * registerManagers, since it needs both the registry and this navigator.
     */
    private NavigatorPlayback navigatorPlayback;

    /**
     * The order matters: the registry and the CommonData editor must exist before
     * registerManagers, which registers both of them and builds services on the registry.
     */
    public NavigatorInternal() {
        mCallManager = new CallManager();
        mArrNaviView = new ArrayList<>();
        mCommonDataEditor = new CommonData.CommonDataEditor(new CommonData());
        mNavigateDebugger = new NavigateDebugger(mCallManager);
        mNavigateTester = new NavigateTester();
        // Runs last, after every field it registers has been assigned.
        registerManagers();
    }

    /**
     * Reads the last location held in CommonData, not the location manager.
     */
    @Override
    public NaviLocation getLocation() {
        return mCommonDataEditor.getCommonData().getLastLocation();
    }

    /**
     * Each service is stored under an interface or class key, and later lookups must use the same
     * key; for example, the route planner is found as IRoutePlanManager.class, not
     * RoutePlanManager.class.
     */
    private void registerManagers() {
        mCallManager.register(HornManager.class, new HornManager(mCallManager));
        mCallManager.register(IRoutePlanManager.class, new RoutePlanManager(mCallManager));
        // The editor and its CommonData are registered under two keys, the editor for writers and
        // ICommonData for readers, and both point at one instance.
        mCallManager.register(CommonData.CommonDataEditor.class, mCommonDataEditor);
        mCallManager.register(ICommonData.class, mCommonDataEditor.getCommonData());
        mCallManager.register(TtsManager.class, new TtsManager(mCallManager));
        mCallManager.register(IRouteGuideManager.class, new RouteGuideManager(mCallManager));
        mCallManager.register(NavigationListenerImpl.class, new NavigationListenerImpl(mCallManager));
        mCallManager.register(ParallelRoadListenerImpl.class, new ParallelRoadListenerImpl());
        mCallManager.register(INaviTbt.class, new NaviTbt(mCallManager));
        mCallManager.register(InitManager.class, new InitManager());
        mCallManager.register(ContextManager.class, new ContextManager());
        mCallManager.register(ILocationManager.class, new LocationManager(mCallManager));
        mCallManager.register(LocationFrequencyManager.class, new LocationFrequencyManager(mCallManager));
        mCallManager.register(NaviCrossWorker.class, new NaviCrossWorker(mCallManager));
        mCallManager.register(INavigateDebugger.class, mNavigateDebugger);
        mCallManager.register(MTAudioController.class, new MTAudioController(mCallManager));
        mCallManager.register(NaviConfig.class, new NaviConfig());
        mCallManager.register(NaviParamsManager.class, new NaviParamsManager(mCallManager));
        // Created here rather than in the constructor so it is registered together with the
        // others; it receives this navigator as well as the registry.
        navigatorPlayback = new NavigatorPlayback(mCallManager, this);
        mCallManager.register(INavigatorPlayback.class, navigatorPlayback);
        mCallManager.register(NaviPerfSampleManager.class, new NaviPerfSampleManager());
        mCallManager.register(JsDynamicManager.class, new JsDynamicManager(mCallManager));
    }

    /**
     * Engine input is expected in GCJ coordinates, so any other coordinate type is treated as WGS
     * and converted first.
     */
    @Override
    public void updateLocation(NaviLocation NaviLocation, CoordinateType coordinateType) {
        if (coordinateType != CoordinateType.GCJ) {
            // Works on a deep clone so the caller's object keeps its original coordinates; only
            // latitude and longitude of the copy are replaced.
            NaviLocation gcj02Location = NaviLocation.deepClone();
            Pair<Double, Double> latlon = LocationUtils.WGSToGCJ(NaviLocation.latitude, NaviLocation.longitude);
            gcj02Location.latitude = latlon.first;
            gcj02Location.longitude = latlon.second;
            NaviLocation = gcj02Location;
        }
        // Both paths end in the single-argument overload, which forwards to the INaviTbt service
        // and the playback recorder.
        updateLocation(NaviLocation);
    }

    /**
     * Freeing TTS also releases audio focus; passing false changes only the engine flag and leaves
     * focus as it is.
     */
    @Override
    public void setTtsFree(boolean isTtsFree) {
        mCallManager.get(INaviTbt.class).setTtsFree(isTtsFree);
        if (isTtsFree) {
            mCallManager.get(MTAudioController.class).releaseAudioFocus();
        }
    }

    /**
     * The playback recorder logs the selection, together with the route mode from the current
     * route options, before the engine applies it.
     */
    @Override
    public void setRouteSelectedId(long selectedPathID) {
        GatherPlayback.getInstance(NaviInit.getContext()).onSetRouteSelectedId(mCallManager.get(IRoutePlanManager.class).getNaviRouteOption().getNaviRouteMode(), selectedPathID);
        mCallManager.get(INaviTbt.class).setRouteSelectedId(selectedPathID);
    }

    @Override
    public void selectRouteId(String routeId) {
        mCallManager.get(INaviTbt.class).selectRouteId(routeId);
    }

    @Nullable
    @Override
    public NaviPath getCurrentRoute() {
        return mCommonDataEditor.getCommonData().getCurrentNaviPath();
    }

    @NotNull
    @Override
    public NaviRouteMode getNaviRouteMode() {
        return mCallManager.get(IRoutePlanManager.class).getNaviRouteMode();
    }

    @Override
    public NaviGlobalSettings getNaviGlobalSettings() {
        return mCommonDataEditor.getCommonData().getNaviGlobalSettings();
    }

    /**
     * Unlike setRouteSelectedId, the engine switches the main path first and the playback record
     * follows.
     */
    @Override
    public void selectMainPathID(long pathID) {
        mCallManager.get(INaviTbt.class).changeNaviPathToMainPath(pathID);
        GatherPlayback.getInstance(NaviInit.getContext()).onSelectMainPathID(pathID);
    }

    @Override
    public String getSelectRouteId() {
        return mCallManager.get(INaviTbt.class).getSelectRouteId();
    }

    /**
     * Three checks in order: riding or walking modes never allow multiple routes, then the cloud
     * business flag must be on, and only then does the user's global setting decide.
     */
    @Override
    public boolean isMultipleRouteEnable() {
        if (getNaviRouteMode().isRidingWalking()) {
            return false;
        }
        if (!getCommonData().getCloudData().getBusinessConfig().mt_navi_multi_path) {
            return false;
        }
        return getNaviGlobalSettings().isMultipleRouteNaviModeSwitch();
    }

    @Override
    public void setMultipleRouteEnable(boolean enable) {
        // The test switch turns this method into a no-op, leaving both the setting and the engine
        // untouched.
        if (TestConstants.sDisableMultiRouteAPI) {
            return;
        }
        getNaviGlobalSettings().setMultipleRouteNaviModeSwitch(enable);
        // The new setting is written first so the sync step pushes the updated value to the
        // engine.
        mCallManager.get(IRouteGuideManager.class).syncMultiPathSwitch4Tbt();
    }

    /**
     * The manager takes value before access key, so the arguments are reordered here.
     */
    @Override
    public void setExtParam(String extParamKey, String accessKey, Object extParamValue) {
        mCallManager.get(NaviParamsManager.class).filterAndAddParams(extParamKey, extParamValue, accessKey);
    }

    @Override
    public void setExtParam(String extParamKey, Object extParamValue) {
        // Same path as the three-argument form with no access key.
        mCallManager.get(NaviParamsManager.class).filterAndAddParams(extParamKey, extParamValue, null);
    }

    @Override
    public int getPathStrategy() {
        return mCallManager.get(INaviTbt.class).getPathStrategy();
    }

    /**
     * The engine is told only if it is registered, but the mode is still persisted either way.
     */
    @Override
    public void setBroadcastMode(int mode) {
        INaviTbt tbt = mCallManager.get(INaviTbt.class);
        if (tbt != null) {
            tbt.setBroadcastMode(mode);
        }
        // Mode 1 also stops any speech already playing, through stopTTS.
        if (mode == 1) {
            stopTTS();
        }
        // The storage key adds the text of the current route mode to a fixed prefix, so each route
        // mode keeps its own saved broadcast mode.
        SettingStorage.setInteger("NAVI_VOICE_MODE" + NaviRouteMode.getText(getNaviRouteMode()), mode);
    }

    @Override
    public int getBroadcastMode() {
        INaviTbt tbt = mCallManager.get(INaviTbt.class);
        if (tbt != null) {
            return tbt.getBroadcastMode();
        }
        // -1 is returned when no INaviTbt service is registered.
        return -1;
    }

    /**
     * Stopping is skipped when TTS was never initialised.
     */
    @Override
    public void stopTTS() {
        TtsManager manager = mCallManager.get(TtsManager.class);
        if (manager != null && manager.isTtsInit()) {
            manager.ttsStop();
        }
    }

    @Override
    public void setUseInnerTts(boolean usePri) {
        TtsManager manager = mCallManager.get(TtsManager.class);
        if (manager != null) {
            manager.setUseInnerTts(usePri);
        }
    }

    /**
     * Defaults to true when no TtsManager is registered.
     */
    public boolean isUseInnerVoice() {
        TtsManager manager = mCallManager.get(TtsManager.class);
        if (manager != null) {
            return manager.getUseInnerTts();
        }
        return true;
    }

    @Override
    public void addCalculateRouteListener(ICalculateRouteListener listener) {
        mCallManager.get(NavigationListenerImpl.class).addCalculateRouteListener(listener);
    }

    @Override
    public void removeCalculateRouteListener(ICalculateRouteListener listener) {
        mCallManager.get(NavigationListenerImpl.class).removeCalculateRouteListener(listener);
    }

    @NotNull
    @Override
    public ICommonData getCommonData() {
        return mCommonDataEditor.getCommonData();
    }

    /**
     * Returns -1 when end is null; otherwise returns whatever the engine's calculateRoute returns.
     */
    @Override
    public int calculateRoute(@NotNull List<NaviRouteNode> ArrStartNode, NaviRouteNode end, List<NaviRouteNode> ArrWayPoint, @NotNull CalcRouteOptions options) {
        // POI ids are reported before the null check, so they are sent even for a call that is
        // then rejected.
        NavigatorRaptor.reportPoiId(ArrStartNode, end, ArrWayPoint);
        if (end == null) {
            Statistic.item().monitor(getClass(), "calculateRoute1", "end == null");
            return -1;
        }

        // Only the route mode and strategy from the caller's options are copied into the route
        // options.
        NaviRouteOptions option = new NaviRouteOptions.Builder().routeMode(options.naviRouteMode).strategy(options.getStrategy()).build();
        // The private overload marks a calculation in progress and stores the options in the route
        // planner; it must run before the mode is read back below.
        calculateRoute(option);

        GatherPlayback.getInstance(NaviInit.getContext()).onCalcRouteStart(ArrStartNode, end, ArrWayPoint, option);

        // Reads the mode just set by the step above, so the index passed to the engine matches
        // options.naviRouteMode.
        NaviRouteMode naviRouteMode = mCallManager.get(IRoutePlanManager.class).getNaviRouteMode();
        // The full caller options are kept in CommonData for later readers.
        mCommonDataEditor.setCalcRouteOptions(options);
        // Start nodes, end and waypoints are converted to the engine's point types before the
        // call.
        return mCallManager.get(INaviTbt.class).calculateRoute(
                NaviRouteMode.getIndex(naviRouteMode),
                ConvertUtils.naviPointSdkToTbt(ArrStartNode),
                ConvertUtils.naviPointSdkToTbt(end),
                ConvertUtils.naviPointSdkToTbt(ArrWayPoint),
                options.getStrategy()
        );
    }

    /**
     * Wraps the single start in a one-element list; a null start is still added as an element.
     */
    @Override
    public int calculateRoute(NaviRouteNode start, NaviRouteNode end, List<NaviRouteNode> ArrWayPoint, @NotNull CalcRouteOptions options) {
        List<NaviRouteNode> arr = new ArrayList<>();
        arr.add(start);
        return calculateRoute(arr, end, ArrWayPoint, options);
    }

    /**
     * No start nodes are given, so the engine's three-argument calculateRoute is used and the
     * playback records a re-calculation rather than a fresh start.
     */
    @Override
    public int calculateRoute(NaviRouteNode end, List<NaviRouteNode> ArrWayPoint, @NotNull CalcRouteOptions options) {
        NavigatorRaptor.reportPoiId(null, end, ArrWayPoint);
        if (end == null) {
            Statistic.item().monitor(getClass(), "calculateRoute2", "end == null");
            return -1;
        }
        // Same option building and storing as the other overloads.
        NaviRouteOptions option = new NaviRouteOptions.Builder().routeMode(options.naviRouteMode).strategy(options.getStrategy()).build();
        calculateRoute(option);


        GatherPlayback.getInstance(NaviInit.getContext()).onReCalcRouteStart(end, ArrWayPoint, option);
        mCommonDataEditor.setCalcRouteOptions(options);
        return mCallManager.get(INaviTbt.class).calculateRoute(
                ConvertUtils.naviPointSdkToTbt(end),
                ConvertUtils.naviPointSdkToTbt(ArrWayPoint),
                options.getStrategy()
        );
    }

    @Override
    public void startNavigation(int algorithm) {
        startNavigation(algorithm, false);
    }

    /**
     * Type 2 feeds locations from the current route through the MOCK provider unless the debugger
     * flag blocks it, type 99 uses the PLAYBACK provider and then runs as type 2, and every other
     * type starts the normal location manager.
     */
    @Override
    public void startNavigation(int naviType, boolean isResumed) {
        // A second call while already navigating does nothing, not even a change to the stored
        // type.
        if (mCommonDataEditor.getCommonData().isNavigating()) {
            return;
        }
        // Stored before the branches, so for type 99 CommonData keeps 99 while the engine and
        // services are started with 2.
        mCommonDataEditor.setNaviType(naviType);
        if (naviType == 2) {
            // With this persisted debugger flag set, type 2 starts the normal location manager
            // instead of the mock route.
            if (Navigator.getInstance().getNavigateDebugger().isPersistFlagAccess("navi_forbid_auto_emulator")) {
                mCallManager.get(ILocationManager.class).start();
            } else {
                // The path is refreshed from the engine first, so the mock provider follows the
                // route the engine holds now.
                mCallManager.get(IRoutePlanManager.class).updateNavigatingPathFromTbt();
                NaviPath naviPath = mCommonDataEditor.getCommonData().getCurrentNaviPath();
                // Without a path there are no points to replay, so navigation is not started and
                // the navigating flag stays false.
                if (naviPath == null) {
                    Statistic.item().monitor(getClass(), "startNavigation", "NaviPath == null");
                    return;
                }
                initEmulatorData(naviPath);
            }
        } else if (naviType == 99) {
            LogUtils.debug(TAG, (CharSequence) ("\u26a0\ufe0fstartNavigation() switchLocationProvider PLAYBACK: naviType = TEST_NEVI [" + naviType + "]"));
            mCallManager.get(ILocationManager.class).switchLocationProvider(ILocationManager.LocationProviderType.PLAYBACK);
            mCallManager.get(ILocationManager.class).start();
            // After the playback provider has been switched in and started, the rest of the start
            // is done as type 2.
            naviType = 2;
        } else {
            mCallManager.get(ILocationManager.class).start();
        }
        startNavigationInternal(naviType, isResumed);
    }

    /**
     * The provider is stopped before switching and started only after the route points are loaded,
     * so the mock source begins from the new points.
     */
    private void initEmulatorData(NaviPath naviPath) {
        ILocationManager iLocationManager = mCallManager.get(ILocationManager.class);
        if (iLocationManager == null) {
            Statistic.item().monitor(getClass(), "initEmulatorData", "iLocationManager == null");
            return;
        }
        iLocationManager.stop();
        iLocationManager.switchLocationProvider(ILocationManager.LocationProviderType.MOCK);
        // alwaysYawSwitch wins over singleYawSwitch; with both off, the route's own points are
        // replayed.
        iLocationManager.updateRoute(SettingStorage.get("alwaysYawSwitch", false) ? naviPath.getAlwaysYawPointsList()
                : SettingStorage.get("singleYawSwitch", false) ? naviPath.getSingleYawPointsList()
                : naviPath.naviPointToPoints());
        iLocationManager.start();
    }

    private void startNavigationInternal(int naviType, boolean isResumed) {
        // Nothing is started if the registry reports itself invalid; the failure is only
        // monitored.
        if (!mCallManager.isValid()) {
            Statistic.item().monitor(getClass(), "startNavigationInternal", "!mCallManager.isValid()");
            return;
        }
        //gather sdk 事件埋点：发起状态
        startNavigationPlayback(naviType);
        // The flag is set before the engine starts, so isNavigating is already true while the
        // services below react to the start.
        mCommonDataEditor.setNavigating(true);
        mCallManager.get(INaviTbt.class).startNavigation(naviType);
        // Runs after the engine has started so the route planner picks up the path the engine is
        // now navigating.
        mCallManager.get(IRoutePlanManager.class).updateNavigatingPathFromTbt();
        mCallManager.get(NavigationListenerImpl.class).onStartNavi(isResumed);
        mCallManager.get(MTAudioController.class).startNavi(NaviInit.getContext());
        // Views are notified after listeners and audio, in the order they were bound; the null
        // check is kept though bindView never adds null.
        for (int i = 0; i < mArrNaviView.size(); ++i) {
            IBaseNaviView naviView = mArrNaviView.get(i);
            if (naviView != null) {
                naviView.onBaseStartNavigation();
            }
        }
        LocationFrequencyManager locationFrequencyManager = mCallManager.get(LocationFrequencyManager.class);
        if (locationFrequencyManager != null) {
            locationFrequencyManager.onStartNavigation();
        }
        // The start is logged after the views are notified and before route guidance and
        // performance sampling begin.
        startNaviStatistic();
        IRouteGuideManager guideManager = mCallManager.get(IRouteGuideManager.class);
        if (guideManager != null) {
            guideManager.onStartNavigation();
        }
        mCallManager.get(NaviPerfSampleManager.class).start();
    }

    /**
     * Any Throwable while recording is caught and monitored, so a playback failure never blocks
     * the start of navigation.
     */
    private void startNavigationPlayback(int naviType) {
        try {
            IRoutePlanManager routePlan = mCallManager.get(IRoutePlanManager.class);
            NaviRouteMode naviRouteMode = routePlan.getNaviRouteOption().getNaviRouteMode();
            GatherPlayback.getInstance(NaviInit.getContext()).onStartNavigation(naviRouteMode, naviType);
        } catch (Throwable e) {
            Statistic.item().monitor(getClass(), "startNavigationPlayback", ErrorStatistic.getMessage(e));
        }
    }

    private void startNaviStatistic() {
        // This event is sent on every start; the detailed record below needs both end points.
        NaviOceanStatistic.create().ocean("b_ditu_ja2e3wvp_mv");
        NaviPoint startNaviPoint = mCommonDataEditor.getCommonData().getStartNode();
        NaviPoint endNaviPoint = mCommonDataEditor.getCommonData().getEndNode();
        // The full navigation record is sent only when CommonData holds both a start and an end
        // node.
        if (null != startNaviPoint && null != endNaviPoint) {
            Statistic.param("uuid", DeviceInfoUtil.getUUID(mCommonDataEditor.getCommonData().getApplicationContext()))
                    .param("timestamp", String.valueOf(System.currentTimeMillis()))
                    .param("sessionId", mCallManager.get(INaviTbt.class).getNaviSessionId())
                    .param("routeId", "") // TODO 缺失routeId
                    .param("startNode", startNaviPoint.toStringNode())
                    .param("endNode", endNaviPoint.toStringNode())
                    .param("type", 1)
                    .key("navigation_entire_info");
        }
    }

    /**
     * A null view and a view already in the list both go to the else branch, so a view is bound
     * and told onBaseViewBind at most once.
     */
    @Override
    public void bindView(IBaseNaviView baseNaviView) {
        if (baseNaviView != null && !mArrNaviView.contains(baseNaviView)) {
            mArrNaviView.add(baseNaviView);
            baseNaviView.onBaseViewBind();
            // The playback keeps a single view, so the most recently bound view replaces any
            // earlier one.
            if (navigatorPlayback != null) {
                navigatorPlayback.bindView(baseNaviView);
            }
        } else {
            Statistic.item().monitor(getClass(), "bindView", "naviView == null");
        }
    }

    /**
     * Removing a view that was never bound still calls onBaseViewUnBind on it.
     */
    @Override
    public void unbindView(IBaseNaviView baseNaviView) {
        if (baseNaviView != null) {
            mArrNaviView.remove(baseNaviView);
            baseNaviView.onBaseViewUnBind();
            if (navigatorPlayback != null) {
                // Clears the playback view no matter which view was unbound.
                navigatorPlayback.bindView(null);
            }
        } else {
            Statistic.item().monitor(getClass(), "unbindView", "naviView == null");
        }
    }

    /**
     * The calculating flag is cleared and the navigating path dropped even when navigation was not
     * running, since only the inner stop returns early.
     */
    @Override
    public void stopNavigation() {
        mCommonDataEditor.setIsRouteCalculating(false);
        stopNavigation(false);
        mCommonDataEditor.clearNavigatingNaviPath();
    }

    /**
     * Returns early when not navigating, so calling stop twice is harmless.
     */
    @Override
    public void stopNavigation(boolean needAnimator) {
        if (!getCommonData().isNavigating()) {
            Statistic.item().monitor(getClass(), "stopNavigation", "!getCommonData().isNavigating()");
            return;
        }
        // Type -1 marks CommonData as having no navigation type until the next start.
        mCommonDataEditor.setNaviType(-1);
        GatherPlayback.getInstance(NaviInit.getContext()).onStopNavigation();
        mCallManager.get(INaviTbt.class).stopNavigation();
        mCallManager.get(ILocationManager.class).onStopNavigation();
        mCallManager.get(NavigationListenerImpl.class).onStopNavi(needAnimator);
        mCallManager.get(IRouteGuideManager.class).onStopNavigation();
        for (int i = 0; i < mArrNaviView.size(); ++i) {
            IBaseNaviView naviView = mArrNaviView.get(i);
            if (naviView != null) {
                naviView.onBaseStopNavigation(needAnimator);
            }
        }
        // The flag is cleared only after the engine, location, listeners, guidance and views have
        // all been told, so they still see navigation as running while they stop.
        mCommonDataEditor.setNavigating(false);
        mCommonDataEditor.clearByNaviStop();
        mCallManager.get(IRoutePlanManager.class).clearNavigatingPath();
        mCallManager.get(CommonData.CommonDataEditor.class).setTurnInfo(null);
        mCallManager.get(CommonData.CommonDataEditor.class).setTurnArrowInfo(null);
        mCallManager.get(LocationFrequencyManager.class).onStopNavigation();
        mCallManager.get(MTAudioController.class).stopNavi();
        mCallManager.get(NaviPerfSampleManager.class).stop();
    }

    /**
     * Clears bound views and tears down the engine, location, listeners, TTS, location frequency
     * and playback; this does not call stopNavigation.
     */
    @Override
    public void destroy() {
        mArrNaviView.clear();
        mCallManager.get(INaviTbt.class).destroy();
        mCallManager.get(ILocationManager.class).destroy();
        mCallManager.get(NavigationListenerImpl.class).clear();
        mCallManager.get(TtsManager.class).ttsStop();
        mCallManager.get(LocationFrequencyManager.class).onDestroy();
        mCallManager.get(INavigatorPlayback.class).onDestroy();
    }

    @Override
    public String getNaviSessionId() {
        return mCallManager.get(INaviTbt.class).getNaviSessionId();
    }

    @Override
    public void addNavigationListener(INavigationListener listener) {
        mCallManager.get(NavigationListenerImpl.class).addNavigationListener(listener);
    }

    @Override
    public void removeNavigationListener(INavigationListener listener) {
        mCallManager.get(NavigationListenerImpl.class).removeNavigationListener(listener);
    }

    @Override
    public void setNaviRouteOptions(NaviRouteOptions option) {
        mCallManager.get(IRoutePlanManager.class).setNaviRouteOptions(option);
    }

    /**
     * A null option is replaced by the Builder's defaults, so the route planner always receives
     * some options.
     */
    private void calculateRoute(@Nullable NaviRouteOptions option) {
        mCommonDataEditor.setIsRouteCalculating(true);
        if (option == null) {
            option = new NaviRouteOptions.Builder().build();
        }
        setNaviRouteOptions(option);
    }

    @Override
    public LevelGuideModel getNextGuidePoint() {
        ICommonData commonData = mCallManager.get(ICommonData.class);
        // Returns null when no ICommonData is registered.
        if (commonData == null) {
            Statistic.item().monitor(getClass(), "getNextGuidePoint", "commonData == null");
            return null;
        }
        return commonData.getLevelGuidePoint();
    }

    /**
     * Expects GCJ coordinates; the two-argument overload converts other types before calling this.
     */
    public void updateLocation(NaviLocation naviLocation) {
        LogUtils.verbose(TAG, "\u26a0updateLocation() called with: naviLocation = [" + naviLocation + "]");
        // The engine receives the location before the playback recorder logs it.
        mCallManager.get(INaviTbt.class).updateLocation(naviLocation);
        GatherPlayback.getInstance(NaviInit.getContext()).onLocation(naviLocation);
    }

    @Override
    public void init(Context context, InitManager.InfoProvider infoProvider) {
        init(context, infoProvider, null);
    }

    @Override
    public void initBaseInfo(InitManager.InfoProvider infoProvider) {
        mCallManager.get(InitManager.class).initBaseInfo(infoProvider);
    }

    /**
     * When no settings are passed, the settings already held in CommonData are handed to
     * InitManager together with the registry.
     */
    @Override
    public void init(Context context, InitManager.InfoProvider infoProvider, NaviGlobalSettings naviGlobalSettings) {
        NaviGlobalSettings tmpNaviGlobalSettings;
        if (naviGlobalSettings == null) {
            tmpNaviGlobalSettings = getNaviGlobalSettings();
        } else {
            tmpNaviGlobalSettings = naviGlobalSettings;
        }
        mCallManager.get(InitManager.class).init(context, infoProvider, mCallManager, tmpNaviGlobalSettings);
    }

    @Override
    public boolean hasInitBase() {
        return mCallManager.get(InitManager.class).hasInitBase();
    }

    @Override
    public boolean hasInit() {
        return mCallManager.get(InitManager.class).hasInit();
    }

    @Override
    public ILocationManager getLocationManager() {
        return mCallManager.get(ILocationManager.class);
    }

    /**
     * Background TTS is played only when isBackground is false; a true value does nothing.
     */
    @Override
    public void onStop(boolean isBackground) {
        if (!isBackground) {
            TtsManager manager = mCallManager.get(TtsManager.class);
            if (manager != null) {
                manager.playBackgroundTts();
            }
        }
    }

    /**
     * Returns false when no TtsManager is registered; the result is recorded by the playback
     * either way.
     */
    @Override
    public boolean playNaviManual() {
        boolean result = false;
        TtsManager manager = mCallManager.get(TtsManager.class);
        if (manager != null) {
            result = manager.playNaviManual();
        }
        GatherPlayback.getInstance(NaviInit.getContext()).onPlayNaviManual(result);
        LogUtils.debug(TAG, (CharSequence) ("NavigatorInternal onPlayNaviManual result ==  " + result));
        return result;
    }

    @Override
    public InitManager.InfoProvider getInfoProvider() {
        return mCallManager.get(InitManager.class).getInfoProvider();
    }

    @Override
    public ContextManager getContextManager() {
        return mCallManager.get(ContextManager.class);
    }

    @Override
    public String[] getStartNaviRouteIds() {
        return mCallManager.get(INaviTbt.class).getStartNaviRouteIds();
    }

    @NotNull
    @Override
    public INavigateDebugger getNavigateDebugger() {
        return mNavigateDebugger;
    }

    @NotNull
    @Override
    public INavigateTester getNavigateTester() {
        return mNavigateTester;
    }

    @NotNull
    @Override
    public INavigatorPlayback getNavigatorPlayback() {
        return navigatorPlayback;
    }

    @Override
    public void addNavigateDebuggerListener(INavigateDebuggerListener listener) {
        mNavigateDebugger.addListener(listener);
    }

    @Override
    public void removeNavigateDebuggerListener(INavigateDebuggerListener listener) {
        mNavigateDebugger.removeListener(listener);
    }

    @Override
    public String getEngineId() {
        return mCallManager.get(INaviTbt.class).getEngineId();
    }

    @Override
    public int getDataServerVersion() {
        return mCallManager.get(INaviTbt.class).getDataServerVersion();
    }

    @Override
    public int refreshRoute() {
        return mCallManager.get(INaviTbt.class).refreshRoute();
    }

    @Override
    public int reCalcRouteWithPrefer(int preference) {
        return mCallManager.get(INaviTbt.class).reCalcRouteWithPrefer(preference);
    }

    @Override
    public void updateRoadConditionToRoute(NaviPath navipath) {
        mCallManager.get(IRouteGuideManager.class).updateRoadConditionToRoute(navipath);
    }

    @Override
    public void addParallelRoadListener(IParallelRoadListener listener) {
        ParallelRoadListenerImpl parallelRoadListenerImpl = mCallManager.get(ParallelRoadListenerImpl.class);
        if (parallelRoadListenerImpl != null) {
            parallelRoadListenerImpl.addParallelRoadListener(listener);
        }
    }

    @Override
    public void removeParallelRoadListener(IParallelRoadListener listener) {
        ParallelRoadListenerImpl parallelRoadListenerImpl = mCallManager.get(ParallelRoadListenerImpl.class);
        if (parallelRoadListenerImpl != null) {
            parallelRoadListenerImpl.removeParallelRoadListener(listener);
        }
    }

    /**
     * The playback records the status even when no engine is registered.
     */
    @Override
    public void switchParallelRoad(int status) {
        INaviTbt naviTbt = mCallManager.get(INaviTbt.class);
        if (naviTbt != null) {
            naviTbt.switchParallelRoad(status);
        }
        GatherPlayback.getInstance(NaviInit.getContext()).onParallelRouteBack(status);
    }

    /**
     * Calls the engine's setTtsFree with the inverse of isBackground, so true marks TTS as not
     * free; unlike setTtsFree, no audio focus is released here.
     */
    @Override
    public void setTtsPlaying(boolean isBackground) {
        INaviTbt naviTbt = mCallManager.get(INaviTbt.class);
        if (naviTbt != null) {
            naviTbt.setTtsFree(!isBackground);
        }
    }

    @Override
    public int getNaviType() {
        return mCallManager.get(INaviTbt.class).getNaviType();
    }

    /**
     * Inner TTS is initialised at most once: only when enabling inner voice, the settings have not
     * marked TTS initialised, and the TtsManager exists and is not yet initialised.
     */
    @Override
    public void setUseInnerVoice(boolean useInnerVoice, boolean isNeedInitInnerTts) {
        NaviGlobalSettings naviGlobalSettings = mCommonDataEditor.getCommonData().getNaviGlobalSettings();
        TtsManager ttsManager = mCallManager.get(TtsManager.class);
        if (useInnerVoice && !naviGlobalSettings.isInitTts() && ttsManager != null && !ttsManager.isTtsInit()) {
            InitManager initManager = mCallManager.get(InitManager.class);
            if (initManager != null) {
                initManager.initTTS();
                // Marking the settings stops later calls from initialising TTS again.
                naviGlobalSettings.setInitTts(true);
            }
        }
        // The choice is stored in the settings whether or not initialisation ran.
        naviGlobalSettings.setUseInnerVoice(useInnerVoice, isNeedInitInnerTts);
    }

    @Override
    public boolean getIsUseInnerVoice() {
        return mCommonDataEditor.getCommonData().getNaviGlobalSettings().getIsUseInnerVoice();
    }

    /**
     * Returns null when no INaviTbt service is registered.
     */
    @Override
    public String getNaviEngineVersion() {
        INaviTbt naviTbt = mCallManager.get(INaviTbt.class);
        if (naviTbt != null) {
            return naviTbt.getNaviEngineVersion();
        }
        return null;
    }

    /**
     * The car info is converted to the engine's own type before it is passed on; the call is
     * skipped when no engine is registered.
     */
    @Override
    public void setCarInfo(CarInfo carInfo) {
        INaviTbt naviTbt = mCallManager.get(INaviTbt.class);
        if (naviTbt != null) {
            naviTbt.setCarInfo(ConvertUtils.carInfoSdkToTbt(carInfo));
        }
    }

    @Override
    public void setBikeInfo(BikeInfo bikeInfo) {
        INaviTbt naviTbt = mCallManager.get(INaviTbt.class);
        if (naviTbt != null) {
            naviTbt.setBikeInfo(bikeInfo);
        }
    }

    /**
     * The route planner takes the mode first, then the engine is switched to the same mode if it
     * is registered.
     */
    @Override
    public void setNaviRouteMode(NaviRouteMode naviRouteMode) {
        mCallManager.get(IRoutePlanManager.class).setNaviRouteMode(naviRouteMode);
        INaviTbt naviTbt = mCallManager.get(INaviTbt.class);
        if (naviTbt != null) {
            naviTbt.setEngineMode(naviRouteMode);
        }
    }
}
