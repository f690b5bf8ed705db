/*
 * PlayerFactory passes one to Player.initialize to learn how it ended.
 */
package com.meituan.qcs.android.voice.base.player;

/**
 * 播放器初始化结果回调.
 */
public interface PlayCompleteListener {
    void onInitialized();

    void onError(int code, String message);
}
