/*
 * Builds the guidance overlay of the navigation screen. It inflates a layout that holds traffic,
 * refresh and report-error buttons and a setting panel. Once initAgent is called, an agent's
 * callbacks drive loading state, day/night styling and option changes. Agent events, state-machine
 * listeners for the operate and route-recommend states, engine-type changes and the whiteboard
 * "show_parallel" message all lead to onRefreshLockCarView, which derives one visibility flag for
 * the three buttons and sets the map's scale control. initAgent must run before
 * onRefreshLockCarView or the visibility helpers, because they dereference the agent.
 */
package com.meituan.sankuai.navisdk_ui.guide.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.BaseAgent;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.RouteRecommendAdapter;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.state.data.RouteRecommendSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.custom.MultifunctionLinearLayout;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeListener;
import com.meituan.sankuai.navisdk_ui.guide.setting.MTNaviSettingView;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.UiSettings;

public class MTNaviGuideView extends FrameLayout {

    private View mSettingObstructionsLayout;
    private MTNaviSettingView mtNaviSettingView;
    private MultifunctionLinearLayout mRefreshView;
    private MultifunctionLinearLayout llTafficView;
    private MultifunctionLinearLayout llReportError;
    private ImageView ivReportBtnImg;
    private ImageView ivOverviewBtnImg;
    private ImageView imgTrafficView;
    private TextView tvTrafficView;
    private TextView tvReportBtnText;
    private BaseNaviAgent mAgent;
    /**
     * Set in the constructor to the simple class name, then used as the agent's tag and as the
     * prefix in toString.
     */
    private String TAG;
    /**
     * Set by startLoading and cancelLoading, and read only by the traffic button's click handler,
     * which ignores taps while it is true.
     */
    private boolean mIsLoading;
    /**
     * Holds the last Boolean received on "show_parallel". While it is true, onRefreshLockCarView
     * keeps the scale control off.
     */
    private boolean mOnParallelShow;
    /**
     * Stays false until the first non-null NaviInfo arrives, so that first arrival clears the
     * loading state exactly once.
     */
    private boolean mIsNaviInfoReady;
    /**
     * Both listeners are kept as fields so that onDestroy can remove the same instances that
     * initAgent registered.
     */
    private StateMachineAdapter.OnOpAndOvChangeListener mOnOpAndOvChangeListener;
    private RouteRecommendAdapter.OnRouteRecommendChangeListener mRouteRecommendChangeListener;

    public BaseNaviAgent getAgent() {
        return mAgent;
    }

    public MTNaviGuideView(Context context) {
        this(context, null);
    }

    public MTNaviGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Concatenation yields a plain String such as "MTNaviGuideView".
        TAG = "" + MTNaviGuideView.class.getSimpleName();
        // initView runs inside the constructor, so the view fields are bound before initAgent
        // attaches click listeners to them.
        initView();
    }

    public BaseAgent initAgent(AgentManager agentManager, ViewGroup container) {
        mAgent = new BaseNaviAgent(agentManager, container, TAG) {

            @Override
            public void onNaviInfoUpdate(NaviInfo naviInfo) {
                super.onNaviInfoUpdate(naviInfo);
                if (naviInfo == null) {
                    return;
                }

                // Only the first non-null update cancels loading. Later loading phases are cleared
                // by onLoadingDone or onLoadingError, not here.
                if (!mIsNaviInfoReady) {
                    MTNaviGuideView.this.cancelLoading();
                }
                mIsNaviInfoReady = true;
            }

            @Override
            public void onDestroy() {
                MTNaviGuideView.this.getAgent().getStateMachine().removeOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
                MTNaviGuideView.this.getAgent().getStateMachine().removeRouteRecommendChangedListener(mRouteRecommendChangeListener);
            }

            @Override
            public void onLoading(int type) {
                // All three loading callbacks ignore the type argument and simply toggle the
                // view's loading state.
                MTNaviGuideView.this.startLoading();
            }

            @Override
            public void onLoadingDone(int type) {
                MTNaviGuideView.this.cancelLoading();
            }

            @Override
            public void onLoadingError(String errorMsg, int errorCode) {
                MTNaviGuideView.this.cancelLoading();
            }

            @Override
            public void onNaviViewOptionsChanged(NaviViewOptions oldOptions, NaviViewOptions newOptions) {
                super.onNaviViewOptionsChanged(oldOptions, newOptions);
                MTNaviGuideView.this.updateViewOptions(oldOptions);
            }


            @Override
            public void onStyleChanged(boolean oldIsDay, boolean newIsDay) {
                super.onStyleChanged(oldIsDay, newIsDay);
                // The two layouts get a null check before their day/night switch. The other
                // resources are re-applied through MNStyleManager, and setTrafficIcon picks its
                // drawable again so the traffic icon follows the new mode.
                if (llReportError != null) {
                    llReportError.setDayAndNightModel(newIsDay);
                }
                if (llTafficView != null) {
                    llTafficView.setDayAndNightModel(newIsDay);
                }
                MNStyleManager.setTextColor(tvReportBtnText, R.color.mtnv_guide_button_text);
                MNStyleManager.setImageDrawable(ivReportBtnImg, R.drawable.mtnv_report_error);
                MNStyleManager.setImageDrawable(ivOverviewBtnImg, R.drawable.mtnv_icon_overview);
                MNStyleManager.setTextColor(tvTrafficView, R.color.mtnv_guide_button_text);
                MNStyleManager.setBackgroundColor(mSettingObstructionsLayout, R.color.mtnv_color_setting_panel_body_bg);
                MTNaviGuideView.this.setTrafficIcon();
            }
        };
        // A change of engine type recomputes button visibility, because onRefreshLockCarView hides
        // the buttons for the RW engine.
        EngineTypeHelper.addListener(mAgent, new EngineTypeListener() {
            @Override
            public void run(boolean changed, NaviRouteMode oldMode, NaviRouteMode newMode) {
                onRefreshLockCarView();
            }
        });

        llTafficView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped while loading or before the agent and map exist. Otherwise the
                // traffic layer flips: if it was enabled, it becomes disabled and the icon
                // switches to the closed drawable.
                if (mIsLoading) {
                    return;
                }
                if (mAgent == null) {
                    return;
                }
                if (mAgent.getMtMap() == null) {
                    return;
                }
                mAgent.getMtMap().setTrafficEnabled(!mAgent.getMtMap().isTrafficEnabled());
                setTrafficIcon();
            }
        });
        // 添加操作态、预览态监听
        mOnOpAndOvChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {
            @Override
            public void onOperateChanged(NaviStatusSnapshot naviStatusSnapshot) {
                onRefreshLockCarView();
            }
        };
        mRouteRecommendChangeListener = new RouteRecommendAdapter.OnRouteRecommendChangeListener() {
            @Override
            public void onRouteRecommendChanged(RouteRecommendSnapshot recommendStatusSnapshot) {
                onRefreshLockCarView();
            }
        };
        // Registration comes after both listener fields are assigned, so onDestroy can later
        // remove these same objects.
        getAgent().getStateMachine().addOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
        getAgent().getStateMachine().addRouteRecommendChangedListener(mRouteRecommendChangeListener);
        llReportError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Ocean-埋点:报错
                if (Navigator.getInstance().getInfoProvider().isCloudTest()) {
                    return;
                }
                // Sends "report_error" through the whiteboard with a null payload. The action
                // itself is left to whatever handler is registered for that key.
                getAgent().getWhiteboard().queryMessage("report_error", null);
                NaviOceanStatistic.ocean("b_ditu_f0gyusto_mc");
            }
        });
        // 平行路显示时关闭比例尺
        getAgent().getWhiteboard().registerMessageHandler("show_parallel", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                if (mAgent == null) {
                    return null;
                }
                MTMap mtMap = mAgent.getMtMap();
                if (mtMap == null) {
                    return null;
                }
                UiSettings uiSettings = mtMap.getUiSettings();
                if (uiSettings == null) {
                    return null;
                }
                // Messages that are not Boolean leave both the flag and the scale control
                // unchanged. For example, true disables the scale control and keeps it off on
                // later refreshes.
                if (message instanceof Boolean) {
                    mOnParallelShow = (Boolean) message;
                    uiSettings.setScaleControlsEnabled(!mOnParallelShow);
                }
                return null;
            }
        });

        // This first pass applies the layout's default visibility and turns the scale control off
        // before any state events arrive.
        updateViewOptions(mAgent.getNaviViewOptions());
        setRootViewTopPadding();
        return mAgent;
    }

    private void setRootViewTopPadding() {
        View viewById = findViewById(R.id.mtnv_rl_root_layout);
        // With the map-unity option set, the root is padded down by the status bar height;
        // otherwise the top padding is 0.
        int statusBarHeight = getAgent().getNaviViewOptions().isMapUnity() ? PhoneUtils.getStatusBarHeight(getContext()) : 0;
        viewById.setPadding(0, statusBarHeight, 0, 0);
    }

    private void setTrafficIcon() {
        if (mAgent == null) {
            return;
        }
        if (mAgent.getMtMap() == null) {
            return;
        }

        // The icon is set as the view's background rather than as its image source.
        boolean isUseTrafficDrawable = mAgent.getMtMap().isTrafficEnabled();
        if (isUseTrafficDrawable) {
            imgTrafficView.setBackground(MNStyleManager.getDrawable(R.drawable.mtnv_icon_roadcondition_open));
        } else {
            imgTrafficView.setBackground(MNStyleManager.getDrawable(R.drawable.mtnv_icon_roadcondition_close));
        }
    }

    private void initView() {
        // Inflating with a null root drops the layout's own layout_* attributes, and addView then
        // supplies default FrameLayout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mtnv_instruction_widget_layout, null);
        this.addView(view);

        mSettingObstructionsLayout = findViewById(R.id.mtnv_v_obstructions_panel);
        mtNaviSettingView = findViewById(R.id.mtnv_rl_panel_setting_controller);
        mRefreshView = findViewById(R.id.mtnv_ll_refresh);
        tvTrafficView = findViewById(R.id.mtnv_tv_traffic_title);
        imgTrafficView = findViewById(R.id.mtnv_img_traffic_view);
        llTafficView = findViewById(R.id.mtnv_ll_traffic_view);
        llReportError = findViewById(R.id.mtnv_ll_report_error);
        tvReportBtnText = findViewById(R.id.mtnv_report_btn_text);
        ivReportBtnImg = findViewById(R.id.mtnv_report_btn_icon);
        ivOverviewBtnImg = findViewById(R.id.mtnv_overview_img);
    }

    public void onRefreshLockCarView() {
        boolean isRw = EngineTypeHelper.isRW(mAgent);
        boolean isOperateStatus = mAgent.getStateMachine().isOperateState();
        boolean isRouteRecommend = getAgent().getStateMachine().isRouteRecommendState();
        boolean isLoading = getAgent().isLoading();
        // For example, operate state true, not RW, no route recommendation and not loading gives
        // true. Any agent loading hides all three buttons. This uses the agent's isLoading, not
        // mIsLoading.
        boolean visible = !isRw && isOperateStatus && !isRouteRecommend && !isLoading;
        setTrafficButtonVisible(visible);
        setRefreshButtonVisible(visible);
        setReportErrorVisible(visible);
        // The map is dereferenced without a null check here, unlike the click and message
        // handlers.
        UiSettings uiSettings = mAgent.getMtMap().getUiSettings();
        if (uiSettings == null) {
            return;
        }
        // The scale control depends only on loading, the parallel-road flag and the operate state.
        // The RW engine and route recommendation do not affect it.
        uiSettings.setScaleControlsEnabled(!isLoading && !mOnParallelShow && isOperateStatus);
    }

    private void updateViewOptions(NaviViewOptions options) {
        if (options != null) {
            // A null options object leaves this view's visibility as it was.
            setVisibility(options.isDefaultLayoutVisible() ? VISIBLE : GONE);
        }
        if (mAgent == null) {
            return;
        }
        UiSettings uiSettings = mAgent.getMtMap().getUiSettings();
        if (uiSettings == null) {
            return;
        }
        //比例尺，默认关闭
        uiSettings.setScaleControlsEnabled(false);
    }

    public int getWholeRouteLayoutHeight() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mtNaviSettingView.getLayoutParams();
        int height = 0;
        // The result is the setting panel's layout height plus its bottom margin, for example 120
        // + 16 = 136. If the height is MATCH_PARENT or WRAP_CONTENT, the negative constant (-1 or
        // -2) is added instead of pixels.
        height += mtNaviSettingView.getLayoutParams().height + params.bottomMargin;
        return height;
    }

    private void setReportErrorVisible(boolean isVisible) {
        llReportError.setVisibility(!isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * When hidden, the traffic button uses INVISIBLE and keeps its space, while the refresh and
     * report buttons use GONE.
     */
    private void setTrafficButtonVisible(boolean isEmulatorNavi) {
        boolean isTrafficButtonVisible = getAgent().getNaviViewOptions().isTrafficButtonVisible();
        if (isTrafficButtonVisible && isEmulatorNavi) {
            llTafficView.setVisibility(VISIBLE);
        } else {
            llTafficView.setVisibility(INVISIBLE);
        }
    }

    private void setRefreshButtonVisible(boolean visible) {
        boolean isRefreshButtonVisible = getAgent().getNaviViewOptions().isRefreshButtonVisible();
        // The refresh button shows only when the options allow it and the derived visible flag is
        // true.
        if ((isRefreshButtonVisible && visible)) {
            mRefreshView.setVisibility(VISIBLE);
            mRefreshView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            mRefreshView.setVisibility(GONE);
        }
    }

    /**
     * 标记为加载中，并刷新按钮状态。
     */
    public void startLoading() {
        mIsLoading = true;
        // The flag is set before the refresh, although onRefreshLockCarView reads the agent's
        // loading state.
        onRefreshLockCarView();
    }

    /**
     * 取消加载状态，导航中时刷新按钮状态。
     */
    public void cancelLoading() {
        mIsLoading = false;
        // Outside navigation only the flag is reset, and the buttons are left untouched.
        if (Navigator.getInstance().getCommonData().isNavigating()) {
            onRefreshLockCarView();
        }
    }

    @Override
    public String toString() {
        // The result has the form "MTNaviGuideView_" followed by the decimal hashCode, for example
        // "MTNaviGuideView_12345678".
        return TAG + "_" + hashCode();
    }
}
