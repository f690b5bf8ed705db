/*
 * Drives the map overview toggle button: it switches guidance between overview and normal
 * following, and keeps the button's label and visibility in step with navigation state. Clicks and
 * whiteboard messages both go through submitOverViewStatus, which works out timing arguments and
 * passes them to the state machine controller. The label changes only through the state machine
 * callback, so it follows the actual state rather than the click. Visibility is recomputed from
 * loading state, route recommendation state and view options on every related event. The two
 * listeners registered in the constructor are removed in onDestroy.
 */
package com.meituan.sankuai.navisdk_ui.guide.overview;

import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.RouteRecommendAdapter;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.state.data.RouteRecommendSnapshot;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.custom.MultifunctionLinearLayout;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.AnimationUtils;
import com.meituan.sankuai.navisdk_ui.utils.debugger.TestConfigDialog;

/**
 * Description: 全览显示
 */

public class NaviOverViewAgent extends BaseNaviAgent {

    /**
     * mOverviewButton only carries the label text, while llOverview is the clickable container
     * whose visibility is switched.
     */
    private TextView mOverviewButton;
    private MultifunctionLinearLayout llOverview;
    /**
     * Both listeners are kept in fields so that onDestroy can remove the same instances it
     * registered.
     */
    private StateMachineAdapter.OnOpAndOvChangeListener mOnOpAndOvChangeListener;
    private RouteRecommendAdapter.OnRouteRecommendChangeListener mRouteRecommendChangeListener;

    public NaviOverViewAgent(AgentManager agentManager, View view) {
        super(agentManager, view);

        mOverviewButton = (TextView) findViewById(R.id.mtnv_tv_quanlan_view);
        llOverview = (MultifunctionLinearLayout) findViewById(R.id.mtnv_ll_overview);
        llOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during loading are dropped; the container is also hidden while loading,
                // so this only covers taps that arrive before the visibility update.
                if (isLoading()) {
                    return;
                }
                // Reads the current state and requests the opposite one, logging a different
                // statistic event for entering and for leaving overview.
                boolean overviewState = getStateMachineAdapterController().getStateMachineAdapter().isOverViewState();
                if (!overviewState) {
                    NaviOceanStatistic.ocean("b_ditu_1aexyiqz_mc");
                } else {
                    NaviOceanStatistic.ocean("b_ditu_4l71ifau_mc");
                }
                submitOverViewStatus(!overviewState);
            }
        });
        // Returning true consumes the long press, so the click toggle does not also fire after the
        // dialog opens.
        llOverview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TestConfigDialog dialog = new TestConfigDialog(llOverview.getContext());
                dialog.show();
                return true;
            }
        });

        // Only the String messages "overview" and "recover" are acted on, by forcing overview on
        // or off. Other values and non-strings are ignored, and the handler always returns null.
        getWhiteboard().registerMessageHandler("msg_key_event_overview", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                if (message instanceof String) {
                    if ("overview".equals(message)) {
                        submitOverViewStatus(true);
                    } else if ("recover".equals(message)) {
                        submitOverViewStatus(false);
                    }
                }
                return null;
            }
        });

        mOnOpAndOvChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {
            @Override
            public void onOperateChanged(NaviStatusSnapshot status) {
                // The label follows the snapshot from the state machine, so overview changes from
                // any source update the text.
                boolean overview = status.isOverview();
                updateOverviewButton(overview);
                updateOverviewButtonVisible();
            }
        };

        mRouteRecommendChangeListener = new RouteRecommendAdapter.OnRouteRecommendChangeListener() {
            @Override
            public void onRouteRecommendChanged(RouteRecommendSnapshot snapshot) {
                updateOverviewButtonVisible();
            }
        };

        getStateMachine().addOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
        getStateMachine().addRouteRecommendChangedListener(mRouteRecommendChangeListener);
        // Sets the initial visibility, because neither listener may fire before the first state
        // change.
        updateOverviewButtonVisible();

    }


    @Override
    public void onNaviViewOptionsChanged(final NaviViewOptions oldOptions, NaviViewOptions options) {
        super.onNaviViewOptionsChanged(oldOptions, options);
        updateOverviewButtonVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same listener instances that the constructor added.
        getStateMachine().removeOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
        getStateMachine().removeRouteRecommendChangedListener(mRouteRecommendChangeListener);
    }

    private void updateOverviewButton(boolean isOverView) {
        if (isOverView) {
            mOverviewButton.setText("退出全览");
        } else {
            mOverviewButton.setText("全览");
        }
    }

    @Override
    public void onStyleChanged(boolean isMapNightMode, boolean isUINightMode) {
        super.onStyleChanged(isMapNightMode, isUINightMode);
        llOverview.setDayAndNightModel(isUINightMode);
        MNStyleManager.setTextColor(mOverviewButton, R.color.mtnv_guide_button_text);
    }

    private void updateOverviewButtonVisible() {
        boolean routRecommend = getStateMachine().isRouteRecommendState();
        boolean isLoading = isLoading();
        // The button shows only when not loading, not in route recommendation, and the options are
        // null or allow it. For example, with null options, not loading and no recommendation, it
        // is VISIBLE; if loading becomes true, it is GONE.
        boolean otherVisibility = !isLoading && !routRecommend;
        boolean visible = (getNaviViewOptions() == null ||
                (getNaviViewOptions() != null && getNaviViewOptions().isOverviewButtonVisible()));
        if (llOverview != null) {
            llOverview.setVisibility((!visible || !otherVisibility) ? View.GONE : View.VISIBLE);
        }
    }

    private void submitOverViewStatus(boolean isOverView) {
        NaviLocation location = Navigator.getInstance().getLocation();
        // remainTime defaults to 1000 and drops to 0 when there is no location, or when leaving
        // overview while speed is above 0. autoLockCarTime is taken from the options only when
        // entering overview with a location. Entering with options giving 5000 submits (true,
        // flag, 1000, 5000); leaving at speed 3 submits (false, flag, 0, 0).
        int remainTime = 1000;
        int autoLockCarTime = 0;
        if (location == null) {
            remainTime = 0;
        } else {
            if (isOverView) {
                NaviViewOptions options = getNaviViewOptions();
                autoLockCarTime = options != null ? options.getAutoLockCarTime() : 0;
            } else {
                if (location.speed > 0) {
                    remainTime = 0;
                }
            }
        }
        // 全览后，tts播报剩余距离与到达时间,获取cloud配置控制的开关
        boolean isPlayIndexTTS = Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_overview_remain;
        getStateMachineAdapterController().submitOverViewStatus(isOverView, isPlayIndexTTS, remainTime, autoLockCarTime);
    }

    @Override
    public void onLoading(int type) {
        updateOverviewButtonVisible();
    }

    @Override
    public void onLoadingDone(int type) {
        updateOverviewButtonVisible();
    }

    @Override
    public void onLoadingError(String ErrorMessage, int isReconnect) {
        // After a loading error, visibility is refreshed only while navigation is still active.
        if (Navigator.getInstance().getCommonData().isNavigating()) {
            updateOverviewButtonVisible();
        }
    }

    @Override
    public void onViewBind() {
        super.onViewBind();
        playUIAnimation(true);
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
        playUIAnimation(false);
    }

    private void playUIAnimation(boolean isBind) {
        //外部添加参数，控制是否播放view切换动画
        if (getNaviViewOptions() != null && !getNaviViewOptions().isNeedPlaySceneTransitionAnimation()) {
            return;
        }
        final AnimationSet animationSet;
        // Binding plays the close-door animation and unbinding plays the open-door one, both
        // chosen before visibility is checked.
        if (isBind) {
            animationSet = AnimationUtils.startBottomCloseDoorAnimation();
        } else {
            animationSet = AnimationUtils.startBottomOpenDoorAnimation();
        }
        // Visibility is updated now and again in the posted runnable, so the animation runs only
        // if the container is still visible once the queued work executes.
        updateOverviewButtonVisible();
        if (llOverview != null) {
            llOverview.post(new Runnable() {
                @Override
                public void run() {
                    updateOverviewButtonVisible();
                    // A hidden container gets no animation, so it is not shown moving while GONE.
                    if (llOverview.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    AnimationUtils.playAnimationOnView(llOverview, animationSet);
                }
            });
        }
    }
}
