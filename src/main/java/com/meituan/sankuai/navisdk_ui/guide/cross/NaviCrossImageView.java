/*
 * Shows a junction picture during navigation, with a compact turn panel (distance, unit, direction
 * icon, action, exit or entrance tip, next road) and an optional lane strip. All input arrives
 * through whiteboard message handlers registered in initAgent. Bitmap or vector cross data is
 * cached in fields. showCross then checks needShowCross, announces "show_cross" to other listeners
 * and fills the panel from the cached guide info, and progress messages refresh the panel.
 * Visibility is recomputed by updateCrossVisible on operate or overview changes, loading events
 * and setting-panel changes. mIsShowCross is the shared flag that "get_showing_cross" reports, and
 * initAgent must run before any path that reads mAgent.
 */
package com.meituan.sankuai.navisdk_ui.guide.cross;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviCross;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossInfo;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.BaseAgent;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.DirectionInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviLaneInfo;
import com.meituan.sankuai.navisdk.tbt.model.constant.DirectionType;
import com.meituan.sankuai.navisdk.utils.ConvertUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.custom.MtTextView;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.guide.lane.NaviLaneHelper;
import com.meituan.sankuai.navisdk_ui.map.route.CalculateRouteSuccessBean;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.UIConvertUtils;

/**
 * Root of the cross layout; it fills its own children from the whiteboard and needs no external
 * setters beyond initAgent.
 */
public class NaviCrossImageView extends ConstraintLayout {
    private static final String TAG = "NaviCrossImageView";
    private BaseNaviAgent mAgent;
    private RelativeLayout mMiniGuidePanel;
    private MtTextView mMiniGuidePanelDistance;
    private TextView mMiniGuidePanelDistanceUnit;
    private ImageView mMiniGuidePanelDirection;
    private TextView mMiniGuidePanelAction;
    private TextView mMiniGuidePanelExitTip;
    private TextView mMiniGuidePanelNextRoute;
    private RoundCornerImage mCrossImage;
    /**
     * May stay null when the inflated view is not a NaviCrossImageProgressBarView, because
     * safeCast is used; the progress handler checks for this.
     */
    private NaviCrossImageProgressBarView mImageProgressView;

    /**
     * 最近一次的静态交叉图
     */
    private NaviCross mNaviCross;

    /**
     * 最近一次的矢量交叉图信息
     */
    private NaviVectorCrossInfo mNaviVectorCross;

    /**
     * 最近一次的交叉路口引导信息
     */
    private NaviVectorCrossGuideInfo mNaviInfo;

    /**
     * 当前是否已经显示交叉路口
     */
    private boolean mIsShowCross = false;

    /**
     * Kept in a field so onDestroy can remove the same instance that onCreate registered.
     */
    private StateMachineAdapter.OnOpAndOvChangeListener mOnOpAndOvChangeListener;

    /**
     * Last lane data from "show_lane"; hideLaneView clears the views but keeps this, so a later
     * showLaneView rebuilds from it.
     */
    private NaviLaneInfo mLaneInfo;
    private ViewGroup mtnvGuideLaneRootView; // 车道信息根视图
    /**
     * Set true by every "show_lane" message, even one whose payload is not lane info, and false
     * only by "hide_lane".
     */
    private boolean mIsTbtLaneShow; //当前是否显示车道线

    /**
     * The other constructors chain here, so initView runs exactly once per instance whichever
     * constructor is used.
     */
    public NaviCrossImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NaviCrossImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NaviCrossImageView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view and binds every child used later; the other methods
     * dereference these fields without null checks, except the progress bar.
     */
    private void initView() {
        inflate(getContext(), R.layout.mtnv_guide_navi_cross_layout, this);
        mMiniGuidePanel = findViewById(R.id.mtnv_rl_mini_tbt);
        mMiniGuidePanelDistance = findViewById(R.id.mtnv_tv_mini_tbt_distance);
        mMiniGuidePanelDistanceUnit = findViewById(R.id.mtnv_tv_mini_tbt_distance_unit);
        mMiniGuidePanelDirection = findViewById(R.id.mtnv_img_mini_tbt_direction);
        mMiniGuidePanelAction = findViewById(R.id.mtnv_tv_mini_tbt_action);
        mMiniGuidePanelExitTip = findViewById(R.id.mtnv_tv_mini_tbt_exit_tip);
        mMiniGuidePanelNextRoute = findViewById(R.id.mtnv_tv_mini_tbt_route);
        mCrossImage = findViewById(R.id.mtnv_img_cross_image);
        mImageProgressView = TypeUtil.safeCast(findViewById(R.id.view_image_progress), NaviCrossImageProgressBarView.class);
        // A clickable panel consumes touches on itself instead of letting them fall through to
        // views behind it.
        mMiniGuidePanel.setClickable(true);
        mtnvGuideLaneRootView = findViewById(R.id.mtnv_ll_guide_cross_lane_root);
    }

    private void setDistance(String distance) {
        mMiniGuidePanelDistance.setText(distance);
    }

    private void setDistanceUnit(String distanceUnit) {
        mMiniGuidePanelDistanceUnit.setText(distanceUnit);
    }

    private void setDirection(int direction) {
        mMiniGuidePanelDirection.setImageResource(direction);
    }

    private void setAction(String action) {
        mMiniGuidePanelAction.setText(action);
    }

    private void setMiniTbtExitTipVisibility(int visibility) {
        mMiniGuidePanelExitTip.setVisibility(visibility);
    }

    private void setMiniTbtExitTip(String exitTip) {
        mMiniGuidePanelExitTip.setText(exitTip);
    }

    private void setNextRoute(String nextRoute) {
        mMiniGuidePanelNextRoute.setText(nextRoute);
    }

    private void setIntersection(Bitmap bitmap) {
        mCrossImage.setImageBitmap(bitmap);
    }

    /**
     * A null cross leaves the current image in place; only clearData resets it.
     */
    private void updateCrossImage(NaviCross naviCross) {
        if (naviCross != null) {
            setIntersection(naviCross.getBitmap());
        }
    }

    /**
     * Fills the mini turn panel from guide info, then lets the sign (direction) info override road
     * name, action and the exit tip near the turn.
     */
    private void updateCross(NaviVectorCrossGuideInfo crossInfo) {
        if (crossInfo == null) {
            return;
        }
        // Data that arrives while the view is hidden is not drawn, so showCross must set VISIBLE
        // before calling this.
        if (getVisibility() != VISIBLE) {
            return;
        }

        setDistance(UIConvertUtils.convertFromTBTStepGuideInfoDistance(2, crossInfo.getDistance2Turn(), EngineTypeHelper.mode(mAgent)));
        setDistanceUnit(UIConvertUtils.convertFromTBTStepDistanceUnit(crossInfo.getDistance2Turn(), EngineTypeHelper.mode(mAgent)));
        setDirection(UIConvertUtils.convertTopInfoIconToRes(crossInfo.getIconType()));
        setAction(crossInfo.getNextRoadAction());
        // A missing next-road name falls back to a fixed "unnamed road" label instead of leaving
        // the previous name on screen.
        if (TextUtils.isEmpty(crossInfo.getNextRoadName())) {
            setNextRoute("无名道路");
        } else {
            setNextRoute(crossInfo.getNextRoadName());
        }

        // The TBT direction type is mapped to the SDK enum, and that enum picks which override
        // branch runs.
        DirectionInfo directionInfo = crossInfo.getDirectionInfo();
        final DirectionType type = ConvertUtils.tbtDirectionType2Sdk(directionInfo.directionType);
        switch (type) {
            case DIRECTION:
                if (mMiniGuidePanelExitTip.getVisibility() == View.VISIBLE) {
                    setMiniTbtExitTipVisibility(View.GONE);
                }
                // The override applies only inside the sign's range, and -1 marks no range. For
                // example, with directionInfo.distance 500, a distance to turn of 300 shows the
                // sign names, while 800 keeps the road name.
                if (crossInfo.getDistance2Turn() <= directionInfo.distance && directionInfo.distance != -1) {
                    if (!TextUtils.isEmpty(directionInfo.directionNames)) {
                        setNextRoute(directionInfo.directionNames);
                    }
                    if (!TextUtils.isEmpty(directionInfo.directionAction)) {
                        setAction(directionInfo.directionAction);
                    }
                }
                break;
            case ENTRANCE:
            case EXIT:
                // Inside the range, the tip is shown with "exit"/"entrance" plus the number when
                // one exists. Sign names and action also replace road name and action.
                if (crossInfo.getDistance2Turn() <= directionInfo.distance && directionInfo.distance != -1) {
                    if (mMiniGuidePanelExitTip.getVisibility() == View.GONE) {
                        setMiniTbtExitTipVisibility(View.VISIBLE);
                    }
                    // 设置出口/入口号码
                    if (!TextUtils.isEmpty(directionInfo.directionNumbers)) {
                        if (type == DirectionType.EXIT)
                            setMiniTbtExitTip("出口 " + directionInfo.directionNumbers);
                        else
                            setMiniTbtExitTip("入口 " + directionInfo.directionNumbers);
                    } else {
                        if (type == DirectionType.EXIT)
                            setMiniTbtExitTip("出口");
                        else
                            setMiniTbtExitTip("入口");
                    }
                    // 设置出口/入口路名
                    if (!TextUtils.isEmpty(directionInfo.directionNames)) {
                        setNextRoute(directionInfo.directionNames);
                    }
                    // 设置出口/入口引导语
                    if (!TextUtils.isEmpty(directionInfo.directionAction)) {
                        setAction(directionInfo.directionAction);
                    }
                    break;
                } else if (mMiniGuidePanelExitTip.getVisibility() == View.VISIBLE) {
                    setMiniTbtExitTipVisibility(View.GONE);
                    break;
                }
            default:
                if (mMiniGuidePanelExitTip.getVisibility() == View.VISIBLE) {
                    setMiniTbtExitTipVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Builds lane views into the lane root from mLaneInfo; without data it reports a null event
     * and leaves the root empty.
     */
    private void createLaneView() {
        if (mLaneInfo == null) {
            RaptorHelper.reportNull("mt_navi_cross_error", "mNaviLaneInfo", null);
            return;
        }

        NaviLaneHelper.createNaiLaneView(mtnvGuideLaneRootView, mLaneInfo, true);
    }

    /**
     * Shows lanes only when four gates all pass, in this order: not in operate state, root
     * present, lanes requested by "show_lane", and the SDK reporting a cross on screen.
     */
    private void showLaneView() {
        if (mAgent.getStateMachineAdapterController().getStateMachineAdapter().isOperateState()) {
            return;
        }

        if (mtnvGuideLaneRootView == null) {
            return;
        }

        if (!mIsTbtLaneShow) {
            return;
        }

        if (!isSdkCrossShowing()) {
            return;
        }

        createLaneView();

        mtnvGuideLaneRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Removing the children as well as hiding makes the next showLaneView rebuild fresh instead of
     * stacking onto old lane views.
     */
    private void hideLaneView() {
        if (mtnvGuideLaneRootView != null) {
            mtnvGuideLaneRootView.setVisibility(View.GONE);
            mtnvGuideLaneRootView.removeAllViews();
        }
    }

    /**
     * Clears both cached cross sources and blanks every panel field and the image. mNaviInfo and
     * mLaneInfo are kept.
     */
    private void clearData() {
        this.mNaviCross = null;
        this.mNaviVectorCross = null;
        mMiniGuidePanelDistance.setText("");
        mMiniGuidePanelDistanceUnit.setText("");
        mMiniGuidePanelDirection.setImageResource(0);
        mMiniGuidePanelAction.setText("");
        mMiniGuidePanelExitTip.setText("");
        mMiniGuidePanelNextRoute.setText("");
        mMiniGuidePanelAction.setText("");
        mCrossImage.setImageResource(0);
    }

    /**
     * Creates the agent that ties this view to navigation lifecycle and state, then registers
     * every whiteboard handler. The returned agent is what the manager hosts.
     */
    public BaseAgent initAgent(AgentManager manager, ViewGroup parent) {
        mAgent = new BaseNaviAgent(manager, parent, TAG) {
            @Override
            public void onCreate(Bundle bundle) {
                super.onCreate(bundle);
                // Operate-state changes re-run the visibility check so the cross hides while the
                // user is interacting and returns afterwards.
                mOnOpAndOvChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {
                    @Override
                    public void onOperateChanged(NaviStatusSnapshot snapshot) {
                        updateCrossVisible();
                    }
                };
                getStateMachine().addOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
            }

            @Override
            public void onNaviViewOptionsChanged(NaviViewOptions oldOptions, NaviViewOptions newOptions) {
                super.onNaviViewOptionsChanged(oldOptions, newOptions);
            }

            @Override
            public void onDestroy() {
                getStateMachine().removeOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
                mIsShowCross = false;
            }

            @Override
            public void onStopNavigation(boolean exitFlag) {
                super.onStopNavigation(exitFlag);
                // Dropping guide info on stop keeps the next navigation from drawing the previous
                // turn data.
                mNaviInfo = null;
            }

            // Loading start, finish and error all re-run updateCrossVisible, because needShowCross
            // and updateCrossVisible both treat loading as a reason to hide.
            @Override
            public void onLoading(int loadingType) {
                super.onLoading(loadingType);
                updateCrossVisible();
            }

            @Override
            public void onLoadingDone(int loadingType) {
                super.onLoadingDone(loadingType);
                updateCrossVisible();
            }

            @Override
            public void onLoadingError(String error, int loadingType) {
                super.onLoadingError(error, loadingType);
                updateCrossVisible();
            }
        };
        // A null or non-CrossImageShowInfo payload hides the cross. Otherwise guide info is always
        // replaced, even with null, while the bitmap is replaced only when present.
        mAgent.getWhiteboard().registerMessageHandler("show_bitmap_cross", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object data) {
                CrossImageShowInfo crossImageShowInfo = TypeUtil.safeCast(data, CrossImageShowInfo.class);
                if (crossImageShowInfo == null) {
                    hideCross();
                    return null;
                }
                NaviCross naviCross = crossImageShowInfo.getNaviCross();
                mNaviInfo = crossImageShowInfo.getGuideInfo();
                if (naviCross != null) {
                    mNaviCross = naviCross;
                }
                // showCross() prefers the vector path whenever mNaviVectorCross is non-null, so a
                // bitmap arriving while a vector is still cached is shown through the vector path;
                // only hideCross clears both.
                showCross();
                return null;
            }
        });
        // Same flow as the bitmap handler, but it caches the vector cross, which makes showCross
        // take the two-step vector path.
        mAgent.getWhiteboard().registerMessageHandler("show_vector_cross", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object data) {
                CrossImageShowInfo crossImageShowInfo = TypeUtil.safeCast(data, CrossImageShowInfo.class);
                if (crossImageShowInfo == null) {
                    hideCross();
                    return null;
                }
                NaviVectorCrossInfo naviVectorCrossInfo = crossImageShowInfo.getNaviVectorCross();
                mNaviInfo = crossImageShowInfo.getGuideInfo();
                if (naviVectorCrossInfo != null) {
                    mNaviVectorCross = naviVectorCrossInfo;
                }
                showCross();
                return null;
            }
        });

        // Records the request first, so a later showCross can reveal lanes even if the SDK cross
        // was not yet showing when this arrived.
        mAgent.getWhiteboard().registerMessageHandler("show_lane", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object data) {
                mIsTbtLaneShow = true;
                if (data instanceof NaviLaneInfo) {
                    mLaneInfo = (NaviLaneInfo) data;
                    showLaneView();
                }
                return null;
            }
        });

        // Hides and empties the lane strip; a later "show_lane" must arrive before lanes can
        // appear again.
        mAgent.getWhiteboard().registerMessageHandler("hide_lane", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object data) {
                mIsTbtLaneShow = false;
                hideLaneView();
                return null;
            }
        });

        /*
        返回当前是否在显示交叉路口
         */
        mAgent.getWhiteboard().registerMessageHandler("get_showing_cross", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object data) {
                return mIsShowCross;
            }
        });

        /*
        返回交叉图底部的位置
        */
        mAgent.getWhiteboard().registerMessageHandler("get_cross_height", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object data) {
                return mCrossImage.getBottom();
            }
        });

        // Finishes the vector reveal started in showCross. Conditions are checked again because
        // state may have changed while loading. Only then is full alpha and height restored, the
        // flag set and the vector cross announced.
        mAgent.getWhiteboard().registerMessageHandler("vector_cross_loaded", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object data) {
                if (needShowCross()) {
                    setAlpha(1f);
                    setMaxHeight(Integer.MAX_VALUE);
                    mIsShowCross = true;
                    mAgent.getWhiteboard().queryMessage("show_cross", mNaviVectorCross);
                }
                return null;
            }
        });

        // Each progress update refreshes the bar and replaces the cached guide info, so the panel
        // tracks the distance as it counts down.
        mAgent.getWhiteboard().registerMessageHandler("cross_image_progress", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object data) {
                // Without a bound progress bar, the panel update below is skipped as well.
                if (mImageProgressView == null) {
                    return null;
                }
                if (data instanceof CrossImageProgressInfo) {
                    CrossImageProgressInfo progressInfo = (CrossImageProgressInfo) data;
                    mImageProgressView.updateProgress(progressInfo);

                    mNaviInfo = progressInfo.getVectorCrossGuideInfo();
                    updateCross(mNaviInfo);
                }
                return null;
            }
        });

        // A new main route makes the cached turn data stale, so it is dropped; a recalculation
        // that keeps the main path leaves it untouched.
        mAgent.getWhiteboard().registerMessageHandler("msg_key_calculate_success", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object data) {
                CalculateRouteSuccessBean bean = TypeUtil.safeCast(data, CalculateRouteSuccessBean.class);
                if (bean != null && bean.isMainPathChanged) {
                    mNaviInfo = null;
                }
                return null;
            }
        });

        mAgent.getWhiteboard().registerMessageHandler("setting_panel_state_change", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object data) {
                updateCrossVisible();
                return null;
            }
        });
        return mAgent;
    }

    /**
     * Recomputes visibility from shared state. Any blocking condition hides the view and announces
     * "show_cross" with null. Otherwise the cross is shown again from cached data only when the
     * SDK reports a cross and it is not already shown.
     */
    private void updateCrossVisible() {
        // A missing or non-Boolean answer counts as the panel being closed.
        boolean isSettingPanelOpen = TypeUtil.safeUnbox(mAgent.getWhiteboard().querySingleMessage(
                "is_setting_panel_open", null, Boolean.class), false);
        if (mAgent.getStateMachine().isOperateState() || mAgent.getStateMachine().isOverViewState() || isSettingPanelOpen || mAgent.isLoading()) {
            setVisibility(GONE);
            // Cached cross data is kept here, unlike hideCross, so the cross can come back when
            // the blocking state ends.
            mIsShowCross = false;
            mAgent.getWhiteboard().queryMessage("show_cross", null);
        } else {
            if (isSdkCrossShowing() && !mIsShowCross) {
                showCross();
            }
        }
    }


    /**
     * The vector cross wins whenever one is cached; the bitmap path is used only when it is null.
     */
    private void showCross() {
        showCross(mNaviCross, mNaviVectorCross, mNaviVectorCross != null);
    }

    /**
     * Steps run in this order: gate, announce the bitmap, set the reveal mode, make the view
     * visible, then image, panel and lanes. On the vector path mIsShowCross stays false until
     * "vector_cross_loaded".
     */
    private void showCross(NaviCross naviCross, NaviVectorCrossInfo naviVectorCrossInfo, boolean byVectorCross) {
        if (!needShowCross()) return;
        if (!byVectorCross) {
            mIsShowCross = true;
            mAgent.getWhiteboard().queryMessage("show_cross", naviCross);
        }
        if (byVectorCross) {
            // 矢量图加载完成前先隐藏，等待"vector_cross_loaded"后再显示
            setAlpha(0.00001f);
            setMaxHeight(1);
            mAgent.getWhiteboard().queryMessage("vector_cross_load", naviVectorCrossInfo);
        } else {
            setAlpha(1);
            setMaxHeight(Integer.MAX_VALUE);
        }
        setVisibility(VISIBLE);
        // On the vector path this draws any cached bitmap, or does nothing when none is cached.
        updateCrossImage(naviCross);
        updateCross(mNaviInfo);
        showLaneView();
    }

    /**
     * True only when not loading, not in operate or overview state, the SDK reports a cross, and
     * the setting panel is closed.
     */
    private boolean needShowCross() {
        if (mAgent.isLoading()) {
            return false;
        }
        if (mAgent.getStateMachine().isOperateState()) {
            return false;
        }
        if (mAgent.getStateMachine().isOverViewState()) {
            return false;
        }
        if (!isSdkCrossShowing()) {
            return false;
        }
        boolean isSettingPanelOpen = TypeUtil.safeUnbox(mAgent.getWhiteboard().querySingleMessage(
                "is_setting_panel_open", null, Boolean.class), false);
        return !isSettingPanelOpen;

    }

    /**
     * Asks the navigator whether its cross is on screen; without common data this counts as not
     * showing.
     */
    private boolean isSdkCrossShowing() {
        ICommonData commonData = Navigator.getInstance().getCommonData();
        if (commonData == null) return false;
        return commonData.isCrossShowing();
    }


    /**
     * Full teardown: cached cross data and panel are cleared, the view and lanes are hidden, and
     * the flag is reset. "show_cross" with null then tells other listeners that no cross is shown.
     */
    private void hideCross() {
        clearData();
        this.setVisibility(View.GONE);
        hideLaneView();
        mIsShowCross = false;
        mAgent.getWhiteboard().queryMessage("show_cross", null);
    }
}
