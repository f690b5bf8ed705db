/*
 * Connects navigation lifecycle events to GatherPlayback and the state machine adapter, depending
 * on two flags from PlaybackConstants. When playback is enabled and not currently playing back,
 * overview changes and day/night style changes are passed to GatherPlayback. While playing back,
 * the adapter's delay-finish listener is swapped for one that only logs, and the saved one is put
 * back when navigation stops. onViewBind registers the overview listener and onViewUnBind removes
 * it; onStartNavigation saves the listener that onStopNavigation restores.
 */
package com.meituan.sankuai.navisdk_ui.utils.debugger;

import com.meituan.sankuai.navisdk.playback.GatherPlayback;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.OverviewSnapshot;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.sankuai.andytools.LogUtils;

public class PlaybackAgent extends BaseNaviAgent {
    private static final String TAG = "PlaybackAgent";
    /**
     * Installed only during playback; both callbacks just log, so recover events have no other
     * effect while it is set.
     */
    private StateMachineAdapter.OnStatusDelayFinishListener onStatusDelayFinishListener;
    private StateMachineAdapter.OnOverViewChangeListener overviewChangeListener;
    // Listener replaced during playback, restored when navigation stops
    private StateMachineAdapter.OnStatusDelayFinishListener lastListener;

    public PlaybackAgent(AgentManager agentManager) {
        super(agentManager);
        onStatusDelayFinishListener = new StateMachineAdapter.OnStatusDelayFinishListener() {
            @Override
            public void onRecoverPartStatus() {
                LogUtils.debug(TAG, (CharSequence) "onRecoverPartStatus() called");
            }

            @Override
            public void onRecoverImmerseStatus() {
                LogUtils.debug(TAG, (CharSequence) "onRecoverImmerseStatus() called");
            }
        };
        // Registered in onViewBind under the enabled and not-playing-back condition, and removed
        // in onViewUnBind.
        overviewChangeListener = new StateMachineAdapter.OnOverViewChangeListener() {
            @Override
            public void onOverviewChanged(OverviewSnapshot overviewSnapshot) {
                // Passes the snapshot's overview flag, animation time and recover time to
                // GatherPlayback unchanged.
                GatherPlayback.getInstance(PlaybackAgent.this.getContext()).onOverviewOperate(overviewSnapshot.isOverview(), overviewSnapshot.getAnimTime(), overviewSnapshot.getRecoverTime());
            }
        };
        lastListener = null;
    }

    @Override
    public void onViewBind() {
        super.onViewBind();
        if (PlaybackConstants.isEnabled() && !PlaybackConstants.isIsPlayingBack()) {
            getStateMachineAdapterController().getStateMachineAdapter().addOverViewChangedListener(overviewChangeListener);
        }
    }

    @Override
    public void onStartNavigation() {
        super.onStartNavigation();
        if (PlaybackConstants.isIsPlayingBack()) {
            // Saves whatever listener the adapter currently holds, which may be null, so
            // onStopNavigation can put it back.
            lastListener = getStateMachineAdapterController().getStateMachineAdapter().getOnStatusDelayFinishListener();
            getStateMachineAdapterController().getStateMachineAdapter().setOnStatusDelayFinishListener(onStatusDelayFinishListener);
        }
    }

    @Override
    public void onStopNavigation(boolean clearResource) {
        super.onStopNavigation(clearResource);
        if (PlaybackConstants.isIsPlayingBack()) {
            // Restores the listener saved at start, replacing the logging-only one.
            getStateMachineAdapterController().getStateMachineAdapter().setOnStatusDelayFinishListener(lastListener);
        }
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
        getStateMachineAdapterController().getStateMachineAdapter().removeOverViewChangedListener(overviewChangeListener);
    }

    @Override
    public void onStyleChanged(boolean isInit, boolean isNight) {
        LogUtils.debug(TAG, (CharSequence) ("PlaybackAgent onStyleChanged  isNight:   "+isNight+"  isInit: "+isInit));
        // Uses the same condition as onViewBind, so style changes reach GatherPlayback only when
        // enabled and not playing back.
        if (!PlaybackConstants.isEnabled() || PlaybackConstants.isIsPlayingBack()) {
            return;
        }
        GatherPlayback.getInstance(getContext()).onSetDarkMode(isNight);
    }
}
