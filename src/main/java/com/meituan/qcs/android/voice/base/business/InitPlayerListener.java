package com.meituan.qcs.android.voice.base.business;

/**
 * 播放器初始化结果, registered as a service; the text names the player.
 */
public interface InitPlayerListener {
    void onInitSuccess(String player);

    void onInitFailed(int code, String reason);
}
