/*
 * Contract for the navigation playback component: it is wired to a call manager, reports engine
 * navigation errors, exposes its playback consumer, holds an optional navigation view, and is torn
 * down with onDestroy.
 */
package com.meituan.sankuai.navisdk.playback;

import com.meituan.sankuai.navisdk.api.inside.interfaces.IBaseNaviView;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.playback.consumer.IPlaybackConsumer;

public interface INavigatorPlayback {

    void init(CallManager callManager);

    void onDestroy();

    boolean isHasNaviError();

    IPlaybackConsumer getPlaybackConsumer();

    void bindView(IBaseNaviView iBaseNaviView);

    IBaseNaviView getNaviView();

}
