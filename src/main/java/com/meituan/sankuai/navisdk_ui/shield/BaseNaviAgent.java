/*
 * Base class for navigation UI agents that turns whiteboard messages into overridable callbacks
 * and exposes shared navigation objects. The constructor builds one handler per message key, and
 * each handler forwards to an empty hook method that subclasses override. onCreate registers these
 * handlers and onDestroy unregisters them, except the view-options handler, which the constructor
 * registers itself. The map, map view, state machine, context and view data are read from and
 * written to the call manager keyed by class. onDestroy runs onViewUnBind if it has not run yet,
 * and onViewUnBind in turn runs onMapClear.
 */
package com.meituan.sankuai.navisdk_ui.shield;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticEntity;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.BaseAgent;
import com.meituan.sankuai.navisdk.shild.INaviData;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.OceanUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.ViewData;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.guide.loading.ILoadingChangeListener;
import com.meituan.sankuai.navisdk_ui.guide.loading.MTNaviLoadingDispatchAgent;
import com.meituan.sankuai.navisdk_ui.map.collision.IMarkerCollision;
import com.meituan.sankuai.navisdk_ui.option.NaviOptionManager;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.sankuai.andytools.LogUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapView;

import org.jetbrains.annotations.NotNull;

/**
 * 导航用Agent,已立即取到导航相关的上下文
 *
 * <p>
 * 以及白板提供导航的回调
 */
@SuppressWarnings("unused")
public class BaseNaviAgent extends BaseAgent implements INaviData, ILoadingChangeListener {

    /**
     * Set by onViewUnBind. onDestroy reads it so that the unbind path runs there only when no
     * earlier view_unbind message or direct call has run it. It is volatile so that a write on one
     * thread is visible to another.
     */
    private volatile boolean isUnBindExecuted;

    /**
     * Delegates to the three-argument constructor with no view and no tag.
     */
    public BaseNaviAgent(AgentManager agentManager) {
        this(agentManager, null, null);
    }

    /**
     * Delegates to the three-argument constructor with no view, keeping only the tag.
     */
    public BaseNaviAgent(AgentManager agentManager, String tag) {
        this(agentManager, null, tag);
    }


    /**
     * Handlers are created once in the constructor and kept in fields. onDestroy can then pass the
     * same instances to unregisterMessageHandler that were passed to registerMessageHandler.
     */
    private Whiteboard.MessageHandler mapReadyHandle;
    private Whiteboard.MessageHandler viewBindHandle;
    private Whiteboard.MessageHandler viewUnbindHandle;
    private Whiteboard.MessageHandler mapClearHandle;
    private Whiteboard.MessageHandler startNavHandle;
    private Whiteboard.MessageHandler stopNavHandle;
    private Whiteboard.MessageHandler naviInfoHandle;
    private Whiteboard.MessageHandler naviLocationHandle;
    private Whiteboard.MessageHandler styleChangeHandler;
    private Whiteboard.MessageHandler loadingHandle;
    private Whiteboard.MessageHandler naviOptionsHandle;


    /**
     * @param manager agent管理
     * @param view    view
     */
    public BaseNaviAgent(AgentManager manager, View view) {
        this(manager, view, (String) null);
    }

    /**
     * agent是导航的agent
     *
     * @param manager agent
     * @param view    view
     * @param tag     状态机里面的tag
     */
    public BaseNaviAgent(AgentManager manager, View view, String tag) {
        super(manager, view, tag);

        isUnBindExecuted = false;
        mapReadyHandle = new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                onMapReady();
                return null;
            }
        };
        viewBindHandle = new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                onViewBind();
                return null;
            }
        };
        viewUnbindHandle = new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                onViewUnBind();
                return null;
            }
        };
        mapClearHandle = new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                onMapClear();
                return null;
            }
        };
        startNavHandle = new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                onStartNavigation();
                return null;
            }
        };
        stopNavHandle = new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                // The message is cast to Boolean and unboxed into the normal flag of
                // onStopNavigation.
                onStopNavigation((Boolean) msg);
                return null;
            }
        };
        naviInfoHandle = new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                onNaviInfoUpdate((NaviInfo) msg);
                return null;
            }
        };
        naviLocationHandle = new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                onLocationUpdate((NaviLocation) msg);
                return null;
            }
        };

        styleChangeHandler = new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object o) {
                // Whiteboard changes always pass isFirstCall as false; only onCreate passes true,
                // together with the current night state.
                onStyleChanged(false, (Boolean) o);
                return null;
            }
        };

        loadingHandle = new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                // The loadingState of the cast message picks the hook: 2 calls onLoading, 3 calls
                // onLoadingDone, 4 calls onLoadingError with the message's error text, and any
                // other value is ignored. Each hook receives the message's route calculation type.
                MTNaviLoadingDispatchAgent.LoadingMsg msgEntity = TypeUtil.safeCast(msg, MTNaviLoadingDispatchAgent.LoadingMsg.class);
                switch (msgEntity.loadingState) {
                    case 2:
                        int type = msgEntity != null ? msgEntity.naviRouteCalculateType : -1;
                        onLoading(type);
                        break;
                    case 3:
                        onLoadingDone(msgEntity.naviRouteCalculateType);
                        break;
                    case 4:
                        onLoadingError(msgEntity.errorMsg, msgEntity.naviRouteCalculateType);
                        break;
                    default:
                        break;
                }
                return null;
            }
        };
        // Registers the options handler during construction, so option messages reach this agent
        // even before onCreate. onDestroy removes it along with the other handlers.
        initNaviOption();
    }

    @Nullable
    public MTMap getMtMap() {
        // Returns whatever is registered under MTMap.class, for example through setMtMap. A
        // missing map is logged and null is returned, so callers must handle null.
        final MTMap mtMap = getCallManager().get(MTMap.class);
        if (mtMap == null) {
            LogUtils.infoAt(TAG, "⚠️getMtMap() == null", 2);
        }
        return mtMap;
    }

    public void setMtMap(MTMap mtMap) {
        getCallManager().register(MTMap.class, mtMap);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWhiteboard().registerMessageHandler("map_loaded", mapReadyHandle);
        getWhiteboard().registerMessageHandler("view_bind", viewBindHandle);
        getWhiteboard().registerMessageHandler("view_unbind", viewUnbindHandle);
        getWhiteboard().registerMessageHandler("map_clear", mapClearHandle);
        getWhiteboard().registerMessageHandler("start_navi", startNavHandle);
        getWhiteboard().registerMessageHandler("stop_navi", stopNavHandle);
        getWhiteboard().registerMessageHandler("navi_info", naviInfoHandle);
        getWhiteboard().registerMessageHandler("navi_location", naviLocationHandle);
        getWhiteboard().registerMessageHandler("msg_key_loading", loadingHandle);

        getWhiteboard().registerMessageHandler("day_night_change", styleChangeHandler);
        // Delivers the current day/night state once at creation with isFirstCall true. Subclasses
        // can then apply the initial style without waiting for a day_night_change message.
        onStyleChanged(true, MNStyleManager.isNight());
    }

    @Override
    public void onDestroy() {
        // The base destroy runs first, then the unbind path if needed, and only then are the
        // handlers removed.
        super.onDestroy();
        if (!isUnBindExecuted) { //如果没有走方法 on view UnBind 进行onView回调,防止内存泄露
            onViewUnBind();
        }

        getWhiteboard().unregisterMessageHandler("map_loaded", mapReadyHandle);
        getWhiteboard().unregisterMessageHandler("view_bind", viewBindHandle);
        getWhiteboard().unregisterMessageHandler("view_unbind", viewUnbindHandle);
        getWhiteboard().unregisterMessageHandler("map_clear", mapClearHandle);
        getWhiteboard().unregisterMessageHandler("start_navi", startNavHandle);
        getWhiteboard().unregisterMessageHandler("stop_navi", stopNavHandle);
        getWhiteboard().unregisterMessageHandler("navi_info", naviInfoHandle);
        getWhiteboard().unregisterMessageHandler("navi_location", naviLocationHandle);
        getWhiteboard().unregisterMessageHandler("msg_key_loading", loadingHandle);
        getWhiteboard().unregisterMessageHandler("day_night_change", styleChangeHandler);
        // Removes the options handler that initNaviOption registered in the constructor.
        getWhiteboard().unregisterMessageHandler("navi_view_options_current", naviOptionsHandle);

    }


    /**
     * onViewUnBind 有回调,若未执行时会调用,这里做防止内存泄露处理
     */
    @Override
    public void onViewUnBind() {
        // Because of this call, unbinding always runs onMapClear, whether a view_unbind message or
        // onDestroy triggers it. A subclass that overrides this method without calling super
        // leaves the flag false, so onDestroy will invoke the override again.
        this.onMapClear();
        this.isUnBindExecuted = true;
    }

    /**
     * Called by the map_loaded handler. Like the other empty hooks below, it does nothing until a
     * subclass overrides it.
     */
    public void onMapReady() {
    }

    @Override
    public void onViewBind() {
    }

    @Override
    public void onMapClear() {
    }

    @Override
    public void onStartNavigation() {
    }

    @Override
    public void onStopNavigation(boolean normal) {
    }

    @NotNull
    public ViewData getData() {
        // Reads the ViewData registered in the call manager; no code in this class registers it.
        return getCallManager().get(ViewData.class);
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onLocationUpdate(NaviLocation location) {

    }

    @Override
    public void onStyleChanged(boolean isFirstCall, boolean isNightStyle) {
    }

    public MapView getMapView() {
        // Returns null when no MapView is registered, logging at debug level rather than the info
        // level that getMtMap uses.
        final MapView mapView = getCallManager().get(MapView.class);
        if (mapView == null) {
            LogUtils.debugAt(TAG, "⚠️getMapView() == null", 2);
        }
        return mapView;
    }

    public void setMapView(MapView mapView) {
        getCallManager().register(MapView.class, mapView);

    }

    /**
     * Each getter and setter pair uses the call manager's class-keyed registry, so the value a
     * setter registers is what the matching getter later returns. getMarkerCollision has no setter
     * here, so other code must register its value.
     */
    public StateMachineAdapter getStateMachine() {
        return getCallManager().get(StateMachineAdapter.class);
    }

    public void setStateMachineAdapter(StateMachineAdapter stateMachineAdapter) {
        getCallManager().register(StateMachineAdapter.class, stateMachineAdapter);
    }

    public StateMachineAdapter.StateMachineAdapterController getStateMachineAdapterController() {
        return getCallManager().get(StateMachineAdapter.StateMachineAdapterController.class);
    }

    public void setStateMachineAdapterController(StateMachineAdapter.StateMachineAdapterController controller) {
        getCallManager().register(StateMachineAdapter.StateMachineAdapterController.class, controller);
    }

    public IMarkerCollision getMarkerCollision() {
        return getCallManager().get(IMarkerCollision.class);
    }

    public Context getContext() {
        return getCallManager().get(Context.class);
    }

    public void setContext(Context context) {
        getCallManager().register(Context.class, context);
    }

    /**
     * 自动回调
     * 收到当前 navi view options 消息时
     * 更新配置
     */
    private void initNaviOption() {
        naviOptionsHandle = new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                // The incoming options are passed along with NaviOptionManager's
                // getOptionsForCompare, so the manager must already be registered in the call
                // manager when a message arrives.
                updateWithNaviViewOptions(TypeUtil.safeCast(msg, NaviViewOptions.class), getCallManager().get(NaviOptionManager.class).getOptionsForCompare());
                return null;
            }
        };
        getWhiteboard().registerMessageHandler("navi_view_options_current", naviOptionsHandle);


    }


    private void updateWithNaviViewOptions(NaviViewOptions options, NaviViewOptions compare) {
        // If either the cast options or the comparison options are null, the subclass is not
        // notified at all.
        if (options == null || compare == null) {
            return;
        }
        onNaviViewOptionsChanged(options, compare);
    }


    @SuppressWarnings("ALL")
    public void onNaviViewOptionsChanged(NaviViewOptions current, NaviViewOptions old) {

    }


    @NonNull
    public NaviViewOptions getNaviViewOptions() {
        // Requires a NaviOptionManager to be registered in the call manager.
        return getCallManager().get(NaviOptionManager.class).getOptions();
    }

    /**
     * 设置navi view options
     *
     * @param options 配置
     */
    public void setNaviViewOptions(@NonNull NaviViewOptions options) {
        getCallManager().get(NaviOptionManager.class).setOptions(options);
    }

    public boolean isLoading() {
        // Queries the get_is_loading key, takes the single reply from the returned list and
        // converts it with TypeUtil.toBoolean before unboxing.
        Boolean isLoading = TypeUtil.toBoolean(ListUtils.getSingle(getWhiteboard().queryMessage("get_is_loading", null)));
        return isLoading;
    }


    @Override
    public void onLoadingDone(int naviRouteCalculateType) {

    }

    @Override
    public void onLoadingError(String msg, int naviRouteCalculateType) {
    }

    @Override
    public void onLoading(int naviRouteCalculateType) {

    }

    public StatisticEntity ocean() {
        // Tags the entity with ocean_cid from the current view options and the engine mode from
        // EngineTypeHelper. It is marked invalid when OceanUtils reports emulator navigation.
        return Statistic.param("ocean_cid", getNaviViewOptions().getOceanCid())
                .param("navigation_mode", EngineTypeHelper.modeInt(this))
                .valid(!OceanUtils.isEmulatorNavi());
    }

    public void ocean(String eventName) {
        // Builds a fresh entity for every event, so each report carries the cid and mode that
        // apply at the time of the call.
        ocean().ocean(eventName);
    }
}
