/*
 * Runs the bottom settings panel of the navigation screen. The panel shows remaining distance,
 * time and traffic lights, offers exit with a second confirmation, and holds controls for route
 * strategy, map orientation, day/night style, broadcast mode and auto zoom. The panel moves
 * vertically between a closed Y and an open Y, driven by taps, drag gestures, a spring animation
 * and an 8000 ms auto-close timer on one Handler. That Handler also reverts the exit confirmation
 * and alternates waypoint and whole-route info every 5000 ms. Callers must construct the view and
 * then call initAgent, which creates the agent, wires every listener and whiteboard handler, and
 * loads the strategy list. A one-shot global layout callback reads the laid-out positions and
 * restores the saved settings.
 */
package com.meituan.sankuai.navisdk_ui.guide.setting;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.BaseAgent;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.RouteRecommendAdapter;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.CarHeadSnapshot;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.state.data.RouteRecommendSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.WayPointInfo;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.custom.MultifunctionLinearLayout;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeListener;
import com.meituan.sankuai.navisdk_ui.map.route.CalculateRouteSuccessBean;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.skin.MapStyle;
import com.meituan.sankuai.navisdk_ui.strategy.StrategyAdapter;
import com.meituan.sankuai.navisdk_ui.strategy.model.StrategyInfo;
import com.meituan.sankuai.navisdk_ui.utils.AnimationUtils;
import com.meituan.sankuai.navisdk_ui.utils.ColorUtils;
import com.meituan.sankuai.navisdk_ui.utils.MapStyleUtil;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;
import com.meituan.sankuai.navisdk_ui.utils.UIAbbr;
import com.meituan.sankuai.navisdk_ui.utils.UIConvertUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Most state is kept in fields shared between the touch callbacks, the Handler callback and the
 * agent callbacks created in initAgent, so all of these must run on the thread that owns mHandler.
 */
public class MTNaviSettingView extends RelativeLayout {

    /**
     * True while the info row shows the next waypoint rather than the whole route; the
     * CAROUSEL_CHANGE message flips it, and show() forces it false while loading or when no
     * waypoint exists at the current index.
     */
    private boolean mCurrentShowWayPointInfo;

    private ImageView ivWholerouteExit;
    private TextView mCancelButtonTitle;
    private TextView mExitButtonTitle;
    private static final String TAG = "MTNaviSettingView";
    private MultifunctionLinearLayout mWholerouteExit;
    private MultifunctionLinearLayout mWholerouteExtendable;
    private MultifunctionLinearLayout mContinueNaviButton;
    private TextView mContinueNaviButtonTitle;
    private ImageView imgWholerouteExtendable;
    private RelativeLayout wholerouteInfoTop;
    private ImageView trafficLightIcon;
    private TextView trafficLightSizeText;
    private RelativeLayout wholerouteInfo;
    private TextView waypointTitle;
    private TextView timeOf2EndInfo;
    private TextView currentRouteInfo;
    /**
     * Local copy of the auto-zoom switch, flipped by each tap and overwritten from the view
     * options in the first layout pass.
     */
    private boolean mIsScaleSwitchOn = true;
    private RelativeLayout rlScalingSwitch;
    private View scalingSwitch;
    private View alphaMask;
    private TextView wholerouteRouteLoading;
    /**
     * Shared delay in ms for the panel auto-close, the exit-confirmation revert, and the last
     * argument passed to submitOverViewStatus in recoverCamera.
     */
    private static final int DELAYED_TIME = 8000;
    /**
     * Only setIsSettingPanelOpen writes this flag, so the whiteboard is told about each real
     * change exactly once.
     */
    private boolean mIsSettingPanelOpen = false;
    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL; while set, any running panel spring cancels
     * itself on its next frame so the finger keeps control.
     */
    private boolean mIsFingerDown;
    /**
     * Set when loading starts during a touch; the rest of that gesture is then consumed without
     * snapping the panel or restarting the auto-close timer.
     */
    private boolean mIsWayOfFingerDownPast;
    /**
     * Midpoint between the closed and open Y; onReStart snaps the panel to whichever end lies on
     * the same side.
     */
    private float mHalfY;
    /**
     * mCompletionY is the open-panel Y; mOnBeforeOfFingerUpY is the view-local Y of the last
     * ACTION_MOVE, used to find the direction of the final finger step.
     */
    private float mCompletionY, mOnBeforeOfFingerUpY;
    private GestureDetector panelSettingDragDetector;
    private RelativeLayout exitConfirm;
    //两个按钮布局
    private MultifunctionLinearLayout mExitButton;
    private MultifunctionLinearLayout mCancelButton;

    /**
     * Handler message codes: auto-close of the panel, revert of the exit confirmation, and one
     * step of the waypoint/whole-route carousel; they are also the tokens passed to
     * removeTrackingStateMessage.
     */
    private static final int SETTING_CONTROLLER = 0;
    private static final int SECOND_CONFIRMATION = 1;
    private static final int CAROUSEL_CHANGE = 2;
    private static final int CAROUSEL_INTERVAL = 5000;
    /**
     * Guards against queuing a second CAROUSEL_CHANGE while one is pending; the Handler clears it
     * just before rescheduling.
     */
    private boolean mIsCarousing;
    private View relativeLayoutCenter;
    /**
     * Becomes true on the first non-null NaviInfo; onLoadingError uses it to ignore errors that
     * arrive while navigating but before any info was shown.
     */
    private boolean mFirstNaviInfoResponse;
    /**
     * Index of the first waypoint with a non-negative remaining distance, or -1 when there is none
     * or the route was just recalculated.
     */
    private int mCurrentWayPointIndex;
    private NaviInfo mCurrentNaviInfo;

    private View mSettingViewLayout;
    private View mViewShieldingOperate;
    private View mSettingPanelTopLayout;
    private View mSettingPanelTopItemLayout;
    private View mSettingPanelStrategyItemLayout;
    private View mSettingPanelModelItemLayout;
    private View mSettingPanelNightLayout;
    private View mSettingPanelAutoZoomItemLayout;
    private View mSettingPanelBodyLayout;
    private BaseNaviAgent mAgent;
    private View navigationDirectionSelected;
    private TextView navigationDirectionCarUp;
    private TextView navigationDirectionNorthUp;
    private View mNavigationNightSwitch;
    private TextView mNavigationNightSwitchAuto;
    private TextView mNavigationNightSwitchDay;
    private TextView mNavigationNightSwitchNight;
    private View mNavigationNightSwitchLayout;
    private View mDirectionLayout;
    private TextView mBroadcastModeTitle;
    private View mBroadcastModeSwitch;
    private TextView mBroadcastModeDetail;
    private TextView mBroadcastModeMute;
    private View mBroadcastModeLayout;
    private View mBroadcastModeSwitchLayout;
    private RecyclerView mStrategyRecyclerView;
    private StrategyAdapter mStrategyAdapter;
    private RouteRecommendAdapter.OnRouteRecommendChangeListener mRouteRecommendChangeListener;
    private StateMachineAdapter.OnOrientationChangeListener mOnOrientationChangeListener;
    private List<StrategyInfo> mPathPlanStrategyItems;
    /**
     * Strategy id that is selected or being requested; taps on the same id are ignored, and
     * updateStrategyView resets it from Navigator after each calculation result.
     */
    private int mChangingStrategy;
    /**
     * Set when a successful load with loadingTimes 2 hides the ETA, reported as the valid flag of
     * the continue-navigation click, and cleared whenever the ETA is shown again.
     */
    private boolean mIsHidingEtaByRefreshSuccess = false;

    private Context mContext;
    private StateMachineAdapter.OnOpAndOvChangeListener mOnOpAndOvChangeListener;
    private StateMachineAdapter.StateMachineAdapterController mStateMachineAdapterController;
    /**
     * Set on ACTION_DOWN when loading or not navigating; it lasts for the whole gesture, keeps the
     * drag detector idle and stops the finger-up snap.
     */
    private boolean eventNotFinishAfterStartInLoading;
    private TextView mStrategyTitle;
    private TextView mDirectionTitle;
    private TextView mNightTitle;
    private TextView mAutoZoomTitle;

    public MTNaviSettingView(Context context) {
        this(context, null);
    }

    public MTNaviSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only inflates and looks up child views; anything that needs the agent or the state machine
     * waits for initAgent.
     */
    public MTNaviSettingView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this layout itself, so every findViewById below searches the inflated
        // panel; the shield and outer panel views are looked up in the map container later
        // instead.
        inflate(getContext(), R.layout.mtnv_instruction_setting_panel, this);
        mContext = context;
        mSettingPanelTopLayout = findViewById(R.id.mtnv_rl_panel_info_layout);
        mSettingPanelTopItemLayout = findViewById(R.id.mtnv_fl_setting_panel_top_item_bg);
        mSettingPanelStrategyItemLayout = findViewById(R.id.mtnv_rl_route_preferences_panel);
        mSettingPanelModelItemLayout = findViewById(R.id.mtnv_rl_panel_navigation_view);
        mSettingPanelNightLayout = findViewById(R.id.mtnv_rl_navigation_night_layout);
        mSettingPanelAutoZoomItemLayout = findViewById(R.id.mtnv_rl_panel_scaling);
        mSettingPanelBodyLayout = findViewById(R.id.mtnv_fl_setting_panel_body_layout);
        imgWholerouteExtendable = (ImageView) findViewById(R.id.mtnv_img_wholeroute_extendable);

        mNavigationNightSwitch = findViewById(R.id.mtnv_v_night_switch);
        mNavigationNightSwitchAuto = (TextView) findViewById(R.id.mtnv_tv_night_switch_auto);
        mNavigationNightSwitchDay = (TextView) findViewById(R.id.mtnv_tv_night_switch_day);
        mNavigationNightSwitchNight = (TextView) findViewById(R.id.mtnv_tv_night_switch_night);
        mNavigationNightSwitchLayout = findViewById(R.id.mtnv_rl_navigation_night_switch_layout);
        //播报模式
        mBroadcastModeLayout = findViewById(R.id.mtnv_rl_broadcast_mode_panel_layout);
        mBroadcastModeSwitchLayout = findViewById(R.id.mtnv_rl_broadcast_mode_switch_layout);
        mBroadcastModeTitle = (TextView) findViewById(R.id.mtnv_tv_broadcast_mode_title);
        mBroadcastModeSwitch = findViewById(R.id.mtnv_v_broadcast_mode_switch);
        mBroadcastModeDetail = (TextView) findViewById(R.id.mtnv_tv_broadcast_mode_detail);
        mBroadcastModeMute = (TextView) findViewById(R.id.mtnv_tv_broadcast_mode_mute);

        mStrategyTitle = (TextView) findViewById(R.id.mtnv_tv_strategy_title);
        mDirectionTitle = (TextView) findViewById(R.id.mtnv_tv_direction_title);
        mNightTitle = (TextView) findViewById(R.id.mtnv_tv_night_title);
        mAutoZoomTitle = (TextView) findViewById(R.id.mtnv_tv_autozoom_title);

        mDirectionLayout = findViewById(R.id.mtnv_rl_navigation_direction_switch_layout);
        navigationDirectionCarUp = (TextView) findViewById(R.id.mtnv_tv_navigation_direction_car_up);
        navigationDirectionNorthUp = (TextView) findViewById(R.id.mtnv_tv_navigation_direction_north_up);
        navigationDirectionSelected = findViewById(R.id.mtnv_v_navigation_direction_selected);

        waypointTitle = (TextView) findViewById(R.id.mtnv_tv_wholeroute_info_waypoint);
        timeOf2EndInfo = (TextView) findViewById(R.id.mtnv_tv_wholeroute_time_of_2_end);
        currentRouteInfo = (TextView) findViewById(R.id.mtnv_tv_wholeroute_info_current_route);
        trafficLightIcon = (ImageView) findViewById(R.id.mtnv_img_wholeroute_traffic_light_icon);
        trafficLightSizeText = (TextView) findViewById(R.id.mtnv_tv_wholeroute_traffic_light_size);
        mContinueNaviButton = (MultifunctionLinearLayout) findViewById(R.id.mtnv_btn_wholeroute_continue_navi);
        mContinueNaviButtonTitle = (TextView) findViewById(R.id.mtnv_tv_wholeroute_continue_navi_title);
        wholerouteInfoTop = (RelativeLayout) findViewById(R.id.mtnv_rl_wholeroute_info_top);

        scalingSwitch = findViewById(R.id.mtnv_v_scaling_switch);
        rlScalingSwitch = (RelativeLayout) findViewById(R.id.mtnv_rl_scaling_switch);
        alphaMask = findViewById(R.id.mtnv_v_alpha_mask);

        mWholerouteExit = (MultifunctionLinearLayout) findViewById(R.id.mtnv_btn_wholeroute_exit);
        ivWholerouteExit = (ImageView) findViewById(R.id.mtnv_btn_exit_img);
        mWholerouteExtendable = (MultifunctionLinearLayout) findViewById(R.id.mtnv_btn_wholeroute_extendable);
        wholerouteInfo = (RelativeLayout) findViewById(R.id.mtnv_rl_wholeroute_info_layout);

        wholerouteRouteLoading = (TextView) findViewById(R.id.mtnv_tv_wholeroute_route_loading);
        //二次确认布局
        exitConfirm = (RelativeLayout) findViewById(R.id.mtnv_rl_exit_confirm);
        relativeLayoutCenter = findViewById(R.id.mtnv_v_center_of_relativeLayout);

        mCancelButton = (MultifunctionLinearLayout) findViewById(R.id.mtnv_btn_cancel);
        mCancelButtonTitle = (TextView) findViewById(R.id.mtnv_tv_cancel_title);
        mExitButton = (MultifunctionLinearLayout) findViewById(R.id.mtnv_btn_navi_exit);
        mExitButtonTitle = (TextView) findViewById(R.id.mtnv_tv_navi_exit_title);

        initStrategyView();
    }

    /**
     * Strategy items are laid out four per row in a vertical staggered grid; data is attached
     * later by loadStrategyViewData.
     */
    private void initStrategyView() {
        mStrategyRecyclerView = findViewById(R.id.mtnv_rv_strategy_list);
        mStrategyRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * Runs from initAgent after the agent exists, because the click listener posts to the agent's
     * whiteboard and the final updateStrategyView reads the current strategy from Navigator.
     */
    private void loadStrategyViewData() {
        mPathPlanStrategyItems = getNaviPathStrategyList();
        mStrategyAdapter = new StrategyAdapter(mContext);
        mStrategyAdapter.setItemClickListener(new StrategyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, StrategyInfo strategyInfo, int position) {

                // Statistics are sent for ids 4, 32, 8 and 0 even when the tapped strategy is
                // already selected; other ids send none.
                if (strategyInfo == null) return;
                switch (strategyInfo.getNumId()) {
                    case 4:
                        NaviOceanStatistic.ocean("b_ditu_j5r2u39n_mc");
                        break;
                    case 32:
                        NaviOceanStatistic.ocean("b_ditu_td8cvpdf_mc");
                        break;
                    case 8:
                        NaviOceanStatistic.ocean("b_ditu_zxvttcax_mc");
                        break;
                    case 0:
                        NaviOceanStatistic.ocean("b_ditu_x6doc73c_mc");
                        break;
                }
                // Re-tapping the current or pending strategy does nothing further, so the panel
                // stays open and no recalculation starts.
                if (mChangingStrategy == strategyInfo.getNumId()) {
                    return;
                }
                // A non-negative return is taken as a request accepted: the id is remembered and
                // announced on the whiteboard. A negative return shows a snackbar and leaves
                // mChangingStrategy unchanged.
                if (Navigator.getInstance().reCalcRouteWithPrefer(strategyInfo.getNumId()) >= 0){
                    mChangingStrategy = strategyInfo.getNumId();
                    mAgent.getWhiteboard().queryMessage("navi_path_planning_strategy", mChangingStrategy);
                } else {
                    ToastUtil.snackbar(MTNaviSettingView.this, "算路失败", false);
                }
                // The panel closes after any new selection, whether or not the request was
                // accepted.
                setIsSettingPanelOpen(false);
                setPanelSettingControllerY();
            }
        });
        mStrategyRecyclerView.setAdapter(mStrategyAdapter);
        updateStrategyView();
    }

    private void updateStrategyView() {
        // The selection always follows the strategy Navigator reports, so an id that was requested
        // but not applied is replaced here. mChangingStrategy is refreshed even when there are no
        // items to mark.
        mChangingStrategy = Navigator.getInstance().getPathStrategy();
        if(ListUtils.isEmpty(mPathPlanStrategyItems)) return;
        for (StrategyInfo strategyInfo : mPathPlanStrategyItems) {
            if (strategyInfo == null) continue;
            // Marks every item whose id equals the current strategy, so duplicate ids would all
            // show as selected; null entries are skipped.
            strategyInfo.setSelected(strategyInfo.getNumId() == mChangingStrategy);
        }
        // Hands the same list back to the adapter so selection changes are redrawn; with an empty
        // list the method returns before this line and the adapter keeps its old data.
        mStrategyAdapter.setData(mPathPlanStrategyItems);
    }

    private List<StrategyInfo> getNaviPathStrategyList() {
        // The list comes as JSON from settings storage under a fixed key, with an empty string as
        // the fallback when nothing is stored.
        String strategyItemListJson = SettingStorage.getString("navi_path_plan_strategy_list", "");
        return GsonUtil.fromJson(strategyItemListJson, new TypeToken<List<StrategyInfo>>() {
        });
    }

    /**
     * Kept in a field so the same handler instance can be registered in onViewBind and
     * unregistered in onViewUnBind; it answers is_setting_panel_open queries with the live flag.
     */
    private Whiteboard.MessageHandler mGetIsSettingPanelOpenHandler = new Whiteboard.MessageHandler() {
        @Override
        public Object handleMessage(Object message) {
            return mIsSettingPanelOpen;
        }
    };

    /**
     * Starts the 5000 ms carousel only when there is navi info with waypoints and no step is
     * already pending; each step reschedules itself through this method, so it stops by itself
     * once the info becomes null or has no waypoints.
     */
    private void startCarouselIfNeed() {
        if (mCurrentNaviInfo == null
                || ListUtils.isEmpty(mCurrentNaviInfo.wayPointInfos)
                || mIsCarousing) return;
        mHandler.sendEmptyMessageDelayed(CAROUSEL_CHANGE, CAROUSEL_INTERVAL);
        mIsCarousing = true;
    }

    /**
     * Requires mAgent and mStateMachineAdapterController to be set, which is why initAgent calls
     * it only after both are assigned.
     */
    private void initViewListener() {
        mWholerouteExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
                NaviOceanStatistic.ocean("b_ditu_liapv4ct_mc");
            }
        });

        // Cancel calls the same toggle as the exit button: while the confirmation is visible, the
        // toggle hides it again.
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
                NaviOceanStatistic.ocean("b_ditu_x7vvyqv7_mc");
            }
        });

        navigationDirectionCarUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the state machine is told here; the switch animation follows when its
                // orientation listener reports the new head-up state back.
                mAgent.getStateMachineAdapterController().submitHeadUpStatus(true);
                settingPanelDelayClose();
                NaviOceanStatistic.ocean("b_ditu_hkmuuuhf_mc");
            }
        });

        navigationDirectionNorthUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAgent.getStateMachineAdapterController().submitHeadUpStatus(false);
                settingPanelDelayClose();
                NaviOceanStatistic.ocean("b_ditu_sbd0tj0s_mc");
            }
        });

        mWholerouteExtendable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel cannot be toggled while a route is loading or when navigation is not
                // running.
                if(mAgent.isLoading() || !UIAbbr.data().isNavigating()) {
                    return;
                }
                setIsSettingPanelOpen(!getIsSettingPanelOpen());
                setPanelSettingControllerY();
                if (getIsSettingPanelOpen()) {
                    NaviOceanStatistic.ocean("b_ditu_8liatqg0_mc");
                } else {
                    NaviOceanStatistic.ocean("b_ditu_541ryuh0_mc");
                }
            }
        });

        rlScalingSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before it is posted, so the whiteboard and the statistic both
                // carry the new value, sent as 1 for on and 0 for off.
                mIsScaleSwitchOn = !mIsScaleSwitchOn;
                mAgent.getWhiteboard().queryMessage("navi_auto_zoom", mIsScaleSwitchOn);
                switchScaling(mIsScaleSwitchOn);
                settingPanelDelayClose();
                NaviOceanStatistic.create().param("auto_map_zoom_on", mIsScaleSwitchOn ? 1 : 0)
                        .ocean("b_ditu_2mzr5s1o_mc");
            }
        });

        mExitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exiting is requested through the whiteboard; this view does not close itself.
                mAgent.getWhiteboard().queryMessage("navi_close", null);
                NaviOceanStatistic.ocean("b_ditu_16u4yk6q_mc");
            }
        });

        mNavigationNightSwitchAuto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNavigationNightStatus(true, MapStyle.AUTO);
                settingPanelDelayClose();
                NaviOceanStatistic.ocean("b_ditu_r7600gy0_mc");
            }
        });

        mNavigationNightSwitchDay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNavigationNightStatus(true, MapStyle.DAY);
                settingPanelDelayClose();
                NaviOceanStatistic.ocean("b_ditu_ze0tv00z_mc");
            }
        });

        mNavigationNightSwitchNight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNavigationNightStatus(true, MapStyle.NIGHT);
                settingPanelDelayClose();
                NaviOceanStatistic.ocean("b_ditu_mmnnkrma_mc");
            }
        });

        mBroadcastModeDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 is the detail button and mode 1 the mute button; changeBroadCastMode
                // skips the change when the mode is already active.
                changeBroadCastMode(2, false);
                settingPanelDelayClose();
                NaviOceanStatistic.ocean("b_ditu_2bcyxemc_mc");
            }
        });

        mBroadcastModeMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBroadCastMode(1, false);
                settingPanelDelayClose();
                NaviOceanStatistic.ocean("b_ditu_kuroohu7_mc");
            }
        });

        // Runs after layout so getY and the switch buttons' getX hold real positions. If Y is
        // still 0, the listener stays registered and tries again on the next layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mOriginalY = getY();
                if(mOriginalY == 0){
                    return;
                }
                // For riding/walking the open Y is an offset above the closed Y; otherwise it is
                // an absolute Y below the top info area and the status bar.
                if(EngineTypeHelper.isRW(mAgent)){
                    mCompletionY = mOriginalY - getResources().getDimension(R.dimen.mtnv_cl_top_info_ride_open_height);
                }else{
                    mCompletionY = getResources().getDimension(R.dimen.mtnv_cl_top_info_height)
                            + PhoneUtils.getStatusBarHeight(getContext());
                }
                // For example a closed Y of 1600 and an open Y of 400 give a midpoint of 1000.
                mHalfY = (mOriginalY + mCompletionY) / 2;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                // The bottom margin of minus the screen height lets the view extend below the
                // screen, so content stays drawn when the panel moves up.
                layoutParams.setMargins(0, (int)getResources().getDimension(R.dimen.mtnv_setting_panel_close_height), 0, -PhoneUtils.getScreenHeight(getContext()));
                setLayoutParams(layoutParams);
                // The style from view options wins; only when it is null is the per-mode stored
                // value used, with 0 as the default.
                MapStyle mapStyle = mAgent.getNaviViewOptions().getMapStyle();
                if (mapStyle == null) {
                    int setDayOrNightMode = SettingStorage.getInteger("NAVI_DAY_NIGHT_MODE" + EngineTypeHelper.modeText(mAgent), 0);
                    mapStyle = MapStyleUtil.convert(setDayOrNightMode);
                }
                // Passing false restores the switch without posting day_night_selected back to the
                // whiteboard.
                changeNavigationNightStatus(false, mapStyle);
                // A stored 0, which is also the default, means head-up; the value is shown on the
                // switch and also pushed to the state machine.
                int setHeadUpOrNorthUp = SettingStorage.getInteger("NAVI_ROTATE_MODE" + EngineTypeHelper.modeText(mAgent), 0);
                changeNavigationDirectionTextStatus(setHeadUpOrNorthUp == 0);
                mAgent.getStateMachineAdapterController().submitHeadUpStatus(setHeadUpOrNorthUp == 0);
                // isInit true forces the switch to sync even though the mode equals Navigator's
                // current one.
                changeBroadCastMode(Navigator.getInstance().getBroadcastMode(), true);
                mIsScaleSwitchOn = mAgent.getNaviViewOptions().isAutoChangeZoom();
                switchScaling(mIsScaleSwitchOn);

                // Removed only after a successful pass, so the restore above runs once.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // onDown returns true so the detector receives the following scroll events.
        panelSettingDragDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float moveSpeedRatio = 0.9f;
                if (e1 == null || e2 == null) {
                    return false;
                }

                // The distance is measured from the gesture's down event, not the previous scroll
                // event, scaled by 0.9 and added to the current Y on every callback.
                float moveDistance = (e2.getY() - e1.getY()) * moveSpeedRatio;
                float viewY = MTNaviSettingView.this.getY() + moveDistance;
                // Moving past either end stops the drag there and hands over to the spring; in
                // between, the panel follows the finger directly.
                if (viewY >= mOriginalY) {
                    setIsSettingPanelOpen(false);
                    setPanelSettingControllerY();
                } else if (viewY <= mCompletionY) {
                    setIsSettingPanelOpen(true);
                    setPanelSettingControllerY();
                } else { // viewY in range (complete, original)
                    MTNaviSettingView.this.setY(MTNaviSettingView.this.getY() + moveDistance);
                }

                // Returning false leaves the event stream to the normal touch handling, which
                // still decides the final position on finger up.
                return false;
            }
        });
        // Keeps the direction switch in step with orientation changes that come from elsewhere as
        // well as from this panel's buttons.
        mOnOrientationChangeListener = new StateMachineAdapter.OnOrientationChangeListener() {
            @Override
            public void onOrientationChanged(@NotNull CarHeadSnapshot snapshot) {
                changeNavigationDirectionTextStatus(snapshot.isCarHeadUp());
            }
        };
        mStateMachineAdapterController.getStateMachineAdapter().addOrientationChangedListener(mOnOrientationChangeListener);
        // A route recommendation closes the panel; a snapshot without a recommendation leaves it
        // as it is.
        mRouteRecommendChangeListener = new RouteRecommendAdapter.OnRouteRecommendChangeListener() {
            @Override
            public void onRouteRecommendChanged(@NotNull RouteRecommendSnapshot snapshot) {
                if (snapshot.isRouteRecommend()) {
                    setIsSettingPanelOpen(false);
                    setPanelSettingControllerY();
                }
            }
        };
        mStateMachineAdapterController.getStateMachineAdapter().addRouteRecommendChangedListener(mRouteRecommendChangeListener);
        mContinueNaviButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is tagged with whether the ETA was hidden by a refresh, before the
                // ETA is shown again.
                NaviOceanStatistic.create().valid(mIsHidingEtaByRefreshSuccess).ocean("b_ditu_52086swd_mc");
                // The ETA returns immediately only when not in operate state; otherwise it stays
                // hidden until the operate listener reports a change.
                if(!mStateMachineAdapterController.getStateMachineAdapter().isOperateState()){
                    needShowNaviInfoETA(true);
                }
                NaviOceanStatistic.ocean("b_ditu_67ycswmo_mc");
                recoverCamera();
            }
        });
        // A back press routed through the whiteboard opens or closes the exit confirmation, the
        // same as the hardware back key in onKeyDown.
        mAgent.getWhiteboard().registerMessageHandler("back_click", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                confirmExit();
                return null;
            }
        });
        mAgent.getWhiteboard().registerMessageHandler("msg_key_calculate_success", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                // Any successful calculation drops the old info and sets the waypoint index to -1,
                // so a pending carousel step shows nothing and the carousel stops until the next
                // navi info update.
                mCurrentNaviInfo = null;
                mCurrentWayPointIndex = getCurrentWapPointIndex(null);
                CalculateRouteSuccessBean calculateRouteSuccessBean = TypeUtil.safeCast(object, CalculateRouteSuccessBean.class);
                if (calculateRouteSuccessBean == null) return null;
                // Route type 0 resyncs the strategy selection; type 21 first asks for the strategy
                // notice, then resyncs; other types only get the reset above. A payload that is
                // not a CalculateRouteSuccessBean returns after the reset.
                switch (calculateRouteSuccessBean.routeType){
                    case 0:
                        updateStrategyView();
                        break;
                    case 21:
                        mAgent.getWhiteboard().queryMessage("show_strategy_notice", null);
                        updateStrategyView();
                        break;
                }
                return null;
            }
        });

        mAgent.getWhiteboard().registerMessageHandler("msg_key_calculate_fail", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                // The payload is the route type as an Integer; on failure for type 0 or 21 the
                // selection reverts to Navigator's current strategy.
                Integer routeType = TypeUtil.safeCast(object, Integer.class);
                if(routeType == null) return null;
                switch (routeType){
                    case 21:
                    case 0:
                        updateStrategyView();
                        break;
                }
                return null;
            }
        });

        mAgent.getWhiteboard().registerMessageHandler("broad_cast_mode_selected", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                broadCastChangeAnim();
                return null;
            }
        });

        // On every engine type change the strategy and auto-zoom items are shown or hidden; the
        // listener passes its lastMode argument.
        EngineTypeHelper.addListener(mAgent, new EngineTypeListener() {
            @Override
            public void run(boolean isInit, NaviRouteMode lastMode, NaviRouteMode currentMode) {
                updateItemsByEngineType(lastMode);
            }
        });

    }

    /**
     * Riding and walking hide the strategy and auto-zoom items. The listener passes the current
     * mode here: EngineTypeListener gives the new mode first.
     */
    private void updateItemsByEngineType(NaviRouteMode naviRouteMode) {
        // Both items share one visibility: GONE when NaviRouteMode.isRidingWalking is true for the
        // given mode, VISIBLE otherwise.
        int visibility = NaviRouteMode.isRidingWalking(naviRouteMode) ? GONE : VISIBLE;
        mSettingPanelStrategyItemLayout.setVisibility(visibility);
        mSettingPanelAutoZoomItemLayout.setVisibility(visibility);
    }

    private void recoverCamera() {
        // Leaves operate and overview states on the state machine controller; the overview call
        // gets DELAYED_TIME as its last argument.
        mStateMachineAdapterController.submitOperateStatus(false, 0);
        mStateMachineAdapterController.submitOverViewStatus(false, false, 0, DELAYED_TIME);
    }

    private void setPanelSettingControllerY(){
        // Springs from the current Y to the end matching the flag, so it also settles a
        // half-dragged panel; the 0.78 value is passed to AnimationUtils as is.
        float targetY = getIsSettingPanelOpen() ? mCompletionY : mOriginalY;
        float springStiffness = 0.78f;
        SpringAnimation springAnimation = AnimationUtils.startSpringAnimation(MTNaviSettingView.this,
                SpringAnimation.Y, targetY, springStiffness);
        springAnimation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                // A finger touching down mid-animation cancels the spring so the drag takes over
                // from the current Y.
                if(mIsFingerDown) {
                    animation.cancel();
                }
                // The arrow rotates on every frame to follow the live Y.
                arrowRotation();
            }
        }).addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // The open-panel exposure statistic is sent only when the animation ends with the
                // panel open.
                if(getIsSettingPanelOpen()) {
                    NaviOceanStatistic.ocean("b_ditu_w7a8ab34_mv");
                }
            }
        }).start();

        //蒙层与key、touch事件联动
        if (!getIsSettingPanelOpen()) {
            mViewShieldingOperate.setVisibility(GONE);
            removeTrackingStateMessage(SETTING_CONTROLLER);
        } else {
            mViewShieldingOperate.setVisibility(VISIBLE);
            settingPanelDelayClose();
        }

        //判断设置面板是否可以获取焦点，true：全局接受点击效果，false：只有按钮可以获得点击效果
        if (!getIsSettingPanelOpen()) {
            this.setFocusable(false);
            mViewShieldingOperate.setVisibility(GONE);
        } else {
            this.setFocusable(true);
            mViewShieldingOperate.setVisibility(VISIBLE);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key toggles the exit confirmation; false is always returned, so the key event
        // is never consumed here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            confirmExit();
        }
        return false;
    }

    /**
     * Closed-panel Y, read from getY in the first successful layout pass; it stays 0 until then.
     */
    private float mOriginalY;

    private void arrowRotation() {
        // The fraction of travel from closed to open, turned into 0 to 180 degrees; with closed
        // 1600, open 400 and Y 1000 it is 0.5, giving 90 degrees.
        float rotation = (mOriginalY - getY()) / (mOriginalY - mCompletionY);
        imgWholerouteExtendable.setRotation(Math.abs(rotation) * 180);
    }

    /**
     * 选中第一个按钮，取消其余按钮的选中状态
     */
    private void switchButtonSelectedState(View selectedButton, View... otherButtons) {
        // Null buttons are skipped, and with no other buttons only the first one is selected.
        if(selectedButton != null) selectedButton.setSelected(true);
        if(otherButtons == null) return;
        for (View otherButton : otherButtons) {
            if (otherButton != null) otherButton.setSelected(false);
        }
    }

    //方向
    private void changeNavigationDirectionTextStatus(boolean isHeadUp) {
        // Posts 0 for head-up and 1 for north-up, then moves the indicator.
        mAgent.getWhiteboard().queryMessage("navi_orientation", isHeadUp ? 0 : 1);
        // Button X positions are valid only after layout, which is why the first call waits for
        // the global layout callback.
        final float targetCarUp = navigationDirectionCarUp.getX();
        final float targetNorthUp = navigationDirectionNorthUp.getX();
        float targetX;
        if (isHeadUp) {
            targetX = targetCarUp;
            switchButtonSelectedState(navigationDirectionCarUp, navigationDirectionNorthUp);
        } else {
            targetX = targetNorthUp;
            switchButtonSelectedState(navigationDirectionNorthUp, navigationDirectionCarUp);
        }
        // The indicator slides for 200 ms from wherever it is now, so a change during a running
        // slide starts from the mid position.
        AnimationUtils.startTranslateAnimation(navigationDirectionSelected.getX(), targetX, 200, null, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentX = (float) animation.getAnimatedValue();
                navigationDirectionSelected.setX(currentX);
                // Each title's colour fades toward the selected colour as the indicator nears that
                // button, so both titles blend during the slide.
                float innerProgressCarUp = getSwitchTitleColorProgress(currentX, targetCarUp, navigationDirectionCarUp.getWidth());
                float innerProgressNorthUp = getSwitchTitleColorProgress(currentX, targetNorthUp, navigationDirectionNorthUp.getWidth());
                ColorUtils.textColorGradient(navigationDirectionCarUp, innerProgressCarUp, R.color.mtnv_color_setting_panel_unselect_text, R.color.mtnv_color_setting_panel_select_text);
                ColorUtils.textColorGradient(navigationDirectionNorthUp, innerProgressNorthUp, R.color.mtnv_color_setting_panel_unselect_text, R.color.mtnv_color_setting_panel_select_text);
            }
        });
    }

    //地图模式
    private void changeNavigationNightStatus(boolean isQuery, final MapStyle style) {
        // True for user taps, which tell the whiteboard the new style; false when only restoring
        // the switch at start-up.
        if(isQuery) {
            mAgent.getWhiteboard().queryMessage("day_night_selected", style);
        }
        final float targetAuto = mNavigationNightSwitchAuto.getX();
        final float targetDay = mNavigationNightSwitchDay.getX();
        final float targetNight = mNavigationNightSwitchNight.getX();
        float targetX;
        if (style == MapStyle.AUTO) {
            targetX = targetAuto;
            switchButtonSelectedState(mNavigationNightSwitchAuto, mNavigationNightSwitchDay, mNavigationNightSwitchNight);
        } else if (style == MapStyle.DAY) {
            targetX = targetDay;
            switchButtonSelectedState(mNavigationNightSwitchDay, mNavigationNightSwitchAuto, mNavigationNightSwitchNight);
        } else if (style == MapStyle.NIGHT) {
            targetX = targetNight;
            switchButtonSelectedState(mNavigationNightSwitchNight, mNavigationNightSwitchAuto, mNavigationNightSwitchDay);
        } else {
            targetX = targetAuto;
            switchButtonSelectedState(mNavigationNightSwitchAuto, mNavigationNightSwitchDay, mNavigationNightSwitchNight);
        }
        AnimationUtils.startTranslateAnimation(mNavigationNightSwitch.getX(), targetX, 200, null, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentX = (float) animation.getAnimatedValue();
                mNavigationNightSwitch.setX(currentX);
                float innerProgressAuto = getSwitchTitleColorProgress(currentX, targetAuto, mNavigationNightSwitchAuto.getWidth());
                float innerProgressDay = getSwitchTitleColorProgress(currentX, targetDay, mNavigationNightSwitchDay.getWidth());
                float innerProgressNight = getSwitchTitleColorProgress(currentX, targetNight, mNavigationNightSwitchNight.getWidth());
                ColorUtils.textColorGradient(mNavigationNightSwitchAuto, innerProgressAuto, R.color.mtnv_color_setting_panel_unselect_text, R.color.mtnv_color_setting_panel_select_text);
                ColorUtils.textColorGradient(mNavigationNightSwitchDay, innerProgressDay, R.color.mtnv_color_setting_panel_unselect_text, R.color.mtnv_color_setting_panel_select_text);
                ColorUtils.textColorGradient(mNavigationNightSwitchNight, innerProgressNight, R.color.mtnv_color_setting_panel_unselect_text, R.color.mtnv_color_setting_panel_select_text);

            }
        });
    }

    //播报模式的切换
    private void changeBroadCastMode(int mode, boolean isInit) {
        // Tapping the active mode does nothing; at start-up isInit forces the write, the
        // whiteboard post and the animation.
        if (Navigator.getInstance().getBroadcastMode() == mode && !isInit) {
            return;
        }
        Navigator.getInstance().setBroadcastMode(mode);
        mAgent.getWhiteboard().queryMessage("broad_cast_mode_selected", mode);
        broadCastChangeAnim();
    }

    private void broadCastChangeAnim(){
        // Reads the mode back from Navigator instead of taking a parameter, so the whiteboard
        // handler can resync the switch from any source; mode 1 selects mute and any other value
        // selects detail.
        int broadcastMode = Navigator.getInstance().getBroadcastMode();
        final float targetDetail = mBroadcastModeDetail.getX();
        final float targetMute = mBroadcastModeMute.getX();
        float targetX;
        if (broadcastMode == 1) {
            targetX = targetMute;
            switchButtonSelectedState(mBroadcastModeMute, mBroadcastModeDetail);
        } else {
            targetX = targetDetail;
            switchButtonSelectedState(mBroadcastModeDetail, mBroadcastModeMute);
        }
        AnimationUtils.startTranslateAnimation(mBroadcastModeSwitch.getX(), targetX, 200, null, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentX = (float) animation.getAnimatedValue();
                mBroadcastModeSwitch.setX(currentX);
                float innerProgressDetail = getSwitchTitleColorProgress(currentX, targetDetail, mBroadcastModeDetail.getWidth());
                float innerProgressMute = getSwitchTitleColorProgress(currentX, targetMute, mBroadcastModeMute.getWidth());
                ColorUtils.textColorGradient(mBroadcastModeDetail, innerProgressDetail, R.color.mtnv_color_setting_panel_unselect_text, R.color.mtnv_color_setting_panel_select_text);
                ColorUtils.textColorGradient(mBroadcastModeMute, innerProgressMute, R.color.mtnv_color_setting_panel_unselect_text, R.color.mtnv_color_setting_panel_select_text);
            }
        });
    }

    //自动比例尺
    public void switchScaling(boolean isChecked) {
        ViewGroup.MarginLayoutParams lp = TypeUtil.safeCast(scalingSwitch.getLayoutParams(), ViewGroup.MarginLayoutParams.class);
        // Without margin layout params the switch is left where it is.
        if (lp == null) return;
        // The on position keeps the same inset from the right edge as the off position has from
        // the left; a 120 px track, 50 px knob and 5 px margin give 65 and 5.
        float targetXWhenOn = rlScalingSwitch.getWidth() - scalingSwitch.getWidth() - lp.leftMargin;
        float targetXWhenOff = lp.leftMargin;
        float targetX = isChecked ? targetXWhenOn : targetXWhenOff;
        SpringAnimation springAnim = AnimationUtils.startSpringAnimation(scalingSwitch, SpringAnimation.X, targetX, SpringForce.DAMPING_RATIO_NO_BOUNCY);
        springAnim.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                // The mask's alpha follows the knob's progress toward on; in the example above, a
                // knob at 35 gives alpha 0.5.
                alphaMask.setAlpha((value - targetXWhenOff) / (targetXWhenOn - targetXWhenOff));
            }
        }).start();
    }

    private void confirmExit() {
        // Acts as a toggle: a visible confirmation is hidden and its revert timer cancelled.
        // Otherwise the confirmation is shown with an 8000 ms timer whose message calls this
        // method again to hide it.
        if (exitConfirm.getVisibility() == View.VISIBLE) {
            removeTrackingStateMessage(SECOND_CONFIRMATION);
            mWholerouteExit.setVisibility(VISIBLE);
            mWholerouteExtendable.setVisibility(VISIBLE);
            wholerouteInfo.setVisibility(VISIBLE);
            exitConfirm.setVisibility(GONE);
        } else {
            mHandler.sendEmptyMessageDelayed(SECOND_CONFIRMATION, DELAYED_TIME);
            // INVISIBLE keeps the hidden controls' space in the layout, so the confirmation
            // replaces them without moving other views.
            mWholerouteExit.setVisibility(INVISIBLE);
            mWholerouteExtendable.setVisibility(INVISIBLE);
            wholerouteInfo.setVisibility(INVISIBLE);
            exitConfirm.setVisibility(VISIBLE);
        }
    }

    private void removeTrackingStateMessage(int token) {
        // Removes every queued message with this code, because the code is used as the message's
        // what.
        mHandler.removeMessages(token);
    }

    private void settingPanelDelayClose() {
        // Clears any queued close before queuing a new one, so each interaction restarts the full
        // 8000 ms delay rather than adding another timer.
        removeTrackingStateMessage(SETTING_CONTROLLER);
        mHandler.sendEmptyMessageDelayed(SETTING_CONTROLLER, DELAYED_TIME);
    }

    private boolean getIsSettingPanelOpen() {
        return mIsSettingPanelOpen;
    }
    private void setIsSettingPanelOpen(boolean isSettingPanelOpen) {
        if(isSettingPanelOpen == mIsSettingPanelOpen) {
            return;
        }
        mIsSettingPanelOpen = isSettingPanelOpen;
        mAgent.getWhiteboard().queryMessage("setting_panel_state_change", getIsSettingPanelOpen());
    }

    /**
     * Must be called once after construction: it builds the agent, finds the shield and outer
     * panel in the given map container, adds state-machine listeners, sets the controller and only
     * then wires the listeners and loads strategies, which depend on those fields.
     */
    public BaseAgent initAgent(AgentManager agentManager, ViewGroup mapContainer){
        mAgent = new BaseNaviAgent(agentManager, this, TAG){
            @Override
            public void onStyleChanged(boolean force, boolean isDay) {
                // Reapplies every themed background, drawable and text colour; switch titles take
                // the selected or unselected colour from their current selected state, so the
                // switches keep their highlight after a style change.
                MNStyleManager.setBackground(mSettingPanelTopLayout, R.drawable.mtnv_bg_setting_panel_top_background);
                MNStyleManager.setBackground(mSettingPanelTopItemLayout, R.drawable.mtnv_bg_setting_panel_item_background);
                MNStyleManager.setBackground(mSettingPanelStrategyItemLayout, R.drawable.mtnv_bg_setting_panel_item_background);
                MNStyleManager.setBackground(mSettingPanelModelItemLayout, R.drawable.mtnv_bg_setting_panel_item_background);
                MNStyleManager.setBackground(mSettingPanelAutoZoomItemLayout, R.drawable.mtnv_bg_setting_panel_item_background);
                MNStyleManager.setBackgroundColor(mSettingPanelBodyLayout, R.color.mtnv_color_setting_panel_body_bg);
                MNStyleManager.setBackgroundColor(wholerouteRouteLoading, R.color.mtnv_color_setting_panel_top_item_bg);
                mWholerouteExit.setDayAndNightModel(isDay);
                MNStyleManager.setImageDrawable(ivWholerouteExit, R.drawable.mtnv_icon_close);
                MNStyleManager.setImageDrawable(imgWholerouteExtendable, R.drawable.mtnv_icon_collapse);
                mWholerouteExtendable.setDayAndNightModel(isDay);
                mContinueNaviButton.setDayAndNightModel(isDay);
                mCancelButton.setDayAndNightModel(isDay);
                mExitButton.setDayAndNightModel(isDay);
                MNStyleManager.setTextColor(mExitButtonTitle, R.color.mtnv_guide_button_exit_text);
                MNStyleManager.setTextColor(mCancelButtonTitle, R.color.mtnv_guide_button_cancel_text);
                MNStyleManager.setTextColor(mContinueNaviButtonTitle, R.color.mtnv_guide_button_continue_text);
                MNStyleManager.setBackground(alphaMask, R.drawable.mtnv_bg_autozoom_switch_alpha_mask);
                MNStyleManager.setTextColor(waypointTitle, R.color.mtnv_color_setting_panel_light_text);
                MNStyleManager.setTextColor(currentRouteInfo, R.color.mtnv_color_setting_panel_dark_text);
                MNStyleManager.setImageDrawable(trafficLightIcon, R.drawable.mtnv_navi_info_traffic_light);
                MNStyleManager.setTextColor(trafficLightSizeText, R.color.mtnv_color_setting_panel_dark_text);
                MNStyleManager.setTextColor(timeOf2EndInfo, R.color.mtnv_color_setting_panel_light_text);
                MNStyleManager.setTextColor(mStrategyTitle, R.color.mtnv_color_setting_panel_dark_text);
                MNStyleManager.setTextColor(mDirectionTitle, R.color.mtnv_color_setting_panel_dark_text);
                MNStyleManager.setTextColor(mNightTitle, R.color.mtnv_color_setting_panel_dark_text);
                MNStyleManager.setTextColor(mAutoZoomTitle, R.color.mtnv_color_setting_panel_dark_text);
                MNStyleManager.setTextColor(wholerouteRouteLoading, R.color.mtnv_color_setting_panel_dark_text);
                // The adapter is redrawn so strategy items pick up the new style as well.
                if (mStrategyAdapter != null) mStrategyAdapter.notifyDataSetChanged();
                //方向切换按钮colors of setting panel switch
                MNStyleManager.setBackground(mDirectionLayout, R.drawable.mtnv_bg_direction_switch_layout_bg);
                MNStyleManager.setBackground(navigationDirectionSelected, R.drawable.mtnv_bg_direction_switch_bg);
                MNStyleManager.setTextColor(navigationDirectionCarUp, navigationDirectionCarUp.isSelected() ? R.color.mtnv_color_setting_panel_select_text : R.color.mtnv_color_setting_panel_unselect_text);
                MNStyleManager.setTextColor(navigationDirectionNorthUp, navigationDirectionNorthUp.isSelected() ? R.color.mtnv_color_setting_panel_select_text : R.color.mtnv_color_setting_panel_unselect_text);
                //夜间模式
                MNStyleManager.setBackground(mNavigationNightSwitch, R.drawable.mtnv_bg_direction_switch_bg);
                MNStyleManager.setTextColor(mNavigationNightSwitchAuto, mNavigationNightSwitchAuto.isSelected() ? R.color.mtnv_color_setting_panel_select_text : R.color.mtnv_color_setting_panel_unselect_text);
                MNStyleManager.setTextColor(mNavigationNightSwitchDay, mNavigationNightSwitchDay.isSelected() ? R.color.mtnv_color_setting_panel_select_text : R.color.mtnv_color_setting_panel_unselect_text);
                MNStyleManager.setTextColor(mNavigationNightSwitchNight, mNavigationNightSwitchNight.isSelected() ? R.color.mtnv_color_setting_panel_select_text : R.color.mtnv_color_setting_panel_unselect_text);
                MNStyleManager.setBackground(mNavigationNightSwitchLayout, R.drawable.mtnv_bg_direction_switch_layout_bg);
                //播报模式
                MNStyleManager.setBackground(mBroadcastModeLayout, R.drawable.mtnv_bg_setting_panel_item_background);
                MNStyleManager.setBackground(mBroadcastModeSwitchLayout, R.drawable.mtnv_bg_direction_switch_layout_bg);
                MNStyleManager.setTextColor(mBroadcastModeTitle, R.color.mtnv_color_setting_panel_dark_text);
                MNStyleManager.setBackground(mBroadcastModeSwitch, R.drawable.mtnv_bg_direction_switch_bg);
                MNStyleManager.setTextColor(mBroadcastModeDetail, mBroadcastModeDetail.isSelected() ? R.color.mtnv_color_setting_panel_select_text : R.color.mtnv_color_setting_panel_unselect_text);
                MNStyleManager.setTextColor(mBroadcastModeMute, mBroadcastModeMute.isSelected() ? R.color.mtnv_color_setting_panel_select_text : R.color.mtnv_color_setting_panel_unselect_text);
                MNStyleManager.setBackground(rlScalingSwitch, R.drawable.mtnv_bg_autozoom_switch_background);
                MNStyleManager.setBackground(mSettingPanelAutoZoomItemLayout, R.drawable.mtnv_bg_setting_panel_item_background);
                super.onStyleChanged(force, isDay);
            }


            @Override
            public void onNaviInfoUpdate(NaviInfo naviInfo) {
                super.onNaviInfoUpdate(naviInfo);
                if(naviInfo == null){
                    return;
                }

                // Each non-null update refreshes the waypoint index and redraws; the carousel
                // starts if needed, and its pending-step flag stops duplicate timers across
                // updates.
                mFirstNaviInfoResponse = true;
                mCurrentNaviInfo = naviInfo;
                mCurrentWayPointIndex = getCurrentWapPointIndex(naviInfo);
                show(naviInfo);
                startCarouselIfNeed();
            }

            @Override
            public void onReStart() {
                // Snaps to the nearer end without animation. After the first branch sets the
                // closed Y, which is below the midpoint when closed Y exceeds open Y, the second
                // check fails, so only one branch applies.
                if (MTNaviSettingView.this.getY() > mHalfY) {
                    setIsSettingPanelOpen(false);
                    MTNaviSettingView.this.setY(mOriginalY);
                }

                if (MTNaviSettingView.this.getY() <= mHalfY) {
                    setIsSettingPanelOpen(true);
                    MTNaviSettingView.this.setY(mCompletionY);
                }
            }

            @Override
            public void onLoading(int loadingTimes) {
                // Load counts 2, 5 and -1 leave the panel and the loading text unchanged.
                switch (loadingTimes){
                    case 2:
                    case 5:
                    case -1:
                        break;
                    // On the first load the panel closes at once, and a touch in progress is
                    // marked so its finger-up is swallowed; it then falls through to show the
                    // loading text.
                    case 1:
                        MTNaviSettingView.this.setY(mOriginalY);
                        arrowRotation();
                        setIsSettingPanelOpen(false);
                        if (mIsFingerDown) {
                            mIsWayOfFingerDownPast = true;
                        }
                        // fall through
                    default:
                        loadingChange(true);
                        break;
                }
            }

            @Override
            public void onLoadingDone(int loadingTimes) {
                loadingFinish(false, loadingTimes);
            }

            @Override
            public void onLoadingError(String errorMsg, int loadingTimes) {
                // Errors are ignored while navigating before the first navi info, so the ETA
                // visibility is not changed then.
                if(Navigator.getInstance().getCommonData().isNavigating() && !mFirstNaviInfoResponse) return;
                loadingFinish(true, loadingTimes);
            }

            @Override
            public void onViewBind() {
                super.onViewBind();
                // Registered on bind and unregistered on unbind with the same handler instance.
                mAgent.getWhiteboard().registerMessageHandler("is_setting_panel_open", mGetIsSettingPanelOpenHandler);
                // A bind during loading shows the loading text at once, since no onLoading call
                // may follow.
                if (isLoading()) {
                    loadingChange(true);
                }
                playUIAnimation(true);
            }

            @Override
            public void onViewUnBind() {
                super.onViewUnBind();
                mAgent.getWhiteboard().unregisterMessageHandler("is_setting_panel_open", mGetIsSettingPanelOpenHandler);
                playUIAnimation(false);
            }

            @Override
            public void onDestroy() {
                // Clears all pending auto-close, confirmation and carousel messages so none runs
                // after destroy, then detaches every state listener added in initAgent and
                // initViewListener.
                mHandler.removeCallbacksAndMessages(null);
                mStateMachineAdapterController.getStateMachineAdapter().removeOrientationChangedListener(mOnOrientationChangeListener);
                mStateMachineAdapterController.getStateMachineAdapter().removeRouteRecommendChangedListener(mRouteRecommendChangeListener);
                mAgent.getStateMachine().removeOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
            }
        };
        // The ETA is shown when leaving operate state and hidden, with the continue button shown,
        // when entering it.
        mOnOpAndOvChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {
            @Override
            public void onOperateChanged(@NotNull NaviStatusSnapshot snapshot) {
                needShowNaviInfoETA(!snapshot.isOperate());
            }
        };
        // The shield lives in the map container, outside this view, and closes the panel on click;
        // setPanelSettingControllerY uses it, so panel moves need initAgent to have run.
        mViewShieldingOperate = mapContainer.findViewById(R.id.mtnv_v_shielding_operate);
        mViewShieldingOperate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setIsSettingPanelOpen(false);
                setPanelSettingControllerY();
            }
        });
        mSettingViewLayout = mapContainer.findViewById(R.id.mtnv_rl_setting_panel_layout);
        // With scene transition animation the outer panel starts invisible and is made visible by
        // playUIAnimation when the view binds.
        if(mAgent.getNaviViewOptions().isNeedPlaySceneTransitionAnimation()){
            mSettingViewLayout.setVisibility(INVISIBLE);
        }
        mAgent.getStateMachine().addOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
        mStateMachineAdapterController = mAgent.getStateMachineAdapterController();
        initViewListener();
        loadStrategyViewData();
        return mAgent;
    }

    /**
     * Does nothing unless the scene transition animation is enabled; bind plays the close-door set
     * and unbind the open-door set.
     */
    private void playUIAnimation(boolean show) {
        if(!mAgent.getNaviViewOptions().isNeedPlaySceneTransitionAnimation()){
            return;
        }
        AnimationSet animationSet = show ? AnimationUtils.startBottomCloseDoorAnimation() :
                AnimationUtils.startBottomOpenDoorAnimation();
        if(mSettingViewLayout != null){
            // Posted to the outer panel's queue so visibility and the animation are applied on a
            // later pass of its thread; the run method checks the field again in case it is null
            // by then.
            mSettingViewLayout.post(new Runnable() {
                @Override
                public void run() {
                    if(mSettingViewLayout == null) return;
                    mSettingViewLayout.setVisibility(VISIBLE);
                    AnimationUtils.playAnimationOnView(mSettingViewLayout, animationSet);
                }
            });
        }
    }

    /**
     * Hides the loading text first; the ETA is then shown or hidden from the operate state. A
     * successful load with count 2 also counts as operate, hides the ETA and sets the refresh
     * flag, while errors only use the state machine.
     */
    private void loadingFinish(boolean error, int loadingTimes){
        loadingChange(false);
        boolean condition = 2 == loadingTimes;
        boolean operateState = error ? mAgent.getStateMachine().isOperateState() :
                mAgent.getStateMachine().isOperateState() || condition;
        if (!error && condition) {
            mIsHidingEtaByRefreshSuccess = true;
        }
        needShowNaviInfoETA(!operateState);
    }

    private void show(NaviInfo naviInfo) {
        if (naviInfo == null) {
            return;
        }

        // While loading, the row falls back to the whole-route info.
        if(mAgent.isLoading()){
            mCurrentShowWayPointInfo = false;
        }

        // A missing waypoint at the current index, including index -1 after recalculation, forces
        // whole-route info, whatever the carousel flag says.
        boolean hasWayPoint = ListUtils.getItem(naviInfo.wayPointInfos, mCurrentWayPointIndex) != null;
        mCurrentShowWayPointInfo = hasWayPoint && mCurrentShowWayPointInfo;
        if(mCurrentShowWayPointInfo){
            showWayPointInfo(naviInfo);
        }else{
            showExpectedInfo(naviInfo);
        }

    }

    private void showWayPointInfo(@NotNull NaviInfo naviInfo) {
        waypointTitle.setVisibility(VISIBLE);
        // The title toggles happen before the guard, so even with no waypoint the waypoint title
        // stays visible and the ETA line hidden.
        timeOf2EndInfo.setVisibility(GONE);
        if (ListUtils.getItem(naviInfo.wayPointInfos, mCurrentWayPointIndex) == null) {
            return;
        }
        String distance = UIConvertUtils.convertFromTBTStepDistanceWithUnit(1,
                naviInfo.wayPointInfos[mCurrentWayPointIndex].getRemainDistance());
        String time = UIConvertUtils.convertTimeFromMillis(naviInfo.wayPointInfos[mCurrentWayPointIndex].getRemainTime());
        String lightNum = Integer.toString(naviInfo.wayPointInfos[mCurrentWayPointIndex].getRemainTrafficLightNum());
        // The light count and icon are shown only when UIConvertUtils.needShowTrafficLightSize
        // accepts this waypoint's remaining distance and light count.
        boolean isNeedShowTrafficLightSize = UIConvertUtils.needShowTrafficLightSize(naviInfo.wayPointInfos[mCurrentWayPointIndex].getRemainDistance(),
        naviInfo.wayPointInfos[mCurrentWayPointIndex].getRemainTrafficLightNum());
        trafficLightIcon.setVisibility(isNeedShowTrafficLightSize ? VISIBLE : GONE);
        trafficLightSizeText.setVisibility(isNeedShowTrafficLightSize ? VISIBLE : GONE);
        // The three-argument overload leaves the ETA text empty for waypoint info.
        setWholeRouteInfoValue(distance, time, lightNum);
    }

    /**
     * Returns the first waypoint with a non-negative remaining distance; distances -1, 300 and 800
     * give 1. Null info, or no qualifying waypoint, gives -1.
     */
    private int getCurrentWapPointIndex(NaviInfo naviInfo){
        if(naviInfo == null){
            return -1;
        }
        for (int index = 0; index < ListUtils.getCount(naviInfo.wayPointInfos); index++) {
            WayPointInfo wayPointInfo = ListUtils.getItem(naviInfo.wayPointInfos, index);
            if(wayPointInfo != null && wayPointInfo.getRemainDistance() >= 0){
                return index;
            }
        }
        return -1;
    }
    private void showExpectedInfo(@NotNull NaviInfo naviInfo) {
        timeOf2EndInfo.setVisibility(VISIBLE);
        waypointTitle.setVisibility(GONE);
        String distance = UIConvertUtils.convertFromTBTStepDistanceWithUnit(1, naviInfo.distance2End);
        String lightNum = Integer.toString(naviInfo.remainTrafficLight);
        String time = UIConvertUtils.getEtaWholeRouteTime(naviInfo.time2End);
        boolean isNeedShowTrafficLightSize = UIConvertUtils.needShowTrafficLightSize(naviInfo.distance2End, naviInfo.remainTrafficLight);
        trafficLightIcon.setVisibility(isNeedShowTrafficLightSize ? VISIBLE : GONE);
        trafficLightSizeText.setVisibility(isNeedShowTrafficLightSize ? VISIBLE : GONE);
        // Whole-route info also fills the ETA line with the arrival time computed from the
        // remaining time.
        setWholeRouteInfoValue(distance, time, lightNum, UIConvertUtils.convertSystemTime(naviInfo.time2End));
    }

    private void needShowNaviInfoETA(boolean show) {
        if (show) {
            // Showing keeps whichever title the carousel currently selects and swaps the continue
            // button out for the info row.
            if(!mCurrentShowWayPointInfo){
                timeOf2EndInfo.setVisibility(VISIBLE);
                waypointTitle.setVisibility(GONE);
            }else{
                timeOf2EndInfo.setVisibility(GONE);
                waypointTitle.setVisibility(VISIBLE);
            }
            wholerouteInfoTop.setVisibility(VISIBLE);
            mContinueNaviButton.setVisibility(GONE);
            // Showing the ETA by any path clears the refresh flag, so the next continue-navigation
            // statistic reports false.
            mIsHidingEtaByRefreshSuccess = false;
        } else {
            waypointTitle.setVisibility(GONE);
            timeOf2EndInfo.setVisibility(GONE);
            wholerouteInfoTop.setVisibility(GONE);
            mContinueNaviButton.setVisibility(VISIBLE);
        }
    }

    //剩余ETA
    private void setWholeRouteInfoValue(String distance, String time, String lightNum) {
        setWholeRouteInfoValue(distance, time, lightNum, "");
    }
    //剩余ETA
    private void setWholeRouteInfoValue(String distance, String time, String lightNum, String eta) {
        timeOf2EndInfo.setText(eta);
        // Before the first layout the width is 0, so fitting falls straight to the smallest size.
        float availableWidth = wholerouteInfoTop.getWidth();
        TextPaint distancePaint = currentRouteInfo.getPaint();
        TextPaint trafficLightSizeTextPaint = trafficLightSizeText.getPaint();
        RelativeLayout.LayoutParams trafficLightSizeTextLayoutParams = (LayoutParams) trafficLightSizeText.getLayoutParams();
        RelativeLayout.LayoutParams trafficLightIconLayoutParams = (LayoutParams) trafficLightIcon.getLayoutParams();

        //处理「距离、时间」的显示
        for (int fontSizeInSP = 21; fontSizeInSP >= 14; fontSizeInSP--) {
            distancePaint.setTextSize(PhoneUtils.dp2px((float) fontSizeInSP));
            trafficLightSizeTextPaint.setTextSize(PhoneUtils.dp2px((float) fontSizeInSP));
            float requiredWidth = distancePaint.measureText(String.format("%s %s", distance, time));
            // The light number, the icon's intrinsic width and both views' horizontal margins
            // count only when the light count is visible.
            if(trafficLightSizeText.getVisibility() == VISIBLE){
                float lightNumTextWidth = trafficLightSizeTextPaint.measureText(lightNum);
                int lightNumTextLayoutWidth =  trafficLightSizeTextLayoutParams.leftMargin + trafficLightSizeTextLayoutParams.rightMargin;
                int lightLayoutWidth = trafficLightIconLayoutParams.leftMargin + trafficLightIconLayoutParams.rightMargin;
                Drawable trafficLightDrawable = MNStyleManager.getDrawable(R.drawable.mtnv_navi_info_traffic_light);
                requiredWidth += lightNumTextWidth + trafficLightDrawable.getIntrinsicWidth() + lightNumTextLayoutWidth + lightLayoutWidth;
            }
            // 不采取当前字号，继续递减判断。
            if (!(availableWidth > requiredWidth) && fontSizeInSP != 14) {
                continue;
            }
            currentRouteInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeInSP);
            currentRouteInfo.setText(getSpannableString(distance).append(" ").append(getSpannableString(time)));
            trafficLightSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeInSP);
            trafficLightSizeText.setText(lightNum);
            // The icon height follows the chosen text size so it lines up with the numbers.
            trafficLightIconLayoutParams.height = PhoneUtils.dp2px((float) fontSizeInSP);
            trafficLightIcon.setLayoutParams(trafficLightIconLayoutParams);
            break;
        }
    }

    @NotNull
    private SpannableStringBuilder getSpannableString(String text) {
        if (text == null) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder result = new SpannableStringBuilder();
        SpannableStringBuilder numberIntermediate = new SpannableStringBuilder();
        int index = 0;
        while (index < text.length()) {
            // One builder is reused for each digit run: it is appended to the result with its
            // span, then cleared at the start of the next pass.
            numberIntermediate.delete(0, numberIntermediate.length());
            while (index < text.length() && Character.isDigit(text.charAt(index))) {
                numberIntermediate.append(text.charAt(index));
                index++;
            }
            numberIntermediate.setSpan(new UIConvertUtils.CenterVerticalSpan(), 0, numberIntermediate.length(), 0);
            result.append(numberIntermediate);
            // The following loop will handle non-digital char.
            while (index < text.length() && !Character.isDigit(text.charAt(index))) {
                result.append(text.charAt(index));
                index++;
            }
        }
        return result;
    }

    private void loadingChange(final boolean isLoading) {
        // Showing the loading text also hides the waypoint title; hiding it restores nothing,
        // which is left to the ETA update that follows in loadingFinish.
        if (isLoading) {
            if (waypointTitle != null) {
                waypointTitle.setVisibility(GONE);
            }
            if (wholerouteRouteLoading != null) {
                wholerouteRouteLoading.setVisibility(VISIBLE);
            }
        } else {
            if (wholerouteRouteLoading != null) {
                wholerouteRouteLoading.setVisibility(GONE);
            }
        }
    }

    /**
     * touchDownX and touchDownY are local to this view and used for the touch-slop test;
     * touchStartY is the raw screen Y at down, used to measure the whole drag.
     */
    private float touchDownX, touchDownY, touchStartY;
    private boolean mScrolling;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                mScrolling = false;
                break;
            case MotionEvent.ACTION_UP:
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves at least the system touch slop on either axis, the gesture
                // is taken from child views, so taps still reach buttons and the strategy list
                // while drags move the panel.
                mScrolling = Math.abs(touchDownX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
                        Math.abs(touchDownY - ev.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                break;
        }

        return mScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsFingerDown = false;
                // A gesture overtaken by loading ends without snapping, and the flag is cleared
                // for the next gesture.
                if (mIsWayOfFingerDownPast) {
                    mIsWayOfFingerDownPast = false;
                    return true;
                }
                // Gestures that began during loading or outside navigation never move the panel on
                // finger up.
                if (eventNotFinishAfterStartInLoading) return true;
                // Decides open or closed from the drag, then springs to the decided end, or back
                // to the current one if the drag was too short.
                calculateLocation(event, touchStartY);
                //移动结束后，根据setting状态做一个自适应控制
                setPanelSettingControllerY();
                break;
            case MotionEvent.ACTION_DOWN:
                mIsFingerDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // View-local Y, compared on finger up to find the direction of the last step.
                mOnBeforeOfFingerUpY = event.getY();
                break;
            default:
                break;
        }

        // Every event returns true, so this view keeps receiving the whole gesture; each handled
        // event also resyncs the arrow and restarts the auto-close timer.
        if (mIsWayOfFingerDownPast) return true;
        arrowRotation();
        //自适应延迟关闭根据手指控制状态
        settingPanelDelayClose();

        return true;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The decision is made once per gesture at finger down and holds until finger up, even
            // if loading ends meanwhile.
            if(mAgent.isLoading() || !UIAbbr.data().isNavigating()) {
                eventNotFinishAfterStartInLoading = true;
            }
            touchStartY = ev.getRawY();
        }
        if(!eventNotFinishAfterStartInLoading) panelSettingDragDetector.onTouchEvent(ev);
        boolean result = super.dispatchTouchEvent(ev);
        // Cleared only after dispatch, so onTouchEvent still sees the flag on the closing UP or
        // CANCEL.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            eventNotFinishAfterStartInLoading = false;
        }
        return result;
    }
    /**
     * 判断setting panel位置
     * 滑动距离 > 阈值: 根据滑动方向控制
     */
    private void calculateLocation(MotionEvent event, float touchStartY) {
        // lastMoveY is the last finger step, negative when it moves up; moveUp is the whole drag
        // in screen pixels, positive when it moves up.
        float lastMoveY = event.getY() - mOnBeforeOfFingerUpY;
        float moveUp = touchStartY - event.getRawY();
        // Drags of 50 px or less change nothing, so the caller springs back to the current state.
        if (Math.abs(moveUp) <= 50f){
            return;
        }
        // A final step over 10 px decides by its direction; otherwise the overall direction
        // decides. For a drag from 1500 to 1300 whose last step is 5 px, the overall 200 px upward
        // drag opens the panel.
        if(lastMoveY != 0 && Math.abs(lastMoveY) > 10f) {
            boolean open = lastMoveY < 0;
            setIsSettingPanelOpen(open);
            sendSettingPanelScrollOcean(open);
        } else {
            if(Math.abs(moveUp) > 50f) {
                boolean open = moveUp >= 0;
                setIsSettingPanelOpen(open);
                sendSettingPanelScrollOcean(open);
            }
        }
    }

    private void sendSettingPanelScrollOcean(boolean open){

        // Called right after setIsSettingPanelOpen(open), so the flag already equals open and
        // exactly one of the two statistics is sent.
        if (!open && !getIsSettingPanelOpen()) {
            NaviOceanStatistic.ocean("b_ditu_kchu17an_mc");
        }
        if(open && getIsSettingPanelOpen()){
            NaviOceanStatistic.ocean("b_ditu_fr70ixal_mc");
        }
    }

    /**
     * Gives 1 when the indicator sits exactly on the button and falls linearly to 0 one button
     * width away; with width 100 and a gap of 25 it gives 0.75.
     */
    private float getSwitchTitleColorProgress(float currentX, float destinationX, float viewWidth) {
        float diff = currentX - destinationX;
        if (Math.abs(diff) < viewWidth) {
            return (1f - Math.abs(diff) / viewWidth);
        } else {
            return 0f;
        }
    }

    /**
     * Created with a callback and no Looper, so it runs on the thread that builds the view; the
     * three message codes share this one queue and are told apart by what.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage( @NotNull Message msg) {
            switch (msg.what) {
                case SETTING_CONTROLLER:
                    setIsSettingPanelOpen(false);
                    setPanelSettingControllerY();
                    break;
                case SECOND_CONFIRMATION:
                    confirmExit();
                    break;
                case CAROUSEL_CHANGE:
                    // Each step flips the displayed info, redraws from the latest navi info, and
                    // clears the pending flag before rescheduling, so the next step can be queued.
                    mCurrentShowWayPointInfo = !mCurrentShowWayPointInfo;
                    show(mCurrentNaviInfo);
                    mIsCarousing = false;
                    startCarouselIfNeed();
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    @Override
    public String toString() {
        // The tag plus the identity hash code tells instances apart in logs.
        return TAG + "_" + this.hashCode();
    }

}
