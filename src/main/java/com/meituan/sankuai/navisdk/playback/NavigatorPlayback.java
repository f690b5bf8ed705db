/*
 * Connects the navigation engine's playback events to the playback gatherer and keeps the consumer
 * and view that playback needs. The constructor builds the consumer. init then looks up the engine
 * through the call manager and registers an observer that turns each engine message into a
 * TbtMsgExtra for GatherPlayback. onDestroy unregisters that observer, and the view is held only
 * weakly.
 */
package com.meituan.sankuai.navisdk.playback;

import com.meituan.sankuai.map.navi.naviengine.NaviEngine;
import com.meituan.sankuai.map.navi.naviengine.playback.NaviPlaybackMsg;
import com.meituan.sankuai.map.navi.naviengine.playback.NaviPlaybackObserver;
import com.meituan.sankuai.navisdk.api.inside.adapter.NavigatorInternal;
import com.meituan.sankuai.navisdk.api.inside.interfaces.IBaseNaviView;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.playback.consumer.IPlaybackConsumer;
import com.meituan.sankuai.navisdk.playback.consumer.PlaybackConsumer;
import com.meituan.sankuai.navisdk.playback.data.TbtMsgExtra;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.sankuai.andytools.LogUtils;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class NavigatorPlayback implements INavigatorPlayback {
    private static final String TAG = "NavigatorPlayback";
    /**
     * Stays null until init obtains the engine; isHasNaviError and onDestroy treat null as having
     * no engine.
     */
    private NaviEngine mNaviEngine;
    /**
     * Created in the constructor and never reassigned, so getPlaybackConsumer does not return
     * null.
     */
    @NotNull
    private IPlaybackConsumer mPlaybackConsumer;
    public NaviPlaybackObserver playbackObserver;
    /**
     * Weak so that binding does not keep the view alive; null means never bound or explicitly
     * unbound.
     */
    private WeakReference<IBaseNaviView> mNaviView;

    public NavigatorPlayback(CallManager callManager, NavigatorInternal naviInternal) {
        mPlaybackConsumer = new PlaybackConsumer(callManager, naviInternal);
    }

    @Override
    public void init(CallManager callManager){
        // Any failure here, such as the engine lookup throwing, is only logged; if it happens
        // before the assignment, mNaviEngine stays null and no observer is set.
        try {
            mNaviEngine = callManager.get(INaviTbt.class).getNaviEngine();
            playbackObserver = new NaviPlaybackObserver() {
                @Override
                public void onEventMsg(NaviPlaybackMsg msg) {
                    // Caught per message so a failure while forwarding one event is logged and
                    // does not propagate back into the engine's callback.
                    try {
                        GatherPlayback.getInstance(NaviInit.getContext()).onTbtMsg(new TbtMsgExtra(msg.type, msg.timestamp, msg.lat, msg.lon, msg.msg, ""));
                    } catch (Exception e) {
                        LogUtils.debugWithArgs(TAG, "onEventMsg() called with: msg = [" + msg + "]", e);
                    }
                }
            };
            mNaviEngine.setPlaybackObserver(playbackObserver);
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, "init() called with: callManager = [" + callManager + "]", e);
        }
    }

    @Override
    public boolean isHasNaviError(){
        if(mNaviEngine == null){
            return false;
        }
        return mNaviEngine.isHasNaviError();
    }

    @Override
    public IPlaybackConsumer getPlaybackConsumer() {
        return mPlaybackConsumer;
    }

    @Override
    public void onDestroy() {
        if(mNaviEngine != null){
            // Only the observer is detached; the engine reference is kept, so isHasNaviError still
            // queries the engine afterwards.
            mNaviEngine.setPlaybackObserver(null);
        }
    }

    @Override
    public void bindView(IBaseNaviView iBaseNaviView){
        if(iBaseNaviView == null){
            mNaviView = null;
        }else{
            mNaviView = new WeakReference<>(iBaseNaviView);
        }
    }

    @Override
    public IBaseNaviView getNaviView(){
        // Returns null when never bound, unbound with null, or when the view has been garbage
        // collected.
        if(mNaviView == null){
            return null;
        }
        return mNaviView.get();
    }


}
