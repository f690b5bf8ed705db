/*
 * Lets playback code reach the host activity and its NaviView, and relaunch the screen.
 */
package com.meituan.sankuai.navisdk_playback.base;

import android.app.Activity;

import com.meituan.sankuai.navisdk_ui.NaviView;

/**
 * 回放功能抽象接口
 */

public interface INaviPlaybackActivity {

    Activity getActivity();

    NaviView getNavigationView();

    void restart();
}
