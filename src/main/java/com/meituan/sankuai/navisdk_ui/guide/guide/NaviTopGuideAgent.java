/*
 * Drives the top guidance panel of the navigation screen: the constructor binds its child views
 * once, then each non-null NaviInfo update repaints the turn icon, distance, unit, road name, exit
 * or entrance tip and action text. Loading callbacks switch between a spinning loading icon, the
 * turn arrow and an error icon with a status message. Whiteboard messages and an operate/overview
 * state listener decide whether the info block is visible, and the GPS signal level is kept so a
 * style change can redraw it. When scene transition animation is enabled, the panel starts hidden
 * and is revealed by an animation on view bind and unbind.
 */
package com.meituan.sankuai.navisdk_ui.guide.guide;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.DirectionInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.constant.DirectionType;
import com.meituan.sankuai.navisdk.utils.ConvertUtils;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.guide.click.DebounceClickListener;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.AnimationUtils;
import com.meituan.sankuai.navisdk_ui.utils.UIConvertUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 顶部agent，主要负责展示转向图标，转向距离，转向描述，方向信息等
 */
public class NaviTopGuideAgent extends BaseNaviAgent {
    /**
     * Last level passed to updateTopSignalStatus, 0 until a signal message arrives; onStyleChanged
     * replays it so the re-themed icon and colors match the current level.
     */
    private int mGpsQualityStatus;

    public NaviTopGuideAgent(AgentManager manager, View contentView) {
        super(manager, contentView);

        mGpsQualityStatus = 0;

        // The view fields are declared below without initializers, so these constructor
        // assignments stand; mContext must be set before any signal update because
        // updateTopSignalStatus reads colors and strings through it.
        mContext = contentView.getContext();

        topPanelLayout = findViewById(R.id.mtnv_rl_info_panel_top);
        // Kept invisible here and made visible only inside playUIAnimation's posted runnable once
        // the view is bound.
        if (getNaviViewOptions().isNeedPlaySceneTransitionAnimation()) {
            //播放开门动画前先隐藏
            topPanelLayout.setVisibility(View.INVISIBLE);
        }
        // Every other child view is looked up inside topInfoLayout; the loading methods null-check
        // their views, but updateData, updateTopSignalStatus and onStyleChanged do not.
        topInfoLayout = (ConstraintLayout) findViewById(R.id.mtnv_cl_top_info);
        loadingIcon = topInfoLayout.findViewById(R.id.mtnv_img_loading_icon);
        errorIcon = topInfoLayout.findViewById(R.id.mtnv_img_error_icon);
        topInfoArrowIcon = topInfoLayout.findViewById(R.id.mtnv_img_direction_icon);
        topInfoStepDistance = topInfoLayout.findViewById(R.id.mtnv_tv_step_distance);
        topInfoTypeTip = topInfoLayout.findViewById(R.id.mtnv_tv_exit_tip);
        topInfoArrival = topInfoLayout.findViewById(R.id.mtnv_tv_top_info_loading);
        topInfoNextRoute = topInfoLayout.findViewById(R.id.mtnv_tv_next_route);
        topInfoSignalImage = topInfoLayout.findViewById(R.id.mtnv_img_signal_icon_image);
        topInfoSignalText = topInfoLayout.findViewById(R.id.mtnv_tv_signal_icon_text);
        topInfoStepUnit = topInfoLayout.findViewById(R.id.mtnv_tv_step_distance_unit);
        topInfoStepAction = topInfoLayout.findViewById(R.id.mtnv_tv_step_action);
        topInfoLayout.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onApproveClick(View v) {
                // Clicks are ignored while the info block is hidden, so an invisible panel cannot
                // trigger a broadcast.
                if (topInfoLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The cloud business config flag gates the feature; when false the click neither
                // replays guidance nor records the statistic.
                boolean enable = Navigator.getInstance().getCommonData().getCloudData()
                        .getBusinessConfig().mt_navi_top_guide_click_broadcast;
                if (!enable){
                    return;
                }
                Navigator.getInstance().playNaviManual();
                NaviOceanStatistic.ocean("b_ditu_h1m45y8z_mc");
            }
        });

        mOnOpAndOvChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {
            @Override
            public void onOperateChanged(NaviStatusSnapshot snapshot) {
                // Acts only when the whiteboard's "get_showing_cross" answer converts to true;
                // otherwise visibility is left to the show_cross handler. In that case the block
                // is visible in operate or overview state and invisible in any other state.
                if (!TypeUtil.toBoolean(ListUtils.getSingle(getWhiteboard().queryMessage("get_showing_cross", null)))) {
                    return;
                }
                boolean isOperate = snapshot.isOperate();
                boolean isOverView = snapshot.isOverview();
                topInfoLayout.setVisibility((isOperate || isOverView) ? View.VISIBLE : View.INVISIBLE);
            }
        };

        // Registered here and removed only in onDestroy.
        getStateMachine().addOnOpAndOvChangeListener(mOnOpAndOvChangeListener);

        getWhiteboard().registerMessageHandler("show_cross", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object params) {
                // A null payload forces the block visible; any non-null payload hides it unless
                // the state machine is in operate or overview state, where visibility is left
                // unchanged.
                if (null == params) {
                    topInfoLayout.setVisibility(View.VISIBLE);
                    return null;
                }
                final boolean isOperate = getStateMachine().isOperateState();
                final boolean isOverView = getStateMachine().isOverViewState();
                if (!isOperate && !isOverView) {
                    topInfoLayout.setVisibility(View.INVISIBLE);
                }
                return null;
            }
        });

        // 下发当前信号强弱信息
        getWhiteboard().registerMessageHandler("update_gps_signal_strength", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object userInfo) {
                // Non-Integer payloads, including null, are ignored and the stored level is kept.
                if (userInfo instanceof Integer) {
                    updateTopSignalStatus((Integer) userInfo);
                }
                return null;
            }
        });
    }

    private Context mContext;
    private View topPanelLayout;
    private ConstraintLayout topInfoLayout;
    private ImageView loadingIcon;
    private ImageView errorIcon;
    private ImageView topInfoArrowIcon;
    private TextView topInfoStepDistance;
    private TextView topInfoTypeTip;
    private TextView topInfoArrival;
    private TextView topInfoNextRoute;
    private ImageView topInfoSignalImage;
    private TextView topInfoSignalText;
    private TextView topInfoStepUnit;
    private TextView topInfoStepAction;

    private StateMachineAdapter.OnOpAndOvChangeListener mOnOpAndOvChangeListener;
    /**
     * Set true on the first non-null NaviInfo and never reset, so onLoadingError can tell a
     * failure after guidance data began from one before it.
     */
    private boolean mFirstNaviInfoResponse;

    @Override
    public void onNaviInfoUpdate(NaviInfo info) {
        super.onNaviInfoUpdate(info);
        // Null updates still reach the base class but leave the panel showing its previous values.
        if (info == null) {
            return;
        }
        mFirstNaviInfoResponse = true;
        updateData(info);
    }

    @Override
    public void onDestroy() {
        // Only the state listener is removed here; the whiteboard handlers registered in the
        // constructor are not unregistered in this method.
        getStateMachine().removeOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
    }

    @Override
    public void onLoading(int percent) {
        // The percent is ignored; each progress callback re-applies the loading visuals and
        // restarts the loading animation.
        onLoadingStart();
    }

    @Override
    public void onLoadingDone(int percent) {
        onLoadingFinish();
    }

    @Override
    public void onLoadingError(String msg, int code) {
        // Once guidance data has arrived, an error only clears the loading state so the last
        // guidance stays on screen; before that, the error view is shown only if Navigator reports
        // it is not navigating, and otherwise nothing changes.
        if (mFirstNaviInfoResponse) {
            // 要显示导航信息时候错误了，无法继续
            onLoadingFinish();
        } else if (!Navigator.getInstance().getCommonData().isNavigating()) {
            onLoadingError();
        }
    }


    /**
     * Shows the rotating loading icon (rotation range 0 to 359 passed to AnimationUtils), hides
     * the turn arrow and error icon, and puts the request message into topInfoArrival.
     */
    private void onLoadingStart() {
        if (null != loadingIcon) {
            loadingIcon.setVisibility(View.VISIBLE);
            AnimationUtils.startLoadingAnimation(loadingIcon, 0f, 359f);
        }
        if (null != topInfoArrowIcon) {
            topInfoArrowIcon.setVisibility(View.INVISIBLE);
        }
        if (errorIcon != null) {
            errorIcon.setVisibility(View.INVISIBLE);
        }
        if (topInfoArrival != null) {
            topInfoArrival.setVisibility(View.VISIBLE);
            topInfoArrival.setText("正在请求路线信息");
        }
    }

    /**
     * clearAnimation stops the rotation before hiding the icon; the arrow comes back and the
     * message and error icon are hidden, restoring the normal guidance look.
     */
    private void onLoadingFinish() {
        if (null != loadingIcon) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
        }
        if (null != topInfoArrowIcon) {
            topInfoArrowIcon.setVisibility(View.VISIBLE);
        }
        if (topInfoArrival != null) {
            topInfoArrival.setVisibility(View.INVISIBLE);
        }
        if (errorIcon != null) {
            errorIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same teardown of the loading icon as onLoadingFinish, but the arrow stays hidden and the
     * error icon plus failure message are shown instead.
     */
    private void onLoadingError() {
        if (null != loadingIcon) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
        }
        if (null != topInfoArrowIcon) {
            topInfoArrowIcon.setVisibility(View.INVISIBLE);
        }
        if (errorIcon != null) {
            errorIcon.setVisibility(View.VISIBLE);
        }
        if (topInfoArrival != null) {
            topInfoArrival.setVisibility(View.VISIBLE);
            topInfoArrival.setText("路线信息请求失败");
        }
    }


    private void updateTopSignalStatus(int status) {
        mGpsQualityStatus = status;
        // Mapping: 0 clears both image and text (text color left as it was); 2 or 3 shows the
        // strong icon with no text; 4 shows the blue icon with the mtnv_loc_type_dr label; any
        // other value, e.g. 1 or a negative number, falls to the weak icon and red weak-signal
        // text.
        switch(status) {
            case 0:
                topInfoSignalImage.setImageResource(0);
                topInfoSignalText.setText("");
                break;
            case 2:
            case 3:
                // Drawable ids go through MNStyleManager so the current skin's variant is chosen,
                // which is why onStyleChanged replays this method.
                topInfoSignalImage.setImageResource(MNStyleManager.getDrawableId(R.drawable.mtnv_mt_loc_signal_strong));
                topInfoSignalText.setTextColor(mContext.getResources().getColor(R.color.mtnv_color_white_4D));
                topInfoSignalText.setText("");
                break;
            case 4:
                topInfoSignalImage.setImageResource(MNStyleManager.getDrawableId(R.drawable.mtnv_mt_loc_signal_dr_blue));
                topInfoSignalText.setTextColor(mContext.getResources().getColor(R.color.mtnv_color_26ACFF));
                topInfoSignalText.setText(mContext.getString(R.string.mtnv_loc_type_dr));
                break;
            default:
                topInfoSignalImage.setImageResource(MNStyleManager.getDrawableId(R.drawable.mtnv_mt_loc_signal_weak));
                topInfoSignalText.setTextColor(mContext.getResources().getColor(R.color.mtnv_color_FF293B));
                topInfoSignalText.setText(mContext.getString(R.string.mtnv_loc_signal_weak));
                break;
        }
    }


    private void updateData(@NotNull NaviInfo naviInfo) {
        // Icon, distance and unit all come from the same NaviInfo fields, with distance and unit
        // converted from distance2Turn under the agent's engine mode, so the number and its unit
        // stay consistent.
        topInfoArrowIcon.setImageResource(UIConvertUtils.convertTopInfoIconToRes(naviInfo.iconType));
        topInfoStepDistance.setText(UIConvertUtils.convertFromTBTStepGuideInfoDistance(
                2, naviInfo.distance2Turn, EngineTypeHelper.mode(this)));
        topInfoStepUnit.setText(UIConvertUtils.convertFromTBTStepDistanceUnit(naviInfo.distance2Turn, EngineTypeHelper.mode(this)));

        // directionInfo may be null; each of the three show methods runs its own validity check
        // before reading it.
        DirectionInfo directionInfo = naviInfo.directionInfo;
        showRouteName(naviInfo, directionInfo);

        showDirectionNumberText(naviInfo, directionInfo);
        showStepAction(naviInfo, directionInfo);
    }

    /**
     * 展示转向描述（无名道路过隧道等）
     * @param naviInfo
     * @param directionInfo
     */
    private void showStepAction(@NotNull NaviInfo naviInfo, DirectionInfo directionInfo) {
        // Prefers directionAction while direction info is valid and non-empty; otherwise
        // nextRoadAction is shown as-is, even if empty or null.
        if(isDirectionInfoValid(naviInfo, directionInfo)){
            String directionInfoAction = directionInfo.directionAction;
            if(!TextUtils.isEmpty(directionInfoAction)){
                topInfoStepAction.setText(directionInfoAction);
                return;
            }
        }
        String roadAction = naviInfo.nextRoadAction;
        topInfoStepAction.setText(roadAction);
    }

    /**
     * 判断方向信息是否有效，出入口信息是否有效
     * @param naviInfo 尽在出入口需要确定方向信息和出入口信息是否有效
     * @param directionInfo
     * @return
     */
    private boolean isDirectionInfoEntranceExitValid(NaviInfo naviInfo, DirectionInfo directionInfo){
        // Requires both the distance/type validity and an ENTRANCE or EXIT type.
        return isDirectionInfoValid(naviInfo, directionInfo) && isTypeExitOrEntrance(directionInfo);
    }

    /**
     * 判断方向信息是否有效
     * @param naviInfo
     * @param directionInfo
     * @return
     */
    private boolean isDirectionInfoValid(NaviInfo naviInfo, DirectionInfo directionInfo){
        // Valid only when directionInfo is non-null, its distance is not -1, distance2Turn is at
        // most that distance, and the converted type is not UNKNOWN. Example: distance 500 with
        // distance2Turn 300 is valid; distance2Turn 600 is not, and distance -1 is never valid.
        if(null == directionInfo){
            return false;
        }
        // 如果我当前位置到转向点距离超过了方向信息距离起点的距离，则不显示
        // 显示的条件是我当前位置正好是方向信息的起点
        DirectionType directionType = ConvertUtils.tbtDirectionType2Sdk(directionInfo.directionType);
        if(directionInfo.distance != -1 && naviInfo.distance2Turn <= directionInfo.distance
                && directionType != DirectionType.UNKNOWN) {
            return true;
        }
        return false;
    }

    /**
     * 判断方向信息是否为出入口
     * @param directionInfo
     * @return
     */
    private boolean isTypeExitOrEntrance(DirectionInfo directionInfo){
        if(null == directionInfo){
            return false;
        }
        DirectionType directionType = ConvertUtils.tbtDirectionType2Sdk(directionInfo.directionType);
        // Any other converted type, including UNKNOWN, returns false.
        return directionType == DirectionType.ENTRANCE || directionType == DirectionType.EXIT;
    }

    /**
     * 展示出入口信息
     * @param naviInfo
     * @param directionInfo
     */
    private void showDirectionNumberText(@NotNull NaviInfo naviInfo, DirectionInfo directionInfo) {
        boolean directionInfoEntranceExitValid = isDirectionInfoEntranceExitValid(naviInfo, directionInfo);
        // GONE rather than INVISIBLE, so the tip gives up its layout space when there is no exit
        // or entrance to show.
        topInfoTypeTip.setVisibility(directionInfoEntranceExitValid ? View.VISIBLE : View.GONE);
        if(!directionInfoEntranceExitValid){
            return;
        }

        // Example: an EXIT with directionNumbers "12" shows "出口 12"; an ENTRANCE with empty
        // numbers shows just "入口".
        String prefixName = ConvertUtils.tbtDirectionType2Sdk(directionInfo.directionType) == DirectionType.EXIT ? "出口" : "入口";
        if (!TextUtils.isEmpty(directionInfo.directionNumbers)) {
            topInfoTypeTip.setText(prefixName + " " + directionInfo.directionNumbers);
        } else {
            topInfoTypeTip.setText(prefixName);
        }
    }

    /**
     * 显示路名
     * @param naviInfo
     * @param directionInfo
     */
    private void showRouteName(@NotNull NaviInfo naviInfo, DirectionInfo directionInfo) {
        // Name precedence: non-empty directionNames while direction info is valid, then
        // nextRoadName, then the fixed unnamed-road text, so the field is never left blank.
        if(isDirectionInfoValid(naviInfo, directionInfo)) {
            String directionNames = directionInfo.directionNames;
            if (!TextUtils.isEmpty(directionNames)){
                topInfoNextRoute.setText(directionNames);
                return;
            }
        }

        // 路名不存在，展示无名路
        if(!TextUtils.isEmpty(naviInfo.nextRoadName)) {
            topInfoNextRoute.setText(naviInfo.nextRoadName);
        }else{
            topInfoNextRoute.setText("无名道路");
        }
    }

    @Override
    public void onStyleChanged(boolean styleChanged, boolean impactLayout) {
        super.onStyleChanged(styleChanged, impactLayout);

        // Backgrounds and action color are re-read from the current skin; the signal status is
        // replayed because its drawables and colors are skin dependent as well.
        topInfoLayout.setBackground(MNStyleManager.getDrawable(R.drawable.mtnv_bg_top_panel_background));
        topInfoStepAction.setTextColor(MNStyleManager.getColor(R.color.mtnv_color_top_guide_action));
        topInfoArrival.setBackground(MNStyleManager.getDrawable(R.drawable.mtnv_bg_top_panel_background));
        updateTopSignalStatus(mGpsQualityStatus);
    }

    @Override
    public void onViewBind() {
        super.onViewBind();
        // If loading was already in progress before the views were bound, the loading visuals are
        // shown again here.
        if (isLoading()) {
            onLoadingStart();
        }
        playUIAnimation(true);
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
        playUIAnimation(false);
    }

    //播放界面出现/消失动画
    private void playUIAnimation(boolean appear) {
        // When animation is off, the constructor never hid the panel, so there is nothing to
        // reveal.
        if (!getNaviViewOptions().isNeedPlaySceneTransitionAnimation()) return; //不需要播放动画
        // Appearing uses startTopCloseDoorAnimation and disappearing uses
        // startTopOpenDoorAnimation.
        AnimationSet animationSet = appear ? AnimationUtils.startTopCloseDoorAnimation() : AnimationUtils.startTopOpenDoorAnimation();
        if (topPanelLayout != null) {
            // The work is queued on the view's UI thread, and topPanelLayout is checked again
            // inside; the panel is set visible in both directions just before the animation set is
            // played on it.
            topPanelLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (topPanelLayout == null) return;
                    topPanelLayout.setVisibility(View.VISIBLE);
                    AnimationUtils.playAnimationOnView(topPanelLayout, animationSet);
                }
            });
        }
    }
}
