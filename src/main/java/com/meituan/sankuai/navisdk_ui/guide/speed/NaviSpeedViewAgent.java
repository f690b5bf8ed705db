/*
 * Keeps a speed badge in the navigation view in step with the latest location fix and guidance
 * data, and shows or hides it according to view options and navigation state. Location and
 * guidance callbacks store the newest NaviLocation and NaviInfo, convert the location speed from
 * m/s to km/h and pass it to updateSpeed. updateSpeed formats the number, resizes the text and
 * swaps colors when the over-limit result flips. Loading callbacks, option changes and the two
 * state-machine listeners attached in onViewBind all lead to updateViewVisible. Each method first
 * lets PatchProxy take over the call and returns early when it does.
 */
package com.meituan.sankuai.navisdk_ui.guide.speed;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.RouteRecommendAdapter;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.OperateSnapshot;
import com.meituan.sankuai.navisdk.state.data.RouteRecommendSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.map.route.CalculateRouteSuccessBean;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.AnimationUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 速率View
 */
public class NaviSpeedViewAgent extends BaseNaviAgent {
    /**
     * Read by the PatchProxy checks in this class and also by those in its anonymous inner
     * classes, which resolve the name to this static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Latest non-null location fix. It stays null until the first onLocationUpdate, and while it
     * is null getMPSSpeedFromLocation reports -1.
     */
    private NaviLocation mLocation;
    /**
     * Latest guidance data, read only for its speedLimit. It is set to null when a recalculated
     * route changes the main path, so no over-limit state is shown until the next
     * onNaviInfoUpdate.
     */
    private NaviInfo mNaviInfo;

    private View mSpeedView;
    private TextView mTxtSpeed;
    private TextView mTxtUnit;

    /**
     * Over-limit result last applied to the colors. It starts false, so updateSpeedUI runs only
     * when the result first turns true or later flips, and onStyleChanged reapplies it.
     */
    private boolean mLastSpeedOverStatus;

    public NaviSpeedViewAgent(AgentManager agentManager, View naviView) {
        super(agentManager, naviView);
        if (PatchProxy.isSupport(new Object[]{agentManager, naviView}, this, changeQuickRedirect, false, "1a22533d5974d21cba018a49290c9669", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agentManager, naviView}, this, changeQuickRedirect, false, "1a22533d5974d21cba018a49290c9669");
            return;
        }
        // The views are looked up once here. updateSpeed and updateSpeedUI use them without null
        // checks, while updateViewVisible and playUIAnimation check mSpeedView first.
        mSpeedView = findViewById(R.id.mtnv_ll_speed_view);
        mTxtSpeed = (TextView) findViewById(R.id.mtnv_tv_speed_value);
        mTxtUnit = (TextView) findViewById(R.id.mtnv_tv_speed_unit);

        // After a successful route calculation that changed the main path, the old NaviInfo no
        // longer matches the route. It is dropped and the badge is redrawn from the stored
        // location alone.
        getWhiteboard().registerMessageHandler("msg_key_calculate_success", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "f4cccabb18548628784ea81c06ef920b", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "f4cccabb18548628784ea81c06ef920b");
                }
                CalculateRouteSuccessBean bean = TypeUtil.safeCast(obj, CalculateRouteSuccessBean.class);
                if (bean != null && bean.isMainPathChanged) {
                    mNaviInfo = null;
                    updateSpeed(getKPHSpeedKPHFromMPS(getMPSSpeedFromLocation()));
                }
                return null;
            }
        });
    }

    /**
     * ===================================================================================
     * ============================= start 接口                                      =========
     * ============================= 此部分为生命周期回调，数据更新回调，不得随意调用      =========
     * ===================================================================================
     */

    @Override
    public void onViewBind() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2d9ef0d238fe467eb247b780778ddcaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2d9ef0d238fe467eb247b780778ddcaa");
            return;
        }
        super.onViewBind();
        // The listeners are added here and removed in onViewUnBind using the same field instances,
        // so bind and unbind calls must stay paired.
        getStateMachineAdapterController().getStateMachineAdapter().addOperateChangedListener(mOnOperateChangeListener);
        getStateMachine().addRouteRecommendChangedListener(mRouteRecommendChangeListener);
        // Passing true selects the bind animation. playUIAnimation returns at once when the
        // options turn scene animations off.
        playUIAnimation(true);
    }

    @Override
    public void onViewUnBind() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f82e6e0b466027676bb3031c7f86747a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f82e6e0b466027676bb3031c7f86747a");
            return;
        }
        super.onViewUnBind();
        getStateMachineAdapterController().getStateMachineAdapter().removeOperateChangedListener(mOnOperateChangeListener);
        getStateMachine().removeRouteRecommendChangedListener(mRouteRecommendChangeListener);
        // Unbind plays the other animation set, and visibility is recomputed in the posted
        // runnable before that animation starts.
        playUIAnimation(false);
    }

    @Override
    public void onLoading(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "e541ab4852d30cf03b294c61e465fb28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "e541ab4852d30cf03b294c61e465fb28");
            return;
        }
        // Loading start and end both only recompute visibility, since isViewVisible hides the
        // badge while isLoading() is true outside route recommend state.
        updateViewVisible();
    }

    @Override
    public void onLoadingDone(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "2cfdb918c21e3fe6a4e6070dfc3f4bf6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "2cfdb918c21e3fe6a4e6070dfc3f4bf6");
            return;
        }
        updateViewVisible();
    }

    @Override
    public void onLoadingError(String errorMsg, int errorType) {
        if (PatchProxy.isSupport(new Object[]{errorMsg, errorType}, this, changeQuickRedirect, false, "200ff125bc07f987bb5628b259f014d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg, errorType}, this, changeQuickRedirect, false, "200ff125bc07f987bb5628b259f014d6");
            return;
        }
        // A loading error changes visibility only while navigation is running; otherwise the badge
        // keeps its current visibility.
        if (Navigator.getInstance().getCommonData().isNavigating()) {
            updateViewVisible();
        }
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        if (PatchProxy.isSupport(new Object[]{naviInfo}, this, changeQuickRedirect, false, "ba35fda1418d35d7936a6189babb8ae9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviInfo}, this, changeQuickRedirect, false, "ba35fda1418d35d7936a6189babb8ae9");
            return;
        }
        super.onNaviInfoUpdate(naviInfo);
        // A null update is ignored and keeps the previous NaviInfo, so the speed limit from the
        // last valid update stays in effect.
        if (naviInfo == null) {
            return;
        }
        mNaviInfo = naviInfo;
        // The badge is redrawn even when the speed has not changed, because a new speedLimit can
        // change the over-limit colors.
        updateSpeed(getKPHSpeedKPHFromMPS(getMPSSpeedFromLocation()));
    }

    @Override
    public void onLocationUpdate(NaviLocation naviLocation) {
        if (PatchProxy.isSupport(new Object[]{naviLocation}, this, changeQuickRedirect, false, "8610474dfc2a7b62288bbf8b222d15c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviLocation}, this, changeQuickRedirect, false, "8610474dfc2a7b62288bbf8b222d15c6");
            return;
        }
        super.onLocationUpdate(naviLocation);
        if (naviLocation == null) {
            return;
        }
        // Speed is read before and after replacing the location, so the text is redrawn only when
        // the m/s value differs. On the first fix the old value is -1, so any real speed,
        // including 0, triggers a redraw.
        float oldSpeed = getMPSSpeedFromLocation();
        mLocation = naviLocation;
        float newSpeed = getMPSSpeedFromLocation();
        if (oldSpeed != newSpeed) {
            updateSpeed(getKPHSpeedKPHFromMPS(newSpeed));
        }
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions oldOptions, NaviViewOptions newOptions) {
        if (PatchProxy.isSupport(new Object[]{oldOptions, newOptions}, this, changeQuickRedirect, false, "24e2160332fe8a1c7bbe075e942ec551", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldOptions, newOptions}, this, changeQuickRedirect, false, "24e2160332fe8a1c7bbe075e942ec551");
            return;
        }
        // isSpeedVisible may have changed, so visibility is updated first. The speed is then
        // redrawn from the stored location with the new options in effect.
        updateViewVisible();

        updateSpeed(getKPHSpeedKPHFromMPS(getMPSSpeedFromLocation()));
    }

    /**
     * 从Location获取速率，单位是米/秒 m/s
     *
     * @return -1不合法
     */
    private float getMPSSpeedFromLocation() {
        // A value of -1 means no location has arrived yet; a real fix passes its speed field
        // through as is.
        return mLocation == null ? -1 : mLocation.speed;
    }

    /**
     * 将米/秒转换为千米/小时，-1不合法
     *
     * @param mpsSpeed 从Location获取的速率
     */
    private float getKPHSpeedKPHFromMPS(float mpsSpeed) {
        // The -1 marker for unknown speed is passed through unchanged, and other values are
        // converted from m/s to km/h.
        if (mpsSpeed == -1) {
            return -1;
        }
        // One m/s equals 3.6 km/h, so for example 10 m/s becomes 36 km/h.
        return mpsSpeed * 3.6f;
    }


    /**
     * Fires on operate-state changes. In that state isViewVisible hides the badge unless
     * EngineTypeHelper.isRW holds.
     */
    private StateMachineAdapter.OnOperateChangeListener mOnOperateChangeListener = new StateMachineAdapter.OnOperateChangeListener() {
        @Override
        public void onOperateChanged(OperateSnapshot lastSnapshot) {
            if (PatchProxy.isSupport(new Object[]{lastSnapshot}, this, changeQuickRedirect, false, "be65cb7b481d2dbd217c65d112abd4ff", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{lastSnapshot}, this, changeQuickRedirect, false, "be65cb7b481d2dbd217c65d112abd4ff");
                return;
            }
            updateViewVisible();
        }
    };

    /**
     * Fires on route recommend changes. In that state isViewVisible shows the badge even while
     * loading.
     */
    private RouteRecommendAdapter.OnRouteRecommendChangeListener mRouteRecommendChangeListener = new RouteRecommendAdapter.OnRouteRecommendChangeListener() {
        @Override
        public void onRouteRecommendChanged(RouteRecommendSnapshot lastSnapshot) {
            if (PatchProxy.isSupport(new Object[]{lastSnapshot}, this, changeQuickRedirect, false, "b02546a4774a95d620085c4c152f746f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{lastSnapshot}, this, changeQuickRedirect, false, "b02546a4774a95d620085c4c152f746f");
                return;
            }
            updateViewVisible();
        }
    };

    /**
     * 更新速率条的显示隐藏逻辑
     */
    private void updateViewVisible() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e41b63d59c86655e042cc8b1b764842d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e41b63d59c86655e042cc8b1b764842d");
            return;
        }
        if (mSpeedView == null) {
            return;
        }

        // GONE is used rather than INVISIBLE, so the badge gives up its layout space while hidden.
        int visibility = isViewVisible() ? View.VISIBLE : View.GONE;
        mSpeedView.setVisibility(visibility);
    }

    /**
     * ===================================================================================
     * ============================= end 接口                                        =========
     * ===================================================================================
     */


    /**
     * ======================== start  私有方法                                    =========
     */
    private boolean isViewVisible() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d4fe1a488b8fb375164bad7db16c09ce", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d4fe1a488b8fb375164bad7db16c09ce");
        }
        NaviViewOptions naviViewOptions = getNaviViewOptions();
        // The options flag overrides every state checked below: when speed is turned off, the
        // badge stays hidden even in route recommend state.
        if (!naviViewOptions.isSpeedVisible()) {
            return false;
        }
        if (getStateMachine().isRouteRecommendState()) {
            // 在选路引导状态始终显示
            return true;
        } else if (getStateMachine().isOperateState() && !EngineTypeHelper.isRW(this)) {
            // 摇摇车之外其他引擎类型在Operate状态始终隐藏
            return false;
        }
        // In all other states the badge is shown only while no loading is in progress.
        return !isLoading();
    }

    /**
     * Expects a speed in km/h, or -1 when unknown. It formats the value through getShowSpeedPair,
     * writes the text only when it changed, and recolors only when the over-limit result flips.
     */
    private void updateSpeed(float speed) {
        if (PatchProxy.isSupport(new Object[]{speed}, this, changeQuickRedirect, false, "574ad2cbaea4615b303ad953e6b7933a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{speed}, this, changeQuickRedirect, false, "574ad2cbaea4615b303ad953e6b7933a");
            return;
        }
        float realSpeed = -1f;
        Pair<Float, Integer> showSpeedPair = getShowSpeedPair(speed);
        // Each pair built in this class sets exactly one side. Whichever side is set becomes
        // realSpeed, the value used for the placeholder, the text size and the limit check.
        if (showSpeedPair.first == null && showSpeedPair.second == null) {
            realSpeed = -1f;
        } else if (showSpeedPair.first == null) {
            realSpeed = showSpeedPair.second;
        } else {
            realSpeed = showSpeedPair.first;
        }

        String strSpeed;
        // Any negative value, including the -1 marker, shows "--" instead of a number.
        if (realSpeed < 0f) {
            strSpeed = "--";
        } else {
            // A Float side prints with its decimal, for example 3.3f as "3.3". An Integer side
            // prints without one, for example "36".
            if (showSpeedPair.first != null) {
                strSpeed = String.valueOf(showSpeedPair.first);
            } else {
                strSpeed = String.valueOf(showSpeedPair.second);
            }
        }
        // Comparing with the text already shown skips size and text updates when nothing visible
        // would change, which matters because several callbacks redraw the badge.
        if (!TextUtils.equals(strSpeed, mTxtSpeed.getText().toString())) {
            // 速率大于等于100，对字体做一些缩小处理
            int textSize = realSpeed >= 100 ? 27 : 32;
            // TextView.setTextSize(float) takes scaled pixels, so both sizes follow the user's
            // font scale.
            mTxtSpeed.setTextSize(textSize);
            mTxtSpeed.setText(strSpeed);
        }
        // The check uses the rounded display value, so the colors match the number shown. A value
        // of -1 never counts as over, because the limit must be positive.
        boolean isOver = isSpeedOver(realSpeed);
        if (isOver != mLastSpeedOverStatus) {
            updateSpeedUI(isOver);
            mLastSpeedOverStatus = isOver;
        }
    }

    /**
     * Returns (Float, null) for a one-decimal value or (null, Integer) for a whole number. Every
     * engine type except the one EngineTypeHelper.isRW reports gets the Integer form.
     */
    @NotNull
    private Pair<Float, Integer> getShowSpeedPair(float speed) {
        if (PatchProxy.isSupport(new Object[]{speed}, this, changeQuickRedirect, false, "b0f1f5ea29ee5af7798eb79c06ff2964", 4611686018427387904L)) {
            return (Pair<Float, Integer>) PatchProxy.accessDispatch(new Object[]{speed}, this, changeQuickRedirect, false, "b0f1f5ea29ee5af7798eb79c06ff2964");
        }
        if (!EngineTypeHelper.isRW(this)) {
            // 非摇摇车，整数，无需处理
            // noinspection UnnecessaryLocalVariable
            final Pair<Float, Integer> integerPair = new Pair<>(null, (int) speed);
            // The cast truncates toward zero, so 59.9 km/h shows as 59. The -1 marker stays -1,
            // which updateSpeed turns into "--".
            return integerPair;
        }
        // 有摇摇车，需要按照规则，进行展示
        return getRideShowSpeed(speed);
    }

    @NotNull
    private Pair<Float, Integer> getRideShowSpeed(float speed) {
        if (PatchProxy.isSupport(new Object[]{speed}, this, changeQuickRedirect, false, "b85a27616f851232be4fa8df4020066d", 4611686018427387904L)) {
            return (Pair<Float, Integer>) PatchProxy.accessDispatch(new Object[]{speed}, this, changeQuickRedirect, false, "b85a27616f851232be4fa8df4020066d");
        }
        // speed >= 10展示整型且向上取整
        if (speed >= 10) {
            // At 10 km/h or more the value rounds up, so for example 12.1 shows as 13.
            final Pair<Float, Integer> integerPair = new Pair<>(null, (int) Math.ceil(speed));
            return integerPair;
        } else {
            // speed < 10时 保留一位小数
            int i = (int) Math.ceil(speed * 10);
            // Tenths are rounded up first, so 3.24 gives ceil(32.4) = 33 and 5.0 gives 50, which
            // is shown as "5". The -1 marker gives ceil(-10) = -10, a multiple of 10, so it
            // returns (null, -1) and still shows "--".
            if (i % 10 == 0) {
                // 如果保留一位小数后 显示的是整型，则展示整型
                final Pair<Float, Integer> integerPair = new Pair<>(null, i / 10);
                return integerPair;
            }
            // For example, 33 becomes 3.3f here and is shown with one decimal.
            return new Pair<>(i / 10f, null);
        }
    }

    private boolean isSpeedOver(float speed) {
        if (PatchProxy.isSupport(new Object[]{speed}, this, changeQuickRedirect, false, "3cf209a600d821db73a1580c8a565e6a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{speed}, this, changeQuickRedirect, false, "3cf209a600d821db73a1580c8a565e6a");
        }
        // NaviInfo must be present and carry a positive speedLimit; a zero or negative limit never
        // marks the speed as over.
        return mNaviInfo != null && mNaviInfo.speedLimit > 0 && speed > mNaviInfo.speedLimit;
    }

    private void updateSpeedUI(boolean isOver) {
        if (PatchProxy.isSupport(new Object[]{isOver}, this, changeQuickRedirect, false, "3ccd78c4147d18379d4abe8cbe638efe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isOver}, this, changeQuickRedirect, false, "3ccd78c4147d18379d4abe8cbe638efe");
            return;
        }
        // The drawable and colors come from MNStyleManager so they match the current style. The
        // unit text always takes the same color as the number.
        if (isOver) {
            mSpeedView.setBackground(MNStyleManager.getDrawable(R.drawable.mtnv_speedometer_over_bg));
            mTxtSpeed.setTextColor(MNStyleManager.getColor(R.color.mtnv_color_speed_view_text_rad));
            mTxtUnit.setTextColor(MNStyleManager.getColor(R.color.mtnv_color_speed_view_text_rad));
        } else {
            mSpeedView.setBackground(MNStyleManager.getDrawable(R.drawable.mtnv_speedometer_bg));
            mTxtSpeed.setTextColor(MNStyleManager.getColor(R.color.mtnv_color_speed_view_text_blue));
            mTxtUnit.setTextColor(MNStyleManager.getColor(R.color.mtnv_color_speed_view_text_blue));
        }
    }

    @Override
    public void onStyleChanged(boolean styleChanged, boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{styleChanged, isNight}, this, changeQuickRedirect, false, "74d934e01b5e6e9dfc1a1f0efacba454", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{styleChanged, isNight}, this, changeQuickRedirect, false, "74d934e01b5e6e9dfc1a1f0efacba454");
            return;
        }
        super.onStyleChanged(styleChanged, isNight);
        // Re-resolving the drawable and colors through MNStyleManager lets the badge follow the
        // new style without waiting for the over-limit result to flip.
        updateSpeedUI(mLastSpeedOverStatus);
    }

    /**
     * ======================== start  动画逻辑                                    =========
     */
    private void playUIAnimation(boolean isAnimOpen) {
        if (PatchProxy.isSupport(new Object[]{isAnimOpen}, this, changeQuickRedirect, false, "c08ba311991912ff2d6fdb0dfedb768e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isAnimOpen}, this, changeQuickRedirect, false, "c08ba311991912ff2d6fdb0dfedb768e");
            return;
        }
        // When the options turn off scene transition animations, the badge keeps whatever
        // visibility the other callbacks gave it.
        if (!getNaviViewOptions().isNeedPlaySceneTransitionAnimation()) {
            return;
        }

        // Bind uses startTopCloseDoorAnimation and unbind uses startTopOpenDoorAnimation. The set
        // is built now and captured by the runnable.
        final AnimationSet animationSet = isAnimOpen ? AnimationUtils.startTopCloseDoorAnimation() : AnimationUtils
                .startTopOpenDoorAnimation();

        if (null != mSpeedView) {
            // Posting defers the work to the view's message queue, so visibility is computed after
            // the current callback has returned.
            mSpeedView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3f64ccff583cfcb1a74dcc37054612e3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3f64ccff583cfcb1a74dcc37054612e3");
                        return;
                    }
                    updateViewVisible();
                    // No animation is played on a hidden badge.
                    if (!isViewVisible()) {
                        return;
                    }
                    AnimationUtils.playAnimationOnView(mSpeedView, animationSet);
                }
            });
        }
    }
}
