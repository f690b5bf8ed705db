/*
 * Drives the voice broadcast-mode button on the navigation guide screen. It shows the broadcast
 * mode held by Navigator, toggles that mode on click and decides when the button is on screen. The
 * constructor wires the views, two whiteboard handlers and two state-machine listeners. Every
 * later refresh goes through updateStyle, updateText and updateButtonVisible, and each of these
 * re-reads the mode from Navigator rather than caching it. A click stores the new mode and then
 * queries "broad_cast_mode_selected" on the whiteboard, whose handler here refreshes style, text
 * and visibility. Loading, operate/overview, route-recommend and "show_cross" events all end in
 * updateButtonVisible.
 */
package com.meituan.sankuai.navisdk_ui.guide.voice;

import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.RouteRecommendAdapter;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.state.data.RouteRecommendSnapshot;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.custom.MultifunctionLinearLayout;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;

public class NaviVoiceViewAgent extends BaseNaviAgent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MultifunctionLinearLayout broadCastModelButton;
    private ImageView broadCastModelIcon;
    private TextView broadCastModelTitle;
    /**
     * Set to true once mode 1 has been seen, either at construction or during a visibility
     * refresh. Nothing in this class resets it. While it is true, updateButtonVisible uses the
     * rule that hides the button outside operate state only when a cross or the overview is
     * showing.
     */
    private boolean needContinuousShow;
    /**
     * Kept in fields so that onViewUnBind can remove exactly the listener instances added in the
     * constructor.
     */
    private StateMachineAdapter.OnOpAndOvChangeListener mOnOpAndOvChangeListener;
    private RouteRecommendAdapter.OnRouteRecommendChangeListener mRouteRecommendChangeListener;

    public NaviVoiceViewAgent(AgentManager agentManager, View contentView) {
        super(agentManager, contentView);
        Object[] args = {agentManager, contentView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a registered replacement for this method, the call is dispatched
        // to it and the rest of the body is skipped. Here that means none of the view lookups or
        // registrations below run. The same guard opens every method below except
        // checkNeedContinuousShow.
        if (PatchProxy.isSupport(args, this, redirect, false, "18d513712c254a762df4bf59c8190086", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "18d513712c254a762df4bf59c8190086");
            return;
        }
        this.broadCastModelButton = (MultifunctionLinearLayout) findViewById(R.id.mtnv_ll_broad_cast_model);
        this.broadCastModelIcon = (ImageView) findViewById(R.id.mtnv_img_broad_cast_model_icon);
        this.broadCastModelTitle = (TextView) findViewById(R.id.mtnv_tv_broad_cast_model_title);
        this.broadCastModelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] args = {v};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "792ea260d64c8e22dea3b289c86953d3", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "792ea260d64c8e22dea3b289c86953d3");
                    return;
                }
                // The click is logged before the mode changes, so the event id reflects the mode
                // the user tapped from, not the one switched to.
                NaviVoiceViewAgent.this.reportEventTracking(true);
                NaviVoiceViewAgent.this.changeVoiceModel();
            }
        });
        // Whether a cross is showing feeds the visibility rule, so any cross change triggers a
        // re-evaluation of the button.
        getWhiteboard().registerMessageHandler("show_cross", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object who) {
                Object[] args = {who};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "50bfbdc916a5be1ea25422442c3a364b", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(args, this, redirect, false, "50bfbdc916a5be1ea25422442c3a364b");
                }
                NaviVoiceViewAgent.this.updateButtonVisible();
                return null;
            }
        });
        this.mOnOpAndOvChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOperateChanged(NaviStatusSnapshot naviStatusSnapshot) {
                Object[] args = {naviStatusSnapshot};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "cb50f8be26444cd7ce5e35dba4d4e9e0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "cb50f8be26444cd7ce5e35dba4d4e9e0");
                } else {
                    NaviVoiceViewAgent.this.updateButtonVisible();
                }
            }
        };
        this.mRouteRecommendChangeListener = new RouteRecommendAdapter.OnRouteRecommendChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRouteRecommendChanged(RouteRecommendSnapshot routeRecommendSnapshot) {
                Object[] args = {routeRecommendSnapshot};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "a14da7901332763de3b3a2e09d479fa9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "a14da7901332763de3b3a2e09d479fa9");
                } else {
                    NaviVoiceViewAgent.this.updateButtonVisible();
                }
            }
        };
        // Runs for the query sent by changeVoiceModel and refreshes icon, label and visibility
        // from the newly stored mode.
        getWhiteboard().registerMessageHandler("broad_cast_mode_selected", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object who) {
                Object[] args = {who};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "13353847cdd7412bcafb655c961958fc", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(args, this, redirect, false, "13353847cdd7412bcafb655c961958fc");
                }
                NaviVoiceViewAgent.this.updateStyle();
                NaviVoiceViewAgent.this.updateText();
                NaviVoiceViewAgent.this.updateButtonVisible();
                return null;
            }
        });
        // The mode is read here only to seed needContinuousShow; each update method reads it again
        // itself.
        int broadCastMode = Navigator.getInstance().getBroadcastMode();
        getStateMachine().addOnOpAndOvChangeListener(this.mOnOpAndOvChangeListener);
        getStateMachine().addRouteRecommendChangedListener(this.mRouteRecommendChangeListener);
        checkNeedContinuousShow(broadCastMode);
        // updateText runs first and logs an exposure only if the button is already visible from
        // its layout. updateButtonVisible logs only on a not-visible to visible change, so
        // construction produces at most one exposure event.
        updateText();
        updateButtonVisible();
    }

    @Override
    public void onViewUnBind() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5be20e9c1bf3092a168269e36a8aeb47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5be20e9c1bf3092a168269e36a8aeb47");
            return;
        }
        super.onViewUnBind();
        // Removes the listeners added in the constructor, so state-machine changes no longer reach
        // this agent after unbinding.
        getStateMachine().removeOnOpAndOvChangeListener(this.mOnOpAndOvChangeListener);
        getStateMachine().removeRouteRecommendChangedListener(this.mRouteRecommendChangeListener);
    }

    private void updateStyle() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d84e9434feb6992c2c15de423d9a4af5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d84e9434feb6992c2c15de423d9a4af5");
            return;
        }
        // Modes 1 and 2 set the same text color and differ only in the icon drawable. Any other
        // mode, such as 3, returns without touching the views and keeps whatever style was last
        // applied.
        int broadCastMode = Navigator.getInstance().getBroadcastMode();
        if (broadCastMode != 1) {
            if (broadCastMode == 2) {
                MNStyleManager.setTextColor(this.broadCastModelTitle, R.color.mtnv_guide_button_text);
                MNStyleManager.setBackground(this.broadCastModelIcon, R.drawable.mtnv_icon_broadcast_detail);
                return;
            }
            return;
        }
        MNStyleManager.setTextColor(this.broadCastModelTitle, R.color.mtnv_guide_button_text);
        MNStyleManager.setBackground(this.broadCastModelIcon, R.drawable.mtnv_icon_broadcast_mute);
    }

    private void updateText() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "692b42ccf691ff9c809ea3f6081a8f6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "692b42ccf691ff9c809ea3f6081a8f6c");
            return;
        }
        // Modes 1, 2 and 3 each have a fixed label; any other value keeps the previous text.
        int broadCastMode = Navigator.getInstance().getBroadcastMode();
        if (broadCastMode == 1) {
            this.broadCastModelTitle.setText("已静音");
        } else if (broadCastMode == 2) {
            this.broadCastModelTitle.setText("播报");
        } else if (broadCastMode == 3) {
            this.broadCastModelTitle.setText("简洁");
        }
        // A label refresh while the button is on screen logs an exposure for the current mode. A
        // tap therefore produces a click event for the old mode, then an exposure event for the
        // new mode.
        MultifunctionLinearLayout button = this.broadCastModelButton;
        if (button != null && button.getVisibility() == View.VISIBLE) {
            reportEventTracking(false);
        }
    }

    private void changeVoiceModel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f9c9524b4ef704c96bec28d1d11ea233", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f9c9524b4ef704c96bec28d1d11ea233");
            return;
        }
        int broadCastMode = Navigator.getInstance().getBroadcastMode();
        // Toggles between modes 1 and 2: 1 becomes 2, and any other value, including 3, becomes 1.
        // The whiteboard query that follows triggers the broad_cast_mode_selected handler so the
        // views follow the new mode.
        Navigator.getInstance().setBroadcastMode(broadCastMode == 1 ? 2 : 1);
        getWhiteboard().queryMessage("broad_cast_mode_selected", null);
    }

    private void updateButtonVisible() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "455218b012151849d61cebf9e26659eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "455218b012151849d61cebf9e26659eb");
            return;
        }
        // Asks the whiteboard for the cross state. The reply is reduced to a single element and
        // converted to a boolean.
        boolean isShowingCross = TypeUtil.toBoolean(ListUtils.getSingle(getWhiteboard().queryMessage("get_showing_cross", null)));
        int broadCastMode = Navigator.getInstance().getBroadcastMode();
        // Loading or route-recommend state hides the button outright, before any mode check runs.
        boolean visible = (isLoading() || getStateMachine().isRouteRecommendState()) ? false : true;
        if (visible) {
            if (!this.needContinuousShow) {
                if (broadCastMode == 1) {
                    // This condition reduces to: not in operate state, and either a cross or the
                    // overview is showing. For example, operate false with overview true hides the
                    // button, while operate true with overview true keeps it visible.
                    if ((!getStateMachine().isOperateState() || getStateMachine().isOverViewState())
                            && (isShowingCross || getStateMachine().isOperateState() || getStateMachine().isOverViewState())
                            && (!getStateMachine().isOperateState() || !getStateMachine().isOverViewState())) {
                        visible = false;
                    }
                    // Recording mode 1 here sends later calls into the needContinuousShow branch,
                    // which applies the same rule as this one.
                    checkNeedContinuousShow(broadCastMode);
                } else if ((!getStateMachine().isOperateState() || getStateMachine().isOverViewState())
                        && (!getStateMachine().isOperateState() || !getStateMachine().isOverViewState())) {
                    visible = false;
                }
            } else if ((!getStateMachine().isOperateState() || getStateMachine().isOverViewState())
                    && (isShowingCross || getStateMachine().isOperateState() || getStateMachine().isOverViewState())
                    && (!getStateMachine().isOperateState() || !getStateMachine().isOverViewState())) {
                visible = false;
            }
        }
        if (this.broadCastModelButton != null) {
            // Logs an exposure only when the button goes from not visible to visible, not on every
            // refresh.
            if (visible && this.broadCastModelButton.getVisibility() != View.VISIBLE) {
                reportEventTracking(false);
            }
            // Uses GONE rather than INVISIBLE, so a hidden button gives up its layout space.
            this.broadCastModelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void checkNeedContinuousShow(int broadCastMode) {
        // Only ever sets the flag to true; a call with any other mode leaves it unchanged.
        if (broadCastMode == 1) {
            this.needContinuousShow = true;
        }
    }

    private void reportEventTracking(boolean isClick) {
        Object[] args = {new Byte(isClick ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9f92931bc5f9e698811070d00584fca3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9f92931bc5f9e698811070d00584fca3");
        } else if (this.broadCastModelButton == null) {
        } else {
            // Modes 1 and 2 each have a click id and an exposure id, chosen by isClick. Other
            // modes log nothing.
            int broadCastMode = Navigator.getInstance().getBroadcastMode();
            if (broadCastMode == 1) {
                NaviOceanStatistic.ocean(isClick ? "b_ditu_i5c9wxa4_mc" : "b_ditu_i5c9wxa4_mv");
            } else if (broadCastMode != 2) {
            } else {
                NaviOceanStatistic.ocean(isClick ? "b_ditu_ndzb7swi_mc" : "b_ditu_ndzb7swi_mv");
            }
        }
    }

    @Override
    public void onStartNavigation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "42fa991e7a841cd49e34307994d61b9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "42fa991e7a841cd49e34307994d61b9c");
            return;
        }
        super.onStartNavigation();
        try {
            // "audio" is the AUDIO_SERVICE name and stream 3 is STREAM_MUSIC. Any exception from
            // these calls is only printed, so the base navigation-start handling already done is
            // unaffected.
            AudioManager audioManager = (AudioManager) getContext().getSystemService("audio");
            if (audioManager == null) {
                return;
            }
            double maxVolume = audioManager.getStreamMaxVolume(3);
            // The integer current volume is divided by a double maximum, giving a percentage. For
            // example, max 15 and current 6 give 40.0, which is at the threshold and triggers the
            // prompt, while current 7 gives about 46.7 and does not. A max of 0 yields NaN or
            // infinity, and both fail the <= test.
            double volumePercent = audioManager.getStreamVolume(3) / maxVolume * 100.0d;
            int broadCastModel = Navigator.getInstance().getBroadcastMode();
            // No prompt is shown in mode 1, the mode that uses the mute icon elsewhere in this
            // class.
            if (volumePercent <= 40.0d && broadCastModel != 1) {
                ToastUtil.snackbar(getView(), "当前音量低，请调高", 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoading(int loadingType) {
        Object[] args = {new Integer(loadingType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f3ab7a36078bd81e570266c50c402054", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f3ab7a36078bd81e570266c50c402054");
            return;
        }
        super.onLoading(loadingType);
        // isLoading() is part of the visibility rule, so each loading callback re-evaluates the
        // button after the base handler has run.
        updateButtonVisible();
    }

    @Override
    public void onLoadingDone(int loadingType) {
        Object[] args = {new Integer(loadingType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "243a6425c28361d77e60a516acd13c8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "243a6425c28361d77e60a516acd13c8c");
            return;
        }
        super.onLoadingDone(loadingType);
        updateButtonVisible();
    }

    @Override
    public void onLoadingError(String errMsg, int loadingType) {
        Object[] args = {errMsg, new Integer(loadingType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "76bcd3d71405e8eab4dff594807cb996", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "76bcd3d71405e8eab4dff594807cb996");
            return;
        }
        super.onLoadingError(errMsg, loadingType);
        updateButtonVisible();
    }

    @Override
    public void onStyleChanged(boolean isDay, boolean isNightModel) {
        Object[] args = {new Byte(isDay ? (byte) 1 : (byte) 0), new Byte(isNightModel ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "125889c1b3ab64c2813d4541e5b69e8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "125889c1b3ab64c2813d4541e5b69e8c");
            return;
        }
        super.onStyleChanged(isDay, isNightModel);
        // The button receives the night flag first. updateStyle then reapplies the mode's icon and
        // text color through MNStyleManager for the new style.
        this.broadCastModelButton.setDayAndNightModel(isNightModel);
        updateStyle();
    }
}
