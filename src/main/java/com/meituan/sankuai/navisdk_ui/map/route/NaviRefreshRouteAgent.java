/*
 * Drives the refresh-route button. It finds the button views, hides the button while loading and
 * shows it again after loading only when the state machine is in both the operate and the overview
 * state. It restyles the button on day/night changes. On click it asks the navigator to refresh
 * the route, shows a snackbar on a negative result and then logs a statistic event carrying the
 * overview flag.
 */
package com.meituan.sankuai.navisdk_ui.map.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.custom.MultifunctionLinearLayout;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;

/**
 * 刷新按钮初始化 及点击事件处理
 */
public class NaviRefreshRouteAgent extends BaseNaviAgent {

    private MultifunctionLinearLayout mRefreshView;
    private TextView tvRefreshButton;
    private ImageView ivRefreshButton;

    public NaviRefreshRouteAgent(AgentManager agentManager, View view) {
        super(agentManager, view);
        // All three views are looked up in the view passed to super; initListener then attaches
        // the click handler to the same container id.
        this.mRefreshView = (MultifunctionLinearLayout) findViewById(R.id.mtnv_ll_refresh);
        this.tvRefreshButton = (TextView) findViewById(R.id.mtnv_tv_refresh);
        this.ivRefreshButton = (ImageView) findViewById(R.id.mtnv_img_refresh);
        initListener();
    }

    @Override
    public void onLoading(int type) {
        if (mRefreshView != null) {
            mRefreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingDone(int type) {
        // If either state is false the button stays hidden as onLoading left it; for example,
        // loading done in operate state without overview keeps it gone.
        boolean isOperateState = getStateMachine().isOperateState();
        boolean isOverViewState = getStateMachine().isOverViewState();
        if (isOperateState && isOverViewState) {
            if (mRefreshView != null) {
                mRefreshView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStyleChanged(boolean isNightStyle, boolean isVoiceOpen) {
        super.onStyleChanged(isNightStyle, isVoiceOpen);

        // Night mode goes to the custom layout itself, while the text color and icon are
        // re-applied through MNStyleManager with fixed resource ids.
        mRefreshView.setDayAndNightModel(isNightStyle);

        MNStyleManager.setTextColor(tvRefreshButton,
                R.color.mtnv_guide_button_text);
        MNStyleManager.setImageDrawable(ivRefreshButton, R.drawable.mtnv_mnav_icon_refresh);
    }

    private void initListener() {
        getView().findViewById(R.id.mtnv_ll_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRoute();
                // Sent on every click whether requestRoute succeeded or not; overview_on is 1 in
                // overview state and 0 otherwise.
                NaviOceanStatistic.create()
                        .param("overview_on", getStateMachine().isOverViewState() ? 1 : 0)//全览参数
                        .ocean("b_ditu_3tlggcci_mc");//刷新按钮埋点
            }
        });
    }

    private boolean requestRoute() {
        // A negative result counts as failure and zero or above as success; the click handler
        // ignores the returned boolean.
        int result = Navigator.getInstance().refreshRoute();
        if (result < 0) {
            // 算路失败
            ToastUtil.snackbar(getView(), "算路失败", false);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
