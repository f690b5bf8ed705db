/*
 * Runs the route recommendation flow for navigation with several candidate routes. When the
 * navigator reports a recommended route, the agent stores its diff info, submits recommend and
 * overview state to the state machine, and publishes a route status map on the whiteboard. The
 * state machine's recommend-change listener then shows the bottom popup and starts a one-second
 * countdown, or dismisses the popup and stops the countdown when the state is left. Cancel, the
 * countdown reaching zero, a route calculation error, loading and the "query_route_status" message
 * all leave recommend state through exitRouteRecommend. Other agents can read the stored diff info
 * through "get_route_recommend". Listeners are built in the constructor, registered in onViewBind
 * and removed on unbind or destroy.
 */
package com.meituan.sankuai.navisdk_ui.guide.routerecommend;

import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.sankuai.map.navi.naviengine.model.BackupRoadDiffInfo;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultCalculateRouteListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultNavigationListener;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.RouteRecommendAdapter;
import com.meituan.sankuai.navisdk.state.data.RouteRecommendSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.custom.MultifunctionLinearLayout;
import com.meituan.sankuai.navisdk_ui.guide.notice.NaviNoticeBarAgent;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.UIConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 路线推荐，处理多备选的场景
 */
public class NaviRouteRecommendAgent extends BaseNaviAgent {

    /**
     * popup的最大时间周期
     */
    private static final int MAX_RECOVER_TIME = 15;
    /**
     * Popup 消失的计时器
     */
    private Timer mTimer;
    /**
     * Popup通信句柄
     */
    private Handler mHandler = new Handler();
    /**
     * 路线推荐的信息
     */
    private BackupRoadDiffInfo mRouteDiffInfo;

    /**
     * 底部弹出的多备选气泡
     */
    private PopupWindow mPopupWindow;
    /**
     * 路线推荐Popup
     */
    private ViewGroup mRecommendPopup;
    /**
     * 路线推荐Popup Icon
     */
    private ImageView mRecommendIcon;
    /**
     * 路线推荐Popup 标题
     */
    private TextView mRecommendTitle;
    /**
     * 路线推荐Popup 节省时间
     */
    private TextView mRecommendSaveTime;
    /**
     * 打断算路按钮
     */
    private MultifunctionLinearLayout mRecommendCancel;
    /**
     * 切换路线按钮
     */
    private MultifunctionLinearLayout mRecommendSwitch;
    /**
     * 打断算路按钮的标题
     */
    private TextView mRecommendCancelTitle;
    /**
     * 推荐态时，地图上方的全透明蒙层
     */
    private View mTransparentMask;

    /**
     * Builds the three listeners and registers the two whiteboard handlers. The listeners are only
     * stored here; they start receiving events once onViewBind adds them to the navigator and the
     * state machine.
     */
    public NaviRouteRecommendAgent(AgentManager agentManager, View root) {
        super(agentManager, root);
        mCalculateRouteListener = new DefaultCalculateRouteListener() {
            @Override
            public void onCalculateRouteError(NaviError error, int source, int naviType) {
                //算路失败，异常关闭多备选
                exitRouteRecommend(true);
            }
        };
        mNavigationListener = new DefaultNavigationListener() {
            @Override
            public void onShowRecommendedRoute(BackupRoadDiffInfo routeDiffInfo) {
                // The diff info is kept before showRouteRecommend runs, because that method builds
                // the status map from it.
                super.onShowRecommendedRoute(routeDiffInfo);
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH", "onRecommendPath ------- tbt多备选推荐 开始 ------- ");
                }
                mRouteDiffInfo = routeDiffInfo;
                //进入推荐态
                showRouteRecommend();
                //买点
                NaviOceanStatistic.ocean("b_ditu_1icjocim_mv");
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH", "onRecommendPath ------- tbt多备选推荐 完成 ------- \n");
                }
            }
        };
        mRouteRecommendChangeListener = new RouteRecommendAdapter.OnRouteRecommendChangeListener() {
            @Override
            public void onRouteRecommendChanged(RouteRecommendSnapshot routeRecommendSnapshot) {
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH", "onRouteRecommendChanged ------- 状态机推荐态" + (routeRecommendSnapshot.isRouteRecommend() ? "进入" : "退出") + " -------");
                }
                // Popup display follows the state machine's recommend flag rather than the
                // navigator callback, so every way of entering or leaving recommend state ends up
                // showing or closing the popup here.
                if (!routeRecommendSnapshot.isRouteRecommend()) {
                    closePopAndTimer();
                } else {
                    //弹出路线推荐
                    showPopUp();
                }
            }
        };
        // Returns a non-null value only when the message is false, the diff info is set, the state
        // machine is in recommend state and the recommended path is still listed. In that case the
        // value is the status map from buildRouteStatusMap. A true message leaves recommend state
        // without a route refresh and may show the switch-success notice.
        getWhiteboard().registerMessageHandler("query_route_status", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                // The null check comes first because hasRecommendRoute reads mRouteDiffInfo
                // without checking it.
                if (mRouteDiffInfo == null) {
                    return null;
                }
                //当前状态机被其他场景占用
                if (!getStateMachine().isRouteRecommendState()) {
                    return null;
                }
                //当前候选路径被删除
                if (!hasRecommendRoute()) {
                    //关闭推荐态
                    exitRouteRecommend(false);
                    //上报OK
                    NaviOceanStatistic.ocean("b_ditu_m1k4ki6y_mc");
                    return null;
                }
                // TypeUtil converts the message to a boolean. False only asks for the current
                // statuses and keeps recommend state.
                if (!TypeUtil.toBoolean(message)) {
                    // 后续引导过程中不关闭推荐态
                    return buildRouteStatusMap();
                } else {
                    //关闭推荐态
                    exitRouteRecommend(false);
                    // After the state is left, the notice bar appears only if the recommended path
                    // is now the main path, for example after the switch button made it main.
                    if (isEnterRecommendRoute()) {
                        showNoticeBar();
                        NaviOceanStatistic.ocean("b_ditu_0ef7yykw_mc");
                    }
                }
                return null;
            }
        });
        // Returns the last stored diff info, or null before any recommendation has arrived. The
        // field is never cleared, so an old value can still be returned after recommend state
        // ends.
        getWhiteboard().registerMessageHandler("get_route_recommend", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                return mRouteDiffInfo;
            }
        });
        // The mask can be missing from the layout, so every later use of it checks for null.
        mTransparentMask = findViewById(R.id.mtnv_fl_transparent_mask);
    }

    @Override
    public void onLoading(int loadingStrategy) {
        super.onLoading(loadingStrategy);
        // Loading leaves recommend state and asks for a route refresh. This does nothing when
        // recommend state is not active.
        exitRouteRecommend(true);
    }

    /**
     * 判断当前是否进入了多备选
     */
    private boolean isEnterRecommendRoute() {
        // The loop looks for the listed path whose ID matches the diff info and returns whether
        // that path is main. It returns false if no listed path matches, and also if the diff info
        // is null and at least one path is non-null.
        List<NaviPath> paths = Navigator.getInstance().getCommonData().getNaviPathList();
        for (int i = 0; i < ListUtils.getCount(paths); i++) {
            NaviPath naviPath = ListUtils.getItem(paths, i);
            if (naviPath != null) {
                if (mRouteDiffInfo == null) {
                    return false;
                }
                if (mRouteDiffInfo.getPathId() == naviPath.pathID) {
                    return naviPath.isMainNaviPath();
                }
            }
        }
        return false;
    }


    private boolean hasRecommendRoute() {
        // Precondition: mRouteDiffInfo must be non-null. The query handler checks this before
        // calling. The method returns true if any non-null listed path has the recommended ID,
        // whether or not that path is main.
        List<NaviPath> paths = Navigator.getInstance().getCommonData().getNaviPathList();
        for (int i = 0; i < ListUtils.getCount(paths); i++) {
            NaviPath naviPath = ListUtils.getItem(paths, i);
            if (naviPath != null && mRouteDiffInfo.getPathId() == naviPath.pathID) {
                return true;
            }
        }
        return false;
    }

    /**
     * 展示路线推荐的Popup，并显示引导界面
     */
    private void showRouteRecommend() {
        //退出普通态，进入推荐态
        if (getStateMachine().isOperateState()) {
            // The operate state is cleared first, so the state machine is not asked to hold
            // operate and recommend state together.
            getStateMachineAdapterController().submitOperateStatus(false, 0);
        }
        getStateMachineAdapterController().submitRouteRecommendStatus(true);
        // This cloud config flag is passed as the second argument of the overview submission.
        boolean hasOverView = Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_overview_remain;
        //总览态是由状态机完成的
        getStateMachineAdapterController().submitOverViewStatus(true, hasOverView, 0, 0);
        // The map can be null, for example when the recommended path is not among the non-main
        // paths. It is sent to "route_status_update" either way.
        Map<Long, Integer> routeTask = buildRouteStatusMap();
        getWhiteboard().queryMessage("route_status_update", routeTask);
    }

    /**
     * @param sendRefreshOrder true：进程自动化解除多备选态，需要重新刷新下主路径
     *                         false: 主动退出，不需要刷新主路径
     */
    private void exitRouteRecommend(boolean sendRefreshOrder) {
        //不在多备选状态，但收到退出多备选状态的指令，不做处理
        if (!getStateMachine().isRouteRecommendState()) {
            return;
        }
        if (NaviLog.ON()) {
            NaviLog.d("NAVI_PATH", "onRouteRecommendChanged ------- 打断推荐态 开始 sendRefreshOrder : " + sendRefreshOrder + "------- ");
        }
        // Recommend, operate and overview states are all cleared together. The state machine's
        // recommend listener then dismisses the popup and cancels the countdown.
        getStateMachineAdapterController().submitRouteRecommendStatus(false);
        getStateMachineAdapterController().submitOperateStatus(false, 0);
        getStateMachineAdapterController().submitOverViewStatus(false, false, 0, 0);
        // Only automatic exits (timeout, error, loading, cancel) send a refresh. It goes to
        // "route_status_update" with a null payload instead of a status map.
        if (sendRefreshOrder) {
            //刷新路径通知
            getWhiteboard().queryMessage("route_status_update", null);
        }
        if (NaviLog.ON()) {
            NaviLog.d("NAVI_PATH", "onRouteRecommendChanged ------- 打断推荐态 结束 sendRefreshOrder : " + sendRefreshOrder + "------- ");
        }
    }

    private void selectRouteToMain() {
        if (mRouteDiffInfo == null) {
            exitRouteRecommend(false);
            return;
        }
        // This only asks the navigator to make the recommended path main. Recommend state is not
        // left here; a null diff info instead exits directly, without a refresh.
        Navigator.getInstance().selectMainPathID(mRouteDiffInfo.getPathId());
    }


    private void showPopUp() {
        //Popup没有初始化，先初始化控件
        if (mPopupWindow == null) {
            buildRecommendPopup();
        }
        if (mRouteDiffInfo != null) {
            // A negative diff time means the new route is faster. Example: a diff of -300000 gives
            // a saveTime of 300000, which is formatted into the "新路线节约…" text. A diff of zero or
            // more gives empty text.
            int saveTime = -mRouteDiffInfo.getDiffTime();
            boolean isValidTime = saveTime > 0;
            mRecommendSaveTime.setText(!isValidTime ? "" : String.format("新路线节约%s", UIConvertUtils.convertTimeFromMillis(saveTime)));
        }
        //更新买点
        NaviOceanStatistic.ocean("b_ditu_z99qb9c9_mv");
        //更新多皮肤控件
        MNStyleManager.setImageDrawable(mRecommendIcon, R.drawable.mtnv_icon_recommend);
        // Skin resources are applied again on every show, so a day/night change made while the
        // popup was hidden is picked up.
        MNStyleManager.setBackground(mRecommendPopup, R.drawable.mtnv_mt_top_roundcorner_white_21);
        MNStyleManager.setTextColor(mRecommendTitle, R.color.mtnv_color_setting_panel_dark_text);
        MNStyleManager.setTextColor(mRecommendSaveTime, R.color.mtnv_color_setting_panel_light_text);
        if (mRecommendCancel != null) {
            mRecommendCancel.setDayAndNightModel(MNStyleManager.isNight());
        }
        if (mRecommendSwitch != null) {
            mRecommendSwitch.setDayAndNightModel(MNStyleManager.isNight());
        }
        MNStyleManager.setTextColor(mRecommendCancelTitle, R.color.mtnv_color_gray_button_text);
        // The popup is anchored to the bottom of the agent's root view with no offset.
        mPopupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        //显示推荐态蒙层
        if (mTransparentMask != null) {
            mTransparentMask.setVisibility(View.VISIBLE);
        }
        //打断按钮，启动自动确定定时器
        startCountdown();
    }

    private void buildRecommendPopup() {
        // The layout is inflated with no parent, so the PopupWindow's MATCH_PARENT × WRAP_CONTENT
        // size decides its layout.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.mtnv_dialog_recommend_layout, null, false);
        mRecommendPopup = view.findViewById(R.id.mtnv_cl_recommend_popup);
        mRecommendIcon = view.findViewById(R.id.mtnv_img_recommend_icon);
        mRecommendTitle = view.findViewById(R.id.mtnv_tv_recommend_title);
        mRecommendSaveTime = view.findViewById(R.id.mtnv_tv_recommend_distance);
        mRecommendCancel = view.findViewById(R.id.mtnv_btn_recommend_cancel);
        mRecommendCancelTitle = view.findViewById(R.id.mtnv_tv_recommend_cancel_title);
        mRecommendSwitch = view.findViewById(R.id.mtnv_btn_recommend_switch);
        // Cancel leaves recommend state and refreshes the routes, keeping the current main path.
        mRecommendCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接取消多备选
                exitRouteRecommend(true);
                NaviOceanStatistic.ocean("b_ditu_6rbo3l2o_mc");
            }
        });
        mRecommendSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换路线
                selectRouteToMain();
                NaviOceanStatistic.ocean("b_ditu_netvqggo_mc");
            }
        });

        mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.BottomPopUpAnim);
        // With focus and outside touch both off, the popup does not capture keys or dismiss itself
        // on outside touches. It closes only through dismiss calls.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        // Every dismiss hides the mask, whichever path closed the popup.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mTransparentMask != null) {
                    mTransparentMask.setVisibility(View.GONE);
                }
            }
        });
        if (mTransparentMask != null) {
            // Touches on the mask while the popup is showing are logged on ACTION_DOWN. Returning
            // false lets each touch continue to the map beneath.
            mTransparentMask.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && mPopupWindow.isShowing()) {
                        NaviOceanStatistic.ocean("b_ditu_zy4nvu07_mc");
                    }
                    //点击事件不消费
                    return false;
                }
            });
        }
    }

    private void closePopAndTimer() {
        // Called when recommend state ends. It expects the popup and timer from showPopUp to
        // already exist.
        mPopupWindow.dismiss();
        mTimer.cancel();
    }

    /**
     * 开始自动关闭/选择路线定时器
     */
    private void startCountdown() {
        // A one-element array lets the anonymous TimerTask count down a value that a captured
        // local could not change.
        final int[] lastTime = {MAX_RECOVER_TIME};
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts work. The label change and the state exit run on the
                // Looper thread that created mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the first tick at 0 ms shows "取消(15s)", and ticks continue down
                        // to "取消(1s)" at 14 s. At 15 s the count is 0, so recommend state is left,
                        // which cancels this timer through the state listener.
                        if (lastTime[0] > 0) {
                            mRecommendCancelTitle.setText(String.format("取消(%ss)", lastTime[0]--));
                        } else {
                            //保持当前路线，取消多备选系列功能
                            exitRouteRecommend(true);
                            NaviOceanStatistic.ocean("b_ditu_a0612vx8_mc");
                        }
                    }
                });
            }
        };
        // A zero delay and a 1000 ms period make the first label update immediate, then one update
        // per second.
        mTimer.schedule(timerTask, 0, 1000);
    }

    private void showNoticeBar() {
        NaviNoticeBarAgent.NoticeBarMessage msg = new NaviNoticeBarAgent.NoticeBarMessage();
        // The HTML bold tag renders the notice text in bold. The message is handed to the notice
        // bar agent through the whiteboard.
        msg.message = Html.fromHtml("<b>路线切换成功</b>");
        getWhiteboard().queryMessage("notice_bar", msg);
    }

    @Override
    public void onViewBind() {
        super.onViewBind();
        // Registration is tied to view binding, so navigation, state and route calculation events
        // only arrive while the view is bound.
        Navigator.getInstance().addNavigationListener(mNavigationListener);
        getStateMachine().addRouteRecommendChangedListener(mRouteRecommendChangeListener);
        Navigator.getInstance().addCalculateRouteListener(mCalculateRouteListener);
    }

    @Override
    public void onViewUnBind() {
        // Removes the same three listeners added in onViewBind, keeping registrations paired.
        super.onViewUnBind();
        Navigator.getInstance().removeNavigationListener(mNavigationListener);
        getStateMachine().removeRouteRecommendChangedListener(mRouteRecommendChangeListener);
        Navigator.getInstance().removeCalculateRouteListener(mCalculateRouteListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Navigator.getInstance().removeNavigationListener(mNavigationListener);
        getStateMachine().removeRouteRecommendChangedListener(mRouteRecommendChangeListener);
        // The timer is null until the first popup has been shown, hence the check.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Clears countdown runnables that are already posted, so none of them updates the label or
        // exits the state after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Lists every non-main, non-null path except the recommended one, each mapped to status 2.
     * Example: main A, recommended B and another path C gives {C=2}. It returns null if the diff
     * info is null or the recommended path is not a listed non-main path, for instance once it has
     * become main.
     */
    private Map<Long, Integer> buildRouteStatusMap() {
        if (mRouteDiffInfo == null) {
            return null;
        }
        Map<Long, Integer> routeTask = new HashMap<>();
        boolean hasRecommendRoute = false;
        List<NaviPath> paths = Navigator.getInstance().getCommonData().getNaviPathList();
        for (int i = 0; i < ListUtils.getCount(paths); i++) {
            NaviPath naviPath = ListUtils.getItem(paths, i);
            if (naviPath == null || naviPath.isMainNaviPath()) {
                continue;
            }
            if (mRouteDiffInfo.getPathId() == naviPath.pathID) {
                hasRecommendRoute = true;
            } else {
                routeTask.put(naviPath.pathID, 2);
            }
        }
        return hasRecommendRoute ? routeTask : null;
    }

    /**
     * Assigned in the constructor. Route calculation errors leave recommend state with a refresh.
     */
    private DefaultCalculateRouteListener mCalculateRouteListener;

    /**
     * Assigned in the constructor. Receives the recommended route callback that starts recommend
     * state.
     */
    private DefaultNavigationListener mNavigationListener;

    /**
     * Assigned in the constructor. Shows or closes the popup and countdown as the state machine's
     * recommend flag changes.
     */
    private RouteRecommendAdapter.OnRouteRecommendChangeListener mRouteRecommendChangeListener;
}
