/*
 * Shows two guidance buttons during navigation, one for main versus side road and one for on
 * versus under an elevated road, and a tap asks the navigator to switch to the other road. Road
 * status arrives through a parallel-road listener, which caches the status, sets the two show
 * flags and refreshes each button's icon and text. Status updates, operate or overview changes,
 * route recommendation changes, the whiteboard "show_cross" message and view option changes all
 * lead into updateViewVisibility, which applies its checks in a fixed order. Listeners are added
 * in onViewBind and removed in onViewUnBind using the same instances, and exposure and click
 * statistics are reported along the way.
 */
package com.meituan.sankuai.navisdk_ui.guide.parallel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.IParallelRoadListener;
import com.meituan.sankuai.navisdk.api.inside.model.NaviParallelRoadStatus;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.RouteRecommendAdapter;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.state.data.RouteRecommendSnapshot;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.custom.MultifunctionLinearLayout;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;

import org.jetbrains.annotations.NotNull;

public class NaviParallelRouteAgent extends BaseNaviAgent {
    /**
     * Set by the status listener when the matching flag is non-zero; updateViewVisibility reads
     * these flags to decide whether each button may appear.
     */
    private boolean mIsShowParallelRoad = false;
    private boolean mIsShowElevatedRoad = false;
    /**
     * These values are passed to switchParallelRoad to say which road pair to switch.
     */
    private static final int SWITCH_PARALLEL_ROUTE = 1; // 平行路 前端都叫主辅路
    private static final int SWITCH_ELEVATED_ROUTE = 2; // 高架路

    private MultifunctionLinearLayout mParallelRoad;
    private TextView mParallelRoadText;
    private ImageView mParallelRoadIcon;

    private MultifunctionLinearLayout mElevatedRoad;
    private TextView mElevatedRoadText;
    private ImageView mElevatedRoadIcon;

    public NaviParallelRouteAgent(AgentManager agentManager, View shieldView) {
        super(agentManager, shieldView);

        mParallelRoad = shieldView.findViewById(R.id.mtnv_ll_parallel_road);
        mParallelRoadText = shieldView.findViewById(R.id.mtnv_tv_parallel_road_text);
        mParallelRoadIcon = shieldView.findViewById(R.id.mtnv_img_parallel_road_icon);

        mElevatedRoad = shieldView.findViewById(R.id.mtnv_ll_elevated_road);
        mElevatedRoadText = shieldView.findViewById(R.id.mtnv_tv_elevated_road_text);
        mElevatedRoadIcon = shieldView.findViewById(R.id.mtnv_img_elevated_road_icon);

        // When "show_cross" is posted, visibility is recomputed so the buttons can hide or
        // reappear; the handler returns no result.
        getWhiteboard().registerMessageHandler("show_cross", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                updateViewVisibility(getNaviViewOptions());
                return null;
            }
        });

        //构造点击事件，切换不同路况
        mParallelRoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is null until the first notification, and then the click is not recorded
                // but the switch is still requested. Flag 1 picks one click event ID and any other
                // value picks the other.
                if (mParallelRoadStatus != null) {
                    NaviOceanStatistic.ocean(mParallelRoadStatus.mParallelRoadStatusFlag == 1 ? "b_ditu_lv48xx58_mc" : "b_ditu_gv4w5gpa_mc");
                }
                // The button is hidden at once instead of waiting for the next status notification
                // to update it.
                mParallelRoad.setVisibility(View.GONE); // 点击后UI上直接隐藏
                com.meituan.sankuai.navisdk.api.inside.Navigator.getInstance().switchParallelRoad(SWITCH_PARALLEL_ROUTE);
            }
        });

        //构造点击事件，切换不同路况
        mElevatedRoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParallelRoadStatus != null) {
                    NaviOceanStatistic.ocean(mParallelRoadStatus.mElevatedRoadStatusFlag == 1 ? "b_ditu_6oqi6nvz_mc" : "b_ditu_9a3grjxs_mc");
                }
                mElevatedRoad.setVisibility(View.GONE); // 点击后UI上直接隐藏
                com.meituan.sankuai.navisdk.api.inside.Navigator.getInstance().switchParallelRoad(SWITCH_ELEVATED_ROUTE);
            }
        });
    }

    /**
     * Holds the latest status from the navigator and stays null until the first notification; the
     * click handlers and both tracking reports read it.
     */
    private NaviParallelRoadStatus mParallelRoadStatus;

    private IParallelRoadListener parallelRoadListener = new IParallelRoadListener() {
        @Override
        public void notifyParallelRoad(NaviParallelRoadStatus status) {
            mParallelRoadStatus = status;
            // A non-zero flag lets a button show and 0 hides it. For example, parallel flag 2 with
            // elevated flag 0 shows only the main/side button, with the side-road icon and text.
            mIsShowParallelRoad = status.mParallelRoadStatusFlag != 0;
            mIsShowElevatedRoad = status.mElevatedRoadStatusFlag != 0;
            // Content is set before visibility, so a button made visible in this call already
            // shows the new icon and text for flags 1 and 2.
            updateButtonContent(status);
            updateViewVisibility(getNaviViewOptions());
        }
    };

    /**
     * A change between operate and overview states changes which branch of updateViewVisibility
     * applies.
     */
    private StateMachineAdapter.OnOpAndOvChangeListener mOperateChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {

        @Override
        public void onOperateChanged(NaviStatusSnapshot naviStatusSnapshot) {
            updateViewVisibility(getNaviViewOptions());
        }
    };

    private RouteRecommendAdapter.OnRouteRecommendChangeListener mRouteRecommendChangeListener = new RouteRecommendAdapter.OnRouteRecommendChangeListener() {
        @Override
        public void onRouteRecommendChanged(RouteRecommendSnapshot snapshot) {
            updateViewVisibility(getNaviViewOptions());
        }
    };

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions options, NaviViewOptions oldOptions) {
        super.onNaviViewOptionsChanged(options, oldOptions);
        // If either options object is null the refresh is skipped. It is also skipped when the
        // parallel-button option is unchanged, because updateViewVisibility reads no other option.
        if (options == null || oldOptions == null) {
            return;
        }
        if (options.isParallelButtonVisible() == oldOptions.isParallelButtonVisible()) {
            return;
        }

        updateViewVisibility(options);
    }

    @Override
    public void onLoading(int ret) {
        mParallelRoad.setVisibility(View.GONE);
        mElevatedRoad.setVisibility(View.GONE);
    }

    @Override
    public void onViewBind() {
        // Each listener is removed in onViewUnBind through the same field, so these instances must
        // not be replaced between bind and unbind.
        Navigator.getInstance().addParallelRoadListener(parallelRoadListener);
        getStateMachine().addOnOpAndOvChangeListener(mOperateChangeListener);
        getStateMachine().addRouteRecommendChangedListener(mRouteRecommendChangeListener);
    }

    @Override
    public void onViewUnBind() {
        Navigator.getInstance().removeParallelRoadListener(parallelRoadListener);
        getStateMachine().removeOnOpAndOvChangeListener(mOperateChangeListener);
        getStateMachine().removeRouteRecommendChangedListener(mRouteRecommendChangeListener);
    }

    @Override
    public void onStyleChanged(boolean styleChanged, boolean nightModChanged) {
        super.onStyleChanged(styleChanged, nightModChanged);
        // Each custom layout switches its own day or night look, and the text color is resolved
        // through the style manager for the current skin.
        mParallelRoad.setDayAndNightModel(nightModChanged);
        mElevatedRoad.setDayAndNightModel(nightModChanged);
        MNStyleManager.setTextColor(mParallelRoadText, R.color.mtnv_guide_button_text);
        MNStyleManager.setTextColor(mElevatedRoadText, R.color.mtnv_guide_button_text);
    }

    //更新切换路况文字
    private void updateButtonContent(NaviParallelRoadStatus naviParallelRoadStatus) {
        // Only flags 1 and 2 change the content; any other value leaves the earlier icon and text
        // in place. Flag 0 also hides the button.
        switch (naviParallelRoadStatus.mParallelRoadStatusFlag) {
            case 1:
                mParallelRoadIcon.setImageResource(MNStyleManager.getDrawableId(R.drawable.mtnv_icon_mainrd));
                mParallelRoadText.setText("在主路");
                break;
            case 2:
                mParallelRoadIcon.setImageResource(MNStyleManager.getDrawableId(R.drawable.mtnv_icon_siderd));
                mParallelRoadText.setText("在辅路");
                break;
            default:
                break;
        }
        switch (naviParallelRoadStatus.mElevatedRoadStatusFlag) {
            case 1:
                mElevatedRoadIcon.setImageResource(MNStyleManager.getDrawableId(R.drawable.mtnv_icon_onbridge));
                mElevatedRoadText.setText("在桥上");
                break;
            case 2:
                mElevatedRoadIcon.setImageResource(MNStyleManager.getDrawableId(R.drawable.mtnv_icon_underbridge));
                mElevatedRoadText.setText("在桥下");
                break;
            default:
                break;
        }
    }


    /**
     * Order matters here. Loading returns with no change, while a hidden-button option or route
     * recommendation hides both buttons before any state check. In operate state the show flags
     * alone decide. Otherwise a showing cross view or overview state hides both buttons, and if
     * neither applies the flags decide.
     */
    private void updateViewVisibility(@NotNull NaviViewOptions options) {
        if (isLoading()) {
            return;
        }
        if (!options.isParallelButtonVisible()) {
            mParallelRoad.setVisibility(View.GONE);
            mElevatedRoad.setVisibility(View.GONE);
            return;
        }

        if (getStateMachine().isRouteRecommendState()) {
            mParallelRoad.setVisibility(View.GONE);
            mElevatedRoad.setVisibility(View.GONE);
            return;
        }

        if (getStateMachine().isOperateState()) {
            if (mIsShowParallelRoad) {
                // Tracking runs before VISIBLE is set and receives the old visibility, so exposure
                // is reported only when a button goes from hidden to shown. A later refresh while
                // it is already visible reports nothing.
                eventTrackingReport(mParallelRoad.getVisibility());
                mParallelRoad.setVisibility(View.VISIBLE);
            } else {
                mParallelRoad.setVisibility(View.GONE);
            }

            if (mIsShowElevatedRoad) {
                elevatedTrackingReport(mElevatedRoad.getVisibility());
                mElevatedRoad.setVisibility(View.VISIBLE);
            } else {
                mElevatedRoad.setVisibility(View.GONE);
            }
        } else {
            // Asks the whiteboard whether the cross view is showing, and converts the single reply
            // to a boolean.
            boolean isCross = TypeUtil.toBoolean(ListUtils.getSingle(getWhiteboard().queryMessage("get_showing_cross", null)));
            if (isCross || getStateMachine().isOverViewState()) {
                mParallelRoad.setVisibility(View.GONE);
                mElevatedRoad.setVisibility(View.GONE);
            } else {
                if (mIsShowParallelRoad) {
                    eventTrackingReport(mParallelRoad.getVisibility());
                    mParallelRoad.setVisibility(View.VISIBLE);
                } else {
                    mParallelRoad.setVisibility(View.GONE);
                }

                if (mIsShowElevatedRoad) {
                    elevatedTrackingReport(mElevatedRoad.getVisibility());
                    mElevatedRoad.setVisibility(View.VISIBLE);
                } else {
                    mElevatedRoad.setVisibility(View.GONE);
                }
            }
        }

        // The result is posted as "show_parallel" only in operate state. It is true when at least
        // one button ended up visible; for example, parallel hidden and elevated visible gives
        // true.
        if (getStateMachine().isOperateState()) {
            boolean isShowSideOrMain = mParallelRoad.getVisibility() == View.VISIBLE || mElevatedRoad.getVisibility() == View.VISIBLE;
            if (isShowSideOrMain) {
                getWhiteboard().queryMessage("show_parallel", true);
            } else {
                getWhiteboard().queryMessage("show_parallel", false);
            }
        }
    }


    //埋点上报
    private void eventTrackingReport(int showStatus) {
        if (showStatus == View.VISIBLE) {
            return;
        }

        if (mParallelRoadStatus != null) {
            String id = null;

            if (mParallelRoadStatus.mParallelRoadStatusFlag == 1) {
                id = "b_ditu_lv48xx58_mv";
            } else if (mParallelRoadStatus.mParallelRoadStatusFlag == 2) {
                id = "b_ditu_gv4w5gpa_mv";
            } else if (mParallelRoadStatus.mElevatedRoadStatusFlag == 1) {
                id = "b_ditu_6oqi6nvz_mv";
            } else if (mParallelRoadStatus.mElevatedRoadStatusFlag == 2) {
                id = "b_ditu_9a3grjxs_mv";
            }
            if (id != null) {
                NaviOceanStatistic.ocean(id);
            }
        }
    }

    //高架埋点上报
    private void elevatedTrackingReport(int showStatus) {
        if (showStatus == View.VISIBLE || mParallelRoadStatus == null) {
            return;
        }
        if (mParallelRoadStatus.mElevatedRoadStatusFlag == 1) {
            NaviOceanStatistic.ocean("b_ditu_6oqi6nvz_mv");
        } else if (mParallelRoadStatus.mElevatedRoadStatusFlag == 2) {
            NaviOceanStatistic.ocean("b_ditu_9a3grjxs_mv");
        }
    }
}
