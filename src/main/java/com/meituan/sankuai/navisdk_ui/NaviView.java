/*
 * Assembles a turn-by-turn navigation screen out of agents that share one agent manager, one
 * whiteboard message bus and one call manager registry. The constructor runs in a fixed order:
 * options and view data are registered, the layout is inflated, agent groups are added, and then
 * state-machine listeners are attached. Engine callbacks arrive through navigationListener, which
 * is registered on bind, and are turned into whiteboard messages keyed by strings. Whiteboard
 * handlers registered here pass agent events back to NaviViewListenerImpl, which fans them out to
 * host INaviViewListeners. Public methods such as overView, lockCar and setNaviMode submit to the
 * state-machine controller, and onStart/onStop log page statistics.
 */
package com.meituan.sankuai.navisdk_ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.sankuai.map.navi.naviengine.enums.RealImageType;
import com.meituan.sankuai.map.navi.naviengine.model.BackupRoadDiffInfo;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultNavigationListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.IBaseNaviView;
import com.meituan.sankuai.navisdk.api.inside.model.NaviCross;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocTypeInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint;
import com.meituan.sankuai.navisdk.api.inside.model.TrafficCongestionInfo;
import com.meituan.sankuai.navisdk.playback.GatherPlayback;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.OperateSnapshot;
import com.meituan.sankuai.navisdk.state.data.OverviewSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviLaneInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviTts;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.meituan.sankuai.navisdk.utils.OceanUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.guide.calculate.CalculateRouteFinishAgent;
import com.meituan.sankuai.navisdk_ui.guide.click.INaviViewListener;
import com.meituan.sankuai.navisdk_ui.guide.click.NaviViewListenerImpl;
import com.meituan.sankuai.navisdk_ui.guide.click.model.NaviOperateStatus;
import com.meituan.sankuai.navisdk_ui.guide.click.model.NaviOverViewStatus;
import com.meituan.sankuai.navisdk_ui.guide.cross.CrossImageProgressInfo;
import com.meituan.sankuai.navisdk_ui.guide.cross.CrossImageShowInfo;
import com.meituan.sankuai.navisdk_ui.guide.cross.CrossShowMessage;
import com.meituan.sankuai.navisdk_ui.guide.cross.NaviCrossImageView;
import com.meituan.sankuai.navisdk_ui.guide.cross.NaviVectorCrossImageAgent;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeAgent;
import com.meituan.sankuai.navisdk_ui.guide.guide.MTNaviGuideView;
import com.meituan.sankuai.navisdk_ui.guide.guide.NaviTopExtraGuideAgent;
import com.meituan.sankuai.navisdk_ui.guide.guide.NaviTopGuideAgent;
import com.meituan.sankuai.navisdk_ui.guide.lane.NaviLaneAgent;
import com.meituan.sankuai.navisdk_ui.guide.loading.MTNaviLoadingDispatchAgent;
import com.meituan.sankuai.navisdk_ui.guide.notice.NaviNoticeBarAgent;
import com.meituan.sankuai.navisdk_ui.guide.overview.NaviOverViewAgent;
import com.meituan.sankuai.navisdk_ui.guide.parallel.NaviParallelRouteAgent;
import com.meituan.sankuai.navisdk_ui.guide.prompt.NaviDrLocPromptBarAgent;
import com.meituan.sankuai.navisdk_ui.guide.ride.RideNaviTypeAgent;
import com.meituan.sankuai.navisdk_ui.guide.roadname.NaviCurrentRoadNameAgent;
import com.meituan.sankuai.navisdk_ui.guide.routerecommend.NaviRouteRecommendAgent;
import com.meituan.sankuai.navisdk_ui.guide.setting.MTNaviSettingView;
import com.meituan.sankuai.navisdk_ui.guide.speed.NaviSpeedViewAgent;
import com.meituan.sankuai.navisdk_ui.guide.strategy.NaviStrategyAgent;
import com.meituan.sankuai.navisdk_ui.guide.traffic.NaviTrafficBarView;
import com.meituan.sankuai.navisdk_ui.guide.voice.NaviVoiceViewAgent;
import com.meituan.sankuai.navisdk_ui.map.LocationReduceAgent;
import com.meituan.sankuai.navisdk_ui.map.MapViewAgent;
import com.meituan.sankuai.navisdk_ui.map.autozoom.NaviAutoLevelAgent;
import com.meituan.sankuai.navisdk_ui.map.autozoom.NaviAutoRotateAgent;
import com.meituan.sankuai.navisdk_ui.map.collision.IMarkerCollision;
import com.meituan.sankuai.navisdk_ui.map.collision.MarkerCollisionAgent;
import com.meituan.sankuai.navisdk_ui.map.electroniceye.NaviElectronicEyeAgent;
import com.meituan.sankuai.navisdk_ui.map.jam.NaviJamBubbleAgent;
import com.meituan.sankuai.navisdk_ui.map.onself.NaviCompassAgent;
import com.meituan.sankuai.navisdk_ui.map.onself.NaviLeaderLineAgent;
import com.meituan.sankuai.navisdk_ui.map.onself.NaviLocationMarkerAgent;
import com.meituan.sankuai.navisdk_ui.map.perspective.LockCarAgent;
import com.meituan.sankuai.navisdk_ui.map.perspective.NaviCameraAgent;
import com.meituan.sankuai.navisdk_ui.map.perspective.PaddingAgent;
import com.meituan.sankuai.navisdk_ui.map.route.NaviMultiRouteChangeNoticeAgent;
import com.meituan.sankuai.navisdk_ui.map.route.NaviRefreshRouteAgent;
import com.meituan.sankuai.navisdk_ui.map.route.NaviRouteAgent;
import com.meituan.sankuai.navisdk_ui.map.route.NaviRouteLineMarkerAgent;
import com.meituan.sankuai.navisdk_ui.map.route.NaviTurnArrowAgent;
import com.meituan.sankuai.navisdk_ui.map.suggest.NaviSuggestBubbleAgent;
import com.meituan.sankuai.navisdk_ui.map.trafficlight.NaviTrafficLightsAgent;
import com.meituan.sankuai.navisdk_ui.option.NaviOptionManager;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.AgentFrameLayout;
import com.meituan.sankuai.navisdk_ui.skin.DayAndNightDispatchAgent;
import com.meituan.sankuai.navisdk_ui.skin.MapStyle;
import com.meituan.sankuai.navisdk_ui.utils.debugger.DebugLayerAgent;
import com.meituan.sankuai.navisdk_ui.utils.debugger.IssueReportAgent;
import com.meituan.sankuai.navisdk_ui.utils.debugger.LocateDebugMarkerAgent;
import com.meituan.sankuai.navisdk_ui.utils.debugger.PlaybackAgent;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Host view for the navigation UI; every agent is given getAgentManager(), and most also get this
 * view to reach the whiteboard and the call manager.
 */
public class NaviView extends AgentFrameLayout implements IBaseNaviView {

    /**
     * Editor whose data object is registered under ViewData.class in initData; the navigation
     * listener writes GPS strength through it, so readers that look up ViewData see engine-driven
     * state.
     */
    @NotNull
    private ViewData.ViewDataEditor mDataEditor = new ViewData.ViewDataEditor();
    /**
     * Created in initDefaultConfig during construction; getMapView dereferences it without a
     * check, so it relies on construction having finished.
     */
    private MapViewAgent mMapViewAgent;

    /**
     * Created in initDefaultConfig, which runs inside initViewAgent before initStateMachine reads
     * it; onDestroy still null-checks it.
     */
    private StateMachineAdapter.StateMachineAdapterController mStateMachineAdapterController;

    /**
     * Created in initView, before any agent or whiteboard handler exists; handlers still
     * null-check it before forwarding.
     */
    private NaviViewListenerImpl mNaviViewListenerImpl;

    /**
     * Set in onResume and subtracted in onStopStatistic; if onStop ran without a prior onResume it
     * would still be 0 and the logged duration would be the raw current time.
     */
    private long mStartTime;

    public NaviView(@NotNull Context context) {
        // Uses fresh default options and no XML attributes.
        this(context, null, new NaviViewOptions());
    }

    public NaviView(@NotNull Context context, NaviViewOptions options) {
        this(context, null, options);
    }

    public NaviView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, new NaviViewOptions());
    }

    /**
     * Order matters: options go in first because initViewAgent and initDefaultConfig read them
     * back from the manager; the layout is inflated before agents because guide agents look up
     * child views by id; initStateMachine runs last because the controller only exists after
     * initViewAgent. A null options argument is replaced with defaults, so the manager never
     * starts empty.
     */
    public NaviView(@NotNull Context context, @Nullable AttributeSet attrs, NaviViewOptions options) {
        super(context, attrs);
        initNaviViewOptions(options == null ? new NaviViewOptions() : options);
        initData();
        initView();
        // Reads the options back from the manager rather than using the parameter, so agent setup
        // sees exactly what setOptions stored.
        initViewAgent(getCallManager().get(NaviOptionManager.class).getOptions());
        initStateMachine();
    }

    private void initData() {
        // Registers the editor's data object by class so any agent can fetch it through the call
        // manager.
        getCallManager().register(ViewData.class, mDataEditor.getData());
    }

    private void initNaviViewOptions(@NotNull NaviViewOptions options) {
        // The manager is built on this view's whiteboard and registered before options are set, so
        // it is already reachable when setOptions runs.
        NaviOptionManager manager = new NaviOptionManager(getWhiteboard());
        getCallManager().register(NaviOptionManager.class, manager);
        manager.setOptions(options);
    }

    private void initView() {
        // Inflated without a parent, so the root's XML layout parameters are not applied; addView
        // then attaches it as the first child, beneath views added later.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.mtnv_navigation_view, null);
        addView(layout);
        // The bridge from internal events to host listeners; addNaviViewListener and
        // removeNaviViewListener delegate to it.
        mNaviViewListenerImpl = new NaviViewListenerImpl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the page-view event; the cid comes from getOceanCid, so it follows the same fallback
     * chain as the stop event.
     */
    private void onStartStatistic() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "42088445");

        OceanUtils.logPV(getContext(),
                "ditu",
                getOceanCid(), params);
    }

    @Override
    public void onStart() {
        super.onStart();

        onStartStatistic();
    }

    /**
     * Resolves the statistics cid in three steps: the view options' cid, then the global
     * navigation settings' cid, then a fixed default. TextUtils.isEmpty treats null and "" alike;
     * for example, an options cid of "" and a global cid of "x" yield "x".
     */
    private String getOceanCid() {
        String oceanCid = null;
        NaviViewOptions viewOptions = getViewOptions();
        if (viewOptions != null) {
            oceanCid = viewOptions.getOceanCid();
        }
        if (!TextUtils.isEmpty(oceanCid)) {
            return oceanCid;
        }
        oceanCid = Navigator.getInstance().getNaviGlobalSettings().getOceanCid();
        if (!TextUtils.isEmpty(oceanCid)) {
            return oceanCid;
        }

        return "c_ditu_navi_default";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the start of the visible period for the duration metric and publishes this
        // view's cid globally; onDestroy clears it only if it is still this view's value.
        mStartTime = System.currentTimeMillis();
        Navigator.getInstance().getNaviGlobalSettings().setOceanCid(getViewOptions().getOceanCid());
    }

    /**
     * Sets up the state-machine controller and the base agents that the later groups build on;
     * auto lock-car defaults to true when no options exist. Because initViewAgent calls this
     * first, engine-type, day/night, map-view and marker-collision agents are registered before
     * any guide, map, logic or debug agent.
     */
    private void initDefaultConfig() {
        NaviViewOptions viewOptions = getViewOptions();
        boolean autoLockCar = true;
        if (viewOptions != null) {
            autoLockCar = viewOptions.isAutoLockCar();
        }

        // The auto lock-car status is set before init() is called on the controller.
        mStateMachineAdapterController = new StateMachineAdapter.StateMachineAdapterController(new StateMachineAdapter());
        mStateMachineAdapterController.setAutoLockCarStatus(autoLockCar);

        mStateMachineAdapterController.init();
        // Both the controller and its inner adapter are registered by class, so agents can fetch
        // either one without holding a reference to this view.
        getCallManager().register(StateMachineAdapter.StateMachineAdapterController.class,
                mStateMachineAdapterController);
        getCallManager().register(StateMachineAdapter.class,
                mStateMachineAdapterController.getStateMachineAdapter());
        addAgentToManager(new EngineTypeAgent(getAgentManager()));
        addAgentToManager(new DayAndNightDispatchAgent(getAgentManager()));
        mMapViewAgent = new MapViewAgent(getAgentManager(), this);
        addAgentToManager(mMapViewAgent);

        // The collision agent is registered twice: once as an agent, for lifecycle, and once under
        // the IMarkerCollision interface, so other agents can look it up.
        MarkerCollisionAgent agent = new MarkerCollisionAgent(getAgentManager());
        addAgentToManager(agent);
        getCallManager().register(IMarkerCollision.class, agent);
    }

    /**
     * Engine listener, added in onBaseViewBind and removed in onBaseViewUnBind and onDestroy; most
     * callbacks only translate the engine event into a whiteboard message so agents react to it
     * without knowing the engine.
     */
    private DefaultNavigationListener navigationListener = new DefaultNavigationListener() {

        @Override
        public void onNaviInfo(NaviInfo naviInfo) {
            // Guidance data is broadcast unchanged under "navi_info".
            getWhiteboard().queryMessage("navi_info", naviInfo);
        }

        @Override
        public void onLocationChanged(NaviLocation locationInfo) {
            // Location details are built into a log line only when logging is on and both the
            // location type and position are present; the message below is sent either way.
            if(NaviLog.ON()) {
                NaviLocTypeInfo locTypeInfo = locationInfo.getLocTypeInfo();
                LatLng position = locationInfo.getLatLng();
                if(locTypeInfo != null && position != null) {
                    NaviLog.d("NaviView#onLocation:locationInfo:locTypeInfo:" + position.toString()
                            + ",LocationType:" + locTypeInfo.getLocType()
                            + ",isMock:" + locTypeInfo.getIsMock()
                            + ",mockType:" + locTypeInfo.getMockType()
                            + "，isDR:" + locTypeInfo.getIsDr());
                }
            }
            // Posted as the raw location; any processing of it is left to the whiteboard's
            // handlers.
            getWhiteboard().queryMessage("navi_location_origin", locationInfo);
        }

        @Override
        public void onTts(@Nullable NaviTts naviTts) {
            // A null TTS event is dropped; otherwise only its text goes to the playback gatherer.
            if (naviTts != null) {
                GatherPlayback.getInstance(getContext()).onTts(naviTts.text);
            }
        }

        @Override
        public void showCross(NaviCross cross, NaviVectorCrossGuideInfo crossGuideInfo) {
            // The bitmap cross goes to the whiteboard first and is then reported to host listeners
            // directly.
            getWhiteboard().queryMessage("show_bitmap_cross", new CrossImageShowInfo(cross, crossGuideInfo));
            if (mNaviViewListenerImpl != null) {
                mNaviViewListenerImpl.onShowCross(cross, crossGuideInfo);
            }
        }

        @Override
        public void showVectorCross(NaviVectorCrossInfo vectorCrossInfo, NaviVectorCrossGuideInfo cross) {
            // Only posts the message; hosts learn about the vector cross later through the
            // "show_vector_cross_callback" handler, once an agent has built its view.
            getWhiteboard().queryMessage("show_vector_cross", new CrossImageShowInfo(vectorCrossInfo, cross));
        }

        @Override
        public void onUpdateCrossImageProgressInfo(int progress, NaviVectorCrossGuideInfo crossGuideInfo) {
            // Progress is always broadcast. For VECTOR_PICTURE, hosts are told only if a
            // whiteboard query reports a custom vector or a cross currently showing; missing
            // answers unbox to false, so both absent means no host callback. Every other progress
            // value goes straight to hosts.
            getWhiteboard().queryMessage("cross_image_progress", new CrossImageProgressInfo(progress, crossGuideInfo));
            if (progress == RealImageType.VECTOR_PICTURE) {
                boolean customVector = TypeUtil.safeUnbox(getWhiteboard().querySingleMessage
                        ("custom_vector_show", null, Boolean.class), false);

                boolean showingCross = TypeUtil.safeUnbox(getWhiteboard().querySingleMessage
                                ("get_showing_cross", null, Boolean.class),
                        false);

                if (customVector || showingCross) {
                    if (mNaviViewListenerImpl != null) {
                        mNaviViewListenerImpl.onUpdateCrossImageProgressInfo(progress, crossGuideInfo);
                    }
                }
            } else {
                if (mNaviViewListenerImpl != null) {
                    mNaviViewListenerImpl.onUpdateCrossImageProgressInfo(progress, crossGuideInfo);
                }
            }

        }

        @Override
        public void hideCross() {
            // Hiding reuses the show key with a null payload rather than a separate hide key.
            getWhiteboard().queryMessage("show_bitmap_cross", null);
            if (mNaviViewListenerImpl != null) {
                mNaviViewListenerImpl.onHideCross();
            }
        }

        @Override
        public void hideVectorCross() {
            // Same null-payload convention; hosts are told through the
            // "hide_vector_cross_callback" handler instead of here.
            getWhiteboard().queryMessage("show_vector_cross", null);
        }

        @Override
        public void onShowLane(NaviLaneInfo laneInfo) {
            getWhiteboard().queryMessage("show_lane", laneInfo);
        }

        @Override
        public void onHideLane() {
            // Lanes, unlike crosses, use a separate hide key.
            getWhiteboard().queryMessage("hide_lane", null);
        }

        @Override
        public void onUpdateGpsSignalStrength(int strength) {
            // The shared view data is updated before the broadcast, so handlers that read ViewData
            // during the message already see the new strength.
            mDataEditor.setGpsStrength(strength);
            getWhiteboard().queryMessage("update_gps_signal_strength", strength);
        }

        @Override
        public void onStopNavi(boolean arrival) {
            // Only calls the default behaviour; the stop is pushed to agents through
            // onBaseStopNavigation instead.
            super.onStopNavi(arrival);
        }

        @Override
        public void onUpdateTrafficCongestionInfo(TrafficCongestionInfo trafficCongestionInfo) {
            getWhiteboard().queryMessage("traffic_congestion"
                    , trafficCongestionInfo);
        }

        @Override
        public void onArrivedWayPoint(int index) {
            // Agents are told the index first, then the host-supplied bitmap for that waypoint is
            // dropped from the options.
            getWhiteboard().queryMessage("arrived_waypoint"
                    , index);
            removeWayPointBitmap(index);
        }

        @Override
        public void onBackupRoadDiffInfo(long naviId, BackupRoadDiffInfo[] roadDiffInfo) {
            // The navigation id is not forwarded; only the road difference array reaches the
            // bubble agents.
            getWhiteboard().queryMessage("multi_route_bubble", roadDiffInfo);
        }
    };

    /**
     * Needs the controller created in initDefaultConfig; both listeners are removed again in
     * onDestroy.
     */
    private void initStateMachine() {
        getStateMachineAdapterController().getStateMachineAdapter().addOverViewChangedListener(mOverViewChangeListener);
        getStateMachineAdapterController().getStateMachineAdapter().addOperateChangedListener(mOperateChangeListener);
    }

    /**
     * Maps the overview flag to OVERVIEW or PARTVIEW for hosts; null snapshots are ignored.
     */
    private StateMachineAdapter.OnOverViewChangeListener mOverViewChangeListener =
            new StateMachineAdapter.OnOverViewChangeListener() {
                @Override
                public void onOverviewChanged(OverviewSnapshot snapshot) {
                    if (snapshot == null) {
                        return;
                    }

                    if (mNaviViewListenerImpl == null) {
                        return;
                    }

                    mNaviViewListenerImpl.onOverviewChange(snapshot.isOverview() ?
                            NaviOverViewStatus.OVERVIEW : NaviOverViewStatus.PARTVIEW);
                }
            };

    /**
     * Maps the operate flag to OPERATE (user is panning the map) or IMMERSE for hosts; null
     * snapshots are ignored.
     */
    private StateMachineAdapter.OnOperateChangeListener mOperateChangeListener =
            new StateMachineAdapter.OnOperateChangeListener() {
                @Override
                public void onOperateChanged(OperateSnapshot snapshot) {
                    if (snapshot == null) {
                        return;
                    }

                    if (mNaviViewListenerImpl == null) {
                        return;
                    }

                    mNaviViewListenerImpl.onOperateChange(snapshot.isOperate() ?
                            NaviOperateStatus.OPERATE : NaviOperateStatus.IMMERSE);
                }
            };

    private void initViewAgent(NaviViewOptions options) {
        // Must run first: it creates the controller and map-view agent that later groups depend
        // on.
        initDefaultConfig();
        // With null options both optional groups are added, so defaults are the full UI with debug
        // tools.
        if (options == null || options.isDefaultLayoutVisible()) {
            //图形化导航布局相关业务初始化
            initGuideViewAgents();
        }

        //地图控制，地图显示等业务初始化
        initMapViewAgents();

        //逻辑处理相关业务初始化
        initLogicAgents();

        //调试工具相关业务初始化
        if (options == null || options.isDebugToolEnable()) {
            initDebugAgents();
        }
    }

    /**
     * Built only when the default layout is visible, so with the layout hidden none of the
     * handlers below are registered, and close, waypoint, report, zoom, orientation, strategy and
     * day/night events never reach hosts.
     */
    private void initGuideViewAgents() {
        // Created in code rather than inflated, and added after the inflated layout so it is drawn
        // above it; it is also the host for the notice bar and DR prompt agents below.
        MTNaviGuideView topGuideView = new MTNaviGuideView(getContext());
        addAgentToManager(topGuideView.initAgent(getAgentManager(), this));
        addView(topGuideView);

        // Setting, traffic bar and cross image views come from the inflated layout, so initView
        // must have run; they build their own agents.
        MTNaviSettingView settingView = (MTNaviSettingView) findViewById(R.id.mtnv_rl_panel_setting_controller);
        addAgentToManager(settingView.initAgent(getAgentManager(), this));

        addAgentToManager(new NaviTopExtraGuideAgent(getAgentManager(), this));
        addAgentToManager(new NaviTopGuideAgent(getAgentManager(), this));
        addAgentToManager(new NaviSpeedViewAgent(getAgentManager(), this));
        //拥堵条
        NaviTrafficBarView naviFrameLayout = (NaviTrafficBarView) findViewById(R.id.mtnv_fl_traffic_progress_bar);
        addAgentToManager(naviFrameLayout.initAgent(getAgentManager(), this));
        //全览信息
        addAgentToManager(new NaviOverViewAgent(getAgentManager(), this));
        //骑行信息
        addAgentToManager(new RideNaviTypeAgent(getAgentManager(), this));
        //语音
        addAgentToManager(new NaviVoiceViewAgent(getAgentManager(), this));
        //车道线
        addAgentToManager(new NaviLaneAgent(getAgentManager(), this));
        //当前道路信息条
        addAgentToManager(new NaviCurrentRoadNameAgent(getAgentManager(), this));
        //路况刷新
        addAgentToManager(new NaviRefreshRouteAgent(getAgentManager(), this));
        //图片栅格
        NaviCrossImageView crossImageView = (NaviCrossImageView) findViewById(R.id.mtnv_cl_cross);
        addAgentToManager(crossImageView.initAgent(getAgentManager(), this));
        //并行道路
        addAgentToManager(new NaviParallelRouteAgent(getAgentManager(), this));
        //问题上报
        addAgentToManager(new IssueReportAgent(getAgentManager(), this));

        // 重要提示信息条
        addAgentToManager(new NaviNoticeBarAgent(getAgentManager(), topGuideView));
        //导航策略
        addAgentToManager(new NaviStrategyAgent(getAgentManager()));
        //路线推荐
        addAgentToManager(new NaviRouteRecommendAgent(getAgentManager(), this));

        //路线变化提示条
        addAgentToManager(new NaviMultiRouteChangeNoticeAgent(getAgentManager()));

        //DR定位提示条
        addAgentToManager(new NaviDrLocPromptBarAgent(getAgentManager(), topGuideView));
        // 关闭导航
        getWhiteboard().registerMessageHandler("navi_close", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                if (mNaviViewListenerImpl != null) {
                    mNaviViewListenerImpl.onNaviCloseClicked();
                }
                return null;
            }
        });


        //途径点点击
        getWhiteboard().registerMessageHandler("click_way_point", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                // Expects a Pair of marker and index; without a marker the click is dropped.
                final Pair pair = TypeUtil.safeCast(object, Pair.class);
                if (pair == null) {
                    return null;
                }
                Marker marker = TypeUtil.safeCast(pair.first, Marker.class);
                Integer index = TypeUtil.safeCast(pair.second, Integer.class);
                if (marker == null) {
                    return null;
                }

                if (mNaviViewListenerImpl != null) {
                    // A missing index becomes -1; for example, Pair(marker, null) reports
                    // onWayPointClicked(marker, -1).
                    mNaviViewListenerImpl.onWayPointClicked(marker, index == null ? -1 : index.intValue());
                }
                return null;
            }
        });
        //问题上报
        getWhiteboard().registerMessageHandler("report_error", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                if (mNaviViewListenerImpl != null) {
                    mNaviViewListenerImpl.onReportErrorClick();
                }
                return null;
            }
        });

        //地图是否自动放大缩小
        getWhiteboard().registerMessageHandler("navi_auto_zoom", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                if (mNaviViewListenerImpl != null) {
                    // Non-Boolean payloads are ignored without a callback.
                    if (object instanceof Boolean) {
                        mNaviViewListenerImpl.onNaviAutoScaleChange((boolean) object);
                    }
                }
                return null;
            }
        });

        //导航方向方式
        getWhiteboard().registerMessageHandler("navi_orientation", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                if (mNaviViewListenerImpl != null) {
                    // Only Integer payloads are forwarded as the orientation value.
                    if (object instanceof Integer) {
                        mNaviViewListenerImpl.onNaviOrientationChange((int) object);
                    }
                }
                return null;
            }
        });

        //路线策略改变监听
        getWhiteboard().registerMessageHandler("navi_path_planning_strategy", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                // Only an Integer strategy is forwarded; anything else returns without notifying
                // hosts.
                final Integer status = TypeUtil.safeCast(object, Integer.class);
                if (status == null) {
                    return null;
                }
                if (mNaviViewListenerImpl == null) {
                    return null;
                }
                mNaviViewListenerImpl.onPathPlanningStrategyChanged(status);
                return null;
            }
        });

        //日夜态切换监听
        getWhiteboard().registerMessageHandler("day_night_change", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                final Boolean isNight = TypeUtil.safeCast(object, Boolean.class);
                if (isNight == null) {
                    return null;
                }
                if (mNaviViewListenerImpl == null) {
                    return null;
                }
                // Hosts receive the enum ordinal, so true gives NIGHT.ordinal(); reordering
                // MapStyle constants changes the numbers hosts see.
                MapStyle style = isNight ? MapStyle.NIGHT : MapStyle.DAY;
                mNaviViewListenerImpl.onDayNightChanged(style.ordinal());
                return null;
            }
        });
    }

    /**
     * Always built, whatever the options say; the camera agent is added first, ahead of the route
     * and marker agents.
     */
    private void initMapViewAgents() {
        addAgentToManager(new NaviCameraAgent(getAgentManager()));
        //路线
        addAgentToManager(new NaviRouteAgent(getAgentManager()));
        //路线箭头
        addAgentToManager(new NaviTurnArrowAgent(getAgentManager()));
        //电子眼
        addAgentToManager(new NaviElectronicEyeAgent(getAgentManager(), this));
        //路口红绿灯
        addAgentToManager(new NaviTrafficLightsAgent(getAgentManager()));
        //锁车
        addAgentToManager(new LockCarAgent(getAgentManager()));
        //指北针
        addAgentToManager(new NaviCompassAgent(getAgentManager()));
        //定位图标
        addAgentToManager(new NaviLocationMarkerAgent(getAgentManager()));
        //矢量栅格
        addAgentToManager(new NaviVectorCrossImageAgent(getAgentManager(), this));
        //定位缩小
        addAgentToManager(new LocationReduceAgent(getAgentManager()));
        //路线点标记
        addAgentToManager(new NaviRouteLineMarkerAgent(getAgentManager()));
        //车标引导线
        addAgentToManager(new NaviLeaderLineAgent(getAgentManager()));

        //路口拥堵气泡
        addAgentToManager(new NaviJamBubbleAgent(getAgentManager(), this));
        //备选路线气泡提示
        addAgentToManager(new NaviSuggestBubbleAgent(getAgentManager(), this));

        /**********WhiteBoard Common*********/
        getWhiteboard().registerMessageHandler("show_vector_cross_callback",
                new Whiteboard.MessageHandler() {
                    @Override
                    public Object handleMessage(Object object) {
                        // Fired by the vector cross agent once its view exists; it carries that
                        // view plus guide info to hosts.
                        final CrossShowMessage crossShowMessage = TypeUtil.safeCast(object, CrossShowMessage.class);
                        if (crossShowMessage == null) {
                            return null;
                        }
                        if (mNaviViewListenerImpl != null) {
                            mNaviViewListenerImpl.onShowVectorCross(crossShowMessage.view,
                                    crossShowMessage.crossGuideInfo);
                        }
                        return null;
                    }
                });

        getWhiteboard().registerMessageHandler("hide_vector_cross_callback",
                new Whiteboard.MessageHandler() {
                    @Override
                    public Object handleMessage(Object object) {
                        if(mNaviViewListenerImpl != null) {
                            // The payload is passed on as the view being hidden.
                            mNaviViewListenerImpl.onHideVectorCross(TypeUtil.safeCast(object, View.class));
                        }

                        return null;
                    }
                });

        getWhiteboard().registerMessageHandler("vector_cross_click",
                new Whiteboard.MessageHandler() {
                    @Override
                    public Object handleMessage(Object object) {
                        if(mNaviViewListenerImpl != null) {
                            // A click carries no payload; hosts only learn that it happened.
                            mNaviViewListenerImpl.onVectorCrossClick();
                        }
                        return null;
                    }
                });
    }

    /**
     * Always added after the guide and map groups.
     */
    private void initLogicAgents() {
        //路线规划完成
        addAgentToManager(new CalculateRouteFinishAgent(getAgentManager(), this));
        //自动旋转
        addAgentToManager(new NaviAutoRotateAgent(getAgentManager()));
        //自动缩放等级
        addAgentToManager(new NaviAutoLevelAgent(getAgentManager(), this));
        //加载状态消息分发
        addAgentToManager(new MTNaviLoadingDispatchAgent(getAgentManager(), this));
        //内边距消息分发
        addAgentToManager(new PaddingAgent(getAgentManager(), this));
    }

    /**
     * Added only when debug tools are enabled or no options exist.
     */
    private void initDebugAgents() {
        //调试图层
        addAgentToManager(new DebugLayerAgent(getAgentManager(), this));
        //测试增加marker点
        addAgentToManager(new LocateDebugMarkerAgent(getAgentManager(), this));
        //回放
        addAgentToManager(new PlaybackAgent(getAgentManager()));
    }

    /**
     * 返回MapView对象
     */
    public MapView getMapView() {
        // Valid only after construction, when the map-view agent exists.
        return mMapViewAgent.getMapView();
    }

    /**
     * 获取导航视图配置信息
     */
    @Nullable
    public NaviViewOptions getViewOptions() {
        // Reads from the manager registered in the constructor; the result can be null.
        return getCallManager().get(NaviOptionManager.class).getOptions();
    }

    /**
     * 设置导航视图配置信息。
     *
     * @param options Navi View配置信息
     */
    public void setViewOptions(NaviViewOptions options) {
        // Only replaces the stored options; agent groups chosen from options at construction are
        // not rebuilt.
        getCallManager().get(NaviOptionManager.class).setOptions(options);
    }

    @Override
    public void onBaseViewBind() {
        // The engine listener is added before agents are told the view is bound.
        Navigator.getInstance().addNavigationListener(navigationListener);
        getWhiteboard().queryMessage("view_bind", true);
    }

    @Override
    public void onBaseViewUnBind() {
        // Stops engine callbacks before telling agents; onDestroy removes the listener again in
        // case unbind never ran.
        Navigator.getInstance().removeNavigationListener(navigationListener);
        getWhiteboard().queryMessage("view_unbind", true);
    }

    @Override
    public void onBaseStartNavigation() {
        // Start carries no payload; stop carries whether the destination was reached.
        getWhiteboard().queryMessage("start_navi", null);
    }

    @Override
    public void onBaseStopNavigation(boolean arrived) {
        getWhiteboard().queryMessage("stop_navi", arrived);
    }

    /**
     * 添加导航View交互的回调监听器，详细请参见{@link INaviViewListener}.
     *
     * @param vigationViewListener 导航View交互的回调监听器
     */
    public void addNaviViewListener(INaviViewListener vigationViewListener) {
        // Safe to call only after construction, since the impl is created in initView.
        mNaviViewListenerImpl.addUiViewListener(vigationViewListener);
    }

    /**
     * 移除添加的{@link INaviViewListener}回调
     *
     * @param vigationViewListener 要移除的回调监听器
     */
    public void removeNaviViewListener(INaviViewListener vigationViewListener) {
        mNaviViewListenerImpl.removeUiViewListener(vigationViewListener);
    }

    /**
     * 切换到全览状态。
     *
     * @param needDelay            是否延迟自动回弹
     * @param delayUnLockCarSecond 延迟自动回弹延迟时间
     * @param unLockElapsedSecond  自动回弹时间
     */
    public void overView(boolean needDelay, int delayUnLockCarSecond, int unLockElapsedSecond) {
        // Routed through the controller so overview changes reach hosts through
        // mOverViewChangeListener.
        getStateMachineAdapterController().submitOverViewStatus(true, needDelay, delayUnLockCarSecond, unLockElapsedSecond);
    }

    /**
     * 切换到非全览状态
     */
    public void partView() {
        // Leaves overview with no delay and zero timings.
        getStateMachineAdapterController().submitOverViewStatus(false, false, 0, 0);
    }

    /**
     * 是否处于全览状态
     */
    public boolean isOverView() {
        // Reads the state directly from the adapter instead of going through the controller.
        return mStateMachineAdapterController.getStateMachineAdapter().isOverViewState();
    }

    /**
     * 是否处于手动操作状态
     */
    public boolean isOperate() {
        return mStateMachineAdapterController.getStateMachineAdapter().isOperateState();
    }

    /**
     * 重新进入锁车状态。
     */
    public void lockCar() {
        // Locking the car means leaving operate state, with no elapsed time.
        getStateMachineAdapterController().submitOperateStatus(false, 0);
    }

    /**
     * 解除锁车状态。
     */
    public void unLockCar(int elapsedSecond) {
        // Enters operate state; the elapsed seconds are passed to the controller unchanged.
        getStateMachineAdapterController().submitOperateStatus(true, elapsedSecond);
    }

    public void setOnStatusDelayFinishListener(StateMachineAdapter.OnStatusDelayFinishListener delayFinishListener) {
        mStateMachineAdapterController.getStateMachineAdapter().setOnStatusDelayFinishListener(delayFinishListener);
    }

    /**
     * 回地图中心
     */
    public void resetMapCenter() {
        getWhiteboard().queryMessage("reset_navi_map_center", null);
    }

    /**
     * 回地图缩放等级
     */
    public void resetZoomLevel() {
        getWhiteboard().queryMessage("reset_navi_zoom_level", null);
    }

    /**
     * 调整导航方式
     */
    public void setNaviMode(int naviMode) {
        // 0 selects head-up, 1 selects the other orientation; any other value is ignored.
        if (naviMode == 0) {
            getStateMachineAdapterController().submitHeadUpStatus(true);
        } else if (1 == naviMode) {
            getStateMachineAdapterController().submitHeadUpStatus(false);
        }
    }

    @NotNull
    public StateMachineAdapter.StateMachineAdapterController getStateMachineAdapterController() {
        // Non-null once construction has finished.
        return mStateMachineAdapterController;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logs the duration after the base stop has run.
        onStopStatistic();
    }

    private void onStopStatistic() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "42088445");
        // Milliseconds since the last onResume; for example, resuming at 1000 and stopping at
        // 61000 logs 60000.
        params.put("duration", System.currentTimeMillis() - mStartTime);
        OceanUtils.logPD(getContext(),
                "ditu",
                getOceanCid(), params);
    }

    @Override
    public void onDestroy() {
        // Agents are told about destruction before super.onDestroy() runs.
        getWhiteboard().queryMessage("start_destroy", null);
        super.onDestroy();
        // Repeats the unbind removal so the engine cannot call into a destroyed view.
        Navigator.getInstance().removeNavigationListener(navigationListener);
        if (mStateMachineAdapterController != null) {
            mStateMachineAdapterController.getStateMachineAdapter().removeOverViewChangedListener(mOverViewChangeListener);
            mStateMachineAdapterController.getStateMachineAdapter().removeOperateChangedListener(mOperateChangeListener);
            mStateMachineAdapterController.getStateMachineAdapter().destroy();
        }
        // Clears the global cid only if it still matches this view's; if another view set "b"
        // after this one set "a", "b" is kept.
        if (TextUtils.equals(Navigator.getInstance().getNaviGlobalSettings().getOceanCid(),
                getViewOptions().getOceanCid())) {
            Navigator.getInstance().getNaviGlobalSettings().setOceanCid(null);
        }
    }

    public void onBackClick() {
        // Back presses go to agents through the whiteboard.
        getWhiteboard().queryMessage("back_click", null);
    }

    public void clearMap() {
        // Clearing the map is likewise only a whiteboard request.
        getWhiteboard().queryMessage("map_clear", null);
    }

    private void removeWayPointBitmap(int index) {
        // Treats the bitmap list as parallel to the engine's way nodes: it finds the node position
        // whose waypoint index matches and removes the bitmap at that position. For example, nodes
        // with indices [3,5,7] and arrival at 5 remove bitmaps[1]; only the first match is
        // removed, and no match removes nothing.
        List<Bitmap> wayPointBitmaps = getCallManager().get(NaviOptionManager.class).getOptions().getWayPointBitmaps();
        if (ListUtils.isEmpty(wayPointBitmaps)) {
            return;
        }
        List<NaviWayPoint> wayNodes = Navigator.getInstance().getCommonData().getWayNodes();
        for (int i = 0; i < ListUtils.getCount(wayNodes); i++) {
            NaviWayPoint wayPoint = ListUtils.getItem(wayNodes, i);
            if (wayPoint != null && wayPoint.getWayPointIndex() == index) {
                ListUtils.remove(wayPointBitmaps, i);
                break;
            }
        }
    }
}
