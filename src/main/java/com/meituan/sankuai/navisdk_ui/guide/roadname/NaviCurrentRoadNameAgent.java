/*
 * Shows the current road name from turn-by-turn navigation updates in a single text label, and
 * hides it when no name should be shown. Navigation info updates, loading callbacks, option
 * changes and engine-type changes all funnel into one refresh method. That method reads the last
 * stored navigation info and the current view options on each call, so the order of the callbacks
 * does not matter. Style changes only recolor the label and do not change whether it is shown.
 */
package com.meituan.sankuai.navisdk_ui.guide.roadname;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeListener;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;

public class NaviCurrentRoadNameAgent extends BaseNaviAgent {

    /**
     * Last non-null navigation info received. It stays null until the first update arrives, and
     * the label stays hidden until then.
     */
    private NaviInfo mNaviInfo;
    private TextView mCurrentRoadNameView;

    public NaviCurrentRoadNameAgent(AgentManager agentManager, View container) {
        super(agentManager, container);

        mCurrentRoadNameView = (TextView) findViewById(R.id.mtnv_tv_current_road);
        // Refreshes the label on engine-type changes, because ride/walk mode alone forces it
        // hidden whatever the options say.
        EngineTypeHelper.addListener(this, new EngineTypeListener() {
            @Override
            public void run(boolean isRideWalk, NaviRouteMode oldNaviMode, NaviRouteMode naviMode) {
                updateCurrentRoadNameView();
            }
        });
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);
        // A null update is ignored rather than stored, so the label keeps showing the previous
        // road name.
        if (naviInfo == null) {
            return;
        }
        mNaviInfo = naviInfo;

        updateCurrentRoadNameView();
    }

    @Override
    public void onLoading(int engineType) {
        super.onLoading(engineType);
        updateCurrentRoadNameView();
    }

    @Override
    public void onLoadingDone(int engineType) {
        super.onLoadingDone(engineType);
        updateCurrentRoadNameView();
    }

    @Override
    public void onLoadingError(String msg, int code) {
        super.onLoadingError(msg, code);
        updateCurrentRoadNameView();
    }

    private void updateCurrentRoadNameView() {
        if (mCurrentRoadNameView == null) {
            return;
        }
        // While loading, the label is hidden even if a stored name and enabled options would
        // otherwise show it.
        if (isLoading()) {
            mCurrentRoadNameView.setVisibility(View.GONE);
            return;
        }
        if (mNaviInfo == null) {
            mCurrentRoadNameView.setVisibility(View.GONE);
            return;
        }
        String roadName = mNaviInfo.currentRoadName;
        boolean visible = checkRoadNameShouldVisible(roadName);
        if (visible) {
            mCurrentRoadNameView.setVisibility(View.VISIBLE);
            // Sets the text only when it differs, which avoids redundant text updates on frequent
            // navigation ticks.
            if (!TextUtils.equals(mCurrentRoadNameView.getText().toString(), roadName)) {
                mCurrentRoadNameView.setText(roadName);
            }
        } else {
            mCurrentRoadNameView.setVisibility(View.GONE);
            // Clearing the text means the next visible refresh always finds a difference, so it
            // sets the name again.
            mCurrentRoadNameView.setText("");
        }
    }

    @Override
    public void onStyleChanged(boolean isDark, boolean isDayNightStyle) {
        super.onStyleChanged(isDark, isDayNightStyle);

        MNStyleManager.setTextColor(mCurrentRoadNameView, R.color.mtnv_guide_button_text);
        MNStyleManager.setBackground(mCurrentRoadNameView, R.drawable.mtnv_bg_current_road_name_background);
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions naviViewOptions, NaviViewOptions oldNaviViewOptions) {
        super.onNaviViewOptionsChanged(naviViewOptions, oldNaviViewOptions);


        updateCurrentRoadNameView();
    }

    /**
     * Returns true only when options exist, the mode is not ride/walk, the option is enabled and
     * the name is non-empty. For example, options enabled with a name of "" gives false.
     */
    private boolean checkRoadNameShouldVisible(String roadName) {
        if (getNaviViewOptions() == null) {
            return false;
        }
        boolean rw = EngineTypeHelper.isRW(this);
        boolean currentRoadNameVisible = getNaviViewOptions().isCurrentRoadNameVisible();
        boolean roadNameNotEmpty = !TextUtils.isEmpty(roadName);

        if (rw) {
            return false;
        }
        return currentRoadNameVisible && roadNameNotEmpty;
    }

}
