/*
 * Manages a ride-navigation button that toggles the map between heading-up and north-up
 * orientation. A click submits the opposite of the state machine's current head-up flag to the
 * adapter controller. The orientation listener then rewrites the button title and icon from each
 * new snapshot. Visibility is recomputed on operate changes, through a listener that is added on
 * bind and removed on unbind, and on each loading callback. Style changes reapply the day/night
 * look of the button, its text colour and its icon.
 */
package com.meituan.sankuai.navisdk_ui.guide.ride;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.CarHeadSnapshot;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.custom.MultifunctionLinearLayout;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;

public class RideNaviTypeAgent extends BaseNaviAgent {

    /**
     * Passed to every PatchProxy.isSupport check here; when a check succeeds,
     * PatchProxy.accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mButtonIcon;
    private TextView mButtonTitle;
    private MultifunctionLinearLayout mRideNaviTypeButton;
    /**
     * Kept in a field so the listener instance given to the adapter stays referenced by this
     * agent.
     */
    private StateMachineAdapter.OnOrientationChangeListener mOnOrientationChangeListener;
    /**
     * onViewBind adds this same instance and onViewUnBind removes it, so it must not be replaced
     * between the two calls.
     */
    private StateMachineAdapter.OnOpAndOvChangeListener mOnOpAndOvChangeListener;

    public RideNaviTypeAgent(AgentManager agentManager, View rootView) {
        super(agentManager, rootView);

        if (PatchProxy.isSupport(new Object[]{agentManager, rootView}, this, changeQuickRedirect, false, "8275be8b3d5e790cb9149b8265ae208e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agentManager, rootView}, this, changeQuickRedirect, false, "8275be8b3d5e790cb9149b8265ae208e");
            return;
        }
        // Created in the constructor so that onViewBind has an instance to register. Each operate
        // change only recomputes visibility.
        mOnOpAndOvChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOperateChanged(NaviStatusSnapshot floatLayerSnapshot) {
                if (PatchProxy.isSupport(new Object[]{floatLayerSnapshot}, this, changeQuickRedirect, false, "8472f4e87b63e8bd2f3515c5ae061da9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{floatLayerSnapshot}, this, changeQuickRedirect, false, "8472f4e87b63e8bd2f3515c5ae061da9");
                    return;
                }
                updateViewVisible();
            }
        };

        // These views must be found before setButtonInfo and updateViewVisible, which read them
        // without null checks, except the button's guard in updateViewVisible.
        mRideNaviTypeButton = (MultifunctionLinearLayout) findViewById(R.id.mtnv_ll_ride_direction);
        mButtonIcon = (ImageView) findViewById(R.id.mtnv_img_ride_direction_icon);
        mButtonTitle = (TextView) findViewById(R.id.mtnv_tv_ride_direction_text);

        // Seeds the title and icon from the current state, before any orientation snapshot
        // arrives.
        setButtonInfo(getStateMachine().isHeadUpState());

        initListener();
        // Sets the starting visibility at construction rather than waiting for the first listener
        // or loading callback.
        updateViewVisible();
        mRideNaviTypeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8bc41279329339f3d8818e9d9627cf30", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8bc41279329339f3d8818e9d9627cf30");
                    return;
                }
                setRideNaviType();
            }
        });
    }

    private void initListener() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38b358f8c547030152a6de4f2fb8b993", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38b358f8c547030152a6de4f2fb8b993");
            return;
        }
        mOnOrientationChangeListener = new StateMachineAdapter.OnOrientationChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOrientationChanged(CarHeadSnapshot data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "c1ed68b1f29bd1c378ff6c791ae28d86", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "c1ed68b1f29bd1c378ff6c791ae28d86");
                    return;
                }
                // The title follows the snapshot's flag. The icon is read again from the state
                // machine inside setButtonImageDayNightStyle.
                setButtonInfo(data.isCarHeadUp());
            }
        };

        // This listener is added once, during construction, and not through onViewBind.
        getStateMachineAdapterController().getStateMachineAdapter().addOrientationChangedListener(mOnOrientationChangeListener);
    }

    private void setButtonInfo(boolean isHeadUp) {
        if (PatchProxy.isSupport(new Object[]{isHeadUp ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "8b93440587345ba04cad474acfe6642a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isHeadUp ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "8b93440587345ba04cad474acfe6642a");
            return;
        }
        setButtonImageDayNightStyle();
        // The texts read "heading up" for true and "north up" for false.
        mButtonTitle.setText(isHeadUp ? "车头向上" : "正北向上");
    }

    private void setRideNaviType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "305d6f1353d70b0baa6a4ecd75c82f29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "305d6f1353d70b0baa6a4ecd75c82f29");
            return;
        }
        // Submits the inverse of the current flag: when head-up is true it submits false, and the
        // reverse. The views are not touched here; the title changes through the orientation
        // listener.
        if (getStateMachine().isHeadUpState()) {
            getStateMachineAdapterController().submitHeadUpStatus(false);
        } else {
            getStateMachineAdapterController().submitHeadUpStatus(true);
        }
    }

    private void updateViewVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfe1a17f65c7077f98a48afbf9aae279", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfe1a17f65c7077f98a48afbf9aae279");
            return;
        }
        // Guards calls made before the button is found.
        if (mRideNaviTypeButton == null) {
            return;
        }
        // GONE also removes the button from layout, so the space it took is freed while it is
        // hidden.
        int needShow = isNeedShowButton() ? View.VISIBLE : View.GONE;
        mRideNaviTypeButton.setVisibility(needShow);
    }

    private boolean isNeedShowButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b090ebb4c553a4e1443a49b0f0416c2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b090ebb4c553a4e1443a49b0f0416c2");
        }
        // Each check returns false as soon as it fails, so the button shows only while navigating,
        // when EngineTypeHelper.isRW holds, outside overview and operate states, and when nothing
        // is loading. For example, navigating with isRW true in overview state gives false.
        if (!Navigator.getInstance().getCommonData().isNavigating()) {
            return false;
        }
        if (!EngineTypeHelper.isRW(this)) {
            return false;
        }
        // 全览态不显示
        if (getStateMachine().isOverViewState()) {
            return false;
        }
        // 操作态不显示
        if (getStateMachine().isOperateState()) {
            return false;
        }
        // Uses the agent's loading flag, which is why each loading callback below recomputes
        // visibility.
        if (isLoading()){
            return false;
        }
        return true;
    }

    @Override
    public void onViewBind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "100b25513b500497632ab744b84a87ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "100b25513b500497632ab744b84a87ac");
            return;
        }
        // Pairs with the removal in onViewUnBind; both use the instance built in the constructor.
        getStateMachineAdapterController().getStateMachineAdapter().addOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
    }

    @Override
    public void onViewUnBind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9806082a57da85837835163dfd519628", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9806082a57da85837835163dfd519628");
            return;
        }
        getStateMachineAdapterController().getStateMachineAdapter().removeOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
    }

    @Override
    public void onLoading(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "3f53e7c8f91488623635fff164733e45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "3f53e7c8f91488623635fff164733e45");
            return;
        }
        // The loading type is ignored; loading start, completion and error all simply re-run the
        // visibility checks.
        updateViewVisible();
    }

    @Override
    public void onLoadingDone(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "79d0f466ef931e116298214563c1b26a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "79d0f466ef931e116298214563c1b26a");
            return;
        }
        updateViewVisible();
    }

    @Override
    public void onLoadingError(String msg, int type) {
        if (PatchProxy.isSupport(new Object[]{msg, type}, this, changeQuickRedirect, false, "d23b4a4e2447a0c8dd1a753bb5c4fc3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, type}, this, changeQuickRedirect, false, "d23b4a4e2447a0c8dd1a753bb5c4fc3b");
            return;
        }
        updateViewVisible();
    }

    /**
     * 设置图片样式
     */
    private void setButtonImageDayNightStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "287ed2ef846207f1295516b04a347510", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "287ed2ef846207f1295516b04a347510");
            return;
        }
        // Reads the head-up flag from the state machine rather than taking a parameter, so both
        // callers get the icon for the current state.
        setButtonImageDayNightStyle(getStateMachine().isHeadUpState());
    }

    /**
     * 设置图片样式
     */
    private void setButtonImageDayNightStyle(boolean isHeadUp) {
        if (PatchProxy.isSupport(new Object[]{isHeadUp ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "dc49976b41a11fbef652aec38054689f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isHeadUp ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "dc49976b41a11fbef652aec38054689f");
            return;
        }
        // MNStyleManager sets the icon: the front-up drawable when head-up, the north-type
        // drawable otherwise.
        MNStyleManager.setImageDrawable(mButtonIcon, isHeadUp ? R.drawable.mtnv_icon_navi_front_up : R.drawable.mtnv_icon_navi_north_type);
    }

    @Override
    public void onStyleChanged(boolean isDay, boolean isNightModel) {
        if (PatchProxy.isSupport(new Object[]{isDay ? (byte) 1 : (byte) 0, isNightModel ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "5155b13a3936da6db1aff62650567cf9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isDay ? (byte) 1 : (byte) 0, isNightModel ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "5155b13a3936da6db1aff62650567cf9");
            return;
        }
        super.onStyleChanged(isDay, isNightModel);
        // Only the night flag reaches the button layout; isDay is passed on to the superclass
        // alone.
        mRideNaviTypeButton.setDayAndNightModel(isNightModel);
        MNStyleManager.setTextColor(mButtonTitle, R.color.mtnv_guide_button_text);
        // Reapplies the icon after a style change so it matches the new mode and the current
        // orientation.
        setButtonImageDayNightStyle();
    }
}
