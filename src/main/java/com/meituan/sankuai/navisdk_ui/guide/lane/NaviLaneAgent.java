/*
 * Drives the lane-guidance bar in the navigation UI. The whiteboard messages "show_lane",
 * "hide_lane" and "show_cross" supply lane data, clear it, or ask for a refresh. State-machine
 * listeners hide the bar during operate or route-recommend states and restore it when those states
 * end. The two showLaneView overloads are the shared path: option check, blocking-state checks,
 * rebuilding the children if needed, then updateLaneLineVisibleStatus, which sets visibility and
 * reports the bar's height or zero over the whiteboard. Listeners are attached in onViewBind and
 * removed in onViewUnBind.
 */
package com.meituan.sankuai.navisdk_ui.guide.lane;

import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.RouteRecommendAdapter;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.OperateSnapshot;
import com.meituan.sankuai.navisdk.state.data.RouteRecommendSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.NaviLaneInfo;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;

public class NaviLaneAgent extends BaseNaviAgent {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Latest lane data from "show_lane"; clearLaneView sets it to null, so createLaneView builds
     * nothing until new data arrives.
     */
    private NaviLaneInfo mLaneInfo;
    /**
     * True while turn-by-turn lane guidance is active; the bar is shown only when this is set.
     */
    private boolean mIsTbtLaneShow;
    private LinearLayout mtnvGuideLaneRootView;
    /**
     * Height the bar reports to other views when visible: 63dp converted to pixels.
     */
    private float mLaneSpace;
    /**
     * Set when new lane data arrives, so the next unblocked showLaneView rebuilds the children
     * even though old ones exist.
     */
    private boolean mPendingForceUpdate;
    private StateMachineAdapter.OnOperateChangeListener onOperateChangeListener;
    private RouteRecommendAdapter.OnRouteRecommendChangeListener onRouteRecommendChangeListener;

    public NaviLaneAgent(AgentManager agentManager, View containerView) {
        super(agentManager, containerView);
        mLaneSpace = PhoneUtils.dp2px(63.0f);
        mtnvGuideLaneRootView = (LinearLayout) findViewById(R.id.mtnv_ll_guide_lane_root);
        getWhiteboard().registerMessageHandler("show_cross", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object o) {
                // A null payload re-runs the show flow; any other payload only re-evaluates
                // visibility, which hides the bar while a cross view is showing.
                if (o == null) {
                    showLaneView("MSG_KEY_SHOW_CROSS");
                } else {
                    updateLaneLineVisibleStatus();
                }
                return null;
            }
        });
        getWhiteboard().registerMessageHandler("show_lane", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object o) {
                mIsTbtLaneShow = true;
                // The flag is set before the type check, so a payload that is not NaviLaneInfo
                // marks guidance active but triggers no rebuild.
                if (o instanceof NaviLaneInfo) {
                    mLaneInfo = (NaviLaneInfo) o;
                    showLaneView("MSG_KEY_SHOW_LANE", true);
                }
                return null;
            }
        });
        getWhiteboard().registerMessageHandler("hide_lane", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object o) {
                mIsTbtLaneShow = false;
                clearLaneView();
                return null;
            }
        });
        onOperateChangeListener = new StateMachineAdapter.OnOperateChangeListener() {
            @Override
            public void onOperateChanged(OperateSnapshot operateSnapshot) {
                // Leaving operate state re-shows the bar without forcing a rebuild, though a
                // pending forced update recorded earlier still applies.
                if (!operateSnapshot.isOperate()) {
                    showLaneView("Operate");
                } else {
                    hideLaneView();
                }
            }
        };
        onRouteRecommendChangeListener = new RouteRecommendAdapter.OnRouteRecommendChangeListener() {
            @Override
            public void onRouteRecommendChanged(RouteRecommendSnapshot routeRecommendSnapshot) {
                if (!routeRecommendSnapshot.isRouteRecommend()) {
                    showLaneView("RouteRecommend");
                } else {
                    hideLaneView();
                }
            }
        };
    }

    /**
     * Null options are ignored; otherwise only visibility is re-evaluated and the children are
     * kept.
     */
    private void updateViewOption(NaviViewOptions options) {
        if (null != options) {
            updateLaneLineVisibleStatus();
        }
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions options, NaviViewOptions preOptions) {
        updateViewOption(options);
    }

    @Override
    public void onViewBind() {
        super.onViewBind();
        getStateMachine().addOperateChangedListener(onOperateChangeListener);
        getStateMachine().addRouteRecommendChangedListener(onRouteRecommendChangeListener);
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
        getStateMachine().removeOperateChangedListener(onOperateChangeListener);
        getStateMachine().removeRouteRecommendChangedListener(onRouteRecommendChangeListener);
    }

    private void updateLaneLineVisibleStatus() {
        if (null == mtnvGuideLaneRootView) {
            return;
        }

        // An empty bar is hidden and returns early, without sending a lane space value.
        if (0 == mtnvGuideLaneRootView.getChildCount()) {
            mtnvGuideLaneRootView.setVisibility(View.GONE);
            return;
        }

        // Asks the whiteboard whether a cross view is showing and converts the single element of
        // the reply to a boolean.
        boolean hasCrossShowing = TypeUtil.toBoolean(ListUtils.getSingle(getWhiteboard().queryMessage("get_showing_cross", null)));
        // Report the space taken by the lane bar so other views can adjust to it
        if (!hasCrossShowing && mIsTbtLaneShow && getNaviViewOptions().isLaneLineVisible()) {
            mtnvGuideLaneRootView.setVisibility(View.VISIBLE);
            // For example, a visible bar reports mLaneSpace; the hidden branch reports 0f so other
            // views can take back the space.
            getWhiteboard().queryMessage("msg_key_lane_space", mLaneSpace);
        } else {
            mtnvGuideLaneRootView.setVisibility(View.GONE);
            getWhiteboard().queryMessage("msg_key_lane_space", 0f);
        }
    }

    private void createLaneView() {
        if (mtnvGuideLaneRootView != null && mLaneInfo != null) {
            NaviLaneHelper.createNaiLaneView(mtnvGuideLaneRootView, mLaneInfo, false);
        }
    }

    private void showLaneView(String triggerStr) {
        showLaneView(triggerStr, false);
    }

    private void showLaneView(String triggerStr, boolean forceUpNewData) {
        // When lane lines are disabled in the options, nothing runs, not even recording the
        // forced-update request.
        if (getNaviViewOptions() != null && getNaviViewOptions().isLaneLineVisible()) {
            // The request is recorded before the state checks, so new data that arrives while
            // display is blocked is still applied once it is unblocked.
            if (forceUpNewData) {
                mPendingForceUpdate = true;
            }
            if (getStateMachine().isOperateState()) {
                return;
            }
            if (getStateMachine().isRouteRecommendState()) {
                return;
            }
            // With no active guidance, any stale children and data are removed instead of shown.
            if (!mIsTbtLaneShow) {
                clearLaneView();
                return;
            }
            // For example, the first "show_lane" finds 0 children and builds them; a later
            // "show_lane" finds existing children but the pending flag is set, so it rebuilds;
            // leaving operate state with children present and no pending flag only updates
            // visibility.
            if (mtnvGuideLaneRootView.getChildCount() == 0 || mPendingForceUpdate) {
                createLaneView();
                mPendingForceUpdate = false;
            }
            updateLaneLineVisibleStatus();
        }
    }

    /**
     * Only hides the bar; the children and mLaneInfo are kept so it can reappear without a
     * rebuild.
     */
    private void hideLaneView() {
        if (null != mtnvGuideLaneRootView) {
            mtnvGuideLaneRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Full reset: hides the bar, drops the children and the data, so the next display needs a
     * fresh "show_lane".
     */
    private void clearLaneView() {
        hideLaneView();
        if (null != mtnvGuideLaneRootView) {
            mtnvGuideLaneRootView.removeAllViews();
        }
        mLaneInfo = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared along with the views, so any later showLaneView call takes the clear
        // branch instead of rebuilding.
        mIsTbtLaneShow = false;
        clearLaneView();
    }
}
