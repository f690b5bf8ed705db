/*
 * Shows an upcoming join action in a drawer that slides out beneath the top info panel, and keeps
 * the panel's height in step with the slide. A one-time layout pass measures the panel and the
 * drawer. After that, each navigation update fills the drawer and opens it, or closes it when
 * there is no join action, using a spring animation. A whiteboard "show_cross" message and the
 * operate/overview state listener switch the drawer's visibility while a cross view is showing.
 * Updates that arrive before the first layout are dropped.
 */
package com.meituan.sankuai.navisdk_ui.guide.guide;

import android.os.Bundle;
import android.support.animation.DynamicAnimation;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.MtJoinAction;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.AnimationUtils;
import com.meituan.sankuai.navisdk_ui.utils.UIConvertUtils;

public class NaviTopExtraGuideAgent extends BaseNaviAgent {

    private RelativeLayout infoPanelTop;
    private ConstraintLayout infoDrawerLayout;
    private ImageView drawerInfoArrowIcon;
    private TextView drawerInfoPrompt;
    private TextView drawerInfoRoute;
    private int mInfoPanelTopHeight;
    private float mDrawerDistance;
    private float mDrawerCompletionY;
    private boolean mIsTopInfoValueOpen;
    private boolean mLastTopInfoStatus;
    private StateMachineAdapter.OnOpAndOvChangeListener mOnOpAndOvChangeListener;

    public NaviTopExtraGuideAgent(AgentManager agentManager, View contentView) {
        super(agentManager, contentView);
        mIsTopInfoValueOpen = false;
        mOnOpAndOvChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {
            @Override
            public void onOperateChanged(NaviStatusSnapshot naviStatusSnapshot) {
                // The drawer's visibility follows the operate and overview states only while the
                // whiteboard reports that a cross view is showing; otherwise this callback leaves
                // the drawer alone.
                boolean isShowingCross = TypeUtil.toBoolean(ListUtils.getSingle(getWhiteboard().queryMessage("get_showing_cross", null)));
                if (isShowingCross) {
                    boolean isOperate = naviStatusSnapshot.isOperate();
                    boolean isOverView = naviStatusSnapshot.isOverview();
                    infoDrawerLayout.setVisibility(isOperate || isOverView ? View.VISIBLE : View.INVISIBLE);
                }
            }
        };
        infoPanelTop = (RelativeLayout) findViewById(R.id.mtnv_rl_info_panel_top);
        infoDrawerLayout = (ConstraintLayout) findViewById(R.id.mtnv_cl_info_drawer);
        drawerInfoArrowIcon = (ImageView) infoDrawerLayout.findViewById(R.id.mtnv_img_drawer_direction_icon);
        drawerInfoPrompt = (TextView) infoDrawerLayout.findViewById(R.id.mtnv_tv_drawer_prompt_info);
        drawerInfoRoute = (TextView) infoDrawerLayout.findViewById(R.id.mtnv_tv_drawer_route_info);

        // Measurement waits for the first layout, because view heights read in the constructor are
        // still zero.
        infoDrawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mInfoPanelTopHeight = infoPanelTop.getHeight();
                // The drawer moves 68% of its own height. For example, a 100px drawer gives a
                // travel distance of 68px.
                mDrawerDistance = infoDrawerLayout.getHeight() * 0.68f;

                // mIsTopInfoValueOpen is set to false in the constructor and never changes in the
                // shown code, so the completion offset is positive and the drawer slides downward.
                if (mIsTopInfoValueOpen) {
                    mDrawerCompletionY = -mDrawerDistance;
                } else {
                    mDrawerCompletionY = mDrawerDistance;
                }

                // Removing the listener keeps later layouts from re-measuring. The panel's height
                // changes on every animation frame, so a later measurement would read the already
                // enlarged height as its base.
                infoDrawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        getWhiteboard().registerMessageHandler("show_cross", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {

                // A null message forces the drawer visible. Any other message hides it unless the
                // state machine is in operate or overview state.
                if (message == null) {
                    infoDrawerLayout.setVisibility(View.VISIBLE);
                } else {
                    boolean isOperate = getStateMachine().isOperateState();
                    boolean isOverView = getStateMachine().isOverViewState();
                    if (!isOperate && !isOverView) {
                        infoDrawerLayout.setVisibility(View.INVISIBLE);
                    }
                }
                return null;
            }

        });

        // Paired with the removal in onDestroy so the listener does not outlive the agent.
        getStateMachine().addOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);
        if (naviInfo == null) {
            return;
        }
        updateJoinActionView(naviInfo.mtJoinAction);
    }

    private void updateJoinActionView(MtJoinAction mtJoinAction) {
        // A zero height means the first layout has not happened yet, so neither the completion
        // offset nor the panel's base height is known.
        if (mInfoPanelTopHeight == 0) {
            return;
        }
        if (mtJoinAction != null){
            drawerInfoArrowIcon.setImageResource(UIConvertUtils.convertTopInfoIconToRes(mtJoinAction.iconType));
            // The prompt is fixed text; only the icon and the road name come from the join action.
            drawerInfoPrompt.setText("随后");
            drawerInfoRoute.setText(mtJoinAction.roadName);
            drawerStateChange(true);
        } else {
            drawerStateChange(false);
        }

    }

    private void drawerStateChange(boolean isTopInfoOpen) {
        // Animates only when the open state actually changes. mLastTopInfoStatus starts out false,
        // so repeated updates, or a missing join action before any drawer has opened, start no
        // animation.
        if (mLastTopInfoStatus != isTopInfoOpen) {
            // Zero is the drawer's resting translation, so closing slides it back to where the
            // layout placed it.
            float targetY = isTopInfoOpen ? mDrawerCompletionY : 0;
            mLastTopInfoStatus = isTopInfoOpen;
            AnimationUtils.startSpringAnimation(infoDrawerLayout, DynamicAnimation.TRANSLATION_Y, targetY, 0.78f)
                    .addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                        @Override
                        public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoPanelTop.getLayoutParams();
                            // The panel grows by the drawer's current translation. With a 120px
                            // base and a 68px offset, the panel goes from 120 to 188 while opening
                            // and shrinks back to 120 while closing.
                            layoutParams.height = (int)(mInfoPanelTopHeight + value);
                            infoPanelTop.setLayoutParams(layoutParams);
                        }
                    })
                    .start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops state changes from reaching views that belong to a destroyed agent.
        getStateMachine().removeOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
    }
}
