/*
 * Draws a traffic-condition bar with a car icon for the current driving route and decides when
 * that bar is shown during navigation. The constructors inflate the layout and create two
 * listeners. initAgent then builds a BaseNaviAgent whose callbacks, whiteboard handlers,
 * engine-type listener and state-machine listener drive two paths. Route events go through
 * updateRoute into TrafficBarView.setData or updateRoadCondition, and progress goes through
 * updatePassDistance. Visibility events go through updateViewVisible, and mRouteId is the shared
 * state that tells a new route from a refresh of the same one. Most methods first offer their call
 * to PatchProxy and, when it reports support, dispatch to it and skip their own body.
 */
package com.meituan.sankuai.navisdk_ui.guide.traffic;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultNavigationListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigator;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.BaseAgent;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.NaviRoadConditionType;
import com.meituan.sankuai.navisdk.tbt.model.TrafficInfo;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeListener;
import com.meituan.sankuai.navisdk_ui.map.route.CalculateRouteSuccessBean;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 路况信息条件view
 */
public class NaviTrafficBarView extends FrameLayout {
    /**
     * Static slot passed to PatchProxy.isSupport and accessDispatch at the top of the methods
     * below; each anonymous class declares its own slot of the same name, which shadows this one
     * inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the agent name to BaseNaviAgent in initAgent.
     */
    private static final String TAG = "NaviTrafficBarView";
    /**
     * Shared navigator from Navigator.getInstance(), assigned in the constructor; it supplies the
     * current route and route mode, and it is where navigationListener is added and removed.
     */
    private INavigator mNavigator;
    private TrafficBarView mTrafficBarView;
    /**
     * Car icon; attached to mTrafficBarView in the constructor and reloaded on each style change.
     */
    private ImageView mImg;
    /**
     * Null until initAgent runs; updateViewVisible returns early while it is null, but
     * initStateMachine and onDestroy dereference it without a check.
     */
    private BaseNaviAgent mAgent;
    /**
     * Id of the route whose segments were last passed to TrafficBarView.setData; updateRoute
     * compares the incoming route id with it to choose a full reload or a condition-only update.
     * Starts null.
     */
    private String mRouteId;

    /**
     * Chains through the two-argument constructor to the three-argument one, so the layout and
     * listeners already exist when this PatchProxy check runs; a dispatch here runs after that
     * setup, not instead of it.
     */
    public NaviTrafficBarView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = true;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01f1d77d6a16fcd038356d93e4c126f5", 4611686018427387904L)) {
            z = false;
        }
        if (z) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01f1d77d6a16fcd038356d93e4c126f5");
        }
    }

    /**
     * Same pattern, passing defStyleAttr 0 to the three-argument constructor.
     */
    public NaviTrafficBarView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = true;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bbe8962c745155ecfeecf41ae6c82b3", 4611686018427387904L)) {
            z = false;
        }
        if (z) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bbe8962c745155ecfeecf41ae6c82b3");
        }
    }

    /**
     * Does the real setup. The listeners are built before mNavigator is assigned, which works
     * because they only read it when they fire, after the constructor has finished. A PatchProxy
     * dispatch here returns before any of this runs.
     */
    public NaviTrafficBarView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87f012bdc4084519f57a851ef315bbd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87f012bdc4084519f57a851ef315bbd9");
            return;
        }
        // Fired by the navigator when road conditions change; it re-reads the current route and
        // mode and sends them through updateRoute, which only recolours segments when the route id
        // is unchanged.
        this.navigationListener = new DefaultNavigationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void refreshRouteForRoadConditionUpdate() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e92d6b1e41455bd57efc18580671b3ee", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e92d6b1e41455bd57efc18580671b3ee");
                    return;
                }
                NaviTrafficBarView naviTrafficBarView = NaviTrafficBarView.this;
                naviTrafficBarView.updateRoute(naviTrafficBarView.mNavigator.getCurrentRoute(), NaviTrafficBarView.this.mNavigator.getNaviRouteMode());
            }
        };
        // Reacts to operate and overview state changes from the state machine adapter; only
        // visibility is recomputed, because those states hide the bar in updateViewVisible.
        this.mOnOpAndOvChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOperateChanged(NaviStatusSnapshot naviStatusSnapshot) {
                Object[] objArr = {naviStatusSnapshot};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "44f1be0fc4bf4124ae876c4e908356d2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "44f1be0fc4bf4124ae876c4e908356d2");
                } else {
                    NaviTrafficBarView.this.updateViewVisible();
                }
            }
        };
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the
        // findViewById calls below find the bar and the icon inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.mtnv_traffic_progress_bar, this);
        this.mNavigator = Navigator.getInstance();
        this.mTrafficBarView = (TrafficBarView) findViewById(R.id.mtnv_v_traffic_bar);
        this.mImg = (ImageView) findViewById(R.id.mtnv_img_traffic_bar_icon);
        // Links the car icon to the bar; how the bar places the icon is handled inside
        // TrafficBarView.
        this.mTrafficBarView.attachIcon(this.mImg);
    }

    /**
     * Adds the operate/overview listener to the adapter owned by mAgent, so it must run after
     * initAgent has assigned mAgent; onDestroy removes the same instance.
     */
    private void initStateMachine() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e5ed1e7449c34a4b72b26250271006c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e5ed1e7449c34a4b72b26250271006c");
            return;
        }
        StateMachineAdapter stateMachineAdapter = this.mAgent.getStateMachineAdapterController().getStateMachineAdapter();
        stateMachineAdapter.addOnOpAndOvChangeListener(this.mOnOpAndOvChangeListener);
    }

    /**
     * Kept as one instance so the removals in onViewUnBind and onDestroy match the add in
     * onViewBind.
     */
    private DefaultNavigationListener navigationListener;
    /**
     * Held so onDestroy can remove exactly the instance that initStateMachine added.
     */
    private StateMachineAdapter.OnOpAndOvChangeListener mOnOpAndOvChangeListener;

    /**
     * Builds and returns the agent that connects this view to the navigation session. The order
     * matters: the agent is created first, then its whiteboard handlers and the engine-type
     * listener are registered on it. initStateMachine then adds the state listener, which needs
     * mAgent. A final updateViewVisible sets the starting visibility from whatever state already
     * holds.
     */
    public BaseAgent initAgent(AgentManager agentManager, ViewGroup viewGroup) {
        Object[] objArr = {agentManager, viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3dc99c3fd874ff85d4e09541c7062ce", 4611686018427387904L)) {
            return (BaseAgent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3dc99c3fd874ff85d4e09541c7062ce");
        }
        this.mAgent = new BaseNaviAgent(agentManager, viewGroup, TAG) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewBind() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "783d5bf4f6c125125fc46ba028bd8d0f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "783d5bf4f6c125125fc46ba028bd8d0f");
                    return;
                }
                NaviTrafficBarView.this.mNavigator.addNavigationListener(NaviTrafficBarView.this.navigationListener);
            }

            @Override
            public void onViewUnBind() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5958db0c0b358e8079c415b7386dd0d3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5958db0c0b358e8079c415b7386dd0d3");
                    return;
                }
                NaviTrafficBarView.this.mNavigator.removeNavigationListener(NaviTrafficBarView.this.navigationListener);
            }

            @Override
            public void onNaviInfoUpdate(NaviInfo naviInfo) {
                Object[] objArr = {naviInfo};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b67482bc90616d456ad31838168a578f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b67482bc90616d456ad31838168a578f");
                    return;
                }
                super.onNaviInfoUpdate(naviInfo);
                if (naviInfo == null) {
                    return;
                }
                if (NaviTrafficBarView.this.mNavigator.getCurrentRoute() != null) {
                    NaviTrafficBarView.this.updatePassDistance(naviInfo.distance2End);
                }
            }

            @Override
            public void onStyleChanged(boolean z, boolean z2) {
                Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0), Byte.valueOf(z2 ? (byte) 1 : 0)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3e79afc1dbafb2f70b053052e36e903", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3e79afc1dbafb2f70b053052e36e903");
                    return;
                }
                super.onStyleChanged(z, z2);
                if (NaviTrafficBarView.this.mTrafficBarView != null) {
                    NaviTrafficBarView.this.mTrafficBarView.setDayAndNightModel();
                }
                if (NaviTrafficBarView.this.mImg != null) {
                    NaviTrafficBarView.this.mImg.setImageDrawable(MNStyleManager.getDrawable(R.drawable.mtnv_icon_carmark_small));
                }
            }

            @Override
            public void onDestroy() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "228672b147714a6c35199cad428b7a43", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "228672b147714a6c35199cad428b7a43");
                    return;
                }
                NaviTrafficBarView.this.mNavigator.removeNavigationListener(NaviTrafficBarView.this.navigationListener);
                NaviTrafficBarView.this.mAgent.getStateMachineAdapterController().getStateMachineAdapter().removeOnOpAndOvChangeListener(NaviTrafficBarView.this.mOnOpAndOvChangeListener);
                NaviTrafficBarView.this.clear();
            }

            @Override
            public void onNaviViewOptionsChanged(NaviViewOptions naviViewOptions, NaviViewOptions naviViewOptions2) {
                Object[] objArr = {naviViewOptions, naviViewOptions2};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "916330298ce53a17612fe492617b0b9a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "916330298ce53a17612fe492617b0b9a");
                } else {
                    NaviTrafficBarView.this.updateViewVisible();
                }
            }

            @Override
            public void onLoading(int i) {
                Object[] objArr = {Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc1351e4867c6d9a2ec5ed4f4bc4dc2c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc1351e4867c6d9a2ec5ed4f4bc4dc2c");
                } else {
                    NaviTrafficBarView.this.updateViewVisible();
                }
            }

            @Override
            public void onLoadingDone(int i) {
                Object[] objArr = {Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "529f88f86c533e6bfd5d2fa369bb6289", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "529f88f86c533e6bfd5d2fa369bb6289");
                } else {
                    NaviTrafficBarView.this.updateViewVisible();
                }
            }

            @Override
            public void onLoadingError(String str, int i) {
                Object[] objArr = {str, Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43184e3d6f41a8b969cdda7dcea550c1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43184e3d6f41a8b969cdda7dcea550c1");
                } else if (Navigator.getInstance().getCommonData().isNavigating()) {
                    NaviTrafficBarView.this.updateViewVisible();
                }
            }

            @Override
            public void onStartNavigation() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12e80d6fe1817bb4e13cf9b810fad692", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12e80d6fe1817bb4e13cf9b810fad692");
                    return;
                }
                super.onStartNavigation();
                NaviTrafficBarView naviTrafficBarView = NaviTrafficBarView.this;
                naviTrafficBarView.updateRoute(naviTrafficBarView.mNavigator.getCurrentRoute(), NaviTrafficBarView.this.mNavigator.getNaviRouteMode());
                NaviTrafficBarView.this.updateViewVisible();
            }
        };
        // On "show_cross", visibility is recomputed, since a showing cross hides the bar through
        // the get_showing_cross query. The message is ignored while the agent's state machine is
        // in operate or overview state, and the handler always returns null.
        this.mAgent.getWhiteboard().registerMessageHandler("show_cross", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object obj) {
                Object[] objArr = {obj};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25171f34fd9033236e769662f051faa2", 4611686018427387904L)) {
                    if (NaviTrafficBarView.this.mAgent.getStateMachine().isOperateState() || NaviTrafficBarView.this.mAgent.getStateMachine().isOverViewState()) {
                        return null;
                    }
                    NaviTrafficBarView.this.updateViewVisible();
                    return null;
                }
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25171f34fd9033236e769662f051faa2");
            }
        });
        // Route recalculation result: only a change of the main path reloads the bar from the
        // navigator's current route. A payload that safeCast turns into null is ignored, and the
        // handler returns null either way.
        this.mAgent.getWhiteboard().registerMessageHandler("msg_key_calculate_success", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object obj) {
                Object[] objArr = {obj};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "676c6e56c8d24de0a108b7749f0a1271", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "676c6e56c8d24de0a108b7749f0a1271");
                }
                CalculateRouteSuccessBean calculateRouteSuccessBean = TypeUtil.safeCast(obj, CalculateRouteSuccessBean.class);
                if (calculateRouteSuccessBean != null) {
                    if (calculateRouteSuccessBean.isMainPathChanged) {
                        NaviTrafficBarView naviTrafficBarView = NaviTrafficBarView.this;
                        naviTrafficBarView.updateRoute(naviTrafficBarView.mNavigator.getCurrentRoute(), NaviTrafficBarView.this.mNavigator.getNaviRouteMode());
                    }
                    return null;
                }
                return null;
            }
        });
        // An engine-type change can change what EngineTypeHelper.isRW reports, which decides
        // whether the bar may show, so visibility is recomputed.
        EngineTypeHelper.addListener(this.mAgent, new EngineTypeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run(boolean z, NaviRouteMode naviRouteMode, NaviRouteMode naviRouteMode2) {
                Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0), naviRouteMode, naviRouteMode2};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8edfe3cbd797dd852ad23831d64bdde", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8edfe3cbd797dd852ad23831d64bdde");
                } else {
                    NaviTrafficBarView.this.updateViewVisible();
                }
            }
        });
        initStateMachine();
        updateViewVisible();
        return this.mAgent;
    }

    @Override
    public void onMeasure(int i, int i2) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d6c375aee93ebc8a576849dd6d7b252", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d6c375aee93ebc8a576849dd6d7b252");
            return;
        }
        super.onMeasure(i, i2);
        int i3 = 0;
        for (int i4 = 0; i4 < getChildCount(); i4++) {
            i3 += getChildAt(i4).getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), i3);
    }

    /**
     * Only hides the view; mRouteId and the bar's data are kept.
     */
    private void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e342a301af785c9aaf074ff9da71f57f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e342a301af785c9aaf074ff9da71f57f");
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Sets visibility from the current state. It leaves visibility unchanged when navigation is
     * not active or the agent or its options are missing. Otherwise the bar shows only when the
     * options enable it, the adapter is in neither operate nor overview state, no cross is
     * showing, the agent is not loading, and isRW is false. Example: options on and a normal
     * state, but get_showing_cross answers true, so z is false and the view is set to GONE.
     */
    private void updateViewVisible() {
        boolean z;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z2 = true;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de86154cdf56774bea86227144953102", 4611686018427387904L)) {
            if (!Navigator.getInstance().getCommonData().isNavigating()) {
                return;
            }
            BaseNaviAgent baseNaviAgent = this.mAgent;
            if (baseNaviAgent == null || baseNaviAgent.getNaviViewOptions() == null) {
                return;
            }
            boolean isTrafficBarVisible = this.mAgent.getNaviViewOptions().isTrafficBarVisible();
            // The whiteboard answer to get_showing_cross is reduced to one flag; true means a
            // cross view is showing, which hides the bar.
            boolean booleanValue = TypeUtil.toBoolean(ListUtils.getSingle(this.mAgent.getWhiteboard().queryMessage("get_showing_cross", null)));
            if (this.mAgent.getStateMachineAdapterController().getStateMachineAdapter().isOperateState() || this.mAgent.getStateMachineAdapterController().getStateMachineAdapter().isOverViewState() || booleanValue || this.mAgent.isLoading()) {
                z = false;
            } else {
                z = true;
            }
            if (!isTrafficBarVisible || !z || EngineTypeHelper.isRW(this.mAgent)) {
                z2 = false;
            }
            setVisibility(z2 ? View.VISIBLE : View.GONE);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de86154cdf56774bea86227144953102");
    }

    /**
     * Converts a route into TrafficItems for the bar. It returns with no change when the path or
     * its links are null, or when the mode is not Driving, so other modes keep the previous
     * content. Each non-null TrafficInfo becomes an item of (status, distance, distance to end),
     * and null entries are skipped. With no traffic info, one BLUE item covers the whole route: a
     * pathDistance of 12000 gives (BLUE, 12000, 12000).
     */
    private void updateRoute(NaviPath naviPath, NaviRouteMode naviRouteMode) {
        Object[] objArr = {naviPath, naviRouteMode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33f074c5d3e55f5e166e05e5b08e956d", 4611686018427387904L)) {
            if (naviPath == null || naviPath.links == null) {
                return;
            }
            if (naviRouteMode != NaviRouteMode.Driving) {
                return;
            }
            List<TrafficItem> arrayList = new ArrayList<>();
            TrafficInfo[] trafficInfoArr = naviPath.trafficInfos;
            if (trafficInfoArr != null) {
                for (TrafficInfo trafficInfo : trafficInfoArr) {
                    if (trafficInfo != null) {
                        arrayList.add(new TrafficItem(trafficInfo.status, trafficInfo.distance, trafficInfo.getDistanceToEnd()));
                    }
                }
            } else {
                arrayList.add(new TrafficItem(NaviRoadConditionType.BLUE, naviPath.pathDistance, naviPath.pathDistance));
            }
            // The same id as the last setData means only conditions changed, so the segments are
            // updated in place; a different id replaces the data and records the id. Example:
            // route "A" first goes to setData, a refresh of "A" goes to updateRoadCondition, and
            // route "B" after a reroute goes to setData again.
            if (TextUtils.equals(getRouteId(), naviPath.routeId)) {
                updateRoadCondition(arrayList);
                return;
            } else {
                setData(naviPath.routeId, arrayList);
                return;
            }
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33f074c5d3e55f5e166e05e5b08e956d");
    }

    /**
     * Records the id before handing the list to the bar, so the next updateRoute for the same
     * route takes the condition-only path; the id is stored even when mTrafficBarView is null.
     */
    private void setData(String str, List<TrafficItem> list) {
        Object[] objArr = {str, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cdfd461fe1a59207d0d0a0b864d4340d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cdfd461fe1a59207d0d0a0b864d4340d");
            return;
        }
        this.mRouteId = str;
        TrafficBarView trafficBarView = this.mTrafficBarView;
        if (trafficBarView != null) {
            trafficBarView.setData(list);
        }
    }

    /**
     * Passes new segment conditions to the bar without touching mRouteId.
     */
    private void updateRoadCondition(List<TrafficItem> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79d41b5b642c162dfbb6771ef570b238", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79d41b5b642c162dfbb6771ef570b238");
            return;
        }
        TrafficBarView trafficBarView = this.mTrafficBarView;
        if (trafficBarView != null) {
            trafficBarView.updateRoadCondition(list);
        }
    }

    /**
     * Forwards the remaining distance to the end, in the units of NaviInfo.distance2End, for the
     * bar to show progress.
     */
    private void updatePassDistance(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41174e0c7ac2f3afc14f97f7e36b03c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41174e0c7ac2f3afc14f97f7e36b03c7");
            return;
        }
        TrafficBarView trafficBarView = this.mTrafficBarView;
        if (trafficBarView != null) {
            trafficBarView.updatePassDistance(i);
        }
    }

    /**
     * Accessor for mRouteId, read by updateRoute when it compares route ids.
     */
    private String getRouteId() {
        return this.mRouteId;
    }

    /**
     * Sets the car icon from a drawable resource id; mImg is used without a null check, and the
     * next onStyleChanged replaces it with the style drawable.
     */
    private void setCarIcon(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "105a518fdf873d9d46b92037e5ff5fd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "105a518fdf873d9d46b92037e5ff5fd1");
        } else {
            this.mImg.setImageResource(i);
        }
    }
}
